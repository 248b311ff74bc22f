package co.dormelix.shared.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;

import co.dormelix.shared.R;

/**
 * A fragment which provides an interface for the fragments which need to notify
 * the creator activity that a data intensive operation is running, so the
 * activity can disallow pressing the back button meanwhile.
 * 
 */
public class BaseProgressBarFragment extends Fragment {

	public static final String TAG = "BaseProgressBarFragment";

	private ProgressBar appProgressBar;
	/**
	 * Fragment-local flag. The activity keeps its own flag, which only the two check methods below
	 * update.
	 */
	private boolean processing = false;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);		
		// Looked up in the activity's layout, not the fragment's. It is null if the activity has
		// no such view, which the check methods guard against.
		appProgressBar = (ProgressBar) getActivity().findViewById(R.id.app_progress_bar);
	}

	/**
	 * Get the progress bar which will indicate the processing of data and other
	 * data intensive operations. It is looked up in the containing activity
	 * when the view is created.
	 * 
	 * @return ProgressBar the progress bar in the containing activity.
	 */
	public ProgressBar getAppProgressBar() {
		return appProgressBar;
	}

	/**
	 * Whether the fragment is processing a task which does not allow the user to
	 * back-press the activity. It is expected that the derived fragment will set
	 * this field from whichever place this needs to be set, it is usually set at
	 * the very beginning and ending of the heavy task such as network
	 * communication.
	 * 
	 * @return true if the fragment is handling a heavy task, else false.
	 */
	public boolean isProcessing() {
		return processing;
	}

	/**
	 * Set if the fragment is handling a heavy task. the context activity
	 * should inherit {@link BaseFragmentSharedActivity} as well.
	 * 
	 * @param processing
	 *            whether the fragment is handling a heavy task.
	 */
	public void setProcessing(boolean processing) {
		this.processing = processing;
	}

	/**
	 * Mark the fragment and its activity as processing and show the progress
	 * bar.
	 */
	public void enableProcessingCheck() {
		if (appProgressBar != null) {
			appProgressBar.setVisibility(View.VISIBLE);
		}
		// The activity is cast without a check, so the host must extend BaseFragmentSharedActivity
		// or this throws ClassCastException.
		setProcessing(true);
		((BaseFragmentSharedActivity) getActivity()).setProcessing(true);
	}

	/**
	 * Reset the processing state for further tasks.
	 */
	public void disableProcessingCheck() {
		if (appProgressBar != null) {
			appProgressBar.setVisibility(View.GONE);
		}
		setProcessing(false);
		// Unlike enableProcessingCheck, this tolerates a detached fragment, so it can run after
		// the activity is gone.
		if (getActivity() != null) {
			((BaseFragmentSharedActivity) getActivity()).setProcessing(false);
		}
	}

}
