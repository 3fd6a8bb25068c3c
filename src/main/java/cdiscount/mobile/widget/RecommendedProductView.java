/*
 * Horizontal strip of suggested products: a titled TwoWayView whose loading indicator stays
 * visible until an adapter is bound. Both constructors inflate the layout and bind the views, so
 * the injected fields are ready once construction ends. Later, bindAssociatedProductsInAdapter
 * stores the adapter and the listener, attaches the adapter, hooks the item click and hides the
 * progress container. A tap on any item calls the listener without telling it which product was
 * tapped.
 */
package cdiscount.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cdiscount.mobile.R;
import cdiscount.mobile.adapter.BaseProductAssociatedAdapter;
import cdiscount.mobile.adapter.ProductAssociatedTabletAdapter;

import org.lucasr.twowayview.TwoWayView;

public class RecommendedProductView extends LinearLayout {




    @InjectView(R.id.tvTitle)
    TextView tvTitle;


    @InjectView(R.id.twListView1)
    protected  TwoWayView mTwoWayListView;
    /**
     * Stored under the tablet subtype, while the bind method accepts the base adapter type.
     */
    private ProductAssociatedTabletAdapter mAssociatedAdapter;

    @InjectView(R.id.progressContainer)
    protected LinearLayout mTwoWayListViewProgress;

    /**
     * Null until bindAssociatedProductsInAdapter runs, so clicks before that call do nothing.
     */
    private RecommendedProductViewListener recommendedProductViewListener;

    /**
     * Callback with no arguments, so a receiver cannot tell which item was clicked.
     */
    public interface RecommendedProductViewListener {
        void onRecommendedProduct();
    }


    /**
     * Passes null attributes, so no XML styling applies; the views are inflated and bound the same
     * way as in the XML constructor.
     */
    public RecommendedProductView(Context context) {
        super(context, null);
        mapViews();
    }

    public RecommendedProductView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mapViews();
    }


    private void mapViews(){
        // Inflating into this view must come before ButterKnife.inject, because injection looks
        // the ids up in the children that were just added; the fields stay null until then.
        inflate(getContext(), R.layout.view_recommeded_product, this);
        ButterKnife.inject(this);
        tvTitle.setText(getResources().getString(R.string.return_add_product_suggested_products_tablet));
        // Gap of 10 between the list items.
        mTwoWayListView.setItemMargin(10);
    }


    /**
     * The argument must really be a ProductAssociatedTabletAdapter, otherwise the cast in
     * setAssociatedAdapter throws ClassCastException. The progress container goes to GONE as soon
     * as the adapter is attached, whether or not the adapter has items yet.
     */
    public void bindAssociatedProductsInAdapter(BaseProductAssociatedAdapter theAssociatedAdapter,
                                                    RecommendedProductViewListener theRecommendedProductViewListener
                                                ) {
        setAssociatedAdapter(theAssociatedAdapter);
        setRecommendedProductViewListener(theRecommendedProductViewListener);

        mTwoWayListView.setAdapter(getAssociatedAdapter());
        mTwoWayListView.setOnItemClickListener(mOnItemClickListener);

        mTwoWayListViewProgress.setVisibility(View.GONE);
    }

    /**
     * Ignores parent, view, position and id, and only forwards the click when a listener has been
     * set.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            if(getRecommendedProductViewListener() != null)
                getRecommendedProductViewListener().onRecommendedProduct();
        }


    };

    private BaseProductAssociatedAdapter getAssociatedAdapter() {
        return mAssociatedAdapter;
    }
    private void setAssociatedAdapter(BaseProductAssociatedAdapter associatedAdapter) {
        mAssociatedAdapter = (ProductAssociatedTabletAdapter) associatedAdapter;
    }
    private RecommendedProductViewListener getRecommendedProductViewListener() {
        return recommendedProductViewListener;
    }
    private void setRecommendedProductViewListener(RecommendedProductViewListener recommendedProductViewListener) {
        this.recommendedProductViewListener = recommendedProductViewListener;
    }



}
