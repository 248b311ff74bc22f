/*
 * Fetches one user's ride history as an array of UserRidesJSON through a single shared instance,
 * logging each GET first.
 */
package co.dormelix.shared.api.resource;

import co.dormelix.shared.api.json.UserRidesJSON;
import co.dormelix.shared.api.util.RestAPIUtil;
import co.dormelix.shared.util.LogUtil;

import java.util.Locale;

public class UserRidesRestApi {

    public static final String TAG = LogUtil.makeLogTag("UserRidesRestApi");
    public static UserRidesRestApi INSTANCE = new UserRidesRestApi();

    private UserRidesRestApi() {}

    public UserRidesJSON[] getUserRides(final String id) {
        // %s inserts the string id exactly as given, with no numeric formatting.
        final String url = String.format(Locale.US, "https://api.service.example/user/%s/history-rides", id);
        LogUtil.writeGetLogD(TAG, url);
        return RestAPIUtil.get(url, UserRidesJSON[].class);
    }
}
