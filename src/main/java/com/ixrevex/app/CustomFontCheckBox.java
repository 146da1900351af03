/*
 * A CheckBox that applies the typeface in fonts/FJALLAONE_REGULAR.TTF from the app assets, with
 * every constructor calling init after the superclass constructor.
 */
package com.ixrevex.app;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.ixrevex.uiutils.Logger;

public class CustomFontCheckBox extends CheckBox {


    public CustomFontCheckBox(Context context) {
        super(context);
        init(context);
    }

    public CustomFontCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomFontCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        try {
            // Reads the font asset for each instance; a failure is logged and leaves the default
            // typeface in place.
            Typeface tf = Typeface.createFromAsset(context.getAssets(),
                    "fonts/FJALLAONE_REGULAR.TTF");
            this.setTypeface(tf);
        } catch (Exception ex) {
            Logger.dump(ex);
        }
    }
}
