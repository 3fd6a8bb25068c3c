/*
 * Wraps an associated product as a small accessory entry holding its ids, name and sale price, and
 * passes it between Android components as a Parcelable. Two entries are equal when their product
 * ids and their variant ids both match, with null matching null. hashCode combines the same two
 * ids, so it agrees with equals. writeToParcel and the private Parcel constructor must write and
 * read the fields in the same order.
 */
package cdiscount.mobile.models.Custom;

import android.os.Parcel;
import android.os.Parcelable;

import cdiscount.mobile.models.Services.Product.InnerModels.Response.AssociatedProduct;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;

public class AccessorySample implements Parcelable {
	public AccessorySample() {
		
	}
	/**
	 * product must not be null, since its name is read at once. The price comes from the offers'
	 * best offer when that chain is complete, otherwise from the product's own best offer. If
	 * neither has a price, it stays 0.0.
	 */
	public AccessorySample(AssociatedProduct product, String productId, String variantId) {
		
		this.product = product;
		this.productId = productId;
		this.variantId = variantId;
		this.productName = product.getName();
		if (product.getOffers() != null
				&& product.getOffers().getBestOffer() != null
				&& product.getOffers().getBestOffer().getPrice() != null)
			productPrice = product.getOffers().getBestOffer().getPrice().getSalePriceWithEcoTax();
		else if (product.getBestOffer() != null
				&& product.getBestOffer().getPrice() != null)
			productPrice = product.getBestOffer().getPrice().getSalePriceWithEcoTax();
	}
	
	 private String productId;
	 private String variantId;

	 public String getProductId() {
		 return productId;
	 }

	 public void setProductId(String productId) {
		 this.productId = productId;
	 }
	 
	 public String getVariantId() {
		 return variantId;
	 }

	 public void setVariantId(String variantId) {
		 this.variantId = variantId;
	 }
	
	 private String productName;
	 
	 public String getProductName() {
		 return productName;
	 }

	 public void setProductName(String productName) {
		 this.productName = productName;
	 }
	
	 
	 private double productPrice;
	 public double getPrice() { return productPrice; }
	 
	 public boolean equals(Object o)
	 {
		 AccessorySample accessorySampleCompared = (AccessorySample)o;
		 return (getProductId()!=null && getProductId().equals(accessorySampleCompared.getProductId()) || (getProductId()==null && accessorySampleCompared.getProductId() == null))
				 && ((getVariantId()!=null && getVariantId().equals(accessorySampleCompared.getVariantId())|| (getVariantId()==null && accessorySampleCompared.getVariantId() == null))) ;

	 }
	 
	 @Override
	 public int hashCode() {
		 // Example: a null productId and variantId "v" give 31 * 0 + "v".hashCode().
		 int result = productId != null ? productId.hashCode() : 0;
		 result = 31 * result + (variantId != null ? variantId.hashCode() : 0);
		 return result;
	 }
	 
	 @Override
	 public int describeContents() {
		 return 0;
	 }

	 /**
	  * Used by the platform to rebuild entries from a Parcel through the private constructor.
	  */
	 public static final Parcelable.Creator<AccessorySample> CREATOR = new Parcelable.Creator<AccessorySample>() {
		 public AccessorySample createFromParcel (Parcel source) {
			 return new AccessorySample(source);
		 }
		 public AccessorySample[] newArray (int size) {
			 return new AccessorySample[size];
		 }
	 };

	 @Override
	 public void writeToParcel (Parcel dest, int flags){
		 dest.writeString(this.productId);
		 dest.writeString(this.variantId);
		 dest.writeString(this.productName);
		 dest.writeDouble(this.productPrice);
		 dest.writeParcelable(product,0);
	 }

	 /**
	  * Reads in the same order that writeToParcel writes: product id, variant id, name, price,
	  * then the product.
	  */
	 private AccessorySample (Parcel in) {
		 this.productId = in.readString();
		 this.variantId = in.readString();
		 this.productName = in.readString();
		 this.productPrice = in.readDouble();
		 product = in.readParcelable(Product.class.getClassLoader());
	 }
	 
	 private Product product;
	 
}
