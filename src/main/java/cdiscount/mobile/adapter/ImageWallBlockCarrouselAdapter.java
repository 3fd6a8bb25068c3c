/*
 * Creates one ImageView per carousel page, loading the WallBlock value at that position with
 * Picasso and attaching the shared click listener.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageWallBlockCarrouselAdapter extends BaseCarrouselAdapter<WallBlock> {

    public ImageWallBlockCarrouselAdapter(Context context, List<WallBlock> pImages, OnImageClickListener listener) {
        super(context, pImages, listener);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageView ivImage = new ImageView(context);
        ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivImage.setOnClickListener(onImageClickListener);

        // Keeps the most recent container in the inherited field.
        this.container = container;

        // With a null or empty list the page is still created, just without a drawable.
        if(itemList != null && !itemList.isEmpty()){
            Picasso.with(context).load(itemList.get(position).getValue()).into(ivImage);
        }else{
            ivImage.setImageDrawable(null);
        }
        // The position is stored as the tag, and the view is inserted at index 0 before being
        // returned as the page key.
        ivImage.setTag(position);
        container.addView(ivImage, 0);
        return ivImage;
    }
}
