/*
 * Tablet basket header that inflates its own layout in each constructor, binds its views through
 * ButterKnife and upper-cases the total label. BasketFragment fills it with setters for the
 * article count, the total and the eco-part. It also reaches the checkout button and the saving
 * flag through getters, to attach its click listener and to write or hide the savings text.
 */
package cdiscount.mobile.fragment.basket;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cdiscount.mobile.R;

public class TabletBasketHeaderView extends RelativeLayout {

    @InjectView(R.id.header_basket_tv_totalarticlecount)
    TextView tvBasketArticle;

    @InjectView(R.id.header_basket_tv_totalamount)
    TextView tvTotalAmount;

    @InjectView(R.id.header_basket_tv_ecopart)
    TextView tvEcoPart;

    @InjectView(R.id.header_basket_btn_proceedcheckout)
    Button btCheckout;

    @InjectView(R.id.header_basket_tv_savings_flag)
    TextView tvSaving;

    /**
     * All three constructors delegate to inflateView, so the views are bound however the header is
     * created.
     */
    public TabletBasketHeaderView(Context context) {
        super(context);
        inflateView();
    }

    public TabletBasketHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView();
    }

    public TabletBasketHeaderView(Context context, AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView();
    }

    /**
     * Binding must run after inflation, because ButterKnife finds the views among the children
     * added by inflate.
     */
    private void inflateView(){
        inflate(getContext(), R.layout.view_tablet_header_basket, this);
        ButterKnife.inject(this);

        // The label's layout text is replaced by its upper-cased form.
        TextView tvTotal = (TextView) findViewById(R.id.header_basket_tvTotalLabel);
        tvTotal.setText(tvTotal.getText().toString().toUpperCase());
    }

    /**
     * Shows the count text with its tail in red, starting right after the last occurrence of the
     * basket_contains string.
     */
    public void setTotalArticle(String quantityString){
        SpannableString spannableString = new SpannableString(quantityString);
        String query = getContext().getString(R.string.basket_contains);
        // The text is lowercased before the search, while the query string is used as it is.
        int indexStartSpan = quantityString.toLowerCase().lastIndexOf(query)+query.length();
        // The red span runs from indexStartSpan to the end of the text.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), indexStartSpan, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvBasketArticle.setText(spannableString);
    }

    public void setTotalAmount( Spanned spannedFormattedPrice ){
        tvTotalAmount.setText(spannedFormattedPrice);
    }

    public void setEcoPart(String ecoPart) {
        tvEcoPart.setText(ecoPart);
    }

    /**
     * Exposes the checkout button so that BasketFragment can attach its listener and recognise the
     * button in onClick.
     */
    public View getProcessCheckoutButton() {
        return btCheckout;
    }

    /**
     * BasketFragment writes the saving flag text here or sets the view to GONE.
     */
    public TextView getSavingFlag() {
        return tvSaving;
    }
}
