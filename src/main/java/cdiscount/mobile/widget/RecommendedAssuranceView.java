/*
 * Lists recommended insurances as views stacked in a linear container under a title. The
 * constructors inflate the layout and bind the views through ButterKnife.
 * bindProductInsuranceAdapter then builds one view per adapter item, and shows or hides the title
 * and container depending on whether there are any items.
 */
package cdiscount.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cdiscount.mobile.R;
import cdiscount.mobile.adapter.BaseProductInsuranceAdapter;
import cdiscount.mobile.adapter.Product2InsurancesAdapter;

public class RecommendedAssuranceView extends LinearLayout {

    private Product2InsurancesAdapter mAssociatedAdapter;
    private RecommendedProductViewListener recommendedProductViewListener;

    @InjectView(R.id.view_recommended_insurances_ll_container)
    protected LinearLayout mLlListContainer;
    @InjectView(R.id.progressContainer)
    protected LinearLayout mTwoWayListViewProgress;
    /**
     * Package-visible rather than private so that the view injector in this package can assign it.
     */
    @InjectView(R.id.view_recommended_insurances_tv_title)
    TextView tvTitle;


    public RecommendedAssuranceView(Context context) {
        this(context, null);
    }

    public RecommendedAssuranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapViews();
    }

    private void mapViews() {
        inflate(getContext(), R.layout.view_tablet_recommended_insurances, this);
        // Must follow the inflate call, because the injected views live in the inflated layout.
        ButterKnife.inject(this);

        tvTitle.setText(getResources().getString(R.string.return_add_product_suggested_assurance_tablet));

    }


    public void bindProductInsuranceAdapter(BaseProductInsuranceAdapter mInsuranceAdapter) {
        setAssociatedAdapter(mInsuranceAdapter);
        mTwoWayListViewProgress.setVisibility(View.GONE);
        // Old rows are removed first, so binding again replaces the list instead of adding to it.
        mLlListContainer.removeAllViews();

        if (getAssociatedAdapter().getCount() > 0) {
            for (int i = 0; i < getAssociatedAdapter().getCount(); i++) {
                // Each row is made fresh, with no view to reuse and no parent, since the container
                // is a plain LinearLayout rather than a list view.
                View v = getAssociatedAdapter().getView(i, null, null);
                mLlListContainer.addView(v);
            }

            mLlListContainer.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            mLlListContainer.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
        }
    }

    private BaseProductInsuranceAdapter getAssociatedAdapter() {
        return mAssociatedAdapter;
    }

    private void setAssociatedAdapter(BaseProductInsuranceAdapter associatedAdapter) {
        // The adapter must be a Product2InsurancesAdapter; any other subclass makes the cast throw
        // ClassCastException.
        mAssociatedAdapter = (Product2InsurancesAdapter)associatedAdapter;
    }

    public RecommendedProductViewListener getRecommendedProductViewListener() {
        return recommendedProductViewListener;
    }

    public void setRecommendedProductViewListener(RecommendedProductViewListener recommendedProductViewListener) {
        this.recommendedProductViewListener = recommendedProductViewListener;
    }

    public interface RecommendedProductViewListener {
        public void onRecommendedProduct(Object product);
    }



}
