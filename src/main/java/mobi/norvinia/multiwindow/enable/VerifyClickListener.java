package mobi.norvinia.multiwindow.enable;

import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * Warns before uninstalling when a package with the enabled APK's name is installed; otherwise
 * says that there is nothing to uninstall.
 */
class VerifyClickListener implements View.OnClickListener
{

	final Main main;

	VerifyClickListener( final Main main )
	{
		this.main = main;
	}

	@Override
	public void onClick( final View v )
	{
		// Does nothing when no unsigned APK path is set.
		if ( !TextUtils.isEmpty( Main.unsignedApkPath ) )
		{
			final PackageInfo newPkgInfo = main.packageManager.getPackageArchiveInfo( Main.unsignedApkPath, 0 );

			// Null means the archive could not be parsed, and then nothing is shown.
			if ( newPkgInfo != null )
			{
				// Displays uninstall warning when there's installed package
				main.isInstalled = main.isPackageInstalled( newPkgInfo.packageName );

				if ( main.isInstalled )
				{
					main.showUninstallWarning();
				}
				else
				{
					Toast.makeText( main.appContext, main.getString( R.string.toast2 ), Toast.LENGTH_SHORT ).show(); // no installed package install fresh
				}
			}
		}
	}

}
