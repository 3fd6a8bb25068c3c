/*
 * Renders parcel items as rows with a product photo, name, price and quantity;
 * OrderParcelPagerAdapter uses it to fill a parcel's item list.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response.ParcelItem;
import cdiscount.mobile.utils.CDiscountUtils;

import com.bumptech.glide.Glide;

import java.util.List;

class ParcelItemAdapter extends ArrayAdapter<ParcelItem> {

    public ParcelItemAdapter(Context context, List<ParcelItem> list) {
        // Resource id 0 is passed because getView inflates its own row layout instead of relying
        // on ArrayAdapter's.
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row caches its four views in a holder set as its tag, and a recycled row reuses
        // that holder.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.listitem_parcel_item, null);
            holder = new ViewHolder();
            assert convertView != null;
            holder.tvLabel = ((TextView) convertView.findViewById(R.id.order_item_tv_label));
            holder.tvPrice = ((TextView) convertView.findViewById(R.id.order_item_tv_price));
            holder.tvQty = ((TextView) convertView.findViewById(R.id.order_item_tv_quantity));
            holder.ivPhoto = (ImageView) convertView.findViewById(R.id.order_item_iv_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ParcelItem pItem = getItem(position);
        // A null item leaves the row's views as inflated or as last bound.
        if (pItem != null) {
            // Glide loads the product image asynchronously into the photo view.
            Glide.with(getContext()).load(pItem.getProductImageUrl()).into(holder.ivPhoto);
            holder.tvLabel.setText(pItem.getProductName());
            // The price text comes from CDiscountUtils.getSimplePrice applied to the purchase
            // price.
            holder.tvPrice.setText(CDiscountUtils.getSimplePrice(pItem.getProductPurchasePrice()));
            // The quantity is inserted into a formatted string resource.
            holder.tvQty.setText(getContext().getString(R.string.order_item_quantity, pItem.getQuantity()));
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView tvLabel;
        public TextView tvPrice;
        public TextView tvQty;
        public ImageView ivPhoto;
    }
}
