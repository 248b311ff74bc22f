package co.dormelix.shared.security;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one instance of the app's secure preferences, kept in a private preferences file of their
 * own. The first Context passed to getInstance decides the file's owner.
 */
public class SecurePreferences {

    private static final String FILE_KEY = "carGoSecurePrefs";

    private static SecurePreferences instance;

    private final SharedPreferences preferences;

    private SecurePreferences(Context context) {
        preferences = context.getSharedPreferences(FILE_KEY, Context.MODE_PRIVATE);
    }

    public static synchronized SecurePreferences getInstance(Context context) {
        if (instance == null) {
            instance = new SecurePreferences(context.getApplicationContext());
        }
        return instance;
    }
}
