/*
 * Pages through a product's images in a ViewPager, creating one image view per position and
 * loading its picture with Glide. In zoom mode each page is a TouchImageView. Otherwise each page
 * is a plain ImageView whose click reports the page position, stored in the view's tag, to the
 * registered OnImageClickListener. Zoom mode and image size apply only to pages created after they
 * are set.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cdiscount.mobile.models.Services.Product.InnerModels.Response.MediaItem;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.widget.TouchImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class PictureGalleryAdapter extends PagerAdapter {

    // **********************************************************//
    // ------------ VARIABLES -------------- //
    // **********************************************************//
    private Context context;
    /**
     * Used as both the width and the height for Glide's override, truncated to int; it stays 0
     * until setmImageSize is called.
     */
    private float mImageSize = 0;
    private OnImageClickListener mOnImageClickListener;
    private List<MediaItem> productImageList;
    private boolean isModeZoomActivated = false;

    /**
     * One listener is shared by every non-zoom page; it reads back the position Integer that
     * instantiateItem stores in the tag.
     */
    private View.OnClickListener onImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mOnImageClickListener.onImageClick((Integer) v.getTag());
        }
    };

    // **********************************************************//
    // ------------ CONSTRUCTORS -------------- //
    // **********************************************************//
    public PictureGalleryAdapter(Context context, List<MediaItem> pProductImageList) {
        // A null list is logged but still accepted, and getCount then reports no pages.
        if (pProductImageList == null) {
            Log.e("PictureGalleryAdapter", "the list given to PictureGalleryAdapter is null !");
        }
        this.productImageList = pProductImageList;
        this.context = context;
    }

    // **********************************************************//
    // ------------ ADAPTER METHODS -------------- //
    // **********************************************************//
    @Override
    public int getCount() {
        return productImageList == null ? 0 : productImageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView ivImage;
        // Zoom pages get no click listener, so taps on them are not reported.
        if (isModeZoomActivated) {
            ivImage = new TouchImageView(context);
        } else {
            ivImage = new ImageView(context);
            ivImage.setOnClickListener(onImageClickListener);
        }

        if (productImageList != null) {
            MediaItem img = productImageList.get(position);

            // A preview at a tenth of the full size loads first, then the full image crossfades
            // in.
            Glide.with(context).load(img.getUrl()).thumbnail(0.1f).override((int) mImageSize, (int) mImageSize).crossFade().into(ivImage);
        } else {
            ivImage.setImageDrawable(null);
        }
        // The position is stored as an Integer so that the click listener can cast it back.
        ivImage.setTag(position);
        // Index 0 puts the new page first among the container's children.
        container.addView(ivImage, 0);
        return ivImage;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((ImageView) object));
    }

    // **********************************************************//
    // ------------ GETTERS / SETTERS -------------- //
    // **********************************************************//
    public void setmImageSize(float mImageSize) {
        this.mImageSize = mImageSize;
    }

    public void setOnImageClickListener(OnImageClickListener mListener) {
        mOnImageClickListener = mListener;
    }

    public void setModeZoomActivated(boolean isModeZoomActivated) {
        this.isModeZoomActivated = isModeZoomActivated;
    }

    public List<MediaItem> getProductImageList() {
        return productImageList;
    }

    /**
     * The pager picks up the new list only after notifyDataSetChanged is called on this adapter.
     */
    public void setProductImageList(List<MediaItem> productImageList) {
        this.productImageList = productImageList;
    }

    // **********************************************************//
    // ------------ Holder STYLE -------------- //
    // **********************************************************//
    private class ViewHolder {
        ImageView ivImage;
    }

    public interface OnImageClickListener {
        void onImageClick(int position);
    }
}
