package cdiscount.mobile.widget.product;

import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.activity.catalog.ProductActivity;
import cdiscount.mobile.fragment.myspace.WebViewFragment;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;

/**
 * Subscription banner. Its clicks cast the Context to activity types, so it has to be built with
 * the hosting activity as its Context.
 */
public class ProductAVolonteView extends LinearLayout implements View.OnClickListener {


    //region UI

    /**
     * Title of the a volonte product
     */
    TextView mTvTitle;

    /**
     * Description of the a volonte product.
     */
    TextView mTvDecription;

    /**
     * The color border: a volonte or store color.
     */
    private View mVwBorder;

    /**
     * The "subscribe" button.
     */
    Button mBtnSubscribe;

    /**
     * The "See general conditions" button.
     */
    Button mBtnConditions;
    //endregion UI

    //region Members

    /**
     * Indicates if the subscription has been added to the basket.
     */
    private boolean productIsAdded;

    /**
     * Context of the view.
     */
    Context mContext;

    /**
     * Subscription's id of the product
     */
    String subscriptionId;

    /**
     * Subscription's url of the product
     */
    String subscriptionUrl;

    /**
     * Subscription's price of the product
     */
    double subscriptionPrice;

    //endregion

    //region Ctor/LifeCycle

    /**
     * A volonte subscription view to suggest option of subscription in product activity.
     */
    public ProductAVolonteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this layout lets the lookups below find the inflated children.
        inflater.inflate(R.layout.view_product_avolonte, this, true);

        mTvTitle = (TextView) findViewById(R.id.product_a_volonte_tv_title);
        mTvDecription = (TextView) findViewById(R.id.product_a_volonte_tv_description);
        mBtnSubscribe = (Button) findViewById(R.id.product_a_volonte_btn_subscribe);
        mBtnConditions = (Button) findViewById(R.id.product_a_volonte_btn_see_conditions);
        mVwBorder = findViewById(R.id.product_bdr_a_volonte);

        mBtnSubscribe.setOnClickListener(this);
        mBtnConditions.setOnClickListener(this);
    }

    //endregion Ctor

    //region Methods

    /**
     * Add a logo span a volonte
     *
     * @param ssb
     */
    void addImageSpan(SpannableStringBuilder ssb) {

        // Find the logo a volonte in the text
        String aVolonte = mContext.getString(R.string.a_volonte);
        String text = ssb.toString();
        // Only the first occurrence of the label gets the logo. If the label is absent, the text
        // is left unchanged.
        int indexFirstLetter = text.indexOf(aVolonte);

        // The span covers exactly the label's characters, so the logo image replaces that word on
        // screen.
        if (indexFirstLetter > -1) {
            // replace it
            ssb.setSpan(new ImageSpan(mContext, R.drawable.logo_product_a_volonte), indexFirstLetter, indexFirstLetter + aVolonte.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        }
    }

    /**
     * Bind the description of the subscription.
     */
    public void bindDescription() {
        if (mTvDecription != null) {
            // The cast drops the decimals before formatting: a price of 4.99 shows as 4.
            SpannableStringBuilder ssb = new SpannableStringBuilder(Html.fromHtml(mContext.getString(R.string.product_a_volonte_description, (int) subscriptionPrice)));
            addImageSpan(ssb);
            mTvDecription.setText(ssb);
        }
    }
    //endregion Methods

    //region OnClickListener

    @Override
    public void onClick(View v) {
        if (v == mBtnSubscribe) {
            // Subscribe does anything only when the host is a ProductActivity. Otherwise the click
            // is ignored and the added flag stays unchanged.
            if (mContext instanceof ProductActivity) {
                // The button switches to its added state before the basket request is sent.
                setProductIsAdded(true);
                ((CDiscountBaseActivity) mContext).getFullProductThenAddToBasket(subscriptionId, OmnitureOriginEnum.Product, mBtnSubscribe);
            }

        } else if (v == mBtnConditions) {
            ((ActionBarActivity) mContext).getSupportActionBar().show();
            ((ProductActivity) mContext).goToSubFragment(WebViewFragment.newInstance(null, subscriptionUrl));
        }
    }
    //endregion OnClickListener

    //region Gettter Setter

    /**
     * Change the border color to the store colors.
     *
     * @param mStoreColor
     */
    public void setBorderColor(int mStoreColor) {
        if (mVwBorder != null) {
            mVwBorder.setBackgroundColor(mStoreColor);
        }
    }

    /**
     * Change the subscribe button to DISABLE mode and added mode.
     *
     * @param productIsAdded
     */
    public void setProductIsAdded(boolean productIsAdded) {
        this.productIsAdded = productIsAdded;
        // Passing false only stores the flag. The button keeps its added text and disabled state.
        if (productIsAdded) {
            mBtnSubscribe.setText(R.string.product_button_added);
            mBtnSubscribe.setEnabled(false);
            mBtnSubscribe.setSelected(true);
        }
    }

    /**
     * Check the status of the view:
     * - products is added.
     *
     * @return
     */
    public boolean isProductIsAdded() {
        return productIsAdded;
    }

    /**
     * Set the subscription's data of the banner
     *
     * @param subscriptionId
     * @param subscriptionUrl
     * @param subscriptionPrice
     */
    public void setSubcriptionProperties(String subscriptionId, String subscriptionUrl, double subscriptionPrice) {
        this.subscriptionId = subscriptionId;
        this.subscriptionPrice = subscriptionPrice;
        this.subscriptionUrl = subscriptionUrl;

        // The description is rebuilt on every call, so it always shows the price from the latest
        // call.
        bindDescription();
    }
    //endregion Getter Setter

}
