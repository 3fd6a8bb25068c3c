package cdiscount.mobile.listeners;

import android.view.View;
import android.widget.AbsListView;

import cdiscount.mobile.fragment.base.CDiscountBaseFragment;

/**
 * Calls onLoadMore when the list nears its end. Counts come from getRealTotalItemCount, and the
 * totalItemCount argument is ignored.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
  // The minimum amount of items to have below your current scroll position
  // before loading more.
  private int visibleThreshold = 2;
  // The current offset index of data you have loaded
  private int currentPage = 0;
  // The total number of items in the dataset after the last load
  private int previousTotalItemCount = 0;
  // True if we are still waiting for the last set of data to load.
  private boolean loading = true;
  // Sets the starting page index
  private int startingPageIndex = 0;

  private int lastFvi = 0;

  private boolean mIsHidingBackToTop = false;
  private boolean hasQuickReturn;
  private int qrThreshold;
  private View vwBackToTop;

  private CDiscountBaseFragment currentFragment;

  public EndlessScrollListener() {
  }

  public EndlessScrollListener(
      CDiscountBaseFragment currentFragment, int numItems
  ) {
    this.currentFragment = currentFragment;
    this.visibleThreshold = numItems;
    hasQuickReturn = false;
  }

  public EndlessScrollListener(
      CDiscountBaseFragment currentFragment, int numItems, int startPage
  ) {
    this.currentFragment = currentFragment;
    this.visibleThreshold = numItems;
    this.startingPageIndex = startPage;
    this.currentPage = startPage;
    hasQuickReturn = false;
  }

  public EndlessScrollListener(
      CDiscountBaseFragment currentFragment, int numItems, boolean isQuickReturn, int qrThreshold, View view
  ) {
    this.currentFragment = currentFragment;
    this.visibleThreshold = numItems;
    this.hasQuickReturn = isQuickReturn;
    this.qrThreshold = qrThreshold;
    this.vwBackToTop = view;
  }

  public EndlessScrollListener(
      CDiscountBaseFragment currentFragment, int numItems, int startPage, boolean isQuickReturn, int qrThreshold, View view
  ) {
    this.currentFragment = currentFragment;
    this.visibleThreshold = numItems;
    this.startingPageIndex = startPage;
    this.currentPage = startPage;
    this.hasQuickReturn = isQuickReturn;
    this.qrThreshold = qrThreshold;
    this.vwBackToTop = view;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    int realTotalItemCount = getRealTotalItemCount();

    //Reset data after dataset changed
    if ((realTotalItemCount) < previousTotalItemCount) {
      this.currentPage = this.startingPageIndex;
      this.previousTotalItemCount = realTotalItemCount;
      if (realTotalItemCount == 0) {
        this.loading = true;
      }
    }

    //When data has been inserted in the dataset, leave the loading state
    if (loading && (realTotalItemCount > previousTotalItemCount)) {
      loading = false;
      previousTotalItemCount = realTotalItemCount;
      currentPage++;
    }

    // Example: 20 items, 5 visible and threshold 2 trigger once the first visible position reaches
    // 13.
    if (!loading && (realTotalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
      // Request the next page
      currentPage++;
      onLoadMore(currentPage, realTotalItemCount);
      loading = true;
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
  }

  /**
   * page is the internal counter after increment, and totalItemsCount is the real item count.
   */
  public abstract void onLoadMore(int page, int totalItemsCount);

  public abstract int getRealTotalItemCount();
}
