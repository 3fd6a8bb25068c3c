/*
 * Bundles the colors and arrow drawable used to draw one navigation node, built from color
 * strings, raw color values or resource ids.
 */
package cdiscount.mobile.models;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import cdiscount.mobile.CDiscountApplication;

public class NavigationNodeColor {

    private int mMainColor;
    private Drawable mArrow;
    private int mSquareColor;
    private int mLineColor;

    public NavigationNodeColor(){
        // Starts with every color at 0 and no arrow.
        mMainColor = 0;
        mArrow = null;
        mSquareColor = 0;
        mLineColor = 0;
    }

    public NavigationNodeColor(String mainColor, Drawable arrow, String sousRayonColor, String lineColor){
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // a string it cannot parse.
        mMainColor = Color.parseColor(mainColor);
        mArrow = arrow;
        mSquareColor = Color.parseColor(sousRayonColor);
        mLineColor = Color.parseColor(lineColor);
    }

    public NavigationNodeColor(int mainColor, Drawable arrow, int sousRayonColor, int lineColor){
        // Stores the values as given; the Drawable second argument is what selects this overload
        // over the resource-id one.
        mMainColor = mainColor;
        mArrow = arrow;
        mSquareColor = sousRayonColor;
        mLineColor = lineColor;
    }

    public NavigationNodeColor(int mainColor, int arrow, int sousRayonColor, int lineColor){
        // Every argument is a resource id resolved through the application context's Resources, so
        // that context must be available.
        mMainColor = CDiscountApplication.getAppContext().getResources().getColor(mainColor);
        mArrow = CDiscountApplication.getAppContext().getResources().getDrawable(arrow);
        mSquareColor = CDiscountApplication.getAppContext().getResources().getColor(sousRayonColor);
        mLineColor = CDiscountApplication.getAppContext().getResources().getColor(lineColor);
    }


    public int getmMainColor() {
        return mMainColor;
    }

    public void setmMainColor(int mMainColor) {
        this.mMainColor = mMainColor;
    }

    public Drawable getmArrow() {
        return mArrow;
    }

    public void setmArrow(Drawable mArrow) {
        this.mArrow = mArrow;
    }

    public int getmSquareColor() {
        return mSquareColor;
    }

    public void setmSquareColorID(int mSquareColor) {
        // Stores the argument directly as the value getmSquareColor returns.
        this.mSquareColor = mSquareColor;
    }

    public int getmLineColor() {
        return mLineColor;
    }

    public void setmLineColor(int mLineColor) {
        this.mLineColor = mLineColor;
    }
}
