/*
 * Every variant funnels into the three-argument showToast, which builds and shows the toast at
 * once. The resource-id forms first resolve the text through the given context.
 */
package co.dormelix.shared.ui.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast with a text or a string resource, short unless the method says long.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * An id that names no string makes getString throw Resources.NotFoundException before any
     * toast is built.
     */
    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showLongToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

    public static void showLongToast(Context context, int resId) {
        showToast(context, context.getString(resId), Toast.LENGTH_LONG);
    }
}
