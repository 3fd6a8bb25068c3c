/*
 * Base pager adapter for carousels over a list of items, leaving it to subclasses to build the
 * pages. One shared click listener forwards an image click to the registered OnImageClickListener,
 * using the position read from the clicked view's tag, so subclasses must tag each page's image
 * with its Integer position.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cdiscount.mobile.utils.Log;

import java.util.List;

/**
 * This class is a base Carousel that calls
 * OnImageClickListener.onImageClick(position) when an image is clicked.
 */
public class BaseCarrouselAdapter<ItemClass> extends PagerAdapter {
	Context context;
	List<ItemClass> itemList;
	ViewGroup container;

	private OnImageClickListener mOnImageClickListener;

	/**
	 * Clicks are ignored while no listener is set; a view whose tag is not an Integer would throw
	 * here.
	 */
	View.OnClickListener onImageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mOnImageClickListener != null)
				mOnImageClickListener.onImageClick((Integer) v.getTag());
		}
	};
	


	BaseCarrouselAdapter(Context context, List<ItemClass> urlList, OnImageClickListener onClickListener) {
		// A null list is only logged; getCount then reports zero pages.
		if (urlList == null) {Log.e("BaseCarrouselAdapter", "the list given to BaseCarrouselAdapter is null !");}

		this.itemList = urlList;
		this.context = context;

		mOnImageClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		return itemList == null ? 0 : itemList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the page view itself, so instantiateItem must return the view it
		// adds to the container.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast requires every page to be an ImageView.
		container.removeView((ImageView) object);
	}
	
	public interface OnImageClickListener {
		public void onImageClick(int productPosition);
	}
	
	public void setOnImageClickListener(OnImageClickListener mListener) {
		mOnImageClickListener = mListener;
	}

}
