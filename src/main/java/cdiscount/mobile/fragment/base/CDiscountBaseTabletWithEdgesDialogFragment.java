/*
 * Hosts a tablet dialog that shows a product page either standalone or as one page inside a
 * product view pager. The arguments read in onCreate decide the mode. In pager mode, onCreateView
 * shows a progress fragment, and onActivityCreated loads the product from the preloaded Parcelable
 * or through a request cached for one minute, then swaps in a TabletProductFragment. Closing goes
 * back through the activity in pager mode and dismisses the dialog otherwise. Bus events for
 * aborted loading and add-to-basket results use that same close path.
 */
package cdiscount.mobile.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.busevents.EventA4S;
import cdiscount.mobile.busevents.EventBasket;
import cdiscount.mobile.busevents.EventError;
import cdiscount.mobile.busevents.EventReturnAddProduct;
import cdiscount.mobile.context.ProductDetailContext;
import cdiscount.mobile.fragment.ProgressFragment;
import cdiscount.mobile.fragment.catalog.ProductViewPagerFragment;
import cdiscount.mobile.fragment.catalog.product.TabletProductFragment;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.Product.Response.GetProductResponse;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Services.Product.GetProductSpiceRequest;

import com.octo.android.robospice.persistence.DurationInMillis;

import java.util.ArrayList;
import java.util.List;

public class CDiscountBaseTabletWithEdgesDialogFragment extends CDiscountBaseTabletDialogFragment {

   public static final String TAG = CDiscountBaseTabletWithEdgesDialogFragment.class.getSimpleName();
   public static final String KEY_IS_IN_VIEW_PAGER = "isInViewPager";
   public static final String KEY_POSITION = "position";
   public static final String KEY_PRODUCT_ID = "productId";
   public static final String KEY_PRELOADED_PRODUCT = "preloadedProduct";

   private boolean isInViewPager = false;
   private String productId = "empty";
   private Product preloadedProduct;
   private int position = -1;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Without arguments the defaults stay, so the fragment is not in pager mode and loads no
      // product.
      if (getArguments() != null) {
         isInViewPager = getArguments().getBoolean(KEY_IS_IN_VIEW_PAGER, false);
         preloadedProduct = getArguments().getParcelable(KEY_PRELOADED_PRODUCT);
         // Bundle.getString returns null for an absent key, replacing the "empty" default, and
         // getInt returns 0, replacing -1.
         productId = getArguments().getString(KEY_PRODUCT_ID);
         position = getArguments().getInt(KEY_POSITION);
      }
   }

   @Nullable
   @Override
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      View v = inflater.inflate(R.layout.fragment_catalog_tablet_base_edges, container, false);

      // The progress fragment fills the content until getProductDetails swaps in the product page.
      if (isInViewPager) {
         setFragment(new ProgressFragment());
      }
      return v;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // The load waits until the activity exists, because getProductDetails casts getActivity() to
      // CDiscountBaseActivity to reach its SpiceManager.
      if (isInViewPager) {
         getProductDetails();
      }

   }

   @OnClick(R.id.ivClose)
   @Override
   public void onClickClose() {
      // In a pager, back navigation closes the page and then ShowA4S is posted on the bus; a
      // standalone dialog only dismisses itself.
      if (isInViewPager) {
         getActivity().onBackPressed();
         CDiscountApplication.getEventBus().post(new EventA4S(EventA4S.EventA4SType.ShowA4S));
      } else {
         dismiss();
      }
   }

   private void getProductDetails() {
      final ProductDetailContext productDetailContext = new ProductDetailContext(preloadedProduct);

      // When the context built from preloadedProduct already holds a current product, it is shown
      // at once; otherwise the product is fetched by productId.
      if (productDetailContext.getCurrentProduct() != null) {
         showProductDetailFragment(productDetailContext);
      } else {
         List<String> tempPIDList = new ArrayList<>();
         tempPIDList.add(productId);
         // Only the id list gets an entry; the EAN list is passed empty.
         List<String> tempPEANList = new ArrayList<>();

         final GetProductSpiceRequest mGetProductSpiceRequest = new GetProductSpiceRequest(tempPEANList, tempPIDList);

         // Cache the product request for one minute
         ((CDiscountBaseActivity) getActivity()).getSpiceManager()
                 .execute(mGetProductSpiceRequest, mGetProductSpiceRequest.getCacheKey(), DurationInMillis.ONE_MINUTE,
                         new CDiscountRequestListener<GetProductResponse>() {
                            @Override
                            public void onRequestSuccess(GetProductResponse getProductResponse) {
                               super.onRequestSuccess(getProductResponse);

                               // A null fragment manager means the fragment is no longer attached
                               // when the response arrives, so the result is dropped.
                               if (getFragmentManager() != null) {

                                  // Only the first product of a non-empty list is used; a null or
                                  // empty response leaves the progress fragment on screen.
                                  if (getProductResponse != null && getProductResponse.getProducts() != null &&
                                          !getProductResponse.getProducts().isEmpty()) {
                                     productDetailContext.setCurrentFullProduct(getProductResponse.getProducts().get(0));
                                     showProductDetailFragment(productDetailContext);
                                  }
                               }
                            }
                         });
      }


   }

   private void showProductDetailFragment(ProductDetailContext productDetailContext) {

      // Without the pager fragment found by its tag, nothing is shown.
      ProductViewPagerFragment viewPagerFragment = (ProductViewPagerFragment) getFragmentManager()
              .findFragmentByTag(ProductViewPagerFragment.TAG);

      if (viewPagerFragment != null) {
         // Only the page whose position equals the pager's current position pushes its product to
         // the pager and is marked active.
         if (viewPagerFragment.getCurrentPosition() == position) {
            viewPagerFragment.updateCurrentProduct(productDetailContext.getCurrentProduct());
         }
         TabletProductFragment tabletProductFragment = TabletProductFragment.newInstance(this, productDetailContext
         );

         if (getActivity() != null) {
            if (viewPagerFragment.getCurrentPosition() == position) {
               tabletProductFragment.setIsActiveFragment(true, false);
            }

            // The tag combines TabletProductFragment.TAG with this page's position, so position 3
            // gives TAG + "3".
            setFragment(tabletProductFragment, false, true,
                    TabletProductFragment.TAG + position
            );
         }
      }
   }

   @Override
   protected void handleEventError(EventError eventObject) {
      switch (eventObject.getEventType()) {
         case AbortScreenLoading:
            // Sets the forced-close flag, then closes through the same path as the close button;
            // other error types are ignored.
            isForcingClosing = true;
            onClickClose();
            break;
         default:
            break;
      }
   }

   public void onEvent(EventReturnAddProduct eventObject) {

      // Inside a view pager, only the currently displayed page reacts
      if (isInViewPager) {
         ProductViewPagerFragment viewPagerFragment = (ProductViewPagerFragment) getFragmentManager().findFragmentByTag(ProductViewPagerFragment.TAG);
         // A missing pager also drops the event.
         if (viewPagerFragment == null || viewPagerFragment.getCurrentPosition() != position) {
            return;
         }

      }

      switch (eventObject.getReturnAddProductAction()) {
         case ContinueShop:
            onClickClose();
            break;

         // SeeBasket closes first and then asks for the basket to load over the bus; ContinueShop
         // only closes.
         case SeeBasket:
            onClickClose();
            CDiscountApplication.getEventBus().post(new EventBasket(EventBasket.BasketAction.LoadBasket));
            break;

         default:
            break;
      }
   }
}
