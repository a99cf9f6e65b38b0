package mobi.norvinia.multiwindow.enable;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

/** Starts Main behind its install-source check and answers its pickers as Android would. */
final class AppTestSupport {

    /** The tiny app that the build packs for the tests. */
    static final File SAMPLE_APK = new File("target/sample.apk").getAbsoluteFile();
    static final String SAMPLE_PACKAGE = "org.example.sample";

    private AppTestSupport() {
    }

    /** Main as installed from the store (the installer is the encoded one, as the code has it). */
    static Main launchMain() {
        // Main checks its installer before parsing its configuration. Setting this encoded
        // installer lets it go on; without it, the reinstall dialog shows.
        RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName(
                RuntimeEnvironment.getApplication().getPackageName(), Main.rot13("pbz.naqebvq.iraqvat"));
        // setup drives create, start and resume, so Main's install-source check has run on return.
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    /** Answers the picker that main asked for (file 5001, app 5002) with result. */
    static void answerPicker(Main main, int requestCode, Intent result) {
        // This is null when nothing was started for result, so a missing picker fails here.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        if (request.requestCode != requestCode) {
            throw new AssertionError("request " + request.requestCode);
        }
        // Delivers RESULT_OK with result to Main, as the system picker would.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    /** Picks a file as the user does it: pickBtn1, then the sample APK's file Uri. */
    static void pickSampleFile(Main main) {
        main.findViewById(R.id.pickBtn1).performClick();
        answerPicker(main, 5001, new Intent().setData(Uri.fromFile(SAMPLE_APK)));
    }

    /** Installs the sample app, its APK at SAMPLE_APK, with the given ApplicationInfo flags. */
    static void installSample(int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = SAMPLE_PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = SAMPLE_PACKAGE;
        // sourceDir is the same sample file, so an installed pick and a file pick read one APK.
        info.applicationInfo.sourceDir = SAMPLE_APK.getPath();
        info.applicationInfo.flags = flags;
        ActivityInfo home = new ActivityInfo();
        home.packageName = SAMPLE_PACKAGE;
        home.name = SAMPLE_PACKAGE + ".Home";
        home.applicationInfo = info.applicationInfo;
        // pickInstalledSample answers with the component SAMPLE_PACKAGE.Home, which matches this
        // activity.
        info.activities = new ActivityInfo[] {home};
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(info);
        // Android draws an installed app's icon from its APK; Robolectric is handed it.
        packages.setUnbadgedApplicationIcon(SAMPLE_PACKAGE, new BitmapDrawable(
                RuntimeEnvironment.getApplication().getResources(), Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));
    }

    static void idle() {
        // Runs tasks posted to the main looper, such as the workers' runOnUiThread calls.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
