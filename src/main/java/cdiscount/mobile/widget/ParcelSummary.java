/*
 * Shows one parcel of an order at a time in a ViewPager, with its position, the parcel total,
 * left/right arrows and a button to open the order detail. setOrder stores the order and index and
 * runs initUI, which picks the waiting message or the pager. initUI then calls refreshUI, the
 * shared step that clamps the index, moves the pager, updates texts and arrows and notifies the
 * listener. Arrow clicks and pager swipes both change mParcelIndex and run refreshUI.
 * setIsInDetail must be called before setOrder to affect the adapter and the more button, and
 * setFragment before the more button is clicked.
 */
package cdiscount.mobile.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.adapter.OrderParcelPagerAdapter;
import cdiscount.mobile.fragment.account.UserAccountFragment;
import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response.Order;
import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response.OrderParcel;

import java.util.ArrayList;

public class ParcelSummary extends LinearLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private Context mContext;
	private TextView mTvIndex;
	private TextView mTvTotal;
	private TextView mTvWaiting;
	private ImageButton mIbLeft;
	private ImageButton mIbRight;
	private ViewPager mViewPager;
	private Button mBtnMore;

	private Order mOrder;
	private int mParcelIndex;
	private boolean mIsInDetail = false;
    private OnParcelChangedListener mListener;

    private UserAccountFragment fragment;
	public ParcelSummary(Context context) {
		this(context, null);
	}

	public ParcelSummary(Context context, AttributeSet attrs) {
		super(context, attrs);
        mContext = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.parcel_summary, this, true);

		mTvIndex = (TextView) findViewById(R.id.parcel_tv_index);
		mTvTotal = (TextView) findViewById(R.id.parcel_tv_total);
		mTvWaiting = (TextView) findViewById(R.id.parcel_tv_waiting);

		mIbLeft = (ImageButton) findViewById(R.id.parcel_ib_left);
		mIbRight = (ImageButton) findViewById(R.id.parcel_ib_right);

		mViewPager = (ViewPager) findViewById(R.id.parcel_viewPager);
		mBtnMore = (Button) findViewById(R.id.parcel_btn_more);

		mIbLeft.setOnClickListener(this);
		mIbRight.setOnClickListener(this);
		mBtnMore.setOnClickListener(this);
	}

	public void setOrder(Order order, int parcelIndex) {
		mOrder = order;
		mParcelIndex = parcelIndex;

		initUI();
	}

	private void initUI() {
		// Orders whose state equals Waiting, ignoring case, get no adapter and no page listener;
		// refreshUI still runs below.
		if (mOrder.get_State().equalsIgnoreCase("Waiting")) {
			mTvWaiting.setVisibility(VISIBLE);
			mViewPager.setVisibility(GONE);
		} else {
			mViewPager.setVisibility(VISIBLE);
			mTvWaiting.setVisibility(GONE);
			OrderParcelPagerAdapter mParcelAdapter = new OrderParcelPagerAdapter(mContext, mOrder, mIsInDetail);
			mViewPager.setAdapter(mParcelAdapter);
			mViewPager.setOnPageChangeListener(this);
		}

		refreshUI();

		if (mIsInDetail) {
			mBtnMore.setVisibility(GONE);
		}
	}

	private void refreshUI() {
		ArrayList<OrderParcel> parcelList = mOrder.get_Details().get_ParcelList();

		if (parcelList != null && !parcelList.isEmpty()) {
			// An index past the end falls back to the first parcel: index 5 with 3 parcels becomes
			// 0.
			if (mParcelIndex >= parcelList.size()) {
				mParcelIndex = 0;
			}
			mViewPager.setCurrentItem(mParcelIndex, true);

			// The shown position is one-based: index 0 displays as parcel 1.
			mTvIndex.setText(mContext.getString(R.string.parcel_index, (mParcelIndex + 1)));

			int parcelCount = parcelList.size();
			mTvTotal.setText(mContext.getString(R.string.parcel_total, parcelCount));

			if (mParcelIndex == parcelCount - 1) {
				// INVISIBLE rather than GONE keeps the arrow's space, so the layout does not shift
				// at the ends.
				mIbRight.setVisibility(INVISIBLE);
			} else {
				mIbRight.setVisibility(VISIBLE);
			}

			if (mParcelIndex == 0) {
				mIbLeft.setVisibility(INVISIBLE);
			} else {
				mIbLeft.setVisibility(VISIBLE);
			}

			// The listener is called with no arguments on every refresh that has parcels.
			if (mParcelIndex < parcelList.size() && mListener != null) {
				OrderParcel parcel = parcelList.get(mParcelIndex);
				mListener.onParcelChanged();
			}
		} else {
			// Without parcels, both texts are cleared and both arrows hidden.
			mTvIndex.setText("");
			mTvTotal.setText("");
			mIbRight.setVisibility(INVISIBLE);
			mIbLeft.setVisibility(INVISIBLE);
		}
	}

	/**** OnClick Listener ****/
	@Override
	public void onClick(View v) {
		// The arrows are invisible at the ends, so a click keeps the index within the list;
		// refreshUI then moves the pager to it.
		if (v == mIbLeft || v == mIbRight) {
			if (v == mIbLeft) {
				mParcelIndex--;
			} else {
				mParcelIndex++;
			}
			refreshUI();
		} else if (v == mBtnMore) {
            getFragment().goToOrderDetail(mOrder, mParcelIndex);
		}
	}

	/**** OnPageChange Listener ****/
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// A swipe sets the index to the page the pager now shows, so refreshUI keeps the texts and
		// arrows matched to it.
		mParcelIndex = position;
		refreshUI();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public void setIsInDetail(boolean mIsInDetail) {
		this.mIsInDetail = mIsInDetail;
	}

    public interface OnParcelChangedListener {
        void onParcelChanged();
    }

    public void setOnParcelChangedListener(OnParcelChangedListener listener) {
        mListener = listener;
    }

    public void setFragment(UserAccountFragment fragment) {
        this.fragment = fragment;
    }

    private UserAccountFragment getFragment() {
        return fragment;
    }
}
