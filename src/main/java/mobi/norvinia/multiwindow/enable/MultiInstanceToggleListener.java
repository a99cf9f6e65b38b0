/*
 * Reacts to clicks on the multi-instance checkbox by updating flags and controls on the activity.
 * Clicks do nothing without a selected APK path or for a system app. Without the multiinstance
 * enabler, the pro dialog appears and the box is unticked.
 */
package mobi.norvinia.multiwindow.enable;

import android.view.View;
import android.widget.CheckBox;

class MultiInstanceToggleListener implements View.OnClickListener {

    final Main activity;

    MultiInstanceToggleListener(Main main) {
        activity = main;
    }

    @Override
    public void onClick(View view) {
        if (activity.selectedApkPath == null) {
            return;
        }

        if (activity.isSystemApp) {
            return;
        }

        if (activity.isEnablerReady("multiinstance") == false) {
            activity.showProDialog(activity.getString(R.string.pro_only));
            ((CheckBox) view).setChecked(false);
        } else if (((CheckBox) view).isChecked()) {
            // Multi-instance requires one of the window modes; turn on multi-window if neither is set
            if (!activity.mwEnableBox.isChecked() && !activity.penEnableBox.isChecked()) {
                // Ticking the box with both window modes off ticks multi-window and enables the
                // process button instead, leaving multiInstanceEnabled unchanged.
                activity.multiWindowAutoEnabled = true;
                activity.mwEnableBox.setChecked(true);
                activity.processButton.setEnabled(true);
            } else {
                activity.multiInstanceEnabled = true;
            }
        } else {
            activity.multiInstanceEnabled = false;
        }
    }
}
