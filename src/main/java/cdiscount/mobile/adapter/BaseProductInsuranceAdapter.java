/*
 * Base list adapter for insurance and warranty products: the constructor copies the given products
 * into mData and keeps the basket list, parent variant context and return-add-product flag for
 * subclasses that build the rows. Position-based list methods and display flags for border, basket
 * button and image size are shared.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import cdiscount.mobile.models.Custom.ProductVariantContext;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.InsuranceWarrantyProduct;
import cdiscount.mobile.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter listing insurance and warranty products.
 */
public abstract class BaseProductInsuranceAdapter extends BaseAdapter {
  private static final String TAG = BaseProductInsuranceAdapter.class.getSimpleName();

  ArrayList mData = new ArrayList();
  Context context ;
  LayoutInflater mInflater;
  boolean mShowBorder;
  ProductVariantContext parentProductVariantContext;
  /**
   * Kept as given, for subclasses to check which insurance products are already in the basket.
   */
  List<InsuranceWarrantyProduct> insuranceProductInBasketList;
  /**
   * Stored for subclasses; this class never reads it.
   */
  private float mImageSize = 0;
  boolean mIsFromReturnAddProduct = false;
  boolean mShowAddToBasket = true;


  /**
   * With a null context nothing is stored: the adapter stays empty and the inflater, basket list
   * and parent context stay null.
   */
  BaseProductInsuranceAdapter( Context context, List<InsuranceWarrantyProduct> insuranceProductList , List<InsuranceWarrantyProduct> insuranceProductInBasketList , ProductVariantContext parentProductVariantContext, Boolean isFromReturnAddProduct) {
    if (context != null) {
      if (insuranceProductList == null) {
        // A null product list is only logged, leaving the adapter empty.
        Log.e("ProductinsuranceAdapter", "the list given to ProductinsuranceAdapter is null !");
      }

      List<InsuranceWarrantyProduct> insuranceProducts = insuranceProductList;
      this.insuranceProductInBasketList = insuranceProductInBasketList;
      this.context = context;
      this.parentProductVariantContext = parentProductVariantContext;
      mIsFromReturnAddProduct = isFromReturnAddProduct;
      mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      if (insuranceProducts != null) {
        for(InsuranceWarrantyProduct product : insuranceProducts) {
          addItem(product);
        }
      }
    }
  }


  /**
   * Appends in order and notifies so an attached list refreshes.
   */
  void addItem(InsuranceWarrantyProduct insuranceProduct) {
    mData.add(insuranceProduct);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // Reports 0 rather than failing if mData is null.
    return mData == null ? 0 : mData.size();
  }

  @Override
  public int getItemViewType(int position) {
    return 0;
  }

  @Override
  public int getViewTypeCount() {
    return 1;
  }

  @Override
  public Object getItem(int position) {
    return mData.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Row ids are positions.
    return position;
  }

  public void setShowBorder(boolean showBorder) {
    mShowBorder = showBorder;
  }



  public void setShowAddToBasket(boolean mShowAddToBasket) {
    this.mShowAddToBasket = mShowAddToBasket;
  }

  public boolean isShowBorder() {
    return mShowBorder;
  }

  public float getmImageSize() {
    return mImageSize;
  }

  public void setmImageSize(float mImageSize) {
    this.mImageSize = mImageSize;
  }
}
