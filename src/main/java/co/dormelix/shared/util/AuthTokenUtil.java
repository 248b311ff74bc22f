/*
 * Holds one process-wide auth token in a static field; it is null until set.
 */
package co.dormelix.shared.util;

public class AuthTokenUtil {
    private static String authToken;

    public static void setAuthToken(String token) {
        authToken = token;
    }

    public static String getAuthToken() {
        return authToken;
    }
}
