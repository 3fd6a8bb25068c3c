package cdiscount.mobile.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cdiscount.mobile.models.Services.GetHomeCarrousel.InnerModels.HomeCarrouselItem;
import cdiscount.mobile.models.Services.GetHomeCarrousel.Response.GetHomeCarrouselResponse;
import cdiscount.mobile.utils.Log;

import java.util.List;

/**
 * Pager adapter that builds one ImageView page per item in the response's carrousel list.
 */
class CarrouselAdapter extends PagerAdapter {

    /**
     * Context
     */
    private Context context;

    /**
     * The element in the carrousel
     */
    private GetHomeCarrouselResponse getHomeCarrouselResponse;

    /**
     * Listener for clicking on the images
     */
    private OnImageClickListener mOnImageClickListener;

    /**
     * Default CTOR
     *
     * @param context                  The context
     * @param getHomeCarrouselResponse The element of the carrousel
     */
    public CarrouselAdapter(Context context, GetHomeCarrouselResponse getHomeCarrouselResponse) {
        // A null response is only logged and is still stored. getCount then returns 0, so no page
        // is built.
        if (getHomeCarrouselResponse == null) {
            Log.e("CarrouselAdapter", "the list given to CarrouselAdapter is null !");
        }
        this.getHomeCarrouselResponse = getHomeCarrouselResponse;
        this.context = context;
    }

    @Override
    public int getCount() {
        return getHomeCarrouselResponse == null || getHomeCarrouselResponse.get_homeCarrouselItemList() == null ? 0 : getHomeCarrouselResponse.get_homeCarrouselItemList().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page object is the ImageView itself, so comparing identity is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        //ImageView creation
        ImageView ivImage = new ImageView(context);
        // All pages share one click listener. The page index is read back from the view tag set
        // below.
        ivImage.setOnClickListener(onImageClickListener);

        //If list is empty sets a blank image
        if (getHomeCarrouselResponse == null || getHomeCarrouselResponse.get_homeCarrouselItemList() == null || getHomeCarrouselResponse.get_homeCarrouselItemList().isEmpty()) {
            ivImage.setImageDrawable(null);
        }
        //Else gets the element
        else {
            //gets the element
            List <HomeCarrouselItem> carrouselItemList = getHomeCarrouselResponse.get_homeCarrouselItemList();
            HomeCarrouselItem item = carrouselItemList.get(position);
        }

        //Ugly way to store position
        ivImage.setTag(position);

        //adds the element to the carrousel
        container.addView(ivImage, 0);

        //returns the element
        return ivImage;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same ImageView that instantiateItem added and returned.
        container.removeView((ImageView) object);
    }

    public void setmImageSize(float size) {
    }

    /**
     * On image click listener
     */
    public interface OnImageClickListener {

        /**
         * Receives the zero-based page position stored in the clicked view's tag.
         */
        void onImageClick(int position);
    }

    /**
     * Sets the mOnImageClickListener with something
     *
     * @param mListener The mListener
     */
    public void setOnImageClickListener(OnImageClickListener mListener) {
        this.mOnImageClickListener = mListener;
    }

    /**
     * on image click listener
     */
    private View.OnClickListener onImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Needs a listener set through setOnImageClickListener before any click. The tag holds
            // the Integer position.
            mOnImageClickListener.onImageClick((Integer) v.getTag());
        }
    };
}
