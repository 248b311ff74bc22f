/*
 * Encrypts each value with AES-GCM under a Keystore key and stores it Base64-encoded in a private
 * SharedPreferences file, then decrypts it again on read. getInstance builds the single instance
 * from the application context, so later calls share its preferences whatever Context they pass.
 * putString and getString share one layout, the 12-byte nonce first and then the ciphertext with
 * its 128-bit tag. Both fetch the key through secretKey, which creates it on first use. remove
 * deletes a stored entry without touching the key.
 */
package co.dormelix.shared.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import co.dormelix.shared.util.LogUtil;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * The one instance of the app's secure preferences, kept in a private preferences file of their
 * own. The first Context passed to getInstance decides the file's owner. Values are stored
 * encrypted (AES-GCM) under a key that the Android Keystore holds, so the file keeps no value in
 * plain text.
 */
public class SecurePreferences {

    private static final String TAG = LogUtil.makeLogTag("SecurePreferences");
    /**
     * Name of the preferences file; changing it leaves earlier values behind in the old file.
     */
    private static final String FILE_KEY = "carGoSecurePrefs";
    private static final String KEY_STORE = "AndroidKeyStore";
    /**
     * Alias of the Keystore key; a different alias makes a new key, so values written under the
     * old one can no longer be decrypted and getString returns the default.
     */
    private static final String KEY_ALIAS = "carGoSecurePrefsKey";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /** GCM nonce length in bytes; the nonce is stored before the encrypted value. */
    private static final int IV_LENGTH = 12;

    /**
     * Set once under getInstance's class lock and kept for the life of the process.
     */
    private static SecurePreferences instance;

    private final SharedPreferences preferences;

    private SecurePreferences(Context context) {
        preferences = context.getSharedPreferences(FILE_KEY, Context.MODE_PRIVATE);
    }

    public static synchronized SecurePreferences getInstance(Context context) {
        if (instance == null) {
            // The application context rather than the caller's, so the long-lived instance keeps
            // no activity alive.
            instance = new SecurePreferences(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The decrypted value, or defValue when none is stored or it can't be decrypted (such as
     * after the key was lost).
     */
    public String getString(String key, String defValue) {
        // Reading with a null default tells an absent entry apart from a stored one before any
        // decryption is tried.
        String stored = preferences.getString(key, null);
        if (stored == null) {
            return defValue;
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed text, and the catch below
            // turns that into defValue.
            byte[] data = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The first 12 bytes are the nonce and the tag is 128 bits, as putString lays them
            // out. GCM checks the tag in doFinal, so altered data throws instead of yielding text.
            cipher.init(Cipher.DECRYPT_MODE, secretKey(), new GCMParameterSpec(128, data, 0, IV_LENGTH));
            // Decrypts from byte 12 on: a 5-byte value stored as 12 + 5 + 16 = 33 bytes leaves 21
            // bytes of ciphertext and tag, which give the 5 bytes back.
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.LOGE(TAG, "Could not read " + key + ": " + e);
            return defValue;
        }
    }

    /**
     * Stores the value encrypted; when encryption fails, nothing is stored.
     */
    public void putString(String key, String value) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // the cipher picks a fresh nonce
            cipher.init(Cipher.ENCRYPT_MODE, secretKey());
            // The nonce has to be stored with the value, since decryption needs the same one.
            byte[] iv = cipher.getIV();
            // A null value throws here; the catch logs it and nothing is written.
            byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // A 5-byte value gives 5 + 16 = 21 sealed bytes and 33 bytes in all, which Base64
            // turns into 44 characters.
            byte[] data = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(iv, 0, data, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, data, IV_LENGTH, sealed.length);
            // commit writes to disk before returning and blocks the calling thread while it does.
            preferences.edit().putString(key, Base64.encodeToString(data, Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            LogUtil.LOGE(TAG, "Could not store " + key + ": " + e);
        }
    }

    public void remove(String key) {
        // Removes only the entry; the Keystore key stays, so other stored values remain readable.
        preferences.edit().remove(key).commit();
    }

    /** The Keystore's key, made on first use; it never leaves the Keystore. */
    private static SecretKey secretKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        // load(null) is how the Android Keystore is opened; it takes no stream or password.
        keyStore.load(null);
        // Reuses the existing key so values stored earlier stay readable; making a new one here
        // would make every getString fall back to its default.
        if (keyStore.containsAlias(KEY_ALIAS)) {
            return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        // GCM without padding must be allowed here to match TRANSFORMATION, or cipher init fails.
        // Randomized encryption stays required by default, which is why putString lets the cipher
        // pick the nonce instead of passing one.
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }
}
