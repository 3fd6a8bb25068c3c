/*
 * Base list adapter for a product's unit ratings: the constructor copies the given ratings into
 * mData and keeps the original list, an inflater and display flags for subclasses that build the
 * rows. The two-argument constructor defaults mediumCategoriesRatingBars to false.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import cdiscount.mobile.models.Services.RatingReviews.InnerModels.Response.UnitRating;
import cdiscount.mobile.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter listing the unit ratings of a product.
 */
public abstract class BaseProductRatingsAdapter extends BaseAdapter {
    Context context;
    LayoutInflater mInflater;
    /**
     * Row data; filled once by the constructor and not refreshed from unitRatingList afterwards.
     */
    ArrayList<UnitRating> mData = new ArrayList();
    boolean mShowMostUseful = true;
    /**
     * The list as passed in; setUnitRatingList replaces this reference but does not change the
     * displayed rows in mData.
     */
    private List<UnitRating>              unitRatingList;
    boolean mediumCategoriesRatingBars;

    BaseProductRatingsAdapter(Context context, List<UnitRating> unitRatingList, boolean mediumCategoriesRatingBars) {
        this.unitRatingList = unitRatingList;
        this.mediumCategoriesRatingBars = mediumCategoriesRatingBars;
        this.context = context;

        if (context != null) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // A null list is only logged, leaving the adapter empty.
        if (unitRatingList == null) {
            Log.e("ProductRatingsAdapter", "the list given to ProductRatingsAdapter is null !");
        } else {
            for (UnitRating unitRating : unitRatingList) {
                addItem(unitRating);
            }
        }
    }

    /**
     * Same as the main constructor with mediumCategoriesRatingBars set to false.
     */
    BaseProductRatingsAdapter(Context context, List<UnitRating> unitRatingList) {
        this(context,unitRatingList,false);
    }


    private void addItem(UnitRating unitRating) {
        mData.add(unitRating);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports 0 rather than failing if mData is null.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions.
        return position;
    }

    public List<UnitRating> getUnitRatingList() {
        return unitRatingList;
    }

    public void setUnitRatingList(List<UnitRating> unitRatingList) {
        this.unitRatingList = unitRatingList;
    }

    public void setShowMostUseful(boolean showMostUseful) {
        this.mShowMostUseful = showMostUseful;
    }
}
