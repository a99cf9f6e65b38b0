/*
 * Exercises Main's screen piece by piece under Robolectric: the install-source check at startup,
 * the two pickers, the window option boxes and the about screen. Each test starts from launchMain,
 * which sets the installer Main expects, except the one that checks what happens without it.
 * Installed apps are faked through the shadow package manager. Pickers are answered through
 * answerPicker with their request codes, 5001 for files and 5002 for apps.
 */
package mobi.norvinia.multiwindow.enable;

import static mobi.norvinia.multiwindow.enable.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The jobs on Main's screen: install-source check, picking, window options, about. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private static String text(Main main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void storeInstallParsesTheConfiguration() {
        Main main = launchMain();
        // A store install leaves a configuration file in Main's files folder and yields both
        // manifest names.
        assertTrue(new File(main.getFilesDir(), "configuration").exists());
        assertNotNull(main.getManifestItem("multiwindow"));
        assertNotNull(main.getManifestItem("launcher"));
        // No dialog at all means the reinstall prompt was not shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void otherInstallShowsReinstallDialogThatOpensStoreAndFinishes() {
        // Built without launchMain, so no installer is set and the reinstall dialog comes up.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.reinstall_title), shadowOf(dialog).getTitle().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=" + main.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
        // The store button's click also leaves Main finishing.
        assertTrue(main.isFinishing());
    }

    @Test
    public void pickApkFileShowsItsInfo() {
        Main main = launchMain();
        pickSampleFile(main);

        assertEquals(SAMPLE_APK.getPath(), text(main, R.id.textField));
        // The title begins with label and version, then package, then install state, one per line;
        // here the sample is not installed.
        assertTrue(text(main, R.id.textTitle).startsWith("Sample v2.1\n" + SAMPLE_PACKAGE + "\nStatus: not installed"));
        assertTrue(main.mwEnableBox.isEnabled());
        assertTrue(main.multiInstanceBox.isEnabled());
    }

    private static void pickInstalledSample(Main main) {
        main.findViewById(R.id.pickBtn2).performClick();
        // The app picker answers with the component of the sample's Home activity, as
        // installSample declares it.
        answerPicker(main, 5002, new Intent().setComponent(
                new ComponentName(SAMPLE_PACKAGE, SAMPLE_PACKAGE + ".Home")));
    }

    @Test
    public void pickInstalledAppUsesItsSourceDir() {
        installSample(0);
        Main main = launchMain();
        pickInstalledSample(main);

        // For an installed app the path comes from its sourceDir, which installSample points at
        // the sample file.
        assertEquals(SAMPLE_APK.getPath(), main.selectedApkPath);
        assertTrue(text(main, R.id.textTitle).contains("Status: installed"));
        assertFalse(main.isSystemApp);
        assertTrue(main.mwEnableBox.isEnabled());
    }

    @Test
    public void pickAppWithAdaptiveIconShowsIt() {
        installSample(0);
        // Replaces the plain bitmap icon with an adaptive one, and the title must still get a left
        // drawable.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setUnbadgedApplicationIcon(SAMPLE_PACKAGE,
                new AdaptiveIconDrawable(new ColorDrawable(Color.BLUE), new ColorDrawable(Color.WHITE)));
        Main main = launchMain();
        pickInstalledSample(main);

        // Index 0 of the compound drawables is the left one.
        assertNotNull(((TextView) main.findViewById(R.id.textTitle)).getCompoundDrawables()[0]);
    }

    @Test
    public void pickSystemAppShowsRedMessageAndDisablesEverything() {
        // FLAG_SYSTEM marks the sample as a system app.
        installSample(ApplicationInfo.FLAG_SYSTEM);
        Main main = launchMain();
        pickInstalledSample(main);

        TextView message = main.findViewById(R.id.messageField);
        assertEquals(main.getString(R.string.system_app_message), message.getText().toString());
        assertEquals(Color.RED, message.getCurrentTextColor());
        assertEquals(View.VISIBLE, message.getVisibility());
        assertFalse(main.mwEnableBox.isEnabled());
        assertFalse(main.penEnableBox.isEnabled());
        assertFalse(main.processButton.isEnabled());

        // Even a direct click leaves the choice off, because the toggle listener skips system
        // apps.
        main.mwEnableBox.performClick();
        assertFalse(main.multiWindowAutoEnabled);
    }

    @Test
    public void multiWindowBoxSetsTheChoiceAndProcessButton() {
        Main main = launchMain();
        pickSampleFile(main);
        // One click ticks multi window and enables processing. A second click unticks it, and with
        // pen also unticked, processing is disabled again.
        main.mwEnableBox.performClick();
        assertTrue(main.multiWindowAutoEnabled);
        assertTrue(main.processButton.isEnabled());

        main.mwEnableBox.performClick();
        assertFalse(main.multiWindowAutoEnabled);
        assertFalse(main.processButton.isEnabled());
    }

    @Test
    public void penAndMultiWindowExcludeEachOtherWithoutThePenEnabler() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("com.sec.feature.multiwindow.scalewindow", true);
        Main main = launchMain();
        assertEquals(View.VISIBLE, main.penEnableBox.getVisibility());
        pickSampleFile(main);

        main.mwEnableBox.performClick();
        // Ticking pen after multi window leaves only pen on.
        main.penEnableBox.performClick();
        assertFalse(main.mwEnableBox.isChecked());
        assertFalse(main.multiWindowAutoEnabled);
        assertTrue(main.penEnabled);

        // Ticking multi window again unticks pen, because CheckBoxToggleListener does so when the
        // pen window enabler is not ready.
        main.mwEnableBox.performClick();
        assertFalse(main.penEnableBox.isChecked());
        assertFalse(main.penEnabled);
        assertTrue(main.multiWindowAutoEnabled);
    }

    @Test
    public void multiInstanceWithoutKeyShowsProDialogThatOpensKeyStorePage() {
        Main main = launchMain();
        pickSampleFile(main);
        main.multiInstanceBox.performClick();

        // Without the key, the box is unticked again and the pro dialog opens; its button leads to
        // the key's store page.
        assertFalse(main.multiInstanceBox.isChecked());
        assertFalse(main.multiInstanceEnabled);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.pro_only), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=" + Main.rot13(Main.encodedCompanionPkg),
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void aboutShowsTheVersion() {
        Main main = launchMain();
        shadowOf(main).clickMenuItem(R.id.action_appInfo);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowInfo.class.getName(), next.getComponent().getClassName());

        ShowInfo info = Robolectric.buildActivity(ShowInfo.class, next).setup().get();
        // The version line joins "Version " with the package's versionName.
        assertEquals("Version 1.0", ((TextView) info.findViewById(R.id.version)).getText().toString());
    }
}
