/*
 * Ends the owning activity as soon as its dialog goes away, whatever closed the dialog.
 */
package mobi.norvinia.multiwindow.enable;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Finishes the activity when its dialog is dismissed.
 */
class FinishOnDismissListener implements DialogInterface.OnDismissListener {

    private final Context context;

    FinishOnDismissListener(Context context) {
        this.context = context;
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        ((Activity) context).finish();
    }
}
