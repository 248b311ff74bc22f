/*
 * Stand-in for Fabric (crash reporting set-up), which no registry here serves. with() logs, once,
 * how many kits it was given and that crash reports are not sent anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static Fabric instance;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Object... kits) {
        if (instance == null) {
            instance = new Fabric();
            Log.i("Fabric", "crash reporting stand-in: " + kits.length + " kit(s), no reports are sent");
        }
        return instance;
    }
}
