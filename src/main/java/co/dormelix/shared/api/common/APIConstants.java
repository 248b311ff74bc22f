/*
 * Holds the URL and key strings that the REST clients need, grouped into one nested class per
 * resource. Each group builds its endpoints by appending a path to the shared base domain. Paths
 * that address one record carry a format placeholder for that record's id. PARAM_ constants name
 * request parameters and the nested JSON classes name response properties, while JSONAuditBase
 * supplies id and timestamp keys to the groups that extend it. Every value is a compile-time
 * constant, so code that references one has it inlined when compiled.
 */
package co.dormelix.shared.api.common;

public class APIConstants {
    /**
     * Base URL that ends in a slash, so every endpoint appends a path with no leading slash. It is
     * private, so other classes reach the domain only through the prebuilt endpoints. Because it
     * and every concatenation built from it are compile-time constants, a change here reaches
     * other classes only after they are recompiled.
     */
    private static final String API_DOMAIN = "https://api.rideshare.example/";

    /**
     * Public slash separator; the endpoints in this class write their slashes inline rather than
     * using it.
     */
    public static final String URL_SLASH = "/";

    /**
     * Private constructor, because the class only holds constants and is never instantiated.
     */
    private APIConstants() {
    }

    public static class Car {

        /**
         * The car endpoints contain no placeholder, so they need no formatting before use.
         */
        public static final String ENDPOINT = API_DOMAIN + "car";
        public static final String ENDPOINT_LOCATION = API_DOMAIN + "car/location";
        public static final String ENDPOINT_CLASSES = API_DOMAIN + "car/classes";

        public static final String PARAM_LAT = "lat";
        public static final String PARAM_LNG = "lng";
        /**
         * Two distinct longitude-style keys exist, lng and long; they are different parameter
         * names, so swapping one for the other changes the request.
         */
        public static final String PARAM_LONG = "long";
        public static final String PARAM_CAR_TYPE = "car_type";
        public static final String PARAM_RADIUS = "radius";

        /**
         * Extends JSONAuditBase, so PROPERTY_ID, PROPERTY_CREATED_AT and PROPERTY_UPDATED_AT are
         * also reachable as Car.JSON members through static field inheritance.
         */
        public static class JSON extends JSONAuditBase {
            public static final String PROPERTY_USER_ID = "user_id";
            public static final String PROPERTY_LAT = "lat";
            public static final String PROPERTY_LNG = "lng";
            /**
             * These keys are camel case (lastLat, lastLng), unlike the snake_case keys around
             * them, and the spelling must match the payload exactly.
             */
            public static final String PROPERTY_LAT_LAST = "lastLat";
            public static final String PROPERTY_LNG_LAST = "lastLng";
            public static final String PROPERTY_AVAILABLE = "available";
            public static final String PROPERTY_CAR_MODEL = "car_model";
            public static final String PROPERTY_CAR_IMAGE = "car_image";
            public static final String PROPERTY_DISTANCE = "distance";
            public static final String PROPERTY_DEVICE_TOKEN = "device_token";
            public static final String PROPERTY_CAR_TYPE = "car_type";
        }
    }

    public static class Drive {

        public static final String ENDPOINT = API_DOMAIN + "drive";
        /**
         * A single %s placeholder for the drive id: formatting with 42 gives the base domain
         * followed by drive/42.
         */
        public static final String ENDPOINT_WITH_ID = API_DOMAIN + "drive/%s";
        /**
         * Each action endpoint is built by appending to ENDPOINT_WITH_ID, so it inherits that one
         * %s and takes the same single id argument: 42 yields drive/42/accept. Adding a second
         * placeholder to ENDPOINT_WITH_ID would change the argument count for all of them.
         */
        public static final String ENDPOINT_ACCEPT = ENDPOINT_WITH_ID + "/accept";
        public static final String ENDPOINT_REJECT = ENDPOINT_WITH_ID + "/reject";
        public static final String ENDPOINT_STARTED = ENDPOINT_WITH_ID + "/started";
        public static final String ENDPOINT_ARRIVED = ENDPOINT_WITH_ID + "/arrived";
        public static final String ENDPOINT_FINISHED = ENDPOINT_WITH_ID + "/finished";
        /**
         * finished-taxi is a separate path from finished, but it still takes the same single id.
         */
        public static final String ENDPOINT_FINISHED_TAXI = ENDPOINT_WITH_ID + "/finished-taxi";
        public static final String ENDPOINT_DRIVER_CANCEL = ENDPOINT_WITH_ID + "/driver-cancel";
        public static final String ENDPOINT_USER_CANCEL = ENDPOINT_WITH_ID + "/user-cancel";
        /**
         * Appended to ENDPOINT rather than ENDPOINT_WITH_ID, so these paths and the invite and
         * cancel-request paths below contain no placeholder and need no id.
         */
        public static final String ENDPOINT_FARE_ESTIMATE = ENDPOINT + "/fare-estimate";
        public static final String ENDPOINT_AIRPORT_PRICE = ENDPOINT + "/airport-price";
        /**
         * Uses a separate get-drive path rather than drive, with its own %s for the id.
         */
        public static final String ENDPOINT_GET_DRIVE = API_DOMAIN + "get-drive/%s";
        public static final String ENDPOINT_RECEIVED_INVITE = ENDPOINT + "/received-invite";
        public static final String ENDPOINT_USER_REQUEST_CANCEL = ENDPOINT + "/cancel-request";

        public static final String PARAM_LAT = "lat";
        public static final String PARAM_LNG = "lng";
        public static final String PARAM_LOCATION = "location";
        public static final String PARAM_DRIVER_ID = "driver_id";
        public static final String PARAM_CAR_TYPE = "car_type";
        public static final String PARAM_DESTINATION = "destination";
        public static final String PARAM_PRICE = "sum_price";
        public static final String PARAM_PROMO_CODES = "promo_codes";
        public static final String PARAM_DISTANCE = "distance";
        public static final String PARAM_TIME = "minutes";
        /**
         * The pickup keys hold the same strings as PARAM_LAT and PARAM_LNG (lat and lng), so a
         * request cannot carry both pairs under distinct names.
         */
        public static final String PARAM_PICKUP_LAT = "lat";
        public static final String PARAM_PICKUP_LNG = "lng";
        public static final String PARAM_FINAL_LAT = "final_destination_lat";
        public static final String PARAM_FINAL_LNG = "final_destination_lng";
        /**
         * Three destination spellings coexist here: destinationLat/destinationLng,
         * destination_lat/destination_lng, and final_destination_lat/final_destination_lng. Each
         * is a separate key on the wire.
         */
        public static final String PARAM_DESTINATION_LAT = "destinationLat";
        public static final String PARAM_DESTINATION_LNG = "destinationLng";
        public static final String PARAM_DESTINATION_LATF = "destination_lat";
        public static final String PARAM_DESTINATION_LNGF = "destination_lng";
        public static final String PARAM_AIRPORT_DEST = "dest";
        public static final String PARAM_AIRPORT_ORIG = "orig";
        public static final String PARAM_PAYMENT_OPTION = "charged_from";
        public static final String PARAM_PAYPAL_MOBILE_CLIENT_METADATA_ID = "pp_metadata_id";
        public static final String PARAM_USER_ID = "user_id";
        public static final String PARAM_REQUEST_ID = "request_id";
        public static final String PARAM_REASON = "reason";

        /**
         * Unlike Car.JSON and Promo.JSON, this class does not extend JSONAuditBase, so Drive.JSON
         * has no PROPERTY_ID or timestamp keys.
         */
        public static class JSON {
            public static final String PROPERTY_USER_ID = "user_id";
            public static final String PROPERTY_DRIVER_ID = "driver_id";
            public static final String PROPERTY_DESTINATION_LAT = "destinationLat";
            public static final String PROPERTY_DESTINATION_LNG = "destinationLng";
            public static final String PROPERTY_PROMO_CODES = "promo_codes";
            public static final String PROPERTY_LAT = "lat";
            public static final String PROPERTY_LNG = "lng";
            public static final String PROPERTY_LOCATION = "location";
            public static final String PROPERTY_DISTANCE = "distance";
            public static final String PROPERTY_DRIVE_ID = "drive_id";
            public static final String PROPERTY_ACCEPTED = "accepted";
            public static final String PROPERTY_ARRIVED = "arrived";
            public static final String PROPERTY_CANCELED = "canceled";
            public static final String PROPERTY_FINISHED = "finished";
            public static final String PROPERTY_STARTED_AT = "started_at";
            public static final String PROPERTY_FINISHED_AT = "finished_at";
            public static final String PROPERTY_DESTINATION = "destination";
            public static final String PROPERTY_ADDRESS = "address";
            public static final String PROPERTY_CANCEL_REASON = "cancel_reason";
        }
    }

    public static class UserRides {

        public static final String ENDPOINT = API_DOMAIN + "user";
        /**
         * The %s takes the user id: 7 gives user/7/history-rides.
         */
        public static final String ENDPOINT_WITH_ID = API_DOMAIN + "user/%s/history-rides";

        /**
         * Declared as a non-static inner class. Its fields are compile-time constant Strings,
         * which Java permits there, and they are read as UserRides.JSON.STATUS without any
         * instance.
         */
        public class JSON {
            public static final String LOCATION = "location";
            public static final String STATUS = "status";
            /**
             * DATE maps to finished_at, the same key that Rides.JSON.DATE uses.
             */
            public static final String DATE = "finished_at";
            public static final String PRICE = "price";
            public static final String DESTINATION = "final_destination_address";
            public static final String NAME = "driver_firstName";
            public static final String MAP = "image_map";
            public static final String DRIVER_IMAGE = "driver_image";
            public static final String CURRENCY = "currency";
        }
    }

    public static class Rides {

        public static final String ENDPOINT = API_DOMAIN + "user";
        /**
         * Uses the same user prefix as UserRides, but ends in rides instead of history-rides;
         * ENDPOINT here equals UserRides.ENDPOINT.
         */
        public static final String ENDPOINT_WITH_ID = API_DOMAIN + "user/%s/rides";

        public class JSON {
            public static final String DATE = "finished_at";
            public static final String LOCATION = "location";
            public static final String PRICE = "price";
            public static final String DESTINATION = "final_destination_address";
        }
    }

    public static class TotalRides {

        public static final String ENDPOINT = API_DOMAIN + "user";
        /**
         * Per-user statistics path: 7 gives user/7/statistics.
         */
        public static final String ENDPOINT_WITH_ID = API_DOMAIN + "user/%s/statistics";

        public class JSON {
            /**
             * Each key pairs a period (daily or weekly) with an outcome. The values spell Canceled
             * with one l, while the constant names use CANCELLED, so copy the values rather than
             * the names.
             */
            public static final String FINISHED_DAILY_RIDES = "dailyFinished";
            public static final String CANCELLED_DAILY_RIDES = "dailyCanceled";
            public static final String ACCEPTED_DAILY_RIDES = "dailyAccepted";
            public static final String MISSED_DAILY_RIDES = "dailyMissed";
            public static final String FINISHED_WEEKLY_RIDES = "weeklyFinished";
            public static final String CANCELLED_WEEKLY_RIDES = "weeklyCanceled";
            public static final String ACCEPTED_WEEKLY_RIDES = "weeklyAccepted";
            public static final String MISSED_WEEKLY_RIDES = "weeklyMissed";
        }
    }

    public static class UpdateDestination {

        /**
         * ENDPOINT and ENDPOINT_WITH_ID resolve to exactly the same strings as Drive.ENDPOINT and
         * Drive.ENDPOINT_WITH_ID.
         */
        public static final String ENDPOINT = API_DOMAIN + "drive";
        public static final String ENDPOINT_WITH_ID = API_DOMAIN + "drive/%s";
        /**
         * Writes drive/%s/update-destination out in full instead of appending to ENDPOINT_WITH_ID;
         * the result still takes one id: 42 gives drive/42/update-destination.
         */
        public static final String ENDPOINT_REQUEST_UPDATE_DESTINATION = API_DOMAIN + "drive/%s/update-destination";

        public static final String PARAM_DESTINATION = "destination";
        public static final String PARAM_LAT = "lat";
        public static final String PARAM_LNG = "lng";
    }

    public static class Payment {

        public static final String ENDPOINT = API_DOMAIN + "user";
        public static final String ENDPOINT_WITH_ID = API_DOMAIN + "user/%s";
        /**
         * The user id fills %s: 7 gives user/7/add-credits-bkash.
         */
        public static final String ENDPOINT_BKASH_PAYMENT = API_DOMAIN + "user/%s/add-credits-bkash";

        public static final String PARAM_TRANSACTION_ID = "transactionID";
    }

    public static class Verification {

        public static final String ENDPOINT = API_DOMAIN + "user";
        public static final String ENDPOINT_WITH_ID = API_DOMAIN + "user/%s";
        /**
         * Both SMS endpoints take the user id in %s: 7 gives user/7/verify-sms-code here and
         * user/7/send-sms-code below.
         */
        public static final String ENDPOINT_VERIFY_PHONE_NUMBER = API_DOMAIN + "user/%s/verify-sms-code";
        public static final String PARAM_CODE_CREDIT = "credit";
        public static final String ENDPOINT_REQUEST_VERIFICATION_CODE = API_DOMAIN + "user/%s/send-sms-code";
        public static final String PARAM_CODE_FOR_VERIFICATION = "code";
    }

    public static class User {

        public static final String ENDPOINT = API_DOMAIN + "user";
        public static final String ENDPOINT_DRIVER = API_DOMAIN + "driver";
        /**
         * User endpoints use %d, not %s. When filled with String.format, %d accepts only integral
         * arguments such as an int or long id and throws IllegalFormatConversionException for a
         * String, so these need a numeric id: 7 gives user/7/rate.
         */
        public static final String ENDPOINT_RATE_DRIVER = ENDPOINT + "/%d/rate";
        public static final String ENDPOINT_WITH_ID = ENDPOINT + "/%d";
        public static final String ENDPOINT_LOCATION = ENDPOINT + "/%d/location-user";
        public static final String ENDPOINT_REGISTER = ENDPOINT + "/register";
        public static final String ENDPOINT_LOGIN = ENDPOINT + "/login";
        /**
         * Logout and forgot-password are built from API_DOMAIN rather than ENDPOINT, so they sit
         * outside the user path, at driver/logout_driver and auth/forgot-password.
         */
        public static final String ENDPOINT_LOGOUT_DRIVER = API_DOMAIN + "driver/logout_driver";
        public static final String ENDPOINT_FORGOT_PASSWORD = API_DOMAIN + "auth/forgot-password";
        public static final String ENDPOINT_UPDATE_LOCATION = ENDPOINT + "/%d/update-location";
        public static final String ENDPOINT_UPDATE_STATUS = ENDPOINT + "/%d/update-status";
        public static final String ENDPOINT_UPLOAD_IMAGE = ENDPOINT + "/%d/image/upload";
        public static final String ENDPOINT_UPDATE_CHARGE = ENDPOINT + "/%d/charge-destination";
        /**
         * Register, login and fb-login contain no placeholder, so they take no id argument.
         */
        public static final String ENDPOINT_FB_LOGIN = ENDPOINT + "/fb-login";
        public static final String ENDPOINT_ADD_CREDITS = ENDPOINT + "/%d/add-credits";
        public static final String ENDPOINT_ADD_TELEKOM_CREDITS = ENDPOINT + "/%d/add-credits-mts";
        public static final String ENDPOINT_PAYPAL_CONNECT = ENDPOINT + "/%d/paypal-connect";
        public static final String ENDPOINT_NONCE = ENDPOINT + "/%d/add-credits-card";
        public static final String ENDPOINT_TOKEN = ENDPOINT + "/%d/generate-token";
        public static final String ENDPOINT_SEARCH_CREDIT_CARD = ENDPOINT + "/%d/search-card";
        public static final String ENDPOINT_CREATE_CREDIT_CARD = ENDPOINT + "/%d/create-card";
        public static final String ENDPOINT_UPDATE_CREDIT_CARD = ENDPOINT + "/%d/update-card";
        public static final String ENDPOINT_DELETE_CREDIT_CARD = ENDPOINT + "/%d/delete-card";

        public static final String PARAM_FIRST_NAME = "firstName";
        public static final String PARAM_LAST_NAME = "lastName";
        public static final String PARAM_EMAIL = "email";
        public static final String PARAM_PASSWORD = "password";
        public static final String PARAM_PHONE = "phone";
        public static final String PARAM_CAR_TYPE = "car_type";
        public static final String PARAM_CAR_MODEL = "car_model";
        public static final String PARAM_CAR_PLATES = "plates";
        public static final String PARAM_CAR_IMAGE = "car_image";
        public static final String PARAM_DEVICE_TYPE = "device_type";
        public static final String PARAM_IMAGE = "image";
        public static final String PARAM_ID = "driver_id";
        public static final String PARAM_RATE = "rate";
        public static final String PARAM_RATE_COMMENT = "message";

        public static class JSON {
            /**
             * The value is charge_from, which differs from the Drive parameter key charged_from.
             */
            public static final String PROPERTY_CHARGE_FORM = "charge_from";
            public static final String PROPERTY_CREDIT_CURRENCY = "credit_currency";
            public static final String PROPERTY_CREDIT_VALUE = "credit_value";
            public static final String PROPERTY_ACCESS_TOKEN = "access_token";
            public static final String PROPERTY_RESET_TOKEN = "reset_token";
            public static final String PROPERTY_FIRST_NAME = "firstName";
            public static final String PROPERTY_LAST_NAME = "lastName";
            public static final String PROPERTY_EMAIL = "email";
            public static final String PROPERTY_PHONE = "phone";
            public static final String PROPERTY_CAR_TYPE = "car_type";
            public static final String PROPERTY_CAR_MODEL = "car_model";
            public static final String PROPERTY_CAR_IMAGE = "car_image";
            public static final String PROPERTY_PLATES = "plates";
            public static final String PROPERTY_COMPANY = "company";
            public static final String PROPERTY_IMAGE = "image";
            public static final String PROPERTY_LAT = "lat";
            public static final String PROPERTY_LNG = "lng";
            public static final String PROPERTY_RATING = "rating";
            public static final String PROPERTY_DEVICE_TOKEN = "device_token";
            public static final String PROPERTY_DEVICE_TYPE = "device_type";
            public static final String PROPERTY_AVAILABILITY = "availability";
            public static final String PROPERTY_ACCOUNT_TYPE = "account_type";
            public static final String PROPERTY_FB_ID = "fb_id";

        }

        /**
         * access_token here is the same string as JSON.PROPERTY_ACCESS_TOKEN, so both constants
         * read the same property.
         */
        public static class JSONAuth {
            public static final String PROPERTY_USER_ID = "user_id";
            public static final String PROPERTY_ACCESS_TOKEN = "access_token";
        }

        public static class Login {
            public static final String PARAM_EMAIL = "email";
            public static final String PARAM_PASSWORD = "password";
            public static final String PARAM_ACC_TYPE = "account_type";
        }

        public static class FbLogin {
            public static final String PARAM_CODE = "code";
        }

        public static class Image {
            public static final String PARAM_IMAGE = "image";
            public static final String PARAM_IMAGE_TYPE = "image_type";

            public static class JSON {
                public static final String PROPERTY_URL = "url";
            }

        }

        public static class UpdateLocation {
            public static final String PARAM_LAT = "lat";
            public static final String PARAM_LNG = "lng";
        }

        public static class UpdateStatus {
            public static final String PARAM_AVAILABLE = "available";
        }

        public static class UpdateCharge {
            public static final String CHARGE_DESTINATION = "destination";
        }

        /**
         * PARAM_VALUE and PARAM_VALUE_TELEKOM are different keys (value and credit), as are
         * PARAM_AMOUNT and PARAM_TOKEN, so each top-up request uses its own names.
         */
        public static class AddCredits {
            public static final String PARAM_VALUE = "value";
            public static final String PARAM_NONCE = "nonce";
            public static final String LAST_FOUR = "last4";
            public static final String PARAM_CLIENT_METADATA_ID = "client_metadata_id";
            public static final String PARAM_VALUE_TELEKOM = "credit";
            public static final String PARAM_PAYPAL_RESPONSE_ID = "paypal_response_id";
            public static final String PARAM_AMOUNT = "amount";
            public static final String PARAM_TOKEN = "token";

        }

        public static class PayPalConnect {
            public static final String PARAM_AUTH_CODE = "auth_code";
        }
    }

    public static class Promo {

        /**
         * Neither promo endpoint contains a placeholder, so both are used without formatting.
         */
        public static final String ENDPOINT_CHECK = API_DOMAIN + "promo/check";
        public static final String ENDPOINT = API_DOMAIN + "promo";
        /**
         * PARAM_USER_ID is the bare key id, the same string as JSONAuditBase.PROPERTY_ID.
         */
        public static final String PARAM_USER_ID = "id";
        public static final String PARAM_PROMO_CODE = "promoCode";

        /**
         * Inherits the id and timestamp keys from JSONAuditBase, alongside its own value and code
         * keys.
         */
        public static class JSON extends JSONAuditBase {
            public static final String PROPERTY_VALUE = "value";
            public static final String PROPERTY_CODE = "code";
        }
    }

    /**
     * Shared keys for the record id and the creation and update timestamps. Car.JSON and
     * Promo.JSON extend it, so editing a value here changes what both report.
     */
    public static class JSONAuditBase {
        public static final String PROPERTY_ID = "id";
        public static final String PROPERTY_CREATED_AT = "created_at";
        public static final String PROPERTY_UPDATED_AT = "updated_at";
    }
}
