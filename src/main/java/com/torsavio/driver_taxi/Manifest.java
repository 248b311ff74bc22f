/*
 * Holds two permission name strings, each prefixed with the app package, as constants that code
 * can reference by name.
 */
package com.torsavio.driver_taxi;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.torsavio.driver_taxi.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.torsavio.driver_taxi.permission.MAPS_RECEIVE";
    }
}
