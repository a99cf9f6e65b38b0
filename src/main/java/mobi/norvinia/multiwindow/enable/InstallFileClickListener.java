/*
 * On click, reads the package name from the APK at Main.outputApkPath and installs that file
 * through main.installApk, unless a package with that name is already installed, in which case
 * only a toast is shown.
 */
package mobi.norvinia.multiwindow.enable;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class InstallFileClickListener implements View.OnClickListener
{

	final Main main;

	InstallFileClickListener( final Main main )
	{
		this.main = main;
	}

	@Override
	public void onClick( final View v )
	{
		if ( new File( Main.outputApkPath ).exists() && Main.outputApkPath != null && Main.outputApkPath != "" ) // one last check of output apk file
		{
			final PackageInfo newPkgInfo = main.packageManager.getPackageArchiveInfo( Main.outputApkPath, 0 );

			// Null means the archive could not be parsed, and then nothing is installed.
			if ( newPkgInfo == null )
			{
				return;
			}

			newPkgInfo.applicationInfo.sourceDir = Main.outputApkPath;
			newPkgInfo.applicationInfo.publicSourceDir = Main.outputApkPath;
			// The result is stored on main, where the uninstall check also writes it.
			main.isInstalled = main.isPackageInstalled( newPkgInfo.packageName );

			// Installing over an existing package is refused here.
			if ( main.isInstalled )
			{
				Toast.makeText( main.appContext, main.getString( R.string.toast3 ), Toast.LENGTH_SHORT ).show();
			}
			else
			{
				main.installApk( Main.outputApkPath );
			}
		}
	}

}
