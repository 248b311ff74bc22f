/*
 * Singleton client for a user's ride data. getRides returns the ride list as an array, and
 * getTotalRides returns the aggregate counts in TotalRidesJSON. Both put the user id in the URL
 * path and issue a logged GET through RestAPIUtil.
 */
package co.dormelix.shared.api.resource;

import co.dormelix.shared.api.json.RidesJSON;
import co.dormelix.shared.api.json.TotalRidesJSON;
import co.dormelix.shared.api.util.RestAPIUtil;
import co.dormelix.shared.util.LogUtil;

import java.util.Locale;

public class RidesRestAPI
{
    public static final String TAG = LogUtil.makeLogTag("RidesRestAPI");

    public static RidesRestAPI INSTANCE = new RidesRestAPI();

    private RidesRestAPI() { /* Singleton */ }

    /**
     * The reply is bound to an array type, so a JSON array of ride objects maps to one RidesJSON
     * per element.
     */
    public RidesJSON[] getRides(String id)
    {
        String url = String.format(Locale.US, "https://api.rideshare.example/user/%s/rides", id);

        LogUtil.writeGetLogD(TAG, url);
        return RestAPIUtil.get(url, RidesJSON[].class);
    }

    /**
     * The statistics endpoint's reply is bound to TotalRidesJSON, whose counts default to 0 for
     * any absent key.
     */
    public TotalRidesJSON getTotalRides(String id)
    {
        String url = String.format(Locale.US, "https://api.rideshare.example/user/%s/statistics", id);

        LogUtil.writeGetLogD(TAG, url);
        return RestAPIUtil.get(url, TotalRidesJSON.class);
    }


}
