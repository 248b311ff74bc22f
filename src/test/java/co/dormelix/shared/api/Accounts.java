/*
 * Gives the API tests two helpers. form builds request forms, and register creates a user at the
 * server StandInServer starts and installs that user's token. Because register overwrites the
 * token every time, the most recently registered user acts in later calls until a test sets
 * another token.
 */
package co.dormelix.shared.api;

import co.dormelix.shared.api.json.UserJSON;
import co.dormelix.shared.util.AuthTokenUtil;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import standin.StandInServer;

/** Test help: forms, and a new user at the running stand-in whose token every call then sends. */
final class Accounts {

    /**
     * Every registered user gets this password, so tests can log in again with it.
     */
    static final String PASSWORD = "secret";

    private Accounts() {
    }

    /** A form from alternating keys and values; each value goes out as its text. */
    static MultiValueMap<String, Object> form(Object... pairs) {
        // LinkedMultiValueMap keeps the order in which keys are added and allows a key more than
        // once.
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // Reads pairs two at a time. An odd count throws ArrayIndexOutOfBoundsException at pairs[i
        // + 1], and a non-String key throws ClassCastException. For example, form("lat", 52.0)
        // gives lat = "52.0", and a null value becomes the text "null".
        for (int i = 0; i < pairs.length; i += 2) {
            form.add((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return form;
    }

    /** Registers a user with a unique email, named after its account type, and sets its token. */
    static UserJSON register(String accountType, String carType) {
        // Every register call starts the server first, so tests that begin with register need no
        // separate start.
        StandInServer.start();
        // The nanoTime part keeps emails distinct across registrations, so repeated runs never
        // collide on a taken address.
        UserJSON user = API.user().register(form("email", "api" + System.nanoTime() + "@test.example",
                "password", PASSWORD, "firstName", accountType, "lastName", "Test", "account_type", accountType,
                "car_type", carType));
        // From here on every call sends this user's token, replacing whichever token was set
        // before.
        AuthTokenUtil.setAuthToken(user.getAccessToken());
        return user;
    }
}
