package mobi.norvinia.multiwindow.enable;

import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * The disclaimer's Proceed button: dismisses and starts enabling the selected APK only when the
 * confirmation box is ticked; unticked, the click does nothing.
 */
class CheckedConfirmListener implements DialogInterface.OnClickListener {

    final Main activity;
    private final CheckBox checkBox;

    CheckedConfirmListener(Main main, CheckBox checkbox) {
        activity = main;
        checkBox = checkbox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An unticked box makes the click do nothing, so no progress dialog is ever created.
        if (checkBox.isChecked()) {
            dialog.dismiss();
            // selectedApkPath is read at click time, not when the dialog was built.
            activity.startProcessing(activity.selectedApkPath);
        }
    }
}
