package cdiscount.mobile.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView of the zoomed gallery: the image first fits the view, then can be enlarged with two
 * fingers (up to MAX_SCALE times) and moved with one. While it is enlarged and not at an edge, the
 * pager around it leaves the horizontal moves to it.
 */
public class TouchImageView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final Matrix mMatrix = new Matrix();
    private ScaleGestureDetector mScaleDetector;

    /**
     * Zoom over the fitted size; 1 means the image just fits the view.
     */
    private float mScale = 1f;
    /**
     * Position of the image's top-left corner in the view, in pixels.
     */
    private float mLeft;
    private float mTop;
    private float mLastX;
    private float mLastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    // region Image

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetZoom();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    private void resetZoom() {
        // The ImageView constructor may set an image before this class's fields exist.
        if (mScaleDetector == null) {
            return;
        }
        mScale = 1f;
        // Centring happens in applyMatrix, since the fitted image is never larger than the view.
        mLeft = 0;
        mTop = 0;
        applyMatrix();
    }

    private float getFitScale() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0 || getHeight() == 0) {
            return 1f;
        }
        return Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
    }

    private float getImageWidth() {
        Drawable d = getDrawable();
        return d == null ? 0 : d.getIntrinsicWidth() * getFitScale() * mScale;
    }

    private float getImageHeight() {
        Drawable d = getDrawable();
        return d == null ? 0 : d.getIntrinsicHeight() * getFitScale() * mScale;
    }

    /**
     * Keeps the image centred on an axis where it is smaller than the view, and without a gap at
     * the edges on an axis where it is larger, then draws it there.
     */
    private void applyMatrix() {
        float imageWidth = getImageWidth();
        float imageHeight = getImageHeight();
        mLeft = clamp(mLeft, imageWidth, getWidth());
        mTop = clamp(mTop, imageHeight, getHeight());

        mMatrix.reset();
        mMatrix.postScale(getFitScale() * mScale, getFitScale() * mScale);
        mMatrix.postTranslate(mLeft, mTop);
        setImageMatrix(mMatrix);
    }

    private static float clamp(float position, float imageSize, float viewSize) {
        if (imageSize <= viewSize) {
            return (viewSize - imageSize) / 2f;
        }
        return Math.max(viewSize - imageSize, Math.min(0, position));
    }

    // endregion

    // region Touch

    @Override
    public boolean canScrollHorizontally(int direction) {
        float imageWidth = getImageWidth();
        if (imageWidth <= getWidth()) {
            return false;
        }
        // A negative direction asks whether the content can show more of its left side.
        return direction < 0 ? mLeft < 0 : mLeft + imageWidth > getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);

        float dx = 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on screen becomes the reference, so the image does not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(remaining);
                mLastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                dx = event.getX() - mLastX;
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1 && mScale > MIN_SCALE) {
                    mLeft += event.getX() - mLastX;
                    mTop += event.getY() - mLastY;
                    applyMatrix();
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            default:
                break;
        }

        if (getParent() != null && (mScale > MIN_SCALE || mScaleDetector.isInProgress())) {
            // At the edge the image reaches in the direction of the move, the pager may take over.
            boolean atEdge = !mScaleDetector.isInProgress() && dx != 0 && !canScrollHorizontally(dx > 0 ? -1 : 1);
            getParent().requestDisallowInterceptTouchEvent(!atEdge);
        }
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
            float factor = newScale / mScale;
            // The point under the fingers stays where it is.
            mLeft = detector.getFocusX() - (detector.getFocusX() - mLeft) * factor;
            mTop = detector.getFocusY() - (detector.getFocusY() - mTop) * factor;
            mScale = newScale;
            applyMatrix();
            return true;
        }
    }

    // endregion
}
