package mobi.norvinia.multiwindow.enable;

import android.view.View;
import android.widget.Toast;

/**
 * Runs on the UI thread once the enabling is over: closes the progress dialog and offers the
 * uninstall and install steps, or says that it failed.
 */
class MainFlagCheckTask implements Runnable {

    final Main main;

    MainFlagCheckTask(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        // This must run on the UI thread, since it dismisses the dialog and changes views.
        main.progressDialog.dismiss();
        // completedFlag only tells whether the output APK exists; the worker sets it before
        // posting this.
        if (main.completedFlag) {
            main.installDescText.setText(main.getString(R.string.uninstall_message));
            main.installDescText.setVisibility(View.VISIBLE);
            main.removeButton.setEnabled(true);
            main.installButton.setEnabled(true);
        } else {
            Toast.makeText(main.appContext, main.getString(R.string.toast4), Toast.LENGTH_SHORT).show();
        }
    }
}
