package mobi.norvinia.multiwindow.enable;

import android.content.DialogInterface;

/**
 * The pro dialog's "Get the Pro Key" button: opens the store page of the key package.
 */
class ConfirmKeyClickListener implements DialogInterface.OnClickListener {

    final Main activity;

    ConfirmKeyClickListener(Main main) {
        activity = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The package name is kept encoded and decoded with rot13 only when the store opens.
        activity.openStore(Main.rot13(Main.encodedCompanionPkg));
    }
}
