/*
 * Draws one circle per page of a bound ViewPager, with the current page filled and the others
 * shown as an outline over a page color. setViewPager must be called before setCurrentItem.
 * Binding registers this view as the pager's page listener, so selections redraw it, and each page
 * event is then passed to the optional listener. Width is measured from the adapter's page count,
 * and circle sizes are converted from dp to pixels once, in the constructor.
 */
package cdiscount.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of circles under a ViewPager, one per page, the current page drawn filled. It listens to the
 * pager itself and forwards the page events to the listener given through setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    /**
     * Circle radius and gap between circles, in dp.
     */
    private static final float RADIUS_DP = 3f;
    private static final float GAP_DP = 6f;

    private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float density = getResources().getDisplayMetrics().density;
        // Pixels from dp: at density 2 the radius is 6 px and the gap 12 px.
        mRadius = RADIUS_DP * density;
        mGap = GAP_DP * density;

        mPaintPageFill.setStyle(Paint.Style.FILL);
        // Fully transparent by default, so other pages show only their outline until setPageColor
        // is called.
        mPaintPageFill.setColor(0x00000000);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        // The outline is one dp wide, and measuring adds that width to the height.
        mPaintStroke.setStrokeWidth(density);
        mPaintStroke.setColor(0xFFDDDDDD);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(0xFF000000);
    }

    // region Colors

    /**
     * Color of the current page's circle.
     */
    public void setFillColor(int fillColor) {
        mPaintFill.setColor(fillColor);
        invalidate();
    }

    /**
     * Color inside the circles of the other pages.
     */
    public void setPageColor(int pageColor) {
        mPaintPageFill.setColor(pageColor);
        invalidate();
    }

    /**
     * Color of the outline of the circles of the other pages.
     */
    public void setStrokeColor(int strokeColor) {
        mPaintStroke.setColor(strokeColor);
        invalidate();
    }

    // endregion

    // region PageIndicator

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing, so the listener isn't added twice.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        // The check comes before any state change, so a failed bind keeps the previous pager
        // detached but nothing new bound.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        // Width depends on the new pager's page count, hence a new layout as well as a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        // Binding must come first, as setCurrentItem throws while no pager is bound.
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        // Recorded here as well, so the redraw below shows the item without depending on a page
        // callback.
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // A different page count changes the measured width.
        requestLayout();
        invalidate();
    }

    // endregion

    // region OnPageChangeListener

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Set before the redraw and before the forwarded call, so the listener sees the indicator
        // already updated.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    // endregion

    // region Drawing

    private int getPageCount() {
        // Unbound gives zero pages, so the view measures to padding plus a pixel and draws
        // nothing.
        if (mViewPager == null) {
            return 0;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Four pages at density 2: 4 * 12 + 3 * 12 + 1 = 85 px plus padding; resolveSize lets the
        // parent's spec cap or override it.
        int wantedWidth = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * mGap + 1);
        int wantedHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + mPaintStroke.getStrokeWidth() + 1);
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Clamps a selection left past the end when the adapter shrank, so the last circle is
        // filled.
        if (mCurrentPage >= count) {
            mCurrentPage = count - 1;
        }
        // The row is centred horizontally in the space left by the padding.
        float rowWidth = count * 2 * mRadius + (count - 1) * mGap;
        // Width 100, no padding, four circles: row 84 px, so the first circle's left edge is at 8.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Circle centers are one diameter plus one gap apart: with left 8, radius 6 and gap
            // 12, circle 1 sits at 8 + 6 + 24 = 38.
            float cx = left + mRadius + i * (2 * mRadius + mGap);
            if (i == mCurrentPage) {
                canvas.drawCircle(cx, cy, mRadius, mPaintFill);
            } else {
                // Fill is drawn before the outline so the outline stays visible on top.
                canvas.drawCircle(cx, cy, mRadius, mPaintPageFill);
                canvas.drawCircle(cx, cy, mRadius, mPaintStroke);
            }
        }
    }

    // endregion
}
