package co.dormelix.shared.util;

import android.util.Log;

import java.net.URI;
import java.util.Map;

import org.springframework.util.MultiValueMap;

/**
 * Utility class that wraps access to the {@link android.util.Log} class.
 */
public class LogUtil {

    /**
     * The prefix takes 6 of the 23 tag characters, leaving 17 for the name.
     */
    private static final String LOG_PREFIX = "CarGo_";
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();
    /**
     * Android rejects log tags longer than 23 characters.
     */
    private static final int MAX_LOG_TAG_LENGTH = 23;

    public static String makeLogTag(final String str) {
        // Names up to 17 characters are kept whole. Longer ones are cut to their first 16, so a
        // 20-character name becomes a 22-character tag.
        if (str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }

        return LOG_PREFIX + str;
    }

    /**
     * Uses the simple class name, so classes in different packages with the same name share a tag.
     */
    public static String makeLogTag(final Class cls) {
        return makeLogTag(cls.getSimpleName());
    }

    public static void LOGD(final String tag, final String message) {
        Log.d(tag, message);
    }

    public static void LOGD(final String tag, final String message, final Throwable cause) {
        Log.d(tag, message, cause);
    }

    public static void LOGV(final String tag, final String message) {
        Log.v(tag, message);
    }

    public static void LOGV(final String tag, final String message, final Throwable cause) {
        Log.v(tag, message, cause);
    }

    public static void LOGI(final String tag, final String message) {
        Log.i(tag, message);
    }

    public static void LOGI(final String tag, final String message, final Throwable cause) {
        Log.i(tag, message, cause);
    }

    public static void LOGW(final String tag, final String message) {
        Log.w(tag, message);
    }

    public static void LOGW(final String tag, final String message, final Throwable cause) {
        Log.w(tag, message, cause);
    }

    public static void LOGE(final String tag, final String message) {
        Log.e(tag, message);
    }

    public static void LOGE(final String tag, final String message, final Throwable cause) {
        Log.e(tag, message, cause);
    }

    /**
     * Only static methods are offered, so the class is never instantiated.
     */
    private LogUtil() {

    }

    /**
     * Logs a REST GET request.
     *
     * @param TAG log tag of the caller
     * @param uri string url to log
     */
    public static void writeGetLogD(String TAG, String uri) {
        // Logs at info level, as do the other write*LogD methods.
        LOGI(TAG, "REST API GET request, url: " + uri);
    }

    /**
     * Logs a REST GET request given as a URI.
     *
     * @param TAG log tag of the caller
     * @param uri URI url to log
     */
    public static void writeGetLogD(String TAG, URI uri) {
        LOGI(TAG, "REST API GET request, url: " + uri.toString());
    }

    /**
     * Logs a REST POST request.
     *
     * @param TAG      log tag of the caller
     * @param uri      URL to be logging
     * @param postForm form Data, provide null if none desired
     */
    public static void writePostLogD(String TAG, String uri, MultiValueMap<String, Object> postForm) {
        StringBuilder postLogMessage = new StringBuilder("REST API POST url: ").append(uri);
        postLogMessage = appendFormData(postLogMessage, postForm);
        LOGI(TAG, postLogMessage.toString());
    }

    /**
     * Logs a REST PUT request without form data.
     *
     * @param TAG log tag of the caller
     * @param uri url to be logging
     */
    public static void writePutLogD(String TAG, String uri) {
        writePutLogD(TAG, uri, null);
    }

    /**
     * Logs a REST PUT request.
     *
     * @param TAG      log tag of the caller
     * @param uri      url to be logging
     * @param postForm form Data, provide null if none desired, or use the {@link #writePutLogD(String, String)}
     */
    public static void writePutLogD(String TAG, String uri, MultiValueMap<String, Object> postForm) {
        StringBuilder putLogMessage = new StringBuilder("REST API PUT request, url: ").append(uri);
        putLogMessage = appendFormData(putLogMessage, postForm);
        LOGI(TAG, putLogMessage.toString());
    }

    /**
     * A null form adds nothing. Each value is printed as the whole value list for its key, in the
     * map's iteration order. Appends to the given builder and returns it.
     */
    private static StringBuilder appendFormData(StringBuilder postLogMessage, MultiValueMap<String, Object> postForm) {
        if (postForm != null) {
            postLogMessage.append(" , with params: ");
            for (Map.Entry<String, ?> entry : postForm.entrySet()) {
                postLogMessage.append(entry.getKey()).append("='").append(entry.getValue()).append("' ");
            }
        }
        return postLogMessage;
    }

}
