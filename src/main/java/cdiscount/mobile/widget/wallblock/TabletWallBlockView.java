/*
 * Tablet one-third product cell built by the static inflate factory from a list-item layout whose
 * root is this class. The factory records the child layout id and list position, swallows clicks
 * on the transparency overlay, and lets the delete icon change the item's check state in the
 * adapter and then redraw the overlay. The overrides choose the tablet image URL and short
 * description, and hide the basket button for product template blocks.
 */
package cdiscount.mobile.widget.wallblock;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.MediaItem;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;

import com.bumptech.glide.Glide;

import java.util.List;

public class TabletWallBlockView extends BaseWallBlockView implements View.OnClickListener {

    @SuppressWarnings("unused")
    private static final String TAG = TabletWallBlockView.class.getSimpleName();

    public static TabletWallBlockView inflate(ViewGroup parent, int childLayoutResID) {
        return inflate(parent, childLayoutResID, -1);
    }

    public static TabletWallBlockView inflate(ViewGroup parent, int childLayoutResID, int position) {
        // The root of listitem_tablet_cell must be a TabletWallBlockView or the cast fails;
        // inflating it runs the AttributeSet constructor, which injects vTransparency and
        // ivDeletePicture used below.
        TabletWallBlockView itemView = (TabletWallBlockView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_tablet_cell, parent, false);
        // layoutResID is static in the base class, so this assignment applies to every cell, not
        // just this one.
        itemView.layoutResID = childLayoutResID;
        itemView.position = position;
        final TabletWallBlockView fItemView = itemView;
        // An empty listener still makes the overlay clickable, so taps on it do not reach the cell
        // underneath.
        itemView.vTransparency.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // consumes clicks on the overlay
            }
        });
        itemView.ivDeletePicture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The adapter is updated before bindTransparency runs, so the overlay is redrawn
                // after the change; baseWallBlockAdapter must already be set when the icon is
                // tapped.
                fItemView.baseWallBlockAdapter.changeItemCheck(fItemView.position);
                fItemView.bindTransparency();
            }
        });
        return itemView;
    }


    public TabletWallBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the one-third product layout into this view before inject looks up the bound
        // views.
        LayoutInflater.from(context).inflate(R.layout.listitem_tablet_product_onethird, this, true);
        ButterKnife.inject(this);
    }

    public TabletWallBlockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.listitem_tablet_product_onethird, this, true);
        ButterKnife.inject(this);
    }

    @Override
    protected void bindProductDescription(Product product) {
        super.bindProductDescription(product);
        // Overwrites the base text only when a short description exists; tvDescription is checked
        // because it may be unbound.
        if (product != null && product.getDescriptions() != null && !TextUtils.isEmpty(product.getDescriptions().getShort()) && tvDescription != null) {
            tvDescription.setText(product.getDescriptions().getShort());
        }
    }

    @Override
    protected void bindProductPhoto(Product product) {
        if (product != null && product.getMedias() != null) {
            String productUri = null;
            // The main media URL is the fallback; the first item returned by
            // generateMediaItemListBySize for "300" takes precedence when there is one.
            if (product.getMedias().getMainMedia() != null) {
                productUri = product.getMedias().getMainMedia().getUrl();
            }
            if (!(product.getMedias().getItems() == null || product.getMedias().getItems().isEmpty())) {
                List<MediaItem> mediaItemList = CDiscountUtils.generateMediaItemListBySize(product.getMedias().getItems(), "300");
                if (mediaItemList != null && !mediaItemList.isEmpty()) {
                    productUri = mediaItemList.get(0).getUrl();
                }
            }

            // fitCenter scales the whole image to fit inside ivImage; when there is no URL or no
            // medias, the image is cleared.
            if (!TextUtils.isEmpty(productUri)) {
                Glide.with(getContext())
                        .load(productUri)
                        .fitCenter()
                        .into(ivImage);
            } else
                ivImage.setImageDrawable(null);
        } else
            ivImage.setImageDrawable(null);
    }


    @Override
    protected void handleProductTemplateHack() {
        super.handleProductTemplateHack();
        // GONE hides the basket button without leaving empty space, on top of what the base hook
        // does.
        if(btnAddToBasket != null)
            btnAddToBasket.setVisibility(ViewGroup.GONE);
    }


    @OnClick(R.id.rlBtAddProduct)
    @Optional
    protected void onAddToBasket() {
        CDiscountBaseActivity baseActivity = (CDiscountBaseActivity)getContext();
        baseActivity.addProductToBasket(wallBlock.getProduct(), OmnitureOriginEnum.History, null);
    }
}
