/*
 * Stand-in for Parse crash reporting, which the served parse-android 1.10.3 lacks. enable() only
 * logs that crash reports are not sent anywhere.
 */
package com.parse;

import android.content.Context;
import android.util.Log;

public class ParseCrashReporting {

    private ParseCrashReporting() {
    }

    public static void enable(Context context) {
        Log.i("ParseCrashReporting", "crash reporting stand-in: no reports are sent");
    }
}
