/*
 * Adds constants for a driver location update service on top of the shared constants: action and
 * key strings, each built from one package prefix, plus a result code.
 */
package com.torsavio.driver_taxi.common;

import co.dormelix.shared.common.AppSharedConsts;

public class AppConsts extends AppSharedConsts {
    public class Service extends AppSharedConsts.SharedService {
        public class UpdateDriverLocation {
            /**
             * Every key below is built from this prefix, so changing it renames all of them.
             */
            public static final String PACKAGE_NAME = "com.torsavio.driver";
            public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";
            public static final String GOOGLE_API_CLIENT = PACKAGE_NAME + ".GOOGLE_API_CLIENT";
            public static final String STOP_UPDATE_SERVICE = PACKAGE_NAME + ".STOP_UPDATE_SERVICE";
            public static final int DEBUG_RESULT = 11;

            /**
             * Key names for bundle values: last known and current coordinates, distance in meters,
             * and whether the update API ran.
             */
            public class Bundle {
                public static final String PARAM_LAST_KNOWN_LAT = PACKAGE_NAME + ".LAST_KNOWN_LAT";
                public static final String PARAM_LAST_KNOWN_LNG = PACKAGE_NAME + ".LAST_KNOWN_LNG";
                public static final String PARAM_DISTANCE_METERS = PACKAGE_NAME + ".DISTANCE_METERS";
                public static final String PARAM_EXECUTED_UPDATE_API = PACKAGE_NAME + ".EXECUTED_UPDATE_API";
                public static final String PARAM_CURRENT_LAT = PACKAGE_NAME + ".CURRENT_LAT";
                public static final String PARAM_CURRENT_LNG = PACKAGE_NAME + ".CURRENT_LNG";
            }
        }
    }
}
