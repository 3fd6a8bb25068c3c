package cdiscount.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Cell frame of the wall lists that holds one ad banner. The adapters move a banner from frame to
 * frame as rows are recycled, so the frame itself holds no state.
 */
public class AdFrameLayout extends FrameLayout {

    public AdFrameLayout(Context context) {
        super(context);
    }

    public AdFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
