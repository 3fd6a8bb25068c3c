/*
 * Shows a product's media in a zoomable gallery opened at a given position, with a close button
 * and back-key handling. The product and starting index are held from construction until
 * onActivityCreated hands them to the gallery widget. Closing depends on the device: on tablets
 * the fragment removes itself from the tablet activity by TAG, while on phones it falls back to
 * the activity's back handling. On tablets a back-key listener is attached in onResume and removed
 * in onPause, so it only acts while the fragment is resumed.
 */
package cdiscount.mobile.fragment.catalog.product;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.activity.base.CDiscountTabletBaseActivity;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.widget.product.ProductGallery;

/**
 * GalleryFragment
 *
 */
public class ProductGalleryFragment extends CDiscountBaseFragment {

    // -------------------------------------------  Statics -----------------------------------------

    public static final String TAG = ProductGalleryFragment.class.getSimpleName();

    // -------------------------------------------  Member -----------------------------------------

    private ProductGallery mProductGallery;
    private ImageButton mIbClose;
    private Product mFullProduct;
    private int mStartingPosition;

    // -------------------------------------------  Constructor -----------------------------------------

    /**
     * GalleryFragment constructor
     * @param pFullProduct
     * @param pStartingPosition
     */
    public ProductGalleryFragment(Product pFullProduct, int pStartingPosition) {
        super();

        mFullProduct = pFullProduct;
        // Kept until onActivityCreated, when the gallery view exists and the activity is attached.
        mStartingPosition = pStartingPosition;
    }

    // ---------------------------------------- Android ----------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle pSavedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_catalog_product_zoom_gallery, null);

        mProductGallery = (ProductGallery) v.findViewById(R.id.product_gallery);
        mIbClose = (ImageButton) v.findViewById(R.id.product_gallery_ib_close);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle pSavedInstanceState) {
        super.onActivityCreated(pSavedInstanceState);

        mIbClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tablets host this fragment in CDiscountTabletBaseActivity and remove it by TAG;
                // on other devices closing is treated as a back press.
                if (UIUtils.isTablet(getActivity())) {
                    ((CDiscountTabletBaseActivity) getActivity()).removeFragment(TAG);
                }
                else {
                    getActivity().onBackPressed();
                }
            }
        });

        mProductGallery.setZoomMode(true);
        mProductGallery.loadGallery(mFullProduct, getActivity(), mStartingPosition, "700");
    }

    @Override
    public void onResume() {
        super.onResume();
        if(UIUtils.isTablet(getApplicationContext())) {
            // The root view must be focusable and hold focus to receive key events, otherwise the
            // back-key listener below never fires.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only ACTION_UP is handled, so one back press removes the fragment once
                    // rather than on both down and up; returning true consumes the event so the
                    // activity does not also go back.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        ((CDiscountTabletBaseActivity) getActivity()).removeFragment(TAG);
                        return true;
                    }
                    return false;
                }
            });
        }
        int StoreNodeItemIndex = ((CDiscountBaseActivity)getActivity()).productDetailContext.getStoreNodeItemIndex();
        // -1 means no store node index is known, and no tag is sent in that case.
        if(StoreNodeItemIndex!=-1){
            //acengage
            Ad4PushTags.sendFP(getA4S(), StoreNodeItemIndex);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(UIUtils.isTablet(getApplicationContext())) {
            // Dropping the listener on pause keeps a paused gallery from catching back presses.
            getView().setOnKeyListener(null);
        }
    }
}
