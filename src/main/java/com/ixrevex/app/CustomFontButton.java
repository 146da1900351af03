/*
 * A Button that applies the typeface in fonts/FJALLAONE_REGULAR.TTF from the app assets; each of
 * the three constructors calls init once the superclass is set up.
 */
package com.ixrevex.app;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.ixrevex.uiutils.Logger;

public class CustomFontButton extends Button {

    public CustomFontButton(Context context) {
        super(context);
        init(context);
    }

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomFontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        try {
            // Loads the asset again for every button; if loading fails the exception is logged and
            // the default typeface stays.
            Typeface tf = Typeface.createFromAsset(context.getAssets(),
                    "fonts/FJALLAONE_REGULAR.TTF");
            this.setTypeface(tf);
        } catch (Exception ex) {
            Logger.dump(ex);
        }
    }
}
