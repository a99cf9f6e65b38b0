/*
 * A launcher activity that starts Main and then finishes itself, so it does not stay on the back
 * stack.
 */
package mobi.norvinia.multiwindow.enable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Start extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Forward straight to the main screen.
		startActivity( new Intent( this, Main.class ) );
		finish();
	}

}
