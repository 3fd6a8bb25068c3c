/*
 * Thin FontButton subclass whose inflating constructors pass the platform button style to the base
 * class, so the font path comes from the view's FontTextView styled attribute.
 */
package cdiscount.mobile.widget.customcontrols.fontcontrols.arial;

import android.content.Context;
import android.util.AttributeSet;

import cdiscount.mobile.widget.customcontrols.fontcontrols.base.FontButton;

public class ArialButton extends FontButton {

    /**
     * Code-created instances load no font, because the single-argument base constructor never
     * calls init.
     */
    public ArialButton(Context context) {
        super(context);
    }

    public ArialButton(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.buttonStyle);
    }

    public ArialButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, android.R.attr.buttonStyle);
    }

}
