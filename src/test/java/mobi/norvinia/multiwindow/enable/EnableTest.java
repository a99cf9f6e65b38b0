/*
 * Drives the whole enabling flow through Main's own buttons and dialogs under Robolectric, then
 * inspects the APK it writes. The helpers build on each other: proceed clicks through the
 * disclaimer, runEnabling waits for the worker to close the progress dialog, and enableMultiWindow
 * does a full pick and enable. The output is read back two ways, as package meta-data through the
 * package manager and as raw manifest nodes through AxmlReader, and apksig checks its signature.
 * Main.outputApkPath is static, so every test reads the same file.
 */
package mobi.norvinia.multiwindow.enable;

import static mobi.norvinia.multiwindow.enable.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.CheckBox;

import com.android.apksig.ApkVerifier;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pxb.android.axml.Axml;
import pxb.android.axml.AxmlReader;

/** Enable the picked APK, uninstall the original, install the enabled copy. */
@RunWith(RobolectricTestRunner.class)
public class EnableTest {

    /** Clicks the process button and the disclaimer's Proceed, its box ticked or not. */
    private static void proceed(Main main, boolean agree) {
        main.processButton.performClick();
        // The disclaimer is the most recent dialog shown after the process button's click.
        AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) disclaimer.findViewById(R.id.agree)).setChecked(agree);
        disclaimer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs posted UI work, while the enabling itself runs on its worker
        // thread.
        idle();
    }

    /** Proceeds with the disclaimer ticked and waits for the enabling to end. */
    private static void runEnabling(Main main) throws InterruptedException {
        proceed(main, true);
        // Polls up to 600 times at 50 ms, about 30 seconds in all, and idles the looper each time
        // so the worker's posted dismiss can run.
        for (int i = 0; i < 600 && main.progressDialog.isShowing(); i++) {
            Thread.sleep(50);
            idle();
        }
        // Fails the test if the dialog is still showing after the time allowed.
        assertFalse(main.progressDialog.isShowing());
    }

    /** Pick the sample file, then enable it with multi window ticked, as the user does. */
    private static Main enableMultiWindow() throws InterruptedException {
        Main main = launchMain();
        pickSampleFile(main);
        main.mwEnableBox.performClick();
        runEnabling(main);
        return main;
    }

    private static Bundle outputMetaData() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageArchiveInfo(Main.outputApkPath, PackageManager.GET_META_DATA).applicationInfo.metaData;
    }

    private static List<String> launcherCategories(File apk) throws Exception {
        byte[] manifest;
        try (JarFile jar = new JarFile(apk)) {
            // Reads the raw binary manifest straight from the zip, without the package parser.
            manifest = jar.getInputStream(jar.getEntry("AndroidManifest.xml")).readAllBytes();
        }
        Axml axml = new Axml();
        new AxmlReader(manifest).accept(axml);
        List<String> categories = new ArrayList<>();
        // Walks four fixed levels under the first root node and collects every category found at
        // the fourth level, in document order.
        for (Axml.Node application : axml.firsts.get(0).children) {
            for (Axml.Node activity : application.children) {
                for (Axml.Node filter : activity.children) {
                    for (Axml.Node item : filter.children) {
                        if (item.name.equals("category")) {
                            // Takes the first attribute as the category name, which holds when
                            // name is the category's only attribute.
                            categories.add((String) item.attrs.get(0).value);
                        }
                    }
                }
            }
        }
        return categories;
    }

    @Test
    public void enableMultiWindowWritesSignedPatchedApk() throws Exception {
        Main main = enableMultiWindow();

        File output = new File(Main.outputApkPath);
        assertTrue(output.exists());
        assertTrue(outputMetaData().getBoolean(main.getManifestItem("multiwindow")));
        // The filter keeps its own launcher category first, and the added category follows it,
        // because Element.end appends the new one.
        assertEquals(List.of("android.intent.category.LAUNCHER", main.getManifestItem("launcher")),
                launcherCategories(output));
        // apksig confirms that the output carries a valid signature.
        assertTrue(new ApkVerifier.Builder(output).build().verify().isVerified());
        assertEquals(main.getString(R.string.uninstall_message), main.installDescText.getText().toString());
        assertTrue(main.removeButton.isEnabled());
        assertTrue(main.installButton.isEnabled());
    }

    @Test
    public void enablePenWindowAddsItsMetaDataOnly() throws Exception {
        // Reporting the scale window feature makes Main show the pen box.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("com.sec.feature.multiwindow.scalewindow", true);
        Main main = launchMain();
        pickSampleFile(main);
        main.penEnableBox.performClick();
        runEnabling(main);

        Bundle metaData = outputMetaData();
        assertTrue(metaData.getBoolean(Main.rot13(Main.encodedIdentifier)));
        // With only pen ticked, no multi window entry and no extra launcher category are written.
        assertFalse(metaData.containsKey(main.getManifestItem("multiwindow")));
        assertEquals(List.of("android.intent.category.LAUNCHER"), launcherCategories(new File(Main.outputApkPath)));
    }

    @Test
    public void untickedDisclaimerRunsNothing() throws Exception {
        Main main = launchMain();
        pickSampleFile(main);
        main.mwEnableBox.performClick();
        proceed(main, false);

        // progressDialog is still null, so the enabling never started.
        assertNull(main.progressDialog);
        assertFalse(new File(Main.outputApkPath).exists());
    }

    @Test
    public void enableBrokenApkReportsFailure() throws Exception {
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.apk");
        // Three bytes that are not a zip, so reading the manifest fails and no output file
        // appears.
        Files.write(broken.toPath(), new byte[] {1, 2, 3});
        Main main = launchMain();
        main.findViewById(R.id.pickBtn1).performClick();
        answerPicker(main, 5001, new Intent().setData(Uri.fromFile(broken)));
        main.mwEnableBox.performClick();
        runEnabling(main);

        assertEquals(main.getString(R.string.toast4), ShadowToast.getTextOfLatestToast());
        assertFalse(main.installButton.isEnabled());
    }

    @Test
    public void enableWithoutApkShowsToast() {
        Main main = launchMain();
        // Nothing has been picked, so the click shows toast1.
        main.processButton.performClick();
        assertEquals(main.getString(R.string.toast1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uninstallOriginalWhenInstalled() throws Exception {
        Main main = enableMultiWindow();
        // The uninstall needs the original to be installed, and flags 0 make it an ordinary app.
        installSample(0);

        main.removeButton.performClick();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        CheckBox agree = warning.findViewById(R.id.agree);
        assertEquals(main.getString(R.string.agree2), agree.getText().toString());
        // Clearing earlier starts means the next check sees only what this click starts.
        shadowOf(main).clearNextStartedActivities();
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull("unticked: no uninstall", shadowOf(main).getNextStartedActivity());

        // The dialog is shown again before the ticked retry, so its button is clicked on a showing
        // dialog.
        warning.show();
        agree.setChecked(true);
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent delete = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        // The delete intent names the original's package through a package: Uri.
        assertEquals("package:" + SAMPLE_PACKAGE, delete.getDataString());
    }

    @Test
    public void uninstallWhenNotInstalledShowsToast() throws Exception {
        Main main = enableMultiWindow();

        main.removeButton.performClick();
        // With the original not installed, the removal is refused with toast2.
        assertEquals(main.getString(R.string.toast2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installEnabledApkOnlyWhenNotInstalled() throws Exception {
        Main main = enableMultiWindow();

        main.installButton.performClick();
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(new File(Main.outputApkPath).getPath(), install.getData().getPath());
        // The installer intent views the output file and types it as an APK archive.
        assertEquals("application/vnd.android.package-archive", install.getType());

        installSample(0);
        shadowOf(main).clearNextStartedActivities();
        main.installButton.performClick();
        // Once the original is installed, install is refused with toast3 and starts nothing.
        assertEquals(main.getString(R.string.toast3), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Overwriting the output with bytes that are not a zip checks that install starts nothing
        // for a file that is not an archive.
        Files.write(new File(Main.outputApkPath).toPath(), new byte[] {1, 2, 3});
        main.installButton.performClick();
        assertNull("not an archive: nothing to install", shadowOf(main).getNextStartedActivity());
    }
}
