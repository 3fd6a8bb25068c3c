package cdiscount.mobile.widget.customcontrols.fontcontrols.blenda;

import android.content.Context;
import android.util.AttributeSet;

import cdiscount.mobile.widget.customcontrols.fontcontrols.base.FontButton;

/**Blenda Custom Button Font**/
public class BlendaButton extends FontButton {

    /** Constructor By Default **/
    public BlendaButton(Context context) {
        // Unlike the two constructors below, this one passes no font path to the base class.
        super(context);
    }

    /** Constructor with Attribut **/
    public BlendaButton(Context context, AttributeSet attrs) {
        // Same font path as the three-argument constructor; change both together.
        super(context, attrs, "fonts/blenda-script.otf");
    }

    /** Constructor With Attribut and def style **/
    public BlendaButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle,"fonts/blenda-script.otf");
    }

}
