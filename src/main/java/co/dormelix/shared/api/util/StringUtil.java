/*
 * Holds a static text check; the private constructor keeps the class from being instantiated.
 */
package co.dormelix.shared.api.util;

public class StringUtil {

    private StringUtil() {
    }

    /**
     * True when the text is neither null nor "".
     */
    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}
