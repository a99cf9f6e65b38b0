package mobi.norvinia.multiwindow.enable;

import android.view.View;
import android.widget.CheckBox;

/**
 * The multi window box's counterpart of CheckBoxListener: keeps the multi window choice, the pen
 * box, multi instance and the process button consistent with each other.
 */
class CheckBoxToggleListener implements View.OnClickListener
{

	/**
	 * Kept as a field because the click handler reads and writes Main's choice fields and boxes
	 * directly.
	 */
	final Main main;
	private final boolean hasScaleWindow;

	CheckBoxToggleListener( final Main main, final boolean hasScaleWindow )
	{
		this.main = main;
		this.hasScaleWindow = hasScaleWindow;
	}

	@Override
	public void onClick( final View v )
	{
		// Ignored until an APK is selected and it is not a system app.
		if ( main.selectedApkPath != null && !main.isSystemApp )
		{
			// The box has already toggled when onClick runs, so isChecked is its new state; v must
			// be a CheckBox.
			if ( ( (CheckBox)v ).isChecked() )
			{
				main.multiWindowAutoEnabled = true;
				main.processButton.setEnabled( true );
				// Uncheck pen, where it is shown, when the pen window enabler is not ready.
				if ( hasScaleWindow && !main.isEnablerReady( "penwindow" ) && main.penEnableBox.isChecked() )
				{
					// Both the box and the flag are cleared, since the manifest patch reads
					// penEnabled, not the box.
					main.penEnableBox.setChecked( false );
					main.penEnabled = false;
				}
			}
			else
			{
				// Unchecking multi window keeps processing available while pen stays checked.
				if ( main.penEnableBox.isChecked() )
				{
					main.multiWindowAutoEnabled = false;
				}
				else
				{
					// Nothing left enabled: reset multi instance and disable processing.
					main.multiInstanceBox.setChecked( false );
					main.multiInstanceEnabled = false;
					main.multiWindowAutoEnabled = false;
					main.processButton.setEnabled( false );
				}
			}
		}
	}

}
