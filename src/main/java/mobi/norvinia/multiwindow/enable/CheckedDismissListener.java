/*
 * Dialog button handler that acts only when its checkbox is ticked, dismissing the dialog and
 * uninstalling the activity's selected package.
 */
package mobi.norvinia.multiwindow.enable;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.CheckBox;

class CheckedDismissListener implements DialogInterface.OnClickListener {

    final Main activity;
    private final CheckBox checkBox;

    CheckedDismissListener(Main main, CheckBox checkbox) {
        activity = main;
        checkBox = checkbox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (checkBox.isChecked()) {
            dialog.dismiss();
            // A null or empty selected name only closes the dialog.
            if (!TextUtils.isEmpty(activity.selectedPackageName)) {
                activity.uninstallPackage(activity.selectedPackageName);
            }
        }
    }
}
