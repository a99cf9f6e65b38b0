package mobi.norvinia.multiwindow.enable;

import java.io.File;

/**
 * Worker thread of the enabling: patches the manifest of the APK at path, writes and signs the
 * output APK, then hands the result to the UI thread.
 */
class MultiWindowCheckTask implements Runnable {

    final Main main;
    private final String path;

    MultiWindowCheckTask(Main main, String path) {
        this.main = main;
        this.path = path;
    }

    @Override
    public void run() {
        main.readManifestFromJar(path);
        main.patchAndSign();
        // Success is judged only by whether the output file exists after both steps.
        main.completedFlag = new File(Main.outputApkPath).exists();
        // This runs on a worker thread, so the dialog and view work is posted to the UI thread.
        main.runOnUiThread(main.flagCheckRunnable);
    }
}
