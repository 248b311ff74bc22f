/*
 * Holds one current user in a static field; getUser returns null before init.
 */
package com.torsavio.driver_taxi.ui.util;

import co.dormelix.shared.api.json.UserJSON;

public class UserUtil {

    private static UserJSON user;

    public static void init(UserJSON userJSON) {
        user = userJSON;
    }

    public static UserJSON getUser() {
        return user;
    }
}
