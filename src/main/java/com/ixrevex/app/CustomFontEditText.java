/*
 * An EditText that sets a hint colour from the app's colour resources and applies the typeface in
 * fonts/FJALLAONE_REGULAR.TTF, with every constructor calling init after the superclass
 * constructor.
 */
package com.ixrevex.app;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixrevex.R;
import com.ixrevex.uiutils.Logger;
import com.ixrevex.uiutils.UIUtils;

public class CustomFontEditText extends EditText {
    public CustomFontEditText(Context context) {
        super(context);
        init(context);
    }

    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomFontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        try {
            // Shares one try block with the font load, so a failure in the colour lookup also
            // skips setting the typeface; either failure is only logged.
            this.setHintTextColor(UIUtils.getColor(context, R.color.live_scoring_batsmen_font_color));

            Typeface tf = Typeface.createFromAsset(context.getAssets(),
                    "fonts/FJALLAONE_REGULAR.TTF");
            this.setTypeface(tf);
        } catch (Exception ex) {
            Logger.dump(ex);
        }
    }
}
