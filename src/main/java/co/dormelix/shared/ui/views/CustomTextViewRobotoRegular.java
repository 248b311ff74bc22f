/*
 * Sets the typeface after the superclass has applied the XML attributes, so it overrides any font
 * given in the layout. Only the two-argument constructor exists, so the view can be inflated from
 * XML but not built from a Context alone.
 */
package co.dormelix.shared.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in Roboto Regular, which Android names "sans-serif" in its normal style.
 */
public class CustomTextViewRobotoRegular extends TextView {

    public CustomTextViewRobotoRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
    }
}
