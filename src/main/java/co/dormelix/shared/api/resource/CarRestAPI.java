/*
 * Singleton client for the car endpoints. It fetches nearby cars with a GET carrying query
 * parameters, and fetches available classes with a POST form. Each call logs its request through
 * LogUtil, then hands the URL and expected response type to RestAPIUtil and returns whatever that
 * yields.
 */
package co.dormelix.shared.api.resource;

import co.dormelix.shared.api.json.CarLocationJSON;
import co.dormelix.shared.api.json.ClassesJSON;
import co.dormelix.shared.api.util.RestAPIUtil;
import co.dormelix.shared.util.LogUtil;

import java.net.URI;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.util.UriComponentsBuilder;

public class CarRestAPI
{
    private static final String TAG = LogUtil.makeLogTag("CarRestAPI");

    public static final  CarRestAPI INSTANCE = new CarRestAPI();

    private CarRestAPI() { /* Singleton */ }


    /**
     * All four arguments are passed through as strings. Note the wire names differ from the
     * parameter names: lng is sent as "long" and cartype as "car_type".
     */
    public CarLocationJSON[] getByLocation(String lat, String lng, String radius, String cartype)
    {
        UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl("https://api.rideshare.example/car/location");
        builder.queryParam("lat", lat);
        builder.queryParam("long", lng);
        builder.queryParam("radius", radius);
        builder.queryParam("car_type", cartype);

        // The query parameters are appended in the order added, e.g.
        // ...?lat=1&long=2&radius=3&car_type=x.
        URI url = builder.build().toUri();
        LogUtil.writeGetLogD(TAG, url);
        return RestAPIUtil.get(url, CarLocationJSON[].class);
    }

    /**
     * Unlike getByLocation, this sends the coordinates as a POST form body with keys "lat" and
     * "lng".
     */
    public ClassesJSON getClasses(String lat, String lng)
    {
        String url = "https://api.rideshare.example/car/classes";

        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();

        form.add("lat", lat);
        form.add("lng", lng);

        LogUtil.writePostLogD(TAG, url, form);
        return RestAPIUtil.post(url, form, ClassesJSON.class);
    }

}
