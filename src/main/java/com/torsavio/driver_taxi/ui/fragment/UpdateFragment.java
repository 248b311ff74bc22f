/*
 * Turns the registration screen into a profile editor for the signed-in driver. After the
 * inherited view is built, it fills the form from the user held in UserUtil and records the image
 * paths present at that moment. The action button checks four fields and, unless a request is
 * already running, starts a background task. That task posts the form, uploads only images whose
 * path changed, fetches the user again and stores it back into UserUtil. The processing flag and
 * progress bar are set before the task starts and cleared when it finishes, and on success the top
 * back stack entry is popped.
 */
package com.torsavio.driver_taxi.ui.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import co.dormelix.shared.api.API;
import co.dormelix.shared.api.json.UserJSON;
import co.dormelix.shared.api.json.enums.ImageType;
import co.dormelix.shared.api.util.StringUtil;
import co.dormelix.shared.ui.util.FormValidationUtil;
import co.dormelix.shared.ui.util.ToastUtils;
import co.dormelix.shared.util.ImageLoaderUtil;
import co.dormelix.shared.util.LogUtil;
import co.dormelix.shared.util.SharedPrefsUtil;

import com.torsavio.driver_taxi.R;
import com.torsavio.driver_taxi.ui.MainActivity;
import com.torsavio.driver_taxi.ui.util.UserUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class UpdateFragment extends RegisterFragment {
    public static final String TAG = "UpdateFragment";

    /**
     * Progress bar looked up in the host activity, not in this fragment's view; it may be null, so
     * every use checks it first.
     */
    private ProgressBar appProgressBar;

    /**
     * Set in onAttach, which the fragment lifecycle runs before onViewCreated, so the lookups
     * there can rely on it.
     */
    protected Activity mActivity;

    /**
     * Image paths captured when the view is created; the task uploads an image only if its current
     * path differs from the one stored here.
     */
    private String mCurrentUserFilePath;
    private String mCurrentCarFilePath;

    public static UpdateFragment newInstance() {
        return new UpdateFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.mCurrentUserFilePath = this.getFilePath(USER);
        this.mCurrentCarFilePath = this.getFilePath(CAR);

        this.appProgressBar = (ProgressBar) this.mActivity.findViewById(R.id.app_progress_bar);

        // Only these four fields are checked by the button; car plates and password are not in the
        // list.
        this.formFields = new ArrayList<>();
        this.formFields.add(registerFullNameForm);
        this.formFields.add(registerEmailForm);
        this.formFields.add(registerPhoneForm);
        this.formFields.add(registerCarModelForm);

        // Fill up form data
        if (UserUtil.getUser() != null) {
            // If getUser() is null the form stays as the parent left it. The full name is shown as
            // first and last name joined by one space, which the task splits again on save.
            registerFullNameForm.setText(UserUtil.getUser().getFirstName()+" "+UserUtil.getUser().getLastName());
            registerEmailForm.setText(UserUtil.getUser().getEmail());
            registerPhoneForm.setText(UserUtil.getUser().getPhone());
            registerCarModelForm.setText(UserUtil.getUser().getCarModel());
            registerCarPlatesForm.setText(UserUtil.getUser().getPlates());

            String imageUrl = UserUtil.getUser().getImage();
            // Both image URLs load asynchronously through the shared ImageLoader into the driver
            // and car image views.
            ImageLoader.getInstance().displayImage(imageUrl, this.driverImage, ImageLoaderUtil.options());

            String carImageUrl = UserUtil.getUser().getCarImage();
            ImageLoader.getInstance().displayImage(carImageUrl, this.carImage, ImageLoaderUtil.options());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    public void executeUpdateDriverTask() {
        if (this.appProgressBar != null) {
            this.appProgressBar.setVisibility(View.VISIBLE);
        }
        // Marked as processing before the task starts, so a second tap is turned away by the click
        // handler; onPostExecute clears the flag.
        setProcessing(true);
        new UpdateDriverTask().execute();
    }

    @Override
    protected void setActionBtn() {
        registerBtn.setText(R.string.update_btn);
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while a task runs only shows a wait message, and a tap with invalid input
                // shows an error and starts nothing.
                if (!isProcessing()) {
                    if (FormValidationUtil.isValid(formFields)) {
                        executeUpdateDriverTask();
                    } else {
                        ToastUtils.showToast(mActivity, getString(R.string.input_is_invalid), Toast.LENGTH_SHORT);
                    }
                } else {
                    Toast.makeText(mActivity.getApplicationContext(), getResources().getString(R.string.please_wait_until_processed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the form, then uploads any changed images, then reloads the user. It returns false
     * when an exception is thrown or the server refuses the update. A non-positive user id or a
     * null update response still returns true.
     */
    private class UpdateDriverTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Stored user id; nothing is sent unless it is positive.
                long userId = SharedPrefsUtil.getUserId(mActivity);
                if (userId > 0) {
                    MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();

                    // For example, "Ann Lee Smith" is sent as firstName Ann and lastName Lee Smith.
                    // With no space inside the name, the whole text fills both fields.
                    String fullName = registerFullNameForm.getText().toString().trim();
                    if (fullName.contains(" ")) {
                        String[] split = fullName.split("\\s+", 2);
                        data.add("firstName", split[0]);
                        data.add("lastName", split[1]);
                    } else {
                        data.add("firstName", fullName);
                        data.add("lastName", fullName);
                    }
                    data.add("email", registerEmailForm.getText().toString());
                    data.add("phone", registerPhoneForm.getText().toString());

                    // The password goes out only when the field is non-empty, so a blank field
                    // sends no password key at all.
                    String password = registerPasswordForm.getText().toString();
                    if (password != null && !"".equals(password)) {
                        data.add("password", password);
                    }
                    data.add("car_model", registerCarModelForm.getText().toString());
                    data.add("plates", registerCarPlatesForm.getText().toString());
                    // The car type is always sent as the ECO constant.
                    data.add("car_type", String.valueOf(ECO));

                    // Blocking network call, which is fine here because doInBackground runs off
                    // the main thread.
                    UserJSON userJSON = API.user().updateById(userId, data);
                    // An update the server refuses comes back with an error: a failure.
                    if (userJSON != null && userJSON.getError() != null) {
                        return false;
                    }
                    if (userJSON != null) {

                        // Each image is uploaded only when a path is set, the file exists and the
                        // path differs from the one captured in onViewCreated; an unchanged path
                        // skips the upload.
                        if (getFilePath(USER) != null && StringUtil.isNotEmpty(getFilePath(USER))) {
                            File fileUser = new File(getFilePath(USER));
                            if (fileUser.exists() && !getFilePath(USER).equals(mCurrentUserFilePath)) {
                                API.user().uploadImageById(userId, ImageType.USER, getFilePath(USER));
                            }
                        }

                        if (getFilePath(CAR) != null && StringUtil.isNotEmpty(getFilePath(CAR))) {
                            File fileCar = new File(getFilePath(CAR));
                            if (fileCar.exists() && !getFilePath(CAR).equals(mCurrentCarFilePath)) {
                                API.user().uploadImageById(userId, ImageType.CAR, getFilePath(CAR));
                            }
                        }

                        // Reload user and re-store into UserUtil
                        userJSON = API.user().getById(userJSON.getId());
                        // The freshly fetched user replaces the shared one, so the next time this
                        // form opens it is filled with the saved values.
                        UserUtil.init(userJSON);
                    }
                }
                return true;
            } catch (Exception e) {
                // Any exception, including a network failure in any of the calls above, is only
                // logged and becomes a false result.
                Log.e(TAG, "Exception: " + e.getMessage());
                return false;
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Runs on the main thread; the processing flag and progress bar are reset whatever the
            // outcome.
            setProcessing(false);

            if (appProgressBar != null) {
                appProgressBar.setVisibility(View.GONE);
            }
            // On failure the form stays, so the driver can try again.
            if (!success) {
                ToastUtils.showToast(mActivity, R.string.error_occured);
                return;
            }
            ToastUtils.showToast(mActivity, R.string.updated);
            // The cast requires the host to be a MainActivity. With an empty back stack nothing is
            // popped and the form stays on screen.
            if (((MainActivity) mActivity).getSupportFragmentManager().getBackStackEntryCount() > 0) {
                LogUtil.LOGD(TAG, String.valueOf(((MainActivity) mActivity).getSupportFragmentManager().getBackStackEntryCount()));
                ((MainActivity) mActivity).getSupportFragmentManager().popBackStack();
            }
        }
    }
}
