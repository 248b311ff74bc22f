package com.torsavio.driver_taxi.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import co.dormelix.shared.api.API;
import co.dormelix.shared.api.json.SuccessJSON;
import co.dormelix.shared.ui.BaseProgressBarFragment;
import co.dormelix.shared.ui.util.FormValidationUtil;
import co.dormelix.shared.ui.util.ToastUtils;
import co.dormelix.shared.util.LogUtil;

import com.andreabaccega.widget.FormEditText;
import com.torsavio.driver_taxi.R;

import java.util.ArrayList;
import java.util.List;

public class ForgotPasswordFragment extends BaseProgressBarFragment {

	public static final String TAG = "ForgotPasswordFragment";
	
	/**
	 * The running send-password task, or null when none is running.
	 */
	private SendPasswordTask mAuthTask = null;
	
	// UI references.
	private FormEditText loginEmailForm;
	private List<FormEditText> formFields = new ArrayList<FormEditText>();
	private Button forgotPasswordBtn;
	
	public ForgotPasswordFragment() {
		// Required empty public constructor
	}

	public static ForgotPasswordFragment newInstance() {
		ForgotPasswordFragment fragment = new ForgotPasswordFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		loginEmailForm = (FormEditText) view.findViewById(R.id.email_form);
		
		// The instance can outlive its view, so this method may run again. Clearing first keeps
		// the field from being validated twice.
		formFields.clear();
		formFields.add(this.loginEmailForm);
		
		forgotPasswordBtn = (Button) view.findViewById(R.id.forgot_password_btn);
		forgotPasswordBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				attemptSendPassword();
				
			}
		});
		
		SpannableString spannableString = new SpannableString(getResources().getString(R.string.forgot_password_label));
	    // The first six characters are green and the rest white. The label string must have at
	    // least six characters, or setSpan throws.
	    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_cargo_green)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 6, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    TextView forgotPasswordLabel = (TextView) view.findViewById(R.id.forgot_password_label);
	    forgotPasswordLabel.setText(spannableString);
	}
	
	/**
	 * Attempts to send password. If the form is not valid or a request is
	 * already running, no request is made.
	 */
	public void attemptSendPassword() {
		if (!FormValidationUtil.isValid(formFields)) {
			return;
		}

		// A request is already in flight. The field is cleared only in onPostExecute or
		// onCancelled, so double taps send one request.
		if (mAuthTask != null) {
			return;
		}

		String email = loginEmailForm.getText().toString();

		// Show a progress spinner, and kick off a background task to
		// perform the sending of password.
		enableProcessingCheck();

		mAuthTask = new SendPasswordTask(email);
		mAuthTask.execute();
	}
	
	/**
	 * Asynchronous task that requests a password reset for the given email.
	 */
	public class SendPasswordTask extends AsyncTask<Void, Void, SuccessJSON> {
		private final String email;

		SendPasswordTask(String email) {
			this.email = email;
		}

		@Override
		protected SuccessJSON doInBackground(Void... params) {
			SuccessJSON successJSON = null;
			
			try {
				// Any exception becomes a null result, which onPostExecute reports as an invalid
				// email.
				successJSON = API.user().forgotPassowrd(email);
			} catch (Exception e) {
				LogUtil.LOGE(TAG, "API Task Exception: " + e.getMessage());
			}	
			
			return successJSON;
		}

		@Override
		protected void onPostExecute(final SuccessJSON successJSON) {
			// Cleared first, so a new attempt is allowed whatever the outcome.
			mAuthTask = null;
			disableProcessingCheck();
			
			// getSuccess is a Boolean, so it is checked for null before unboxing.
			if (successJSON != null && successJSON.getSuccess() != null && successJSON.getSuccess()) {
				// The task can finish after the fragment is detached, when there is no activity to
				// toast on or navigate back from. The same holds for the failure below.
				if (getActivity() != null) {
					ToastUtils.showToast(getActivity(), getResources().getString(R.string.forgot_password_success));
					getActivity().onBackPressed();
				}
				
			} else if (getActivity() != null) {
				ToastUtils.showToast(getActivity(), getResources().getString(R.string.forgot_password_invalid_email));
			}
		}

		@Override
		protected void onCancelled() {
			mAuthTask = null;
			disableProcessingCheck();
		}
	}

	

}
