/*
 * Wraps the user-related HTTP endpoints: account login and registration, profile and image,
 * location and status, credits, and stored cards. Each method builds the URL (formatting the
 * numeric id into the path where needed) and, for most calls, a form body in a
 * LinkedMultiValueMap. It writes a debug log entry under TAG and hands the request to RestAPIUtil,
 * which performs the call and decodes the response into the requested JSON type. No state is kept
 * between calls beyond the single shared INSTANCE, so methods can be called in any order.
 */
package co.dormelix.shared.api.resource;

import co.dormelix.shared.api.json.CreditCardJSON;
import co.dormelix.shared.api.json.ImageJSON;
import co.dormelix.shared.api.json.SuccessJSON;
import co.dormelix.shared.api.json.SuccessUserJSON;
import co.dormelix.shared.api.json.UserJSON;
import co.dormelix.shared.api.json.enums.ImageType;
import co.dormelix.shared.api.util.RestAPIUtil;
import co.dormelix.shared.util.ImageUtil;
import co.dormelix.shared.util.LogUtil;

import java.util.Locale;

import org.springframework.core.io.FileSystemResource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class UserRestAPI {

    /**
     * Log tag shared by every request log written from this class.
     */
    private static final String TAG = LogUtil.makeLogTag("UserRestAPI");
    /**
     * Eagerly created single instance; the private constructor below stops callers from making
     * others, so all access goes through this field.
     */
    public static final UserRestAPI INSTANCE = new UserRestAPI();

    private UserRestAPI() {}

    /**
     * Sends the three credentials as form fields and returns the decoded user.
     */
    public UserJSON login(final String email, final String password, final String type) {
        final String url = "https://api.service.example/user/login";
        MultiValueMap<String, Object> formData = new LinkedMultiValueMap<String, Object>();
        formData.add("email", email);
        formData.add("password", password);
        formData.add("account_type", type);
        // Log a copy with the password masked
        MultiValueMap<String, Object> logData = new LinkedMultiValueMap<String, Object>(formData);
        // set replaces the whole value list for the key instead of appending, so only the logged
        // copy shows the mask while formData keeps the real password for the request.
        logData.set("password", "***");
        LogUtil.writePostLogD(TAG, url, logData);
        return RestAPIUtil.post(url, formData, UserJSON.class);
    }

    /**
     * The caller supplies the complete registration form; it is logged and posted without any
     * fields being added or changed.
     */
    public UserJSON register(final MultiValueMap<String, Object> multiValueMap) {
        final String url = "https://api.service.example/user/register";
        LogUtil.writePostLogD(TAG, url, multiValueMap);
        return RestAPIUtil.post(url, multiValueMap, UserJSON.class);
    }

    /**
     * Posts a single code field and returns the decoded user.
     */
    public UserJSON fbLogin(final String code) {
        final String url = "https://api.service.example/user/fb-login";
        MultiValueMap<String, Object> formData = new LinkedMultiValueMap<String, Object>();
        formData.add("code", code);
        LogUtil.writePostLogD(TAG, url, formData);
        return RestAPIUtil.post(url, formData, UserJSON.class);
    }

    /**
     * Unlike the other calls this sends multipart form data, because one part is a file resource
     * rather than a plain string.
     */
    public ImageJSON uploadImageById(final Long id, final ImageType imageType, final String imagePath) {
        final String url = String.format(Locale.US, "https://api.service.example/user/%d/image/upload", id);
        MultiValueMap<String, Object> multiValueMap = new LinkedMultiValueMap<String, Object>();
        multiValueMap.add("image_type", imageType.getText());

        // The log is written before the image part is added, so the entry records only image_type
        // and not the file content.
        LogUtil.writePostLogD(TAG, url, multiValueMap);

        // The value ImageUtil derives from imagePath is wrapped in a FileSystemResource so it goes
        // out as a file part named image.
        multiValueMap.add("image", new FileSystemResource(ImageUtil.getImageByteArrayBody(imagePath)));

        return RestAPIUtil.postMultipartFormData(url, multiValueMap, ImageJSON.class);
    }

    public UserJSON getById(final Long id) {
        // Locale.US keeps the formatted digits ASCII regardless of device locale; for example an
        // id of 42 gives a path ending in user/42.
        final String url = String.format(Locale.US, "https://api.service.example/user/%d", id);
        LogUtil.writeGetLogD(TAG, url);
        return RestAPIUtil.get(url, UserJSON.class);
    }

    /**
     * Shares its path with getById and is told apart only by being a PUT carrying the caller's
     * form fields.
     */
    public UserJSON updateById(final Long id, final MultiValueMap<String, Object> multiValueMap) {
        final String url = String.format(Locale.US, "https://api.service.example/user/%d", id);
        LogUtil.writePutLogD(TAG, url, multiValueMap);
        return RestAPIUtil.put(url, multiValueMap, UserJSON.class);
    }

    /**
     * Latitude and longitude are passed through as strings without parsing or range checks.
     */
    public SuccessJSON updateLocationById(final Long id, final String lat, final String lng) {
        final String url = String.format(Locale.US, "https://api.service.example/user/%d/update-location", id);
        MultiValueMap<String, Object> formData = new LinkedMultiValueMap<String, Object>();
        formData.add("lat", lat);
        formData.add("lng", lng);
        LogUtil.writePutLogD(TAG, url, formData);
        return RestAPIUtil.put(url, formData, SuccessJSON.class);
    }

    /**
     * Addressed by email alone, under the auth path rather than a user id.
     */
    public SuccessJSON forgotPassowrd(final String email) {
        final String url = "https://api.service.example/auth/forgot-password";
        MultiValueMap<String, Object> formData = new LinkedMultiValueMap<String, Object>();
        formData.add("email", email);
        LogUtil.writePostLogD(TAG, url, formData);
        return RestAPIUtil.post(url, formData, SuccessJSON.class);
    }

    public SuccessJSON updateStatusById(final Long id, final String value) {
        final String url = String.format(Locale.US, "https://api.service.example/user/%d/update-status", id);
        MultiValueMap<String, Object> formData = new LinkedMultiValueMap<String, Object>();
        // The status value travels under the key available.
        formData.add("available", value);
        LogUtil.writePutLogD(TAG, url, formData);
        return RestAPIUtil.put(url, formData, SuccessJSON.class);
    }

    /**
     * The path has no placeholder, so the id reaches the server only as the driver_id field;
     * String.valueOf turns a null id into the text null.
     */
    public SuccessJSON logoutDriver(final Long id) {
        final String url = String.format(Locale.US, "https://api.service.example/driver/logout_driver", id);
        MultiValueMap<String, Object> formData = new LinkedMultiValueMap<String, Object>();
        formData.add("driver_id", String.valueOf(id));
        LogUtil.writePutLogD(TAG, url, formData);
        return RestAPIUtil.post(url, formData, SuccessJSON.class);
    }

    /**
     * The comment text is sent under the key message.
     */
    public SuccessJSON rateDriverById(final Long id, final String rate, final String comment) {
        final String url = String.format(Locale.US, "https://api.service.example/user/%d/rate", id);
        MultiValueMap<String, Object> formData = new LinkedMultiValueMap<String, Object>();
        formData.add("rate", rate);
        formData.add("message", comment);
        LogUtil.writePostLogD(TAG, url, formData);
        return RestAPIUtil.post(url, formData, SuccessJSON.class);
    }

    /**
     * The amount and the given response id go in the body; the decoded result is a SuccessUserJSON
     * rather than SuccessJSON.
     */
    public SuccessUserJSON addCreditsById(final Long id, final String value, final String paypal_response_id) {
        final String url = String.format(Locale.US, "https://api.service.example/user/%d/add-credits", id);
        MultiValueMap<String, Object> formData = new LinkedMultiValueMap<String, Object>();
        formData.add("value", value);
        formData.add("paypal_response_id", paypal_response_id);
        LogUtil.writePutLogD(TAG, url, formData);
        return RestAPIUtil.put(url, formData, SuccessUserJSON.class);
    }

    /**
     * The value is sent under the key credit to the add-credits-mts path.
     */
    public SuccessUserJSON addTelekomCreditsById(final Long id, final String value) {
        final String url = String.format(Locale.US, "https://api.service.example/user/%d/add-credits-mts", id);
        MultiValueMap<String, Object> formData = new LinkedMultiValueMap<String, Object>();
        formData.add("credit", value);
        LogUtil.writePutLogD(TAG, url, formData);
        return RestAPIUtil.put(url, formData, SuccessUserJSON.class);
    }

    /**
     * Posts the authorization code as auth_code and returns a SuccessUserJSON.
     */
    public SuccessUserJSON paypalConnect(final Long id, final String authorizationCode) {
        final String url = String.format(Locale.US, "https://api.service.example/user/%d/paypal-connect", id);
        MultiValueMap<String, Object> formData = new LinkedMultiValueMap<String, Object>();
        formData.add("auth_code", authorizationCode);
        LogUtil.writePostLogD(TAG, url, formData);
        return RestAPIUtil.post(url, formData, SuccessUserJSON.class);
    }

    public SuccessJSON updateCharge(final Long id, final String destination) {
        // Sends the destination as the only form field in a PUT.
        final String url = String.format(Locale.US, "https://api.service.example/user/%d/charge-destination", id);
        MultiValueMap<String, Object> formData = new LinkedMultiValueMap<String, Object>();
        formData.add("destination", destination);
        LogUtil.writePutLogD(TAG, url, formData);
        return RestAPIUtil.put(url, formData, SuccessJSON.class);
    }

    /**
     * Carries the same lat and lng fields as updateLocationById, but as a POST to the
     * location-user path.
     */
    public SuccessJSON userLocation(final Long id, final String lat, final String lng) {
        final String url = String.format(Locale.US, "https://api.service.example/user/%d/location-user", id);
        MultiValueMap<String, Object> formData = new LinkedMultiValueMap<String, Object>();
        formData.add("lat", lat);
        formData.add("lng", lng);
        LogUtil.writePostLogD(TAG, url, formData);
        return RestAPIUtil.post(url, formData, SuccessJSON.class);
    }

    /**
     * A GET with no body; whatever the endpoint returns is decoded as a SuccessJSON.
     */
    public SuccessJSON getToken(final Long id) {
        final String url = String.format(Locale.US, "https://api.service.example/user/%d/generate-token", id);
        LogUtil.writeGetLogD(TAG, url);
        return RestAPIUtil.get(url, SuccessJSON.class);
    }

    public SuccessJSON postNonce(final Long id, final String nonce, final String amount) {
        final String url = String.format(Locale.US, "https://api.service.example/user/%d/add-credits-card", id);
        MultiValueMap<String, Object> formData = new LinkedMultiValueMap<String, Object>();
        formData.add("amount", amount);
        formData.add("nonce", nonce);
        LogUtil.writePostLogD(TAG, url, formData);
        return RestAPIUtil.post(url, formData, SuccessJSON.class);
    }

    /**
     * Requesting the array class lets RestAPIUtil decode a JSON array response into one
     * CreditCardJSON per element.
     */
    public CreditCardJSON[] getCard(final Long id) {
        final String url = String.format(Locale.US, "https://api.service.example/user/%d/search-card", id);
        LogUtil.writeGetLogD(TAG, url);
        return RestAPIUtil.get(url, CreditCardJSON[].class);
    }

    public SuccessJSON deleteCard(final Long id, final String token) {
        final String url = String.format(Locale.US, "https://api.service.example/user/%d/delete-card", id);
        MultiValueMap<String, Object> formData = new LinkedMultiValueMap<String, Object>();
        // The token parameter is sent under the key last4.
        formData.add("last4", token);
        LogUtil.writePostLogD(TAG, url, formData);
        return RestAPIUtil.post(url, formData, SuccessJSON.class);
    }


    /**
     * Posts the nonce as the only field to the create-card path.
     */
    public SuccessJSON createCard(final Long id, final String nonce) {
        final String url = String.format(Locale.US, "https://api.service.example/user/%d/create-card", id);
        MultiValueMap<String, Object> formData = new LinkedMultiValueMap<String, Object>();
        formData.add("nonce", nonce);
        LogUtil.writePostLogD(TAG, url, formData);
        return RestAPIUtil.post(url, formData, SuccessJSON.class);
    }

    public SuccessJSON updateCard(final Long id, final String token) {
        final String url = String.format(Locale.US, "https://api.service.example/user/%d/update-card", id);
        MultiValueMap<String, Object> formData = new LinkedMultiValueMap<String, Object>();
        // Like deleteCard, the token parameter is sent under last4 but to the update-card path.
        formData.add("last4", token);
        LogUtil.writePostLogD(TAG, url, formData);
        return RestAPIUtil.post(url, formData, SuccessJSON.class);
    }
}
