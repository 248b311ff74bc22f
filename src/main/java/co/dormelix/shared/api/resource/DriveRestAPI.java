/*
 * Singleton client for the ride lifecycle: creating a drive, accepting or rejecting it, arrival,
 * start, finish, cancellation by either side, destination changes, invites and price quotes. Most
 * methods substitute the drive id into the URL path with String.format under Locale.US. They then
 * log the request through LogUtil and call RestAPIUtil with the expected response class. Calls
 * that change status with no body share statusUpdate, which always issues a bodiless PUT. Callers
 * get back the parsed reply directly; nothing is cached between calls.
 */
package co.dormelix.shared.api.resource;

import co.dormelix.shared.api.json.DriveJSON;
import co.dormelix.shared.api.json.SuccessJSON;
import co.dormelix.shared.api.util.RestAPIUtil;
import co.dormelix.shared.util.LogUtil;

import java.util.Locale;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class DriveRestAPI
{
    private static final String TAG = LogUtil.makeLogTag("DriveRestAPI");

    public static final DriveRestAPI INSTANCE = new DriveRestAPI();

    private DriveRestAPI() { /* Singleton */ }


    /**
     * The caller builds the whole form, and it is posted unchanged.
     */
    public SuccessJSON create(MultiValueMap<String, Object> form)
    {
        LogUtil.writePostLogD(TAG, "https://api.rideshare.example/drive", form);
        return RestAPIUtil.post("https://api.rideshare.example/drive", form, SuccessJSON.class);
    }

    /**
     * Bodiless PUT; the drive is identified only by the id in the path.
     */
    public SuccessJSON userCancel(String id)
    {
        String url = String.format(Locale.US, "https://api.rideshare.example/drive/%s/user-cancel", id);

        LogUtil.writePutLogD(TAG, url);
        return RestAPIUtil.put(url, SuccessJSON.class);
    }


    /**
     * The id goes in the body under "user_id" rather than in the URL path.
     */
    public SuccessJSON userRequestDriveCancel (String id)
    {
        String url = "https://api.rideshare.example/drive/cancel-request";

        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("user_id", id);

        LogUtil.writePutLogD(TAG, url, form);
        return RestAPIUtil.put(url, form, SuccessJSON.class);
    }

    /**
     * String.valueOf on an Integer uses the Object overload, so a null reason is sent as the text
     * "null" rather than failing.
     */
    public SuccessJSON driverCancel(String id, Integer reason)
    {
        String url = String.format(Locale.US, "https://api.rideshare.example/drive/%s/driver-cancel", id);

        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("reason", String.valueOf(reason));

        LogUtil.writePutLogD(TAG, url);
        return RestAPIUtil.put(url, form, SuccessJSON.class);
    }

    /**
     * This path sits at /get-drive/{id}, outside the /drive/ prefix used by the other endpoints.
     */
    public DriveJSON checkDrive(String id)
    {
        String url = String.format(Locale.US, "https://api.rideshare.example/get-drive/%s", id);

        LogUtil.writeGetLogD(TAG, url);
        return RestAPIUtil.get(url, DriveJSON.class);
    }

    /**
     * The drive id goes in the path, and the accepting driver's id goes in the form body as
     * "driver_id".
     */
    public SuccessJSON accept(String id, String driverId)
    {
        String url = String.format(Locale.US, "https://api.rideshare.example/drive/%s/accept", id);

        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("driver_id", driverId);

        LogUtil.writePutLogD(TAG, url, form);
        return RestAPIUtil.put(url, form, SuccessJSON.class);
    }

    public SuccessJSON reject(String id)
    {
        String url = String.format(Locale.US, "https://api.rideshare.example/drive/%s/reject", id);
        return statusUpdate(url, SuccessJSON.class);
    }

    public SuccessJSON arrived(String id)
    {
        String url = String.format(Locale.US, "https://api.rideshare.example/drive/%s/arrived", id);
        return statusUpdate(url, SuccessJSON.class);
    }

    public SuccessJSON started(String id)
    {
        String url = String.format(Locale.US, "https://api.rideshare.example/drive/%s/started", id);
        return statusUpdate(url, SuccessJSON.class);
    }

    /**
     * Numbers are sent as their Java string forms. driveTime goes under "minutes", e.g. 12 gives
     * "12". Doubles use Double.toString, so 23.81 gives "23.81" but 0.0001 gives "1.0E-4".
     */
    public SuccessJSON finished(String id, long driveTime, int driveDistance, double finalLat, double finalLng)
    {
        String url = String.format(Locale.US, "https://api.rideshare.example/drive/%s/finished", id);

        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("minutes", String.valueOf(driveTime));
        form.add("distance", String.valueOf(driveDistance));
        form.add("final_destination_lat", String.valueOf(finalLat));
        form.add("final_destination_lng", String.valueOf(finalLng));

        LogUtil.writePutLogD(TAG, url, form);
        return RestAPIUtil.put(url, form, SuccessJSON.class);
    }

    /**
     * Same form as finished plus "sum_price". Because price is already a String, valueOf returns
     * it as is, or "null" when it is null.
     */
    public SuccessJSON finishedTaxi(String id, long driveTime, int driveDistance, double finalLat, double finalLng, String price)
    {
        String url = String.format(Locale.US, "https://api.rideshare.example/drive/%s/finished-taxi", id);

        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("minutes", String.valueOf(driveTime));
        form.add("distance", String.valueOf(driveDistance));
        form.add("final_destination_lat", String.valueOf(finalLat));
        form.add("final_destination_lng", String.valueOf(finalLng));
        form.add("sum_price", String.valueOf(price));

        LogUtil.writePutLogD(TAG, url, form);
        return RestAPIUtil.put(url, form, SuccessJSON.class);
    }

    /**
     * The caller supplies the whole form, and only the drive id is added via the path.
     */
    public SuccessJSON updateDestination( String drive_id, MultiValueMap<String, Object> form)
    {
        String url = String.format(Locale.US, "https://api.rideshare.example/drive/%s/update-destination", drive_id);

        LogUtil.writePutLogD(TAG, url, form);
        return RestAPIUtil.put(url, form, SuccessJSON.class);
    }

    /**
     * Shared by reject, arrived and started: it logs, then issues a PUT with no body and parses
     * the reply as clazz.
     */
    private <T> T statusUpdate(String url, Class<T> clazz)
    {
        LogUtil.writePutLogD(TAG, url);
        return  RestAPIUtil.put(url, clazz);
    }

    /**
     * Posted to a fixed URL, so both ids travel in the form body. A null id becomes the text
     * "null".
     */
    public SuccessJSON receivedInvite(String driverId, String requestId)
    {
        String url = "https://api.rideshare.example/drive/received-invite";

        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("driver_id", String.valueOf(driverId));
        form.add("request_id", String.valueOf(requestId));

        LogUtil.writePostLogD(TAG, url, form);
        return RestAPIUtil.post(url, form, SuccessJSON.class);
    }

    /**
     * The coordinates and car type are passed through as given strings, with no parsing or
     * validation.
     */
    public SuccessJSON getFareEstimate(String lat, String lng, String destLat, String destLng, String carType)
    {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("lat", lat);
        form.add("lng", lng);
        form.add("destination_lat", destLat);
        form.add("destination_lng", destLng);
        form.add("car_type", carType);

        LogUtil.writePostLogD(TAG, "https://api.rideshare.example/drive/fare-estimate", form);
        return RestAPIUtil.post("https://api.rideshare.example/drive/fare-estimate", form, SuccessJSON.class);
    }

    /**
     * The two ints are stringified, e.g. orig 3 and dest 7 become "3" and "7".
     */
    public SuccessJSON getAirportPrice(int orig, int dest)
    {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("orig", String.valueOf(orig));
        form.add("dest", String.valueOf(dest));

        LogUtil.writePostLogD(TAG, "https://api.rideshare.example/drive/airport-price", form);
        return RestAPIUtil.post("https://api.rideshare.example/drive/airport-price", form, SuccessJSON.class);
    }

}
