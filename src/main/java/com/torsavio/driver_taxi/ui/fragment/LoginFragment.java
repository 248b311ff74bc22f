/*
 * Shows the driver sign-in form, checks the email and password fields, and runs one background
 * login at a time against the shared API. On success the task stores the access token and user id
 * in the shared preferences and asks LoginActivity to open the main screen; any other result ends
 * in a toast. The remembered email and password are read in onViewCreated and written in
 * attemptLogin, depending on the remember checkbox. The register and forgot-password links replace
 * this fragment in the container and add a back-stack entry, so Back returns here. mActivity is
 * set in onAttach, which Android calls before onViewCreated, so the preference reads there can use
 * it.
 */
package com.torsavio.driver_taxi.ui.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import co.dormelix.shared.api.API;
import co.dormelix.shared.api.json.UserJSON;
import co.dormelix.shared.security.SecurePreferences;
import co.dormelix.shared.ui.BaseProgressBarFragment;
import co.dormelix.shared.ui.util.FormValidationUtil;
import co.dormelix.shared.ui.util.ToastUtils;
import co.dormelix.shared.util.AuthTokenUtil;
import co.dormelix.shared.util.LogUtil;
import co.dormelix.shared.util.SharedPrefsUtil;

import com.andreabaccega.widget.FormEditText;
import com.torsavio.driver_taxi.R;
import com.torsavio.driver_taxi.ui.LoginActivity;
import com.torsavio.driver_taxi.ui.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginFragment extends BaseProgressBarFragment {
    public final static String TAG = "LoginFragment";

    /**
     * Passed as the third argument of every login call, so this screen only signs in driver
     * accounts.
     */
    private String accountType = "driver";
    private FormEditText loginEmailForm;
    private FormEditText loginPasswordForm;
    /**
     * The fields FormValidationUtil.isValid checks before a login starts.
     */
    private List<FormEditText> formFields = new ArrayList<FormEditText>();

    /**
     * Non-null only while a login task runs; onPostExecute and onCancelled set it back to null.
     */
    private UserLoginTask mAuthTask = null;

    private Button loginBtn;
    private Button registerBtn;
    private ProgressBar progress;
    private TextView forgotPassword;

    private CheckBox chbShowPass;
    private CheckBox chbRemember;

    /**
     * Kept past detach so the task's toasts still have a context after getActivity() would return
     * null.
     */
    protected Activity mActivity;

    public LoginFragment() {
        super();
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loginEmailForm = (FormEditText) view.findViewById(R.id.email_form);
        loginPasswordForm = (FormEditText) view.findViewById(R.id.password_form);
        // The view is rebuilt when the user comes back through the back stack, so the list is
        // emptied first to keep it at two entries.
        formFields.clear();
        formFields.add(loginEmailForm);
        formFields.add(loginPasswordForm);

        loginBtn = (Button) view.findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
        registerBtn = (Button) view.findViewById(R.id.register_btn);
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRegisterClick();
            }
        });
        progress = (ProgressBar) view.findViewById(R.id.progressBar2);
        forgotPassword = (TextView) view.findViewById(R.id.forgot_password_text_btn);
        forgotPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openForgotPassword();
            }
        });

        chbShowPass = (CheckBox) view.findViewById(R.id.chb_show_pass);
        chbShowPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking puts back the masked password variation that the checked branch
                // replaced.
                if (!isChecked) {
                    loginPasswordForm.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    // visible password variation, so the text is shown
                    loginPasswordForm.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });

        chbRemember = (CheckBox) view.findViewById(R.id.chb_remember);
        // the remembered password is kept encrypted, in the secure preferences; one that an
        // earlier version left in plain text is still read, and moved there at the next login
        String rem = SecurePreferences.getInstance(mActivity).getString("REM_PASS",
                SharedPrefsUtil.read(mActivity).getString("REM_PASS", ""));
        // An empty value means nothing is remembered; the checkbox is ticked so the next login
        // keeps storing the password.
        if (rem != null && !rem.isEmpty()) {
            loginPasswordForm.setText(rem);
            chbRemember.setChecked(true);
        }
        // The email lives only in the plain preferences, and the default empty string clears the
        // field when none is saved.
        rem = SharedPrefsUtil.read(mActivity).getString("REM_EMAIL", "");
        if (rem != null) {
            loginEmailForm.setText(rem);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * The back-stack entry lets Back, or RegisterFragment popping its entry after an account is
     * made, return to this form.
     */
    public void onRegisterClick() {
        getFragmentManager()
                .beginTransaction()
                .replace(
                        R.id.container,
                        RegisterFragment.newInstance(),
                        RegisterFragment.TAG)
                .addToBackStack(
                        null)
                .commit();
    }

    public void attemptLogin() {
        // The processing flag comes from BaseProgressBarFragment; while it is set, a click only
        // shows the wait toast.
        if (isProcessing()) {
            Toast.makeText(
                    mActivity,
                    getResources().getString(R.string.please_wait_until_processed),
                    Toast.LENGTH_SHORT)
                    .show();
        } else {
            if (FormValidationUtil.isValid(formFields)) {
                // A click while a login task is still running is ignored without any message.
                if (mAuthTask == null) {
                    String email = loginEmailForm.getText().toString();
                    String password = loginPasswordForm.getText().toString();

                    // The progress bar is hidden again in onPostExecute or onCancelled.
                    progress.setVisibility(View.VISIBLE);
                    mAuthTask = new UserLoginTask(email, password);
                    mAuthTask.execute();

                    // The remember choice is saved as soon as the task starts, before the server
                    // answers, so a failed login also updates it.
                    if (chbRemember.isChecked()) {
                        SharedPrefsUtil.write(mActivity).putString("REM_EMAIL", email).commit();
                        // The plain copy is removed so the password is kept only in the secure
                        // preferences.
                        SharedPrefsUtil.write(mActivity).remove("REM_PASS").commit();
                        SecurePreferences.getInstance(mActivity).putString("REM_PASS", password);
                    } else {
                        // Unticked: the email and both password copies are removed, so nothing is
                        // refilled next time.
                        SharedPrefsUtil.write(mActivity).remove("REM_EMAIL").commit();
                        SharedPrefsUtil.write(mActivity).remove("REM_PASS").commit();
                        SecurePreferences.getInstance(mActivity).remove("REM_PASS");
                    }
                }
            }
        }
    }

    public void openForgotPassword() {
        // The entry added to the back stack is named with RegisterFragment.TAG.
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.translate_back_in,
                        R.anim.translate_back_out)
                .replace(
                        R.id.container,
                        ForgotPasswordFragment.newInstance(),
                        "ForgotPasswordFragment")
                .addToBackStack(
                        RegisterFragment.TAG)
                .commit();
    }

    /**
     * Calls the API off the main thread; a null result means the call failed, a non-null one
     * carries either a token or an error text.
     */
    public class UserLoginTask extends AsyncTask<Void, Void, UserJSON> {

        private final String email;
        private final String password;

        UserLoginTask(String email, String password) {
            this.email = email;
            this.password = password;
        }

        @Override
        protected UserJSON doInBackground(Void... params) {
            UserJSON userJSON = null;
            UserJSON me = null;

            try {
                // The server reports a rejected login inside the result, through a null access
                // token and an error text, rather than by throwing.
                userJSON = API.user().login(email, password, accountType);

                // after login, we set this user's authToken to all further API
                // calls
                if (userJSON != null) {
                    // The token must be set before getById so that this call is made as the new
                    // user.
                    AuthTokenUtil.setAuthToken(userJSON.getAccessToken());

                    // Without an id the profile is not fetched, but the login result is still
                    // returned.
                    if (userJSON.getId() != null) {
                        me = API.user().getById(userJSON.getId());
                        if (me != null) {
                            UserUtil.init(me);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, including one in getById after a good login, ends as a null result
                // and the internet-error toast.
                LogUtil.LOGE(TAG, "API Task Exception: " + e.getMessage());
                // without the user, the login can't go on
                userJSON = null;
            }

            return userJSON;
        }

        @Override
        protected void onPostExecute(final UserJSON userJSON) {
            // Clearing the task first lets attemptLogin start a new one after any outcome.
            mAuthTask = null;
            progress.setVisibility(View.INVISIBLE);

            if (userJSON != null) {
                // An access token marks a successful login; the token is also stored so later
                // launches can reuse it.
                if (userJSON.getAccessToken() != null) {
                    // save authToken in prefs
                    SharedPrefsUtil.write(getActivity())
                            .putString("authToken", userJSON.getAccessToken())
                            .commit();
                    // save userID in prefs
                    SharedPrefsUtil.write(getActivity())
                            .putLong("USER_ID", userJSON.getId())
                            .commit();

                    ((LoginActivity) mActivity).startMainActivity();
                } else if (userJSON.getError() != null
                        && "Your account isnt activated!".equals(userJSON.getError())) {
                    // mActivity, not getActivity(): the driver may have left the screen meanwhile
                    ToastUtils.showToast(
                            mActivity,
                            mActivity.getString(R.string.error_account_not_activated));
                } else {
                    // Any other server error text is shown exactly as received.
                    ToastUtils.showToast(
                            mActivity,
                            userJSON.getError());
                }
            } else {
                // Null comes from an exception or an empty response.
                ToastUtils.showToast(
                        mActivity,
                        R.string.internet_error);
            }
        }

        /**
         * Resets the same state as onPostExecute when the task is cancelled, without showing any
         * message.
         */
        @Override
        protected void onCancelled() {
            mAuthTask = null;
            progress.setVisibility(View.INVISIBLE);
        }
    }

}
