/*
 * Thin FontRadioButton subclass whose inflating constructors pass the platform radio-button style
 * to the base class, so the font path comes from the view's FontTextView styled attribute.
 */
package cdiscount.mobile.widget.customcontrols.fontcontrols.arial;

import android.content.Context;
import android.util.AttributeSet;

import cdiscount.mobile.widget.customcontrols.fontcontrols.base.FontRadioButton;

public class ArialRadioButton extends FontRadioButton {

    /**
     * Code-created instances load no font, because the single-argument base constructor never
     * calls init.
     */
    public ArialRadioButton(Context context) {
        super(context);
    }

    public ArialRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.radioButtonStyle);
    }

    public ArialRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, android.R.attr.radioButtonStyle);
    }

}
