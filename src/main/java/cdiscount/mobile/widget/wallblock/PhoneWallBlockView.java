/*
 * Phone wall-block cell that inflates the layout it is given into itself, injects its views, and
 * loads the product's main image with Glide. The constructor writes the layout id into a static
 * field of BaseWallBlockView, so that value is shared by every instance. bindProductPhoto and
 * handleProductTemplateHack override hooks of the base class.
 */
package cdiscount.mobile.widget.wallblock;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cdiscount.mobile.listeners.GenericItemClickListener;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;

import com.bumptech.glide.Glide;

public class PhoneWallBlockView extends BaseWallBlockView
{

    public PhoneWallBlockView(Context context, int layoutResID, ViewGroup parent, GenericItemClickListener<WallBlock> itemClickedListener) {
        super(context);

        BaseWallBlockView.layoutResID = layoutResID;
        setmListener(itemClickedListener);

        // Inflating with this view as the root attaches the layout's children to it, which
        // ButterKnife.inject needs in order to find ivImage and the other bound views, so
        // inflation must come first.
        LayoutInflater.from(context).inflate(layoutResID, this);
        ButterKnife.inject(this);
    }

    @Override
    protected void bindProductPhoto(Product product) {
        // Every link of the media chain is checked, so a product with no medias, no main media or
        // an empty URL takes the else branch and shows no image rather than the one it held
        // before.
        if (product != null && product.getMedias() != null && product.getMedias().getMainMedia() != null
                && !TextUtils.isEmpty(product.getMedias().getMainMedia().getUrl())) {

            String productUri = product.getMedias().getMainMedia().getUrl();

            Glide.with(getContext())
                    .load(productUri)
                    .thumbnail(0.3f)
                    .into(ivImage);
        }
        else
            ivImage.setImageDrawable(null);
    }

    @Override
    protected void handleProductTemplateHack() {
        super.handleProductTemplateHack();
        // Only the clickable flag changes here; the button stays visible, unlike the tablet cell,
        // which hides its basket button.
        if(rlBtAddProduct != null)
            rlBtAddProduct.setClickable(false);
    }

}
