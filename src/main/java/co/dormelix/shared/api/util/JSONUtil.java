package co.dormelix.shared.api.util;

import co.dormelix.shared.util.LogUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * This class contains methods to help the JSON i/o operations.
 * 
 */
public class JSONUtil {
	
	public static final String TAG = LogUtil.makeLogTag("JSONUtil");
	
	// ============================== METHODS ============================ //
	
	/**
	 * Method to log for debugging the given object serialized as JSON.
	 * 
	 * @param json
	 *            the object to be serialized with the shared object mapper and
	 *            logged.<br>
	 *            <i>Note:</i> nothing prevents the developer to set here any
	 *            object!
	 */
	public static void logModelJSON(final Object json) {
		ObjectMapper mapper = ObjectMapperUtil.getObjectMapper();
        try {
			// The argument must not be null. getClass is called before serialization, and the
			// resulting NullPointerException is not caught.
			LogUtil.LOGD(TAG, json.getClass().getSimpleName() + " json: " + mapper.writeValueAsString(json));
		} catch (JsonProcessingException e) {
			// Serialization failures are only logged and never rethrown.
			LogUtil.LOGE(TAG, "JsonProcessingException message: " + e.getMessage());
		}
	}
	
	/**
	 * Method to write JSON object to string.
	 * 
	 * @param json
	 *            the JSON object.
	 * @return JSON string or "{}" in error case.<br>
	 *            <i>Note:</i> nothing prevents the developer to set here any
	 *            object!
	 */
	public static String writeJsonAsString(final Object json) {
		ObjectMapper mapper = ObjectMapperUtil.getObjectMapper();
        // Returned when serialization fails, so callers cannot tell a failure from an empty
        // object. A null argument instead yields the string null.
        String result = "{}";
        try {
			result = mapper.writeValueAsString(json);
		} catch (JsonProcessingException e) {
			LogUtil.LOGE(TAG, "JsonProcessingException message: " + e.getMessage());
		}
        return result;
	}

}
