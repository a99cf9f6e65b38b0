/*
 * Drives one screen that lets the user pick an APK, either a file or the source path of an
 * installed launcher app, and shows its label, version, size and install state. It then rewrites
 * the APK's binary AndroidManifest.xml, repackages the archive and signs it for installation. A
 * pick arrives in onActivityResult, which stores selectedApkPath and isSystemApp and refreshes the
 * checkboxes and buttons; listener classes built with this Activity drive the later steps.
 * onCreate sets the static manifestPath, unsignedApkPath and outputApkPath, which the manifest
 * rewrite, replaceManifest, extractZip and signApk all share, so onCreate must run first. Feature
 * settings come from a configuration XML that is loaded at startup into manifestItems.
 */
package mobi.norvinia.multiwindow.enable;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import lib.signing.zip.ApkSigner;
import lib.zipio.ZipEntryData;
import lib.zipio.ZipReader;
import lib.zipio.ZipWriter;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pxb.android.axml.AxmlReader;
import pxb.android.axml.AxmlWriter;

public class Main extends Activity {
	Button processButton;
	private Button pickButton2;
	private Button pickButton1;
	Button removeButton;
	Button installButton;
	CheckBox mwEnableBox;
	CheckBox multiInstanceBox;
	CheckBox penEnableBox;
	TextView installDescText;
	private TextView infoText;
	private TextView pathText;
	private TextView messageText;
	/**
	 * Path of the APK chosen in onActivityResult; it stays null until a pick returns RESULT_OK.
	 */
	String selectedApkPath = null;
	PackageManager packageManager;
	Context appContext;
	private String outputDirPath;
	String selectedPackageName;
	/**
	 * Set by showAppInfo from isPackageInstalled for the picked archive's package name.
	 */
	boolean isInstalled;
	private String baseFilesDir;
	ProgressDialog progressDialog;
	private String penWindowRoot;
	private String outputFileName;
	private String penWindowDir;
	/**
	 * Recomputed on every pick by isSystemApkPath; when it is true, the option boxes are cleared
	 * and disabled.
	 */
	boolean isSystemApp;
	private String tempApkPath;
	private static final String tempDirName = "Temp";
	/**
	 * The three working paths are static so the static extractZip can read manifestPath; they are
	 * assigned in onCreate under penWindowDir.
	 */
	static String manifestPath;
	static String unsignedApkPath;
	static String outputApkPath;
	private static final String manifestFileName = "AndroidManifest.xml";
	private static final String penWindowDirName = "PenWindowEnabled";
	boolean isSigned;
	/**
	 * Maps each item's name attribute to its text. A new map is created at the start of every
	 * parseConfiguration call.
	 */
	private HashMap manifestItems;
	String launchKey = null;
	boolean multiWindowAutoEnabled = false;
	boolean multiInstanceEnabled = false;
	boolean penEnabled = false;
	/**
	 * The encoded constants are passed through rot13 where they are used.
	 */
	static final String encodedIdentifier = "pbz.fnzfhat.naqebvq.fqx.zhygvjvaqbj.crajvaqbj.ranoyr";
	private static final String encodedInstallerPkg = "pbz.naqebvq.iraqvat";
	private static final String penWindowsSubPath = "/PenWindows";
	static final String encodedCompanionPkg = "zbov.kcrevnpyr.zhygvjvaqbj.ranoyr.xrl";
	private static final String proSuffix = "pro";
	/**
	 * Becomes true once replaceManifest has written the patched manifest entry into the unsigned
	 * archive.
	 */
	private boolean manifestReplaced = false;
	boolean completedFlag = false;
	boolean checkedFlag = false;
	/**
	 * Built with this Activity so the task can read and set the flags above.
	 */
	Runnable flagCheckRunnable = new MainFlagCheckTask(this);

	// Passing true disables the Start component, false enables it again.
	private static void setStartComponentDisabled(Context ctx,
			boolean disabled) {
		// Both branches target the same Start component and differ only in the enabled state;
		// DONT_KILL_APP keeps this process running while the setting changes.
		if (disabled) {
			ComponentName componentName = new ComponentName(
					"mobi.norvinia.multiwindow.enable",
					"mobi.norvinia.multiwindow.enable.Start");
			PackageManager pm = ctx.getPackageManager();
			pm.setComponentEnabledSetting(componentName,
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
		} else {
			ComponentName componentName = new ComponentName(
					"mobi.norvinia.multiwindow.enable",
					"mobi.norvinia.multiwindow.enable.Start");
			PackageManager pm = ctx.getPackageManager();
			pm.setComponentEnabledSetting(componentName,
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
		}
	}

	/**
	 * Deletes children first, because File.delete removes a directory only when it is empty.
	 */
	private void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			File[] children = fileOrDirectory.listFiles();
			for (int i = 0; i < children.length; i++)
				deleteRecursive(children[i]);
		}
		fileOrDirectory.delete();
	}

	/**
	 * Shows an indeterminate dialog, then runs ProgressWorker on a new thread so the UI thread is
	 * not blocked. The worker receives destPath before sourcePath.
	 */
	private void runWithProgress(String sourcePath, String destPath) {
		progressDialog = ProgressDialog.show(appContext, "", "Please wait...",
				true);
		new Thread(new ProgressWorker(this, destPath, sourcePath)).start();
	}

	/**
	 * ACTION_PICK_ACTIVITY with a MAIN/LAUNCHER EXTRA_INTENT lists launcher activities; the chosen
	 * component comes back to onActivityResult under request code 5002.
	 */
	final void pickActivity() {
		Intent pickIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		pickIntent.putExtra(Intent.EXTRA_INTENT, mainIntent);

		startActivityForResult(pickIntent, 5002);
	}

	/**
	 * getPackageInfo throws NameNotFoundException for an unknown package, so this serves as an
	 * existence test.
	 */
	final boolean isPackageInstalled(String packagename) {
		try {
			packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The result comes back under request code 5001, and onActivityResult treats the returned
	 * Uri's path as a file path.
	 */
	final void pickFile() {
		Intent intent = new Intent();
		intent.putExtra("CONTENT_TYPE", "application/apk");
		intent.putExtra("JUST_SELECT_MODE", true);
		intent.putExtra("FOLDERPATH", Environment.getExternalStorageDirectory()
				.getPath());
		intent.setAction("com.sec.android.app.myfiles.PICK_DATA");
		startActivityForResult(intent, 5001);
	}

	/**
	 * ACTION_DELETE with a package: Uri asks the system to show its uninstall confirmation; this
	 * method returns at once.
	 */
	final void uninstallPackage(String packageName) {
		Uri packageUri = Uri.parse("package:" + packageName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
		uninstallIntent.setData(packageUri);
		startActivity(uninstallIntent);
	}

	/**
	 * Removes the three working files and the filesDir/tmp directory used by prepareSignedApk. The
	 * static paths must already be set by onCreate.
	 */
	private void cleanTempFiles() {
		File manifestFile = new File(manifestPath);
		File unsignedApkFile = new File(unsignedApkPath);
		File outputApkFile = new File(outputApkPath);
		if (manifestFile.exists())
			manifestFile.delete();
		if (unsignedApkFile.exists())
			unsignedApkFile.delete();
		if (outputApkFile.exists())
			outputApkFile.delete();
		File filesDir = getFilesDir();
		File tempDir = new File(filesDir, "tmp");
		if (tempDir.exists()) {
			FileUtils.deleteQuietly(tempDir);
		}
	}

	/**
	 * The final false makes the progress dialog non-cancelable while MultiWindowCheckTask runs on
	 * a background thread.
	 */
	final void startProcessing(String filePath) {
		progressDialog = ProgressDialog.show(appContext, "",
				getString(R.string.progress_text1), true, false);
		new Thread(new MultiWindowCheckTask(this, filePath)).start();
	}

	/**
	 * Order matters: replaceManifest writes the unsigned archive that signApk then reads.
	 * manifestPath must already hold a manifest written by applyManifest or applyManifestMeta.
	 */
	void patchAndSign() {
		replaceManifest();
		signApk(unsignedApkPath, outputApkPath);
	}

	/**
	 * Does nothing when the file is missing; otherwise it hands the APK to the system installer
	 * through ACTION_VIEW with the package-archive MIME type.
	 */
	final void installApk(String apkPath) {
		File apkFile = new File(apkPath);
		if (apkFile.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apkFile),
					"application/vnd.android.package-archive");
			startActivity(intent);
		}
	}

	// Copies every entry of the selected APK, swapping in the patched manifest.
	private void replaceManifest() {
		try {
			// Every entry is written to unsignedApkPath. Only the entry named exactly
			// AndroidManifest.xml, at the archive root, is swapped for the file at manifestPath.
			ZipReader zipFile = ZipReader.read(selectedApkPath);
			File file = new File(unsignedApkPath);
			ZipWriter zip = new ZipWriter(file);
			Iterator it = zipFile.getEntries().values().iterator();
			while (it.hasNext()) {
				ZipEntryData zipEntry = (ZipEntryData) it.next();
				if (zipEntry.getName().equals(manifestFileName)) {
					zipEntry = new ZipEntryData(manifestFileName, manifestPath);
					zip.write(zipEntry);
					manifestReplaced = true;
				} else {
					zip.write(zipEntry);
				}
			}
			zip.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Tries three sources in order. The first is an existing filesDir/configuration. The second is
	 * the OBB file, copied into that path. The third is the raw metadata resource, used only when
	 * the installer package matches the decoded constant. Any other case ends in the reinstall
	 * dialog.
	 */
	private void loadConfiguration() {
		File configFile = new File(getFilesDir() + File.separator + 
			"configuration");
		if (configFile.exists()) {
			parseConfiguration(configFile.getAbsolutePath());
		} else {
			String sdcardRoot = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			String fullObbPath = sdcardRoot + File.separator + "Android"
					+ File.separator + "obb" + File.separator + getPackageName();
			String obbFileName = null;
			try {
				PackageInfo packageInfo = packageManager
						.getPackageInfo(getPackageName(), 0);
				// For example, versionCode 12 gives main.12.mobi.norvinia.multiwindow.enable.obb
				// when this app's package is mobi.norvinia.multiwindow.enable.
				obbFileName = "main." + packageInfo.versionCode + "."
						+ getPackageName() + ".obb";
			} catch (PackageManager.NameNotFoundException e1) {
			}
			File obbFile = new File(fullObbPath, obbFileName);
			if (obbFile.exists()) {
				copyFile(
						fullObbPath + File.separator + obbFileName,
						configFile.getAbsolutePath());
				if (configFile.exists()) {
					parseConfiguration(configFile.getAbsolutePath());
				}
			} else {
				try {
					String installerPackage = packageManager
							.getInstallerPackageName(getPackageName());
					// A null or empty installer package name goes straight to the reinstall
					// dialog.
					if (!TextUtils.isEmpty(installerPackage)) {
						if (installerPackage.equals(rot13(encodedInstallerPkg))) {
							String destPath = appContext.getFilesDir().getAbsolutePath() + "/configuration";
							OutputStream outputStream = new FileOutputStream(destPath);
							Resources resources = appContext.getResources();
							byte[] buffer = new byte[4096];
							int bytesRead = 0;
							int totalRead = 0;
							InputStream inputStream = resources
									.openRawResource(R.raw.metadata);
							while (true) {
								bytesRead = inputStream.read(buffer);
								if (bytesRead <= 0) {
									break;
								}
								byte[] outputBytes;
								// A full read writes the buffer as it is. A short read copies only
								// the first bytesRead bytes, so leftover bytes from an earlier
								// read are not written.
								if (buffer.length == bytesRead) {
									outputBytes = buffer;
								} else {
									outputBytes = new byte[bytesRead];
									System.arraycopy(buffer, 0, outputBytes, 0,
											bytesRead);
								}
								totalRead += bytesRead;
								outputStream.write(outputBytes);
							}
							inputStream.close();
							outputStream.flush();
							outputStream.close();
							// Parsed only after both streams are closed, so the file is complete
							// on disk.
							parseConfiguration(destPath);
						} else {
							showReinstallDialog(appContext);
						}
					} else {
						showReinstallDialog(appContext);
					}
				} catch (Exception e1) {
					// A failure anywhere in the lookup or the copy also shows the reinstall
					// dialog.
					showReinstallDialog(appContext);
				}
			}
		}
	}

	/**
	 * Inflates warning_dialog and passes its agree checkbox to CheckedConfirmListener, so the
	 * Proceed handler can consult the box's state.
	 */
	final void showDisclaimer() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
				new ContextThemeWrapper(this,
						android.R.style.Theme_DeviceDefault_Light_Dialog));
		View dialogView = LayoutInflater.from(appContext).inflate(
				R.layout.warning_dialog, null);
		CheckBox checkBox = dialogView.findViewById(R.id.agree);
		alertBuilder.setView(dialogView);
		alertBuilder.setTitle("Disclaimer");
		String content = "<b>Please understand</b> that not all apps can be enabled without issues due to differences in how apps are made. Without root access, there is no foolproof way to enable  apps. This process is only a workaround to enable certain apps.";
		content += "<br><br>";
		content += " <i>" + "Please read more about the limitations in the app description.</i>";
		alertBuilder.setMessage(Html.fromHtml(content));
		alertBuilder.setPositiveButton("Proceed",
				new CheckedConfirmListener(this, checkBox));
		alertBuilder.setNegativeButton("Cancel", new DismissListener(this));
		AlertDialog dialog = alertBuilder.create();
		dialog.show();
	}

	/**
	 * Returns true only when the companion package has a launch intent and also defines a string
	 * resource with the given name. onCreate uses this with "multiwindow" to disable the Start
	 * component.
	 */
	final boolean isEnablerReady(String resourceName) {
		if (packageManager.getLaunchIntentForPackage(rot13(encodedCompanionPkg)) != null) {
			String text = getAppString(resourceName);
			return text != null;
		}
		return false;
	}

	/**
	 * Looks the string up through the companion package's Resources. getIdentifier returns 0 for a
	 * missing name, which gives null, and a missing package gives null too.
	 */
	final String getAppString(String resourceName) {
		String encoded = rot13(encodedCompanionPkg);
		try {
			Resources resources = packageManager
					.getResourcesForApplication(encoded);
			int identifier = resources.getIdentifier(resourceName, "string",
					encoded);
			if (identifier != 0) {
				return resources.getString(identifier);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	final void showUninstallWarning() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
				new ContextThemeWrapper(this,
						android.R.style.Theme_DeviceDefault_Light_Dialog));
		View dialogView = LayoutInflater.from(appContext).inflate(
				R.layout.warning_dialog, null);
		// Reuses the disclaimer layout but relabels the checkbox with agree2;
		// CheckedDismissListener receives the box.
		CheckBox checkBox = dialogView.findViewById(R.id.agree);
		checkBox.setText(getString(R.string.agree2));
		alertBuilder.setView(dialogView);
		alertBuilder.setTitle("Warning");
		String content = "<b>Uninstall app</b> will remove current version to make it possible to install the enabled version. If you have important data within the app, then you may lose said data so <i>please make a backup first.</i>";
		alertBuilder.setMessage(Html.fromHtml(content));
		alertBuilder.setPositiveButton("Uninstall", new CheckedDismissListener(
				this, checkBox));
		alertBuilder.setNegativeButton("Cancel", new DismissListener(this));
		AlertDialog dialog = alertBuilder.create();
		dialog.show();
	}

	/**
	 * Returns null when the key is absent. manifestItems must have been created by
	 * parseConfiguration first.
	 */
	final String getManifestItem(String itemName) {
		if (manifestItems.size() > 0 && manifestItems.containsKey(itemName)) {
			return (String) manifestItems.get(itemName);
		}
		return null;
	}

	// Reads every <item name="..."> element of the configuration file into manifestItems.
	private void parseConfiguration(String metaXmlPath) {
		try {
			manifestItems = new HashMap();
			File file = new File(metaXmlPath);
			if (file.exists()) {
				FileInputStream stream = new FileInputStream(metaXmlPath);
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document dom = builder.parse(stream);
				stream.close();
				// normalize merges adjacent text nodes, so getTextContent returns each item's
				// whole value.
				dom.getDocumentElement().normalize();
				NodeList nodeList = dom.getElementsByTagName("item");
				for (int i = 0; i < nodeList.getLength(); i++) {
					Node node = nodeList.item(i);
					int type = node.getNodeType();
					if (type == Node.ELEMENT_NODE) {
						Element element = (Element) node;
						String name = element.getAttribute("name");
						String content = element.getTextContent();
						// When two items share a name, the later one overwrites the earlier.
						manifestItems.put(name, content);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Paths under /system/ count as system apps; otherwise the installed app's
	// FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP flags decide.
	private boolean isSystemApkPath(String apkPath) {
		// A case-insensitive prefix test: "/SYSTEM/app/X.apk" also counts.
		if (selectedApkPath.toLowerCase().startsWith("/system/")) {
			return true;
		}
		try {
			// The archive supplies the package name. getApplicationInfo throws when that package
			// is not installed, and the catch returns false. If the flags contain only
			// FLAG_UPDATED_SYSTEM_APP, the masked value is nonzero and the result is true.
			PackageInfo packageInfo = packageManager
					.getPackageArchiveInfo(apkPath, 0);
			int flags = packageManager.getApplicationInfo(
					packageInfo.packageName, 0).flags;
			return ((flags & (ApplicationInfo.FLAG_SYSTEM
					| ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0);
		} catch (Exception e) {
			return false;
		}
	}

	final void showProDialog(String description) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
				new ContextThemeWrapper(this,
						android.R.style.Theme_DeviceDefault_Light_Dialog));
		alertBuilder.setTitle("Info");
		alertBuilder.setMessage(description);
		alertBuilder.setPositiveButton("Get the Pro Key",
				new ConfirmKeyClickListener(this));
		AlertDialog dialog = alertBuilder.create();
		// Lets a tap outside close the dialog without going through the Pro Key button.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	// Unpacks the archive into outputDir, replacing AndroidManifest.xml with the patched one.
	public static void extractZip(InputStream inputStream, File outputDir)
			throws IOException {
		// Directory entries are skipped because FileUtils.openOutputStream creates missing parent
		// directories for each file.
		ZipInputStream zipInputStream = new ZipInputStream(inputStream);
		for (ZipEntry zipEntry = zipInputStream.getNextEntry(); zipEntry != null; zipEntry = zipInputStream
				.getNextEntry()) {
			String entryName = zipEntry.getName();
			if (!zipEntry.isDirectory()) {
				File entryFile = new File(outputDir, entryName);
				// Compares canonical paths, so an entry such as ../x that resolves outside
				// outputDir stops the whole extraction with an IOException.
				if (!isInsideDirectory(outputDir, entryFile)) {
					throw new IOException("Entry outside target directory: "
							+ entryName);
				}
				FileOutputStream outputStream = FileUtils.openOutputStream(entryFile);
				// The archive's own manifest bytes are not read; the patched file at the static
				// manifestPath is copied instead.
				if (entryName.equals(manifestFileName)) {
					FileUtils.copyFile(new File(Main.manifestPath), outputStream);
				} else {
					IOUtils.copy(zipInputStream, outputStream);
				}
				IOUtils.closeQuietly(outputStream);
			}
		}
	}

	private static boolean isInsideDirectory(File directory, File file)
			throws IOException {
		String directoryPath = directory.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// The appended separator stops a sibling such as /data/tmp2 from matching /data/tmp.
		return filePath.startsWith(directoryPath + File.separator);
	}

	private void showAppInfo(String apkPath) {
		if (!TextUtils.isEmpty(apkPath)) {
			PackageInfo packageInfo = packageManager.getPackageArchiveInfo(
					apkPath, 0);
			if (packageInfo == null) {
				return;
			}
			// Pointing sourceDir and publicSourceDir at the archive lets loadIcon and loadLabel
			// read resources from an APK that need not be installed.
			packageInfo.applicationInfo.sourceDir = apkPath;
			packageInfo.applicationInfo.publicSourceDir = apkPath;
			selectedPackageName = packageInfo.packageName;
			Drawable iconDrawable = packageInfo.applicationInfo
					.loadIcon(packageManager);
			// Draws the icon into a square bitmap at the launcher's large icon size, so the info
			// line always shows an icon of that fixed size.
			int iconSize = getLauncherIconSize(appContext);
			Bitmap iconBitmap = Bitmap.createBitmap(iconSize, iconSize,
					Bitmap.Config.ARGB_8888);
			iconDrawable.setBounds(0, 0, iconSize, iconSize);
			iconDrawable.draw(new Canvas(iconBitmap));
			BitmapDrawable scaledDrawable = new BitmapDrawable(getResources(),
					iconBitmap);
			String appLabel = (String) packageInfo.applicationInfo
					.loadLabel(packageManager);
			isInstalled = isPackageInstalled(packageInfo.packageName);
			// Integer division truncates, so a 1500-byte file shows as 1 Kb.
			long fileSize = new File(apkPath).length() / 1024;
			String infoString = appLabel + " v" + packageInfo.versionName + "\n"
					+ packageInfo.applicationInfo.packageName + "\n" + "Status: ";
			// A label Notes with versionName 2.1 gives Notes_v2.1.apk.
			outputFileName = appLabel + "_v" + packageInfo.versionName + ".apk";
			if (isInstalled) {
				infoString += "installed      Size: " + fileSize
						+ " Kb";
			} else {
				infoString += "not installed      Size: "
						+ fileSize + " Kb";
			}
			infoText.setText(infoString);
			infoText.setCompoundDrawablesWithIntrinsicBounds(scaledDrawable, null,
					null, null);
			infoText.setCompoundDrawablePadding(12);
			infoText.setVisibility(View.VISIBLE);
			// An installed system app gets a red message and a disabled process button. A package
			// that is not installed leaves the message unchanged.
			if (isInstalled) {
				if (isSystemApp) {
					messageText
							.setText(getString(R.string.system_app_message));
					messageText.setTextColor(Color.RED);
					messageText.setVisibility(View.VISIBLE);
					processButton.setEnabled(false);
				} else {
					messageText.setVisibility(View.GONE);
				}
			}
			// Each new selection disables install and remove until a later step enables them
			// again.
			installButton.setEnabled(false);
			removeButton.setEnabled(false);
		}
	}

	private void showInfoDialog(String text) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
				new ContextThemeWrapper(this,
						android.R.style.Theme_DeviceDefault_Light_Dialog));
		alertBuilder.setTitle("Info");
		alertBuilder.setMessage(text);
		alertBuilder.setPositiveButton("Close", new DismissListener(this));
		AlertDialog dialog = alertBuilder.create();
		dialog.show();
	}

	final void openStore(String packageName) {
		try {
			// Tries the market: scheme first and falls back to the web details URL when no
			// activity handles it.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ packageName)));
		}
	}

	/**
	 * Reads the binary manifest out of the APK and passes it to applyManifest. Any failure,
	 * including a missing manifest entry, is printed, and manifestPath is not written.
	 */
	public void readManifestFromJar(String jarPath) {
		try {
			JarFile jar = new JarFile(jarPath);
			InputStream stream = jar
					.getInputStream(jar.getEntry(manifestFileName));
			byte[] bytes = IOUtils.toByteArray(stream);
			stream.close();
			jar.close();
			applyManifest(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void writeBytes(byte[] byteArray, String filePath) {
		try {
			FileOutputStream outputStream = new FileOutputStream(new File(
					filePath));
			outputStream.write(byteArray);
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * AxmlReader replays the binary XML into ManifestDocumentHandler, which forwards it to the
	 * writer. The rebuilt bytes overwrite manifestPath.
	 */
	public void applyManifest(byte[] xmlBytes) throws IOException {
		AxmlReader parser = new AxmlReader(xmlBytes);
		AxmlWriter writer = new AxmlWriter();
		parser.accept(new ManifestDocumentHandler(this, writer));
		writeBytes(writer.toByteArray(), manifestPath);
	}

	/**
	 * Same pipeline with ManifestDocumentMetaHandler. It writes to the same manifestPath, so
	 * whichever of the two variants runs last decides the manifest.
	 */
	public void applyManifestMeta(byte[] xmlBytes) throws IOException {
		AxmlReader parser = new AxmlReader(xmlBytes);
		AxmlWriter writer = new AxmlWriter();
		parser.accept(new ManifestDocumentMetaHandler(this, writer));
		writeBytes(writer.toByteArray(), manifestPath);
	}

	/**
	 * Recreates an empty tmp directory, extracts the source with the patched manifest swapped in,
	 * then has ZipPacker rebuild the archive at destPath. Errors are printed, not thrown.
	 */
	public void prepareSignedApk(Context context, String sourcePath,
			String destPath) {
		try {
			File filesDir = context.getFilesDir();
			File tempDir = new File(filesDir, "tmp");
			if (tempDir.exists()) {
				FileUtils.deleteQuietly(tempDir);
				tempDir.mkdir();
			} else {
				tempDir.mkdir();
			}
			InputStream zipInputStream = new FileInputStream(sourcePath);
			extractZip(zipInputStream, tempDir);
			zipInputStream.close();
			File outputFile = new File(destPath);
			FileOutputStream outputStream = new FileOutputStream(outputFile);
			ZipPacker.pack(tempDir, outputStream);
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs rm -r through the shell. Runtime.exec starts the process without waiting, so the
	 * directory may still exist when this returns.
	 */
	public static void deleteDirectory(String path) {
		File directory = new File(path);
		if (directory.exists()) {
			String deleteCommand = "rm -r " + path;
			Runtime runtime = Runtime.getRuntime();
			try {
				runtime.exec(deleteCommand);
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Letters a-m and A-M move forward 13 places and n-z and N-Z move back 13; all other
	 * characters pass through unchanged. Applying it twice returns the input, and "abc" becomes
	 * "nop".
	 */
	public static String rot13(String input) {
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < input.length(); i++) {
			int charValue = input.charAt(i);
			if (charValue >= 'a' && charValue <= 'm') {
				charValue += 13;
			} else if (charValue >= 'A' && charValue <= 'M') {
				charValue += 13;
			} else if (charValue >= 'n' && charValue <= 'z') {
				charValue -= 13;
			} else if (charValue >= 'N' && charValue <= 'Z') {
				charValue -= 13;
			}
			stringBuilder.append((char) charValue);
		}
		return stringBuilder.toString();
	}

	private static void showReinstallDialog(Context context) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(context.getResources().getString(R.string.reinstall_title))
				.setMessage(
						context.getResources()
								.getString(R.string.reinstall_text))
				.setPositiveButton("Goto Play Store",
						new ReinstallListener(context)).create();
		// Attaches FinishOnDismissListener with the same context, so closing the dialog in any way
		// runs that listener.
		dialog.setOnDismissListener(new FinishOnDismissListener(context));
		dialog.show();
	}

	private static int getLauncherIconSize(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The launcher's large icon size, in pixels.
		return activityManager.getLauncherLargeIconSize();
	}

	private void signApk(String unsignedPath, String outputPath) {
		try {
			ApkSigner signer = new ApkSigner();
			// Signs with the keys named "testkey". Toast must be shown on the UI thread, so errors
			// are posted through runOnUiThread.
			signer.setKeys("testkey");
			signer.signZip(unsignedPath, outputPath);
		} catch (final Throwable e) {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(appContext, "Error signing. " + e.toString(),
							Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	private static void copyFile(String sourcePath, String destPath) {
		try {
			File sourceFile = new File(sourcePath);
			File destFile = new File(destPath);
			InputStream inputStream = new FileInputStream(sourceFile);
			OutputStream outputStream = new FileOutputStream(destFile);
			byte[] buffer = new byte[1024];
			int length;
			// Copies in 1 KB chunks until read returns -1 at end of stream; errors are printed,
			// not thrown.
			while ((length = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, length);
			}
			inputStream.close();
			outputStream.close();
			System.out.println("File copied.");
		} catch (FileNotFoundException e) {
			System.out
					.println(e.getMessage() + " in the specified directory.");
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	public static boolean isLargeScreen(Context context) {
		// Masks out the size bits. LARGE and XLARGE both pass because the size constants are
		// ordered by size.
		return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		// Only RESULT_OK is handled. Both request codes then share the UI refresh below.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 5001) {
				// The returned Uri's path is used directly as a filesystem path.
				selectedApkPath = result.getData().getPath();
				pathText.setText(selectedApkPath);
				messageText.setVisibility(View.GONE);
				isSystemApp = isSystemApkPath(selectedApkPath);
			} else if (requestCode == 5002) {
				ComponentName componentName = result.getComponent();
				ActivityInfo activityInfo;
				try {
					activityInfo = packageManager.getActivityInfo(
							componentName, 0);
				} catch (PackageManager.NameNotFoundException e) {
					return;
				}
				String packageName = activityInfo.applicationInfo.packageName;
				try {
					ApplicationInfo applicationInfo = packageManager
							.getApplicationInfo(packageName, 0);
					// sourceDir is the path of the installed app's APK.
					selectedApkPath = applicationInfo.sourceDir;
					pathText.setText(selectedApkPath);
					isSystemApp = isSystemApkPath(selectedApkPath);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
				// For a system app, all three boxes are cleared and disabled so no option can be
				// chosen.
				if (!isSystemApp) {
					mwEnableBox.setEnabled(true);
					multiInstanceBox.setEnabled(true);
					penEnableBox.setEnabled(true);
				} else {
					mwEnableBox.setChecked(false);
					multiInstanceBox.setChecked(false);
					penEnableBox.setChecked(false);
					mwEnableBox.setEnabled(false);
					multiInstanceBox.setEnabled(false);
					penEnableBox.setEnabled(false);
				}
				// Enables processing only when the multi-window box or the pen box stays checked;
				// this block never disables the button.
				if ((mwEnableBox.isChecked() || penEnableBox.isChecked())
						&& !isSystemApp) {
					processButton.setEnabled(true);
				}
				installDescText.setText("");
				installDescText.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(selectedApkPath)) {
					showAppInfo(selectedApkPath);
				}
				// Removes the working files and tmp directory left by the previous selection.
				cleanTempFiles();
		}
		super.onActivityResult(requestCode, resultCode, result);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		// Keeps the screen on while long-running processing is under way.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (!isLargeScreen(this)) {
			getActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#3D59AB")));
		}
		Typeface robotoReg = Typeface.createFromAsset(getAssets(),
				"Roboto-Regular.ttf");
		Typeface robotoCond = Typeface.createFromAsset(getAssets(),
				"RobotoCondensed-Regular.ttf");
		appContext = this;
		packageManager = getPackageManager();
		Intent intent = getIntent();
		if (intent.hasExtra("bundle")) {
			Bundle extras = intent.getBundleExtra("bundle");
			launchKey = extras.getString("key", null);
		}
		// When the companion app is ready, the Start component is disabled.
		if (isEnablerReady("multiwindow")) {
			setStartComponentDisabled(appContext, true);
		}

		// Uses external app storage when it is mounted, otherwise internal storage.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			baseFilesDir = getExternalFilesDir(null).getAbsolutePath();
		} else {
			baseFilesDir = getFilesDir().getAbsolutePath();
		}

		penWindowRoot = baseFilesDir + File.separator + penWindowDirName;
		// Both names refer to the same path, so the second mkdir has nothing to create.
		penWindowDir = penWindowRoot;
		File rootDir = new File(penWindowRoot);
		File outputDir = new File(penWindowDir);
		if (!rootDir.exists()) {
			rootDir.mkdir();
			outputDir.mkdir();
		}

		tempApkPath = penWindowDir + File.separator + "temp.apk";
		manifestPath = penWindowDir + File.separator + manifestFileName;
		// The unsigned archive and temp.apk are the same file.
		unsignedApkPath = tempApkPath;
		outputApkPath = penWindowDir + File.separator + "PW-enabled.apk";
		// Passed to CheckBoxToggleListener, and it hides the pen box when the device lacks the
		// feature.
		boolean hasScaleWindow = packageManager
				.hasSystemFeature("com.sec.feature.multiwindow.scalewindow");
		infoText = findViewById(R.id.textTitle);
		pathText = findViewById(R.id.textField);
		messageText = findViewById(R.id.messageField);
		infoText.setTypeface(robotoReg);
		pathText.setTypeface(robotoCond);
		messageText.setTypeface(robotoCond);
		mwEnableBox = findViewById(R.id.mwEnable);
		// All three boxes start unchecked and disabled until a non-system app is picked.
		mwEnableBox.setChecked(false);
		mwEnableBox.setEnabled(false);
		mwEnableBox
				.setOnClickListener(new CheckBoxToggleListener(this, hasScaleWindow));
		multiInstanceBox = findViewById(R.id.multiInstance);
		multiInstanceBox.setChecked(false);
		multiInstanceBox.setEnabled(false);
		multiInstanceBox.setOnClickListener(new MultiInstanceToggleListener(this));
		penEnableBox = findViewById(R.id.penEnable);
		penEnableBox.setChecked(false);
		penEnableBox.setEnabled(false);
		penEnableBox.setOnClickListener(new CheckBoxListener(this));
		if (!hasScaleWindow) {
			penEnableBox.setVisibility(View.GONE);
		}
		pickButton1 = findViewById(R.id.pickBtn1);
		pickButton1.setOnClickListener(new ShowClickListener(this));
		pickButton2 = findViewById(R.id.pickBtn2);
		pickButton2.setOnClickListener(new ToggleClickListener(this));
		processButton = findViewById(R.id.processBtn);
		processButton.setEnabled(false);
		processButton.setOnClickListener(new PickClickListener(this));
		installDescText = findViewById(R.id.installDesc);
		removeButton = findViewById(R.id.removeBtn);
		removeButton.setOnClickListener(new VerifyClickListener(this));
		installButton = findViewById(R.id.installBtn);
		installButton.setOnClickListener(new InstallFileClickListener(this));
		installButton.setEnabled(false);
		removeButton.setEnabled(false);
		// Runs last, after the paths and views exist, because it may parse files or show a dialog
		// through appContext.
		loadConfiguration();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.start, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_appInfo:
			startActivity(new Intent(this, ShowInfo.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
