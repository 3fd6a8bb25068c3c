package cdiscount.mobile.widget.customcontrols.fontcontrols.blenda;

import android.content.Context;
import android.util.AttributeSet;

import cdiscount.mobile.widget.customcontrols.fontcontrols.base.FontTextView;

/**Blenda Custom TextView Font**/
public class BlendaTextView extends FontTextView {

    /** Constructor By Default **/
    public BlendaTextView(Context context) {
        // Unlike the two constructors below, this one passes no font path to the base class.
        super(context);
    }

    /** Constructor with Attribut **/
    public BlendaTextView(Context context, AttributeSet attrs) {
        // Same font path as the three-argument constructor; change both together.
        super(context, attrs, "fonts/blenda-script.otf");
    }

    /** Constructor With Attribut and def style **/
    public BlendaTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle,"fonts/blenda-script.otf");
    }

}
