/*
 * Callback that receives a vertical scroll position as an int.
 */
package cdiscount.mobile.widget;

public interface ScrollViewListener {
    void onScrollChanged(int scrollY);
}
