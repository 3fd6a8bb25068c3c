// Stand-in for com.etsy.android.grid.ExtendableListView of Etsy's AndroidStaggeredGrid. The served
// versions lack the scroll methods the app calls on StaggeredGridView, so both views are stand-ins:
// this base is the platform ListView (headers, footers, scrolling, listeners), with the layout
// params type the app gives its header views.
package com.etsy.android.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list with header and footer views, base of {@link StaggeredGridView}.
 */
public class ExtendableListView extends ListView {

    /**
     * Creates the list.
     * @param context the context
     * @param attrs layout attributes
     * @param defStyle default style
     */
    public ExtendableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Layout params of the rows, header and footer views.
     */
    public static class LayoutParams extends AbsListView.LayoutParams {

        /**
         * @param width width or MATCH_PARENT / WRAP_CONTENT
         * @param height height or MATCH_PARENT / WRAP_CONTENT
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
