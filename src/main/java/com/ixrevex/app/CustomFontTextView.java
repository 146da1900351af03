/*
 * A TextView that applies the typeface in fonts/FJALLAONE_REGULAR.TTF, loading it once into a
 * static field that all later instances reuse.
 */
package com.ixrevex.app;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomFontTextView extends TextView {
    private static Typeface mTypeface;

    public CustomFontTextView(Context context) {
        // Chains to the three-argument constructor with null attributes and style 0, so the font
        // setup runs in one place.
        this(context, null);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // There is no catch here, so a failed asset load propagates out of the constructor.
        if (mTypeface == null) {

            mTypeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/FJALLAONE_REGULAR.TTF");
        }
        this.setTypeface(mTypeface);
    }

}
