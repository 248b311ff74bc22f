/*
 * Gates the back button on a flag that the activity's fragments set and clear.
 */
package co.dormelix.shared.ui;

import android.support.v4.app.FragmentActivity;

/**
 * An activity whose fragments tell it, through {@link BaseProgressBarFragment}, while they process
 * a heavy task. Meanwhile the back button is ignored, so the task's screen stays.
 */
public class BaseFragmentSharedActivity extends FragmentActivity {

	/**
	 * Starts false, so back works until a fragment sets it; a fragment that sets it must clear it
	 * again, or back stays blocked for this activity.
	 */
	private boolean processing = false;

	public void setProcessing(boolean processing) {
		this.processing = processing;
	}

	@Override
	public void onBackPressed() {
		if (!processing) {
			super.onBackPressed();
		}
	}
}
