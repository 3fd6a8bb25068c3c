/*
 * Thin FontEditTextView subclass whose inflating constructors pass the platform edit-text style to
 * the base class; no font name is supplied on any path.
 */
package cdiscount.mobile.widget.customcontrols.fontcontrols.arial;

import android.content.Context;
import android.util.AttributeSet;

import cdiscount.mobile.widget.customcontrols.fontcontrols.base.FontEditTextView;

public class ArialEditTextView extends FontEditTextView {


    public ArialEditTextView(Context context) {
        super(context);
    }

    /**
     * Reaches the base three-argument constructor, which calls init with null, so no typeface is
     * applied here.
     */
    public ArialEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
    }

    public ArialEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, android.R.attr.editTextStyle);
    }

}
