/*
 * Clicking shows main's disclaimer when an APK has been selected, and otherwise shows a toast.
 */
package mobi.norvinia.multiwindow.enable;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class PickClickListener implements View.OnClickListener
{

	final Main main;

	PickClickListener( final Main main )
	{
		this.main = main;
	}

	@Override
	public void onClick( final View v )
	{
		// isEmpty treats a null path like an empty one, so both cases end in the toast.
		if ( !TextUtils.isEmpty( main.selectedApkPath ) )
		{
			main.showDisclaimer(); // got apk file
		}
		else
		{
			Toast.makeText( main.appContext, main.getString( R.string.toast1 ), Toast.LENGTH_SHORT ).show(); // no apk file
		}
	}

}
