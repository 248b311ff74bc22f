/*
 * Lazily opens one private preferences file, keeps it in a static field, and reads or writes a
 * user id, current city and payment option through it.
 */
package co.dormelix.shared.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {
    private static SharedPreferences sharedPrefs;
    private static final String TAG = LogUtil.makeLogTag("SharedPrefsUtil");

    /**
     * Only the first call opens the file; later calls ignore their context.
     */
    public static void init(Context context) {
        if (sharedPrefs == null) {
            sharedPrefs = context.getSharedPreferences("carGoPrefs",
                    Context.MODE_PRIVATE);
        }
    }

    public static SharedPreferences read(Context context) {
        if (sharedPrefs == null) {
            init(context);
        }
        return sharedPrefs;
    }

    /**
     * Each call returns a new editor, and changes take effect only once the caller applies or
     * commits it.
     */
    public static SharedPreferences.Editor write(Context context) {
        if (sharedPrefs == null) {
            init(context);
        }
        return sharedPrefs.edit();
    }

    public static long getUserId(Context context) {
        // -1 means no user id is stored.
        return read(context).getLong("USER_ID", -1);
    }

    public static int getCurrentCity(Context context) {
        return read(context).getInt("CURRENT_CITY", 0);
    }

    public static void setCurrentCity(Context context, int citySelector) {
        write(context).putInt("CURRENT_CITY", citySelector).apply();
    }

    public static String getPaymentOption(Context context) {
        // Defaults to card when nothing is stored.
        return read(context).getString("PAYMENT_OPTION", "card");
    }

    public static void setPaymentOption(Context context, String string) {
        write(context).putString("PAYMENT_OPTION", string).apply();
    }
}
