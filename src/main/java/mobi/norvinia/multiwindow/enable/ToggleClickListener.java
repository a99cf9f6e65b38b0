/*
 * Forwards each click to main.pickActivity, whichever view was clicked.
 */
package mobi.norvinia.multiwindow.enable;

import android.view.View;

class ToggleClickListener implements View.OnClickListener
{

	final Main main;

	ToggleClickListener( final Main main )
	{
		this.main = main;
	}

	@Override
	public void onClick( final View v )
	{
		main.pickActivity();
	}

}
