package mobi.norvinia.multiwindow.enable;

import android.view.View;
import android.widget.CheckBox;

/**
 * Keeps the pen checkbox, the multi window box, multi instance and the process button consistent
 * with each other.
 */
class CheckBoxListener implements View.OnClickListener
{

	final Main main;

	CheckBoxListener( final Main main )
	{
		this.main = main;
	}

	@Override
	public void onClick( final View v )
	{
		// Ignored until an APK is selected and it is not a system app.
		if ( main.selectedApkPath != null && !main.isSystemApp )
		{
			if ( ( (CheckBox)v ).isChecked() )
			{
				main.penEnabled = true;
				main.processButton.setEnabled( true );
				// Uncheck multi window when the pen window enabler is not ready.
				if ( !main.isEnablerReady( "penwindow" ) && main.mwEnableBox.isChecked() )
				{
					main.mwEnableBox.setChecked( false );
					main.multiWindowAutoEnabled = false;
				}
			}
			else
			{
				// Unchecking pen keeps processing available while multi window stays checked.
				if ( main.mwEnableBox.isChecked() )
				{
					main.penEnabled = false;
				}
				else
				{
					// Nothing left enabled: reset multi instance and disable processing.
					main.multiInstanceBox.setChecked( false );
					main.multiInstanceEnabled = false;
					main.penEnabled = false;
					main.processButton.setEnabled( false );
				}
			}
		}
	}

}
