/*
 * Forwards each click to main.pickFile, whichever view was clicked.
 */
package mobi.norvinia.multiwindow.enable;

import android.view.View;

class ShowClickListener implements View.OnClickListener
{

	final Main main;

	ShowClickListener( final Main main )
	{
		this.main = main;
	}

	@Override
	public void onClick( final View v )
	{
		main.pickFile();
	}

}
