package cdiscount.mobile.widget.customcontrols.fontcontrols.impact;

import android.content.Context;
import android.util.AttributeSet;

import cdiscount.mobile.widget.customcontrols.fontcontrols.base.FontTextView;

/**Impact Custom TextView Font**/
public class ImpactTextView extends FontTextView {


    /** Constructor By Default **/
    public ImpactTextView(Context context) {
        // Unlike the two constructors below, this one passes no font path to the base class.
        super(context);
    }

    /** Constructor with Attribut **/
    public ImpactTextView(Context context, AttributeSet attrs) {
        // Same font path as the three-argument constructor; change both together.
        super(context, attrs,"fonts/impact.ttf");
    }

    /** Constructor With Attribut and def style **/
    public ImpactTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle,"fonts/impact.ttf");
    }
}
