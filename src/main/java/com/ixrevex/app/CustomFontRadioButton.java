/*
 * A RadioButton that applies the typeface in fonts/FJALLAONE_REGULAR.TTF from the app assets, with
 * every constructor calling init after the superclass constructor.
 */
package com.ixrevex.app;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.ixrevex.uiutils.Logger;

public class CustomFontRadioButton extends RadioButton {

    public CustomFontRadioButton(Context context) {
        super(context);
        init(context);
    }

    public CustomFontRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomFontRadioButton(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        Typeface tf = null;
        try {
            // Loads the asset for each instance; if it fails the exception is logged, setTypeface
            // is skipped and the default typeface stays.
            tf = Typeface.createFromAsset(context.getAssets(),
                    "fonts/FJALLAONE_REGULAR.TTF");
            setTypeface(tf);
        } catch (Exception ex) {
            Logger.dump(ex);
        }
    }
}
