package mobi.norvinia.multiwindow.enable;

/**
 * Worker thread of runWithProgress: repacks the APK at first into second, then closes the
 * progress dialog on the UI thread.
 */
class ProgressWorker implements Runnable {

    final Main main;
    private final String second;
    private final String first;

    ProgressWorker(Main main, String second, String first) {
        this.main = main;
        this.second = second;
        this.first = first;
    }

    @Override
    public void run() {
        main.prepareSignedApk(main, first, second);
        main.runOnUiThread(() -> main.progressDialog.dismiss());
    }
}
