package mobi.norvinia.multiwindow.enable;

/**
 * Worker thread of runWithProgress: repacks the APK at sourcePath into destPath, then closes the
 * progress dialog on the UI thread.
 */
class ProgressWorker implements Runnable {

    final Main main;
    private final String destPath;
    private final String sourcePath;

    ProgressWorker(Main main, String destPath, String sourcePath) {
        this.main = main;
        this.destPath = destPath;
        this.sourcePath = sourcePath;
    }

    @Override
    public void run() {
        // The repack runs on this worker thread, off the UI thread.
        main.prepareSignedApk(main, sourcePath, destPath);
        // The dismissal must happen on the UI thread, once the repack is over.
        main.runOnUiThread(() -> main.progressDialog.dismiss());
    }
}
