/*
 * Fills the about screen's version line from the package manager's record of this app.
 */
package mobi.norvinia.multiwindow.enable;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The about screen, opened from the options menu: shows the app's version.
 */
public class ShowInfo extends Activity
{

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.about_activity );
		try
		{
			// If the lookup throws, the trace is printed and the version line keeps whatever text
			// the layout gave it.
			String versionName = getPackageManager().getPackageInfo( getPackageName(), 0 ).versionName;
			( (TextView)findViewById( R.id.version ) ).setText( "Version " + versionName );
		}
		catch ( PackageManager.NameNotFoundException e )
		{
			e.printStackTrace();
		}
	}

}
