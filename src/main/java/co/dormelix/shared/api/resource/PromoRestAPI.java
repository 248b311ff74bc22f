/*
 * Singleton client that checks a promo code. It sends a GET with the code as the "promoCode" query
 * parameter and returns the parsed PromoJSON.
 */
package co.dormelix.shared.api.resource;

import co.dormelix.shared.api.json.PromoJSON;
import co.dormelix.shared.api.util.RestAPIUtil;
import co.dormelix.shared.util.LogUtil;

import java.net.URI;

import org.springframework.web.util.UriComponentsBuilder;

public class PromoRestAPI
{
    private static final String TAG = LogUtil.makeLogTag("PromoRestAPI");

    public static final PromoRestAPI INSTANCE = new PromoRestAPI();

    private PromoRestAPI() { /* Singleton */ }


    public PromoJSON check(String code)
    {
        UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl("https://api.rideshare.example/promo/check");
        // The code is added as a query parameter rather than a path segment, so the builder places
        // it after "?".
        builder.queryParam("promoCode", code);

        URI url = builder.build().toUri();
        LogUtil.writeGetLogD(TAG, url);
        return RestAPIUtil.get(url, PromoJSON.class);
    }
}
