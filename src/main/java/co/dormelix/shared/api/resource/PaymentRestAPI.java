/*
 * Singleton client that records a bKash transaction against a user. It posts the transaction id to
 * a user-scoped URL and returns the parsed BKashJSON reply.
 */
package co.dormelix.shared.api.resource;

import co.dormelix.shared.api.json.BKashJSON;
import co.dormelix.shared.api.util.RestAPIUtil;
import co.dormelix.shared.util.LogUtil;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class PaymentRestAPI
{
    private static final String TAG = LogUtil.makeLogTag("PaymentRestAPI");

    public static final PaymentRestAPI INSTANCE = new PaymentRestAPI();

    private PaymentRestAPI() { /* Singleton */ }

    public BKashJSON bKashPayment(Long id, String transactionId)
    {
        // String.format here has no explicit locale. A Long formatted with %s prints its plain
        // digits, and a null id becomes "null".
        String url = String.format("https://api.rideshare.example/user/%s/add-credits-bkash", id);

        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("transactionID", transactionId);

        LogUtil.writePutLogD(TAG, url, form);
        return RestAPIUtil.post(url, form, BKashJSON.class);
    }

}
