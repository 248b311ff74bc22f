/*
 * Shows the driver sign-up form with name, email, phone, password, car model, plates and two
 * pictures picked through BaseAddPictureFragment. A click validates every field, requires both
 * pictures, and builds a form map that RegisterDriverTask sends to the shared API. When the server
 * returns an access token, the task stores it and the user id, uploads the driver and car
 * pictures, loads the profile into UserUtil, then pops the back stack to return to the previous
 * screen. enableProcessingCheck before the task and disableProcessingCheck after it make the
 * register button refuse a second submission while one is running.
 */
package com.torsavio.driver_taxi.ui.fragment;

import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import co.dormelix.shared.api.API;
import co.dormelix.shared.api.json.UserJSON;
import co.dormelix.shared.api.json.enums.ImageType;
import co.dormelix.shared.api.util.StringUtil;
import co.dormelix.shared.ui.BaseAddPictureFragment;
import co.dormelix.shared.ui.util.FormValidationUtil;
import co.dormelix.shared.ui.util.ToastUtils;
import co.dormelix.shared.util.AuthTokenUtil;
import co.dormelix.shared.util.SharedPrefsUtil;

import com.andreabaccega.widget.FormEditText;
import com.torsavio.driver_taxi.R;
import com.torsavio.driver_taxi.ui.util.UserUtil;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class RegisterFragment extends BaseAddPictureFragment {
    public final static String TAG = "RegisterFragment";

    /**
     * Sent as car_type in every registration; the carType field is not read when the form is
     * built.
     */
    public static final int ECO = 2;

    protected FormEditText registerFullNameForm;
    protected FormEditText registerEmailForm;
    protected FormEditText registerPhoneForm;
    protected FormEditText registerPasswordForm;

    protected SegmentedGroup carTypeSegmented;

    protected FormEditText registerCarModelForm;
    protected FormEditText registerCarPlatesForm;

    protected ImageView driverImage;
    protected ImageView carImage;

    protected Button registerBtn;

    /**
     * The fields that must all pass FormValidationUtil.isValid before the pictures are checked.
     */
    protected List<FormEditText> formFields = new ArrayList<FormEditText>();

    protected int carType = ECO;

    protected String lat;
    protected String lng;

    LocationManager locationManager;
    String provider;

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setup form
        registerFullNameForm = (FormEditText) view.findViewById(R.id.name_form);
        registerEmailForm = (FormEditText) view.findViewById(R.id.email_form);
        registerPhoneForm = (FormEditText) view.findViewById(R.id.phone_form);
        registerPasswordForm = (FormEditText) view.findViewById(R.id.password_form);

        registerCarModelForm = (FormEditText) view.findViewById(R.id.car_model_form);
        registerCarPlatesForm = (FormEditText) view.findViewById(R.id.car_plates_form);

        driverImage = (ImageView) view.findViewById(R.id.img_view_picture_one);
        carImage = (ImageView) view.findViewById(R.id.img_view_picture_two);
        registerBtn = (Button) view.findViewById(R.id.register_btn);

        // Capitalises the first letter as the name is typed, e.g. "john" becomes "John"; setText
        // calls this watcher again, but the first letter is already upper case, so it stops.
        registerFullNameForm.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    String str = s.toString();
                    if (Character.isLowerCase(str.charAt(0))) {
                        registerFullNameForm.setText(Character.toString(str.charAt(0))
                                .toUpperCase()
                                + str.substring(1));
                        // setText moves the cursor, so it is put back at the end to keep typing in
                        // place.
                        registerFullNameForm.setSelection(str.length());
                    }
                }

            }
        });

        formFields.add(registerFullNameForm);
        formFields.add(registerEmailForm);
        formFields.add(registerPasswordForm);
        formFields.add(registerCarModelForm);
        formFields.add(registerPhoneForm);
        formFields.add(registerCarPlatesForm);

        // Placeholders shown until a picture is chosen; a placeholder alone leaves the file path
        // empty.
        carImage.setImageResource(R.drawable.photo_background_image_holder_car);
        driverImage.setImageResource(R.drawable.photo_background_image_holder_user);

        setActionBtn();
    }

    protected void setActionBtn() {
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The processing flag stays set from enableProcessingCheck until the task's
                // onPostExecute clears it.
                if (isProcessing()) {
                    Toast.makeText(
                            getActivity().getApplicationContext(),
                            getResources().getString(R.string.please_wait_until_processed),
                            Toast.LENGTH_SHORT)
                            .show();
                } else {
                    if (FormValidationUtil.isValid(formFields)) {
                        // Both pictures are required; an empty path from getFilePath means none
                        // was picked for that slot.
                        if (!StringUtil.isNotEmpty(getFilePath(USER))
                                || !StringUtil.isNotEmpty(getFilePath(CAR))) {
                            ToastUtils.showToast(
                                    getActivity(),
                                    getString(R.string.input_is_invalid_picture_missing),
                                    Toast.LENGTH_SHORT);
                        } else {
                            MultiValueMap<String, Object> formData = new LinkedMultiValueMap<String, Object>();

                            String fullname = registerFullNameForm.getText().toString();
                            // Example: "John Paul Smith" gives firstName "John" and lastName "Paul
                            // Smith". " John" contains a space but trims to one word, so the
                            // length check shows the no-last-name toast and nothing is sent.
                            if (fullname.contains(" ")) {
                                // the first word is the first name, the rest the last name
                                String[] fullNameArray = fullname.trim().split("\\s+", 2);
                                if (fullNameArray.length < 2) {
                                    ToastUtils.showToast(
                                            getActivity(),
                                            getString(R.string.input_is_invalid_no_last_name),
                                            Toast.LENGTH_SHORT);
                                    return;
                                }
                                formData.add("firstName", fullNameArray[0]);
                                formData.add("lastName", fullNameArray[1]);
                            } else {
                                // A single word is sent as both names, e.g. "John" gives firstName
                                // "John" and lastName "John".
                                formData.add(
                                        "firstName",
                                        registerFullNameForm.getText().toString());
                                formData.add(
                                        "lastName",
                                        registerFullNameForm.getText().toString());
                            }
                            formData.add("email", registerEmailForm.getText().toString());
                            formData.add("phone", registerPhoneForm.getText().toString());
                            formData.add("password", registerPasswordForm.getText().toString());
                            formData.add(
                                    "car_model",
                                    registerCarModelForm.getText().toString());
                            formData.add(
                                    "plates",
                                    registerCarPlatesForm.getText().toString());

                            // Car type, device type and account type are fixed values, not taken
                            // from the form.
                            formData.add("car_type", String.valueOf(ECO));
                            formData.add("device_type", "android");
                            formData.add("account_type", "driver");

                            // Set before the task starts, so a second click meanwhile only gets
                            // the wait toast.
                            enableProcessingCheck();
                            new RegisterDriverTask(formData).execute();
                        }
                    } else {
                        ToastUtils.showToast(
                                getActivity(),
                                getString(R.string.input_is_invalid),
                                Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * Returns "success", a server error text, a fixed message when the response is null, or null
     * after an exception.
     */
    public class RegisterDriverTask extends AsyncTask<Void, Void, String> {

        private MultiValueMap<String, Object> formData;
        private Long userId;

        public RegisterDriverTask(MultiValueMap<String, Object> formData) {
            this.formData = formData;
        }

        @Override
        protected String doInBackground(Void... params) {
            String res = "";
            try {
                // The form map is sent as is, with the field names the server expects.
                UserJSON userJSON = API.user().register(formData);

                // check userJSON and possibly save in prefs
                if (userJSON != null) {
                    if (userJSON.getAccessToken() != null) {
                        // Set before the uploads and the profile fetch so those calls are made as
                        // the new user.
                        AuthTokenUtil.setAuthToken(userJSON.getAccessToken());

                        // save authToken in prefs
                        SharedPrefsUtil.write(getActivity())
                                .putString("authToken", userJSON.getAccessToken()).commit();

                        // save userID in prefs
                        SharedPrefsUtil.write(getActivity())
                                .putLong("USER_ID", userJSON.getId()).commit();
                        
                        //upload driver image
                        if (StringUtil.isNotEmpty(getFilePath(USER))) {
                            API.user().uploadImageById(userJSON.getId(), ImageType.USER, getFilePath(USER));
                        }

                        //upload car image
                        if (StringUtil.isNotEmpty(getFilePath(CAR))) {
                            API.user().uploadImageById(userJSON.getId(), ImageType.CAR, getFilePath(CAR));
                        }

                        // The profile is fetched again after the uploads and handed to
                        // UserUtil.init.
                        UserUtil.init(API.user().getById(userJSON.getId()));

                        res = "success";
                    } else if (userJSON.getError() != null) {
                        // The server's error text is passed to onPostExecute and shown as a toast.
                        res = userJSON.getError();
                    } else {
                        // null: onPostExecute shows error_occured, while the fragment is attached
                        res = null;
                    }
                } else {
                    // A null response is reported with this fixed message.
                    res = "The email has already been taken.";
                }
            } catch (Exception e) {
                // Any failure, including one during the uploads or the profile fetch, returns
                // null, which leads to the error_occured toast.
                Log.e(TAG, "RegisterDriverTask Exception: " + e.getMessage());
                res = null;
            }

            return res;
        }

        @Override
        protected void onPostExecute(final String resultMessage) {

            // Cleared before the detach check, so the button is usable again even if nothing else
            // can be done.
            disableProcessingCheck();
            // The task can finish after the fragment is detached (its activity made again), when
            // there is no activity to toast on or go back in.
            if (getActivity() == null) {
                return;
            }

            if (resultMessage != null) {
                // An account that is created but not yet activated counts as created and shows the
                // same account_created toast; any other text keeps the user on the form.
                if ("success".equals(resultMessage)
                        || "Your account isn't activated!".equals(resultMessage)) {
                    ToastUtils.showToast(
                            getActivity(),
                            getString(R.string.account_created));
                } else {
                    ToastUtils.showToast(getActivity(), resultMessage);
                    return;
                }

            } else {
                ToastUtils.showToast(getActivity(), getString(R.string.error_occured));
                return;
            }

            // the account is made: return to the previous screen
            try {
                // Goes back to the screen that opened this form, normally LoginFragment;
                // popBackStack throws IllegalStateException if called after the activity has saved
                // its state, which is caught and logged.
                getActivity().getSupportFragmentManager().popBackStack();
            } catch (IllegalStateException e) {
                Log.e(TAG, "Popping backstack failed, error: " + e.getMessage());
            }
        }
    }
}
