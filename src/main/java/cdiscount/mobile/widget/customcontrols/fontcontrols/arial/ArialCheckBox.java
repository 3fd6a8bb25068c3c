/*
 * Thin FontCheckBox subclass whose inflating constructors pass the platform checkbox style to the
 * base class, so the font path comes from the view's FontTextView styled attribute.
 */
package cdiscount.mobile.widget.customcontrols.fontcontrols.arial;

import android.content.Context;
import android.util.AttributeSet;

import cdiscount.mobile.widget.customcontrols.fontcontrols.base.FontCheckBox;

public class ArialCheckBox extends FontCheckBox {

    /**
     * Code-created instances load no font, because the single-argument base constructor never
     * calls init.
     */
    public ArialCheckBox(Context context) {
        super(context);
    }

    public ArialCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.checkboxStyle);
    }

    public ArialCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, android.R.attr.checkboxStyle);
    }
}
