/*
 * Dialog button handler whose every click simply dismisses the dialog, whichever button was
 * pressed.
 */
package mobi.norvinia.multiwindow.enable;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

    final Main activity;

    DismissListener(Main main) {
        activity = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
