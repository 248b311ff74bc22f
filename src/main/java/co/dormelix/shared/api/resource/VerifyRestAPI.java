/*
 * Handles phone verification for a user: one call asks the server to send an SMS code, and the
 * other submits that code together with a credit value. Both are PUT requests logged under TAG and
 * decoded into SuccessUserJSON by RestAPIUtil.
 */
package co.dormelix.shared.api.resource;

import co.dormelix.shared.api.json.SuccessUserJSON;
import co.dormelix.shared.api.util.RestAPIUtil;
import co.dormelix.shared.util.LogUtil;

import java.util.Locale;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class VerifyRestAPI {

    private static final String TAG = LogUtil.makeLogTag("VerifyRestAPI");
    public static final VerifyRestAPI INSTANCE = new VerifyRestAPI();

    private VerifyRestAPI() {}

    public SuccessUserJSON verifyPhoneNumber(final Long id, final String code, final String value) {
        // The Long id is formatted with %s, which uses its string form; an id of 7 gives a path
        // ending in user/7/verify-sms-code.
        final String url = String.format(Locale.US, "https://api.service.example/user/%s/verify-sms-code", id);
        MultiValueMap<String, Object> formData = new LinkedMultiValueMap<String, Object>();
        formData.add("code", code);
        formData.add("credit", value);
        LogUtil.writePutLogD(TAG, url, formData);
        return RestAPIUtil.put(url, formData, SuccessUserJSON.class);
    }

    /**
     * Only the URL is logged and sent; this PUT carries no form body.
     */
    public SuccessUserJSON requestVerificationCode(final Long id) {
        final String url = String.format(Locale.US, "https://api.service.example/user/%s/send-sms-code", id);
        LogUtil.writePutLogD(TAG, url);
        return RestAPIUtil.put(url, SuccessUserJSON.class);
    }
}
