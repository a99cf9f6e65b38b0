package mobi.norvinia.multiwindow.enable;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The reinstall dialog's "Goto Play Store" button: opens the store page of this app.
 */
class ReinstallListener implements DialogInterface.OnClickListener {

    private final Context context;

    ReinstallListener(Context context) {
        this.context = context;
    }

    /**
     * The context must be a Main. This opens the store page for this app's own package name.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((Main) context).openStore(context.getPackageName());
    }
}
