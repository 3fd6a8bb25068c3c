/*
 * Wraps a custom-duration ViewPager with a circle indicator and previous/next image buttons, fed
 * by a BaseCarrouselAdapter. The constructor inflates the layout and wires the buttons. setup then
 * chooses which controls show and the auto-scroll delay; it must run before loadCarrousel, because
 * loading reads showNextPreviousButtons and autoScrollTimer. loadCarrousel binds the adapter, the
 * indicator and a page listener, and posts one delayed advance. Swipes, button clicks and the
 * auto-scroll all end in refreshButtons, which hides the arrow at either end of the pages.
 */
package cdiscount.mobile.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cdiscount.mobile.R;
import cdiscount.mobile.adapter.BaseCarrouselAdapter;

/**
 * Generic carrousel with {@link BaseCarrouselAdapter} as graphics. The next/previous buttons are refreshed from the zero-position.
 */
public class CarrouselView<ItemClass> extends RelativeLayout implements
		View.OnClickListener {
	/**
	 * Set by loadCarrousel. refreshButtons and the auto-scroll runnable read its count, so they
	 * rely on a load having happened.
	 */
	private BaseCarrouselAdapter<ItemClass> mBaseCarrouselAdapter;

	private ViewPagerCustomDuration mViewPagerCarrousel;
	private CirclePageIndicator mIndicator;
	private LinearLayout mViewPagerProgress;
	private ImageButton mIbPrevious;
	private ImageButton mIbNext;

	private Handler mHandlerNewsPager = new Handler();
	private boolean showNextPreviousButtons = true;
	/**
	 * Delay in milliseconds before the auto-scroll advance; loadCarrousel skips auto-scroll when
	 * it is zero or less.
	 */
	private int autoScrollTimer = 2000;

	public CarrouselView(Context context) {
		this(context, null);
	}

	public CarrouselView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// setting GUI
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.carrousel, this, true);

		/* ViewPager Carrousel */
		RelativeLayout lafCarrousel = (RelativeLayout) findViewById(R.id.carrousel_rl);
		mViewPagerCarrousel = (ViewPagerCustomDuration) findViewById(R.id.carrousel_viewPager);
		mViewPagerProgress = (LinearLayout) findViewById(R.id.progressContainerCarrousel);
		mIbPrevious = (ImageButton) findViewById(R.id.carrousel_viewPager_btn_previous);
		mIbNext = (ImageButton) findViewById(R.id.carrousel_viewPager_btn_next);
		mIndicator = (CirclePageIndicator) findViewById(R.id.carrousel_cpi_indicator);

		mIbPrevious.setOnClickListener(this);
		mIbNext.setOnClickListener(this);
	}

	public void setup(boolean showPager, boolean showNextPreviousButtons,
					  int autoScrollTimer) {
		this.showNextPreviousButtons = showNextPreviousButtons;
		this.autoScrollTimer = autoScrollTimer;

		// setup of graphics
		mIndicator.setVisibility(showPager ? VISIBLE : GONE);
		mIbPrevious.setVisibility(showNextPreviousButtons ? VISIBLE : GONE);
		mIbNext.setVisibility(showNextPreviousButtons ? VISIBLE : GONE);
	}

	public void loadCarrousel(BaseCarrouselAdapter carrouselAdapter) {
		this.loadCarrousel(carrouselAdapter, 0);
	}

	private void loadCarrousel(BaseCarrouselAdapter carrouselAdapter,
			int startingPosition) {

		mBaseCarrouselAdapter = carrouselAdapter;
		mViewPagerCarrousel.setAdapter(mBaseCarrouselAdapter);
		mViewPagerProgress.setVisibility(GONE);

		mViewPagerCarrousel.setScrollDurationFactor(3);

		mViewPagerCarrousel.setCurrentItem(startingPosition);
		// Keeping as many offscreen pages as the adapter has items means no page is destroyed and
		// rebuilt while the carrousel moves between them.
		mViewPagerCarrousel.setOffscreenPageLimit(mBaseCarrouselAdapter
				.getCount());
		if (showNextPreviousButtons) {
			this.refreshButtons(0);
		}

		mIndicator.setViewPager(mViewPagerCarrousel);
		mIndicator.setFillColor(getResources().getColor(
				R.color.cDiscount_almost_black));
		mIndicator.setStrokeColor(getResources().getColor(
				R.color.cDiscount_carrousel_unselected_page));
		mIndicator.setPageColor(getResources().getColor(
				R.color.cDiscount_carrousel_unselected_page));
		mIndicator.setCurrentItem(startingPosition);
		// Page selections are heard through the indicator, which is bound to the pager just above,
		// and they keep the arrows matched to the shown page.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				if (showNextPreviousButtons) {
					refreshButtons(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		/* Runnable for the autoscroll of the carrousel */
		Runnable mRunnableNewsPager = new Runnable() {
			@Override
			public void run() {
				// An empty adapter does nothing. After the last page it wraps to the first: with 3
				// pages, current 2 goes to 0 and current 1 goes to 2.
				if (mBaseCarrouselAdapter.getCount() > 0) {
					// If it is the last Item, we go to the first one
					if (mViewPagerCarrousel.getCurrentItem() == mBaseCarrouselAdapter
							.getCount() - 1) {
						mViewPagerCarrousel.setCurrentItem(0, true);

					} else {
						int nextItem = mViewPagerCarrousel.getCurrentItem() + 1;
						mViewPagerCarrousel.setCurrentItem(nextItem, true);
						if (showNextPreviousButtons) {
							refreshButtons(nextItem);
						}
					}
				}
			}
		};

		// The runnable is posted once and does not post itself again, so each load schedules a
		// single delayed move.
		if (autoScrollTimer > 0)
			mHandlerNewsPager.postDelayed(mRunnableNewsPager, autoScrollTimer);
	}

	/* Handle Click **************** */
	@Override
	public void onClick(View v) {
		if (v == mIbPrevious || v == mIbNext) {
			// Adds -1 for previous and +1 for next; refreshButtons hides the arrow at each end, so
			// a click moves within range.
			int nextIndex = mViewPagerCarrousel.getCurrentItem()
					+ (v == mIbPrevious ? -1 : 1);
			mViewPagerCarrousel.setCurrentItem(nextIndex);
			this.refreshButtons(nextIndex);
		}

	}

	/**
	 * Next is hidden on the last index and shown on any lower one; previous is hidden on 0 and
	 * shown above it. With 3 pages, index 2 hides next and shows previous; with 1 page, index 0
	 * hides both.
	 */
	private void refreshButtons(int index) {
		if (index == mBaseCarrouselAdapter.getCount() - 1) {
			mIbNext.setVisibility(GONE);
		} else if (index < mBaseCarrouselAdapter.getCount()) {
			mIbNext.setVisibility(VISIBLE);
		}

		if (index == 0) {
			mIbPrevious.setVisibility(GONE);
		}
		if (index > 0) {
			mIbPrevious.setVisibility(VISIBLE);
		}

	}
}
