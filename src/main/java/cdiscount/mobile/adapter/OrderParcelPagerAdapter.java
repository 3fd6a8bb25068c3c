/*
 * Builds one ViewPager page per parcel of an order, each showing the parcel's delivery timeline
 * and its items. In summary mode a page shows a trimmed timeline and up to three item names. In
 * detail mode it shows the full timeline, the parcel number, shipping mode, shipping address,
 * delivery date, an item count and one row per item built with ParcelItemAdapter. Timeline and
 * item rows come from their adapters' getView with no recycling and are added straight into linear
 * layouts. In detail mode, setPrimaryItem resizes the pager to the height of the current page.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response.Order;
import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response.OrderParcel;
import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response.ParcelItem;
import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response.ParcelTimeline;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class OrderParcelPagerAdapter extends PagerAdapter {

    /**
     * Summary mode shows at most this many unchecked timeline steps.
     */
    private static final int MAX_UNCHECK_ITEM_TIMELINES = 2;
    /**
     * Summary mode shows at most this many timeline steps in all.
     */
    private static final int MAX_TIMELINES = 4;
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<OrderParcel> mParcels;
    private Order mOrder;
    /**
     * Set once in the constructor, it picks between the summary and detail layouts for every page.
     */
    private Boolean mIsInDetailMode;

    public OrderParcelPagerAdapter(Context ctx, Order order, boolean isInDetailMode) {
        mContext = ctx;
        mOrder = order;
        // The parcel list is read once here; the order must carry details with a parcel list,
        // since getCount dereferences it.
        mParcels = order.get_Details().get_ParcelList();
        mInflater = LayoutInflater.from(mContext);
        mIsInDetailMode = isInDetailMode;
    }

    @Override
    public int getCount() {
        return mParcels.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // instantiateItem returns the page view itself as the key, so an identity comparison
        // matches a page to its view.
        return v == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Declare Variables
        View v = mInflater.inflate(R.layout.page_order_parcel, container, false);
        LinearLayout mLltDetails = (LinearLayout) v.findViewById(R.id.parcel_llt_details);
        TextView mTvItems = (TextView) v.findViewById(R.id.parcel_tv_product_list);
        TextView mTvParcelDeliveredDate = (TextView) v.findViewById(R.id.order_header_tv_delivered_date);
        TextView mTvParcelType = (TextView) v.findViewById(R.id.order_header_tv_parcel_type);
        TextView mTvParcelAddress = (TextView) v.findViewById(R.id.order_header_tv_parcel_address);
        TextView mTvParcelItemCount = (TextView) v.findViewById(R.id.order_header_tv_parcel_item_count);
        LinearLayout mLltTimeline = (LinearLayout) v.findViewById(R.id.parcel_llt_timeline);
        LinearLayout mLltItems = (LinearLayout) v.findViewById(R.id.parcel_llt_items);

        OrderParcel parcel = mParcels.get(position);
        mLltTimeline.removeAllViews();
        int i;
        if (!mIsInDetailMode) {
            int nbUnCheckAdd = 0;
            ArrayList<ParcelTimeline> parcelTimelinesListToDsiplay = new ArrayList<ParcelTimeline>();
            // Checked steps go into a sliding window that holds the latest four, the first two
            // unchecked steps are appended, and the loop stops at the second one. Example: six
            // checked steps c1 to c6 followed by unchecked u1 to u3 leave c3 to c6; then u1 gives
            // c4, c5, c6, u1, and u2 gives c5, c6, u1, u2 before the break.
            for (i = 0; i < parcel.getParcelTimelineList().size(); i++) {
                ParcelTimeline currentParcelTimeLine = parcel.getParcelTimelineList().get(i);
                if (currentParcelTimeLine.getChecked()) {
                    parcelTimelinesListToDsiplay.add(currentParcelTimeLine);
                    if (parcelTimelinesListToDsiplay.size() > MAX_TIMELINES) {
                        parcelTimelinesListToDsiplay.remove(0);
                    }
                } else if (nbUnCheckAdd < MAX_UNCHECK_ITEM_TIMELINES) {
                    nbUnCheckAdd = nbUnCheckAdd + 1;
                    parcelTimelinesListToDsiplay.add(currentParcelTimeLine);
                    if (parcelTimelinesListToDsiplay.size() > MAX_TIMELINES) {
                        parcelTimelinesListToDsiplay.remove(0);
                    }
                    if (nbUnCheckAdd == MAX_UNCHECK_ITEM_TIMELINES) {
                        break;
                    }
                }
            }
            TimelineAdapter adapter = new TimelineAdapter(mContext, parcelTimelinesListToDsiplay);

            for (i = 0; i < parcelTimelinesListToDsiplay.size(); i++) {
                // Each row is built fresh, with a null convertView and no parent.
                View timelineView = adapter.getView(i, null, null);
                mLltTimeline.addView(timelineView);
            }
        } else {
            TimelineAdapter adapter = new TimelineAdapter(mContext, parcel.getParcelTimelineList());
            int count = adapter.getCount();
            for (i = 0; i < count; i++) {
                View timelineView = adapter.getView(i, null, null);
                mLltTimeline.addView(timelineView);
            }
        }

        if (!mIsInDetailMode) {
            ArrayList<ParcelItem> items = parcel.getParcelItemList();
            StringBuilder sb = new StringBuilder();
            if (items != null) {
                // Lists up to three items, one per line; when there are more than three, the third
                // line becomes an ellipsis. Example: five items give the first two names followed
                // by "...", while exactly three items give all three names.
                for (i = 0; i < Math.min(items.size(), 3); i++) {
                    if (sb.length() > 0) sb.append("\n");
                    if (i == 2 && items.size() > 3) {
                        sb.append("...");
                    } else {
                        sb.append("- ").append(items.get(i).getProductName());
                    }
                }
            }
            mTvItems.setText(sb.toString());
            mLltDetails.setVisibility(View.GONE);
        } else {
            mTvItems.setText("N°" + parcel.getNumber());
            mLltDetails.setVisibility(View.VISIBLE);

            String shippingMode = parcel.getLibelleModeLivraison();
            // A null or empty shipping mode is shown as an empty string inside the formatted
            // label.
            if (StringUtils.isNullOrEmpty(shippingMode))
                shippingMode = "";
            mTvParcelType.setText(mContext.getString(R.string.order_detail_parcel_type, shippingMode));
            if (mOrder.get_Details().get_ShippingAddress() != null)
                mTvParcelAddress.setText(mOrder.get_Details().get_ShippingAddress().toString());

            // The date shows a two-digit day, month and year, using the locale from
            // CDiscountUtils.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yy", CDiscountUtils.getLocale());
            if (parcel.getDeliveryDate() != null) {
                mTvParcelDeliveredDate.setText(mContext.getString(R.string.order_detail_parcel_delivered_date, simpleDateFormat.format(parcel.getDeliveryDate())));
                mTvParcelDeliveredDate.setVisibility(View.VISIBLE);
            } else {
                mTvParcelDeliveredDate.setVisibility(View.GONE);
            }

            ArrayList<ParcelItem> parcelItemList = parcel.getParcelItemList();
            int size = 0;
            if (parcelItemList != null)
                size = parcelItemList.size();

            // Exactly one item uses the singular label; any other count, zero included, uses the
            // plural string formatted with that count.
            if (size == 1)
                mTvParcelItemCount.setText(mContext.getResources().getString(R.string.article) + " :");
            else
                mTvParcelItemCount.setText(mContext.getResources().getString(R.string.article_plurals, size) + " :");


            // Item rows are appended to the items layout; a null item list leaves it empty.
            if (parcelItemList != null) {
                ParcelItemAdapter mParcelItemAdapter = new ParcelItemAdapter(mContext, parcelItemList);
                int itemCount = mParcelItemAdapter.getCount();
                for (i = 0; i < itemCount; i++) {
                    View itemView = mParcelItemAdapter.getView(i, null, null);
                    mLltItems.addView(itemView);
                }
            }
        }

        // Add the page to the ViewPager
        container.addView(v);

        return v;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Only in detail mode: the current page is measured with no size limit so that its full
        // content height is known, and the pager then takes its own measured width and that
        // height.
        if (object != null && mIsInDetailMode) {
            View view = (View) object;
            ViewPager vp = (ViewPager) container;
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int width = vp.getMeasuredWidth();
            int height = view.getMeasuredHeight();

            //set view height
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, Math.max(height, 1));
            // The height is at least one pixel, and the pager's layout params are replaced with
            // LinearLayout ones.
            vp.setLayoutParams(lp);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added for this page.
        container.removeView((View) object);
    }
}
