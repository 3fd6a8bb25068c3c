/*
 * Tablet screen shown after a product is added to the basket: it shows the product's name and
 * image, optional recommended insurance and associated products, and buttons to keep shopping or
 * see the basket. onCreateView injects the views, then creates a ReturnAddProductContext with the
 * product and a listener, and that context fills the screen through the listener's display and
 * populate callbacks. The two buttons only post events on the application event bus, leaving
 * navigation to their subscribers. The page is tracked under the ReturnAddProduct page id, and
 * getData supplies the product id for it.
 */
package cdiscount.mobile.fragment.catalog.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.adapter.BaseProductAssociatedAdapter;
import cdiscount.mobile.adapter.BaseProductInsuranceAdapter;
import cdiscount.mobile.busevents.EventBasket;
import cdiscount.mobile.busevents.EventReturnAddProduct;
import cdiscount.mobile.context.ReturnAddProductContext;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.models.Custom.ProductVariantContext;
import cdiscount.mobile.utils.omniture.IOmnitureDataHandler;
import cdiscount.mobile.utils.omniture.Omniture;
import cdiscount.mobile.utils.omniture.resolvers.NavigationOmnitureDataResolver;
import cdiscount.mobile.widget.RecommendedAssuranceView;
import cdiscount.mobile.widget.RecommendedProductView;

import com.bumptech.glide.Glide;

import java.util.Map;

@Omniture(pageID="ReturnAddProduct")
public class TabletReturnAddProductFragment extends CDiscountBaseFragment implements IOmnitureDataHandler
{
    /**
     * Set only through newInstance; it feeds the context that loads the screen and the product id
     * used by getData.
     */
    private ProductVariantContext mProductVariantContext;

    /**
     * The view fields are package-private because the injector assigns them directly.
     */
    @InjectView(R.id.ivProduct)
    ImageView ivProduct;

    @InjectView(R.id.tvProductName)
    TextView tvProductName;

    @InjectView(R.id.tvContinueShop)
    TextView tvContinueShop;

    @InjectView(R.id.btSeeBasket)
    Button btSeeBasket;

    @InjectView(R.id.recommendedAssuranceView)
    RecommendedAssuranceView recommendedAssuranceView;
    @InjectView(R.id.recommendedProductView)
    RecommendedProductView recommendedProductView;

    public static TabletReturnAddProductFragment newInstance(ProductVariantContext productVariantContext)
    {
        TabletReturnAddProductFragment frag = new TabletReturnAddProductFragment();
        frag.mProductVariantContext = productVariantContext;
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_tablet_catalog_return_add_product, null);
        // Views are injected before the context is created, so they are set by the time its
        // callbacks write to them.
        ButterKnife.inject(this, v);

        // The returned context is not kept; results arrive only through the listener.
        ReturnAddProductContext.newInstance(getActivity(), mProductVariantContext, mReturnAddProductContextListener);

        return v;

    }

    @Override
    public void onDestroy() {
        // Clears the injected view fields before the fragment is destroyed.
        ButterKnife.reset(this);
        super.onDestroy();
    }

    /**
     * Extends the adapter-style listener class, so only these three callbacks are overridden.
     */
    private ReturnAddProductContext.ReturnAddProductContextListener mReturnAddProductContextListener = new ReturnAddProductContext.ReturnAddProductContextAdapterListener()
    {
        @Override
        public void displayProductName(String productName)
        {
            tvProductName.setText(productName);
        }

        @Override
        public void displayMainImageUrl(String mainImageUrl)
        {
            // Glide ties the image load to the activity's lifecycle.
            Glide.with(getActivity()).load(mainImageUrl).into(ivProduct);
        }

        @Override
        public void populateView(BaseProductAssociatedAdapter mAssociatedAdapter, BaseProductInsuranceAdapter mInsuranceAdapter)
        {
            // An empty adapter hides its section instead of showing an empty block.
            if (mInsuranceAdapter.getCount() > 0)
                recommendedAssuranceView.bindProductInsuranceAdapter(mInsuranceAdapter);
            else
                recommendedAssuranceView.setVisibility(View.GONE);

            if (mAssociatedAdapter.getCount() > 0)
                recommendedProductView.bindAssociatedProductsInAdapter(mAssociatedAdapter, recommendedProductViewListener);
            else
                recommendedProductView.setVisibility(View.GONE);
        }
    };

    private RecommendedProductView.RecommendedProductViewListener recommendedProductViewListener = new RecommendedProductView.RecommendedProductViewListener()
    {
        // Picking a recommended product needs no handling on this screen.
        @Override
        public void onRecommendedProduct()
        {
        }
    };

    @Override
    public Map<String, Object> getData()
    {
        // The resolver is a shared singleton, so the product id is set on it right before its data
        // is read; the map then reflects this product.
        NavigationOmnitureDataResolver.getInstance().setReturnAddProduct(mProductVariantContext.getProductVariantItem().getProductId());
        return NavigationOmnitureDataResolver.getInstance().getData();
    }


    @OnClick(R.id.tvContinueShop)
    public void onClickContinueShop()
    {
        // Leaves the handling of the continue-shopping choice to whichever bus subscriber receives
        // this event.
        CDiscountApplication.getEventBus().post(new EventReturnAddProduct(EventReturnAddProduct.ReturnAddProductAction.ContinueShop));
    }


    @OnClick(R.id.btSeeBasket)
    public void onClickSetBasket()
    {
        // Asks bus subscribers to show the basket rather than opening it from here.
        CDiscountApplication.getEventBus().post(new EventBasket(EventBasket.BasketAction.ShowBasket));
    }

}
