/*
 * Product picture gallery that inflates picture_gallery, pages images in a ViewPager and shows the
 * previous and next arrows only where there is a page to move to. loadGallery picks the product's
 * media items for the requested size and falls back to the main media. It creates the adapter on
 * the first call, reuses it afterwards and then jumps to the starting page. The arrow buttons, the
 * page-change listener and loadGallery all end in updateGalleryUI, which compares the pager
 * position with the adapter count. setZoomMode only takes effect on the next loadGallery call.
 */
package cdiscount.mobile.widget.product;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cdiscount.mobile.R;
import cdiscount.mobile.adapter.PictureGalleryAdapter;
import cdiscount.mobile.context.CatalogNavigationContext;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.MediaItem;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.utils.CDiscountUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductGallery extends RelativeLayout implements View.OnClickListener {

    //region Members

    /**
     * True if the gallery is shown in dialog mode.
     */
    private boolean isZoomMode = false;

    //endregion Members

    //region UI

    private ViewPager mViewPagerGalleryPictures;
    /**
     * Progress container shown while images load; loadGallery hides it once the adapter is
     * attached.
     */
    private LinearLayout mViewPagerProgress;
    private ImageButton mIbGalleryPrevious;
    private ImageButton mIbGalleryNext;
    //endregion UI

    //region Adapter

    /**
     * Adapter for product gallery images.
     */
    private PictureGalleryAdapter mGalleryAdapter;
    //endregion Adapter

    public ProductGallery(Context context) {
        this(context, null);
    }

    /**
     * Customize view for the picture gallery
     *
     * @param context
     * @param attrs
     */
    public ProductGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true adds the layout's views to this gallery, so the
        // findViewById calls below find them.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.picture_gallery, this, true);

        final RelativeLayout relativeLayoutGallery = (RelativeLayout) findViewById(R.id.gallery_rl);

        mViewPagerGalleryPictures = (ViewPager) findViewById(R.id.gallery_viewPager);
        // A page change, by swipe or by setCurrentItem, refreshes the arrows; the refresh reads
        // mGalleryAdapter, which loadGallery sets before any page can change.
        mViewPagerGalleryPictures.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                updateGalleryUI();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //used for show progress bar when load gallery images
        mViewPagerProgress = (LinearLayout) findViewById(R.id.progressContainerGallery);

        mIbGalleryPrevious = (ImageButton) findViewById(R.id.gallery_viewPager_btn_previous);
        mIbGalleryPrevious.setOnClickListener(this);
        mIbGalleryNext = (ImageButton) findViewById(R.id.gallery_viewPager_btn_next);
        mIbGalleryNext.setOnClickListener(this);
    }

    /**
     * Load custom gallery view on a given product
     *
     * @param mFullProduct
     * @param activity
     * @param mediaSize
     */
    public void loadGallery(final Product mFullProduct, final Activity activity, String mediaSize) {
        // Starts at the first image.
        this.loadGallery(mFullProduct, activity, 0,mediaSize);
    }

    /**
     * Load custom gallery view on a given product, start at a given position
     *
     * @param mFullProduct
     * @param activity
     * @param startingPosition
     * @param mediaSize
     */
    public void loadGallery(final Product mFullProduct, final Activity activity, int startingPosition, String mediaSize) {

        // Get the list of product images'url
        List<MediaItem> imageList = CDiscountUtils.generateMediaItemListBySize(mFullProduct.getMedias().getItems(),mediaSize);

        // If no image, retrieve the main image
        if ((imageList == null || imageList.size() == 0)
                && mFullProduct.getMedias().getMainMedia() != null) {
            // The helper may return null, so a list is created before the main media is added; in
            // that case the gallery shows exactly one page.
            if (imageList == null) {
                imageList = new ArrayList<MediaItem>();
            }
            imageList.add(mFullProduct.getMedias().getMainMedia());
        }

        //create adapter for gallery
        if (mGalleryAdapter == null) {
            // The first call binds the adapter to this activity and later calls only swap the
            // image list, while the click listener below is replaced each time so it uses the
            // current product and activity.
            mGalleryAdapter = new PictureGalleryAdapter(activity, imageList);
        } else {
            mGalleryAdapter.setProductImageList(imageList);
        }

        Point windowSize = CDiscountUtils.getWindowSize(activity);
        // Images are sized to the window width in pixels, e.g. 1080 on a screen 1080 pixels wide.
        mGalleryAdapter.setmImageSize(windowSize.x);
        // The zoom flag is read only here, so setZoomMode must be called before loadGallery.
        mGalleryAdapter.setModeZoomActivated(isZoomMode);

        mGalleryAdapter.setOnImageClickListener(new PictureGalleryAdapter.OnImageClickListener() {

            @Override
            public void onImageClick(int position) {
                // Tapping an image opens the full gallery at that image's position.
                CatalogNavigationContext.getInstance().showGallery(activity, mFullProduct, position);
            }
        });

        mViewPagerGalleryPictures.setAdapter(mGalleryAdapter);
        mViewPagerProgress.setVisibility(View.GONE);

        // updateGalleryUI is called directly because the position may not change, e.g. when
        // starting at 0, and then no page-selected callback would refresh the arrows.
        mViewPagerGalleryPictures.setCurrentItem(startingPosition);
        updateGalleryUI();
    }

    private void updateGalleryUI() {
        // Hides an arrow at either end and shows it otherwise: with 3 images, position 2 hides
        // next and shows previous, position 0 hides previous and shows next, and with a single
        // image both arrows are hidden.
        if (mViewPagerGalleryPictures.getCurrentItem() == mGalleryAdapter.getCount() - 1) {
            mIbGalleryNext.setVisibility(View.GONE);
        }
        if (mViewPagerGalleryPictures.getCurrentItem() == 0) {
            mIbGalleryPrevious.setVisibility(View.GONE);
        }
        if (mViewPagerGalleryPictures.getCurrentItem() > 0) {
            mIbGalleryPrevious.setVisibility(View.VISIBLE);
        }
        if (mViewPagerGalleryPictures.getCurrentItem() < mGalleryAdapter.getCount() - 1) {
            mIbGalleryNext.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.equals(mIbGalleryNext)) {
            // Moves one page at a time, only while a later page exists.
            if (mGalleryAdapter != null && mViewPagerGalleryPictures.getCurrentItem() < mGalleryAdapter.getCount() - 1) {
                mViewPagerGalleryPictures.setCurrentItem(mViewPagerGalleryPictures.getCurrentItem() + 1);
                // The page listener may also run updateGalleryUI; running it twice sets the same
                // visibilities.
                updateGalleryUI();
            }
        } else if (v.equals(mIbGalleryPrevious)) {
            // Stops at the first page.
            if (mViewPagerGalleryPictures.getCurrentItem() > 0) {
                mViewPagerGalleryPictures.setCurrentItem(mViewPagerGalleryPictures.getCurrentItem() - 1);
                updateGalleryUI();
            }
        }
    }

    /**
     * Special mode when the gallery is shown in a modal or not
     *
     * @param isZoomMode
     */
    public void setZoomMode(boolean isZoomMode) {
        // Only stored here; it reaches the adapter on the next loadGallery call.
        this.isZoomMode = isZoomMode;
    }
}
