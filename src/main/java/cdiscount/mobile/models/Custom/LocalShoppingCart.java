/*
 * Keeps a shopping cart on the device: its line items, cart GUID, article count and total order
 * price, mapped to JSON and Serializable. The cart saving is recomputed from the line items on
 * each read. The computation walks every line and, recursively, the lines in each line's
 * associated group. updateLineItem swaps an edited line into the same position, checking top-level
 * lines and then the associated groups under them.
 */
package cdiscount.mobile.models.Custom;

import cdiscount.mobile.models.Services.Product.InnerModels.Response.OfferItem;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Price;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Request.ShoppingCartLineInput;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalShoppingCart implements Serializable{

	private List<ShoppingCartLineInput> lineItemList;
	@JsonProperty("LineItemList")
	public List<ShoppingCartLineInput> getLineItemList() {
		return lineItemList;
	}
	public void setLineItemList(List<ShoppingCartLineInput> lineItemList) {
		this.lineItemList = lineItemList;
	}

	private String shoppingCartGuid;
	@JsonProperty("ShoppingCartGuid")
	public String getShoppingCartGuid() {
		return shoppingCartGuid;
	}
	public void setShoppingCartGuid(String shoppingCartGuid) {
		this.shoppingCartGuid = shoppingCartGuid;
	}

	private int articleCount = 0;
	@JsonProperty("ArticleCount")
	public int getArticleCount() {
		return articleCount;
	}
	public void setArticleCount(int articleCount) {
		this.articleCount = articleCount;
	}

	private double shoppingCartSaving = 0;
	@JsonProperty("ShoppingCartSaving")
	public double getShoppingCartSaving() {
		// When the list is null, the last computed value is returned, which is 0 until a saving
		// has been computed. Otherwise the field is overwritten with a fresh total.
		if (lineItemList != null)
			shoppingCartSaving = getTotalSaving(lineItemList);

		return shoppingCartSaving;
	}

	private double shoppingTotalOrderPrice = 0;
	public double getShoppingTotalOrderPrice() {
		return shoppingTotalOrderPrice;
	}
	public void setShoppingTotalOrderPrice(double shoppingTotalOrderPrice) {
		this.shoppingTotalOrderPrice = shoppingTotalOrderPrice;
	}

	/**
	 * lineItemList must not be null here. Lines without a product variant context are skipped, and
	 * the rest keep their order in a new list.
	 */
	@JsonIgnore
	public List<ShoppingCartLineInput> getBasketLineItemList()
	{
		List<ShoppingCartLineInput> lineItems = new ArrayList<ShoppingCartLineInput>();

		for(ShoppingCartLineInput line : lineItemList)
		{
			if(line.getProductVariantContext() == null)
				continue;

			lineItems.add(line);
		}

		return lineItems;
	}


	/**
	 * Lines are matched with equals. At each top-level index the line itself is checked first. If
	 * it does not match, the line's associated group is searched when that group is non-empty and
	 * the line's product id equals parentLineItem's (any line qualifies when parentLineItem is
	 * null). The first match is replaced in place and the search stops; with no match nothing
	 * changes.
	 */
	public void updateLineItem(ShoppingCartLineInput updatedLineItem, ShoppingCartLineInput parentLineItem) {
		for (int i = 0; i < getLineItemList().size(); i++) {
			if (getLineItemList().get(i).equals(updatedLineItem)) {
				// Removing and then adding at i keeps the replaced line in the same position.
				getLineItemList().remove(i);
				getLineItemList().add(i, updatedLineItem);
				break;
			} else if (getLineItemList().get(i).getAssociatedGroup() != null
					&& (getLineItemList().get(i).getAssociatedGroup().getShoppingCartLineInputList() != null)
					&& (getLineItemList().get(i).getAssociatedGroup().getShoppingCartLineInputList().size() > 0)
					&& (parentLineItem == null || (parentLineItem.getProductId() != null &&
					getLineItemList().get(i).getProductId().equals(parentLineItem.getProductId())))) {

				boolean isFound = false;

				for (int j = 0; j < getLineItemList().get(i).getAssociatedGroup().getShoppingCartLineInputList().size(); j++) {
					if (getLineItemList().get(i).getAssociatedGroup().getShoppingCartLineInputList().get(j).equals(updatedLineItem)) {
						getLineItemList().get(i).getAssociatedGroup().getShoppingCartLineInputList().remove(j);
						getLineItemList().get(i).getAssociatedGroup().getShoppingCartLineInputList().add(j, updatedLineItem);
						isFound = true;
						break;
					}
				}

				if (isFound)
					break;
			}
		}
	}

	private double getTotalSaving(List<ShoppingCartLineInput> inputs)
	{
		double totalSaving = 0;

		for (ShoppingCartLineInput input : inputs){

			totalSaving += getLineInputTotalSaving(input);
		}

		return totalSaving;
	}

		/**
		 * Computes the saving for one line plus its associated group. A line with a product must
		 * have a product variant context, variant item and detail response, since these are read
		 * without checks. With a current offer, a strike-out price counts only when it is above
		 * the sale price. Without one, the strike-out comes from the product's best offer and is
		 * compared with the line's total price with taxes. Example: strike-out 50, sale 40 and
		 * quantity 2 give (50 - 40) * 2 = 20.
		 */
		@JsonIgnore
		private double getLineInputTotalSaving(ShoppingCartLineInput input) {

			double totalSaving = 0;

		if (input != null && input.getProduct() != null){
			final double NO_PRICE = 0;
			double lineItemStrikePrice = NO_PRICE;
			double lineItemPrice = NO_PRICE;

			OfferItem currentOffer = input.getProductVariantContext().getProductVariantItem().getCurrentOffer();
			lineItemPrice = input.getShoppingCartDetailResponse().get_totalpricewithtaxes();

			if (currentOffer != null) {

				if (currentOffer.getPrice() != null) {

					Price price = currentOffer.getPrice();

					double mReferencePrice = NO_PRICE;

					if (currentOffer.getPrice().getStrikeOutPrice() != null) {
						mReferencePrice = currentOffer.getPrice().getStrikeOutPrice();
					}

					if (mReferencePrice > price.getSalePriceWithEcoTax()
							&& mReferencePrice != NO_PRICE) {
						lineItemStrikePrice = mReferencePrice;
					}
					lineItemPrice = price.getSalePriceWithEcoTax();
				}
			} else {
				if (input.getProduct().getOffers() != null
						&& input.getProduct().getOffers()
						.getBestOffer() != null && (input.getProduct()
						.getOffers()
						.getBestOffer().getPrice() != null))  {
					Price price = input.getProduct()
							.getOffers().getBestOffer()
							.getPrice();
					if ((price.getStrikeOutPrice() != null && price.getStrikeOutPrice() != 0))
					{
						lineItemStrikePrice = price.getStrikeOutPrice();
					}
				}
			}

			// A zero on either side means no price, so the line adds nothing.
			if (lineItemStrikePrice != NO_PRICE && lineItemPrice != NO_PRICE) {

				totalSaving += (lineItemStrikePrice - lineItemPrice) * input.getQuantity();
			}
		}

			if (input != null && input.getAssociatedGroup() != null && input.getAssociatedGroup().getShoppingCartLineInputList() != null
					&& !input.getAssociatedGroup().getShoppingCartLineInputList().isEmpty()) {

				totalSaving += getTotalSaving(input.getAssociatedGroup().getShoppingCartLineInputList());
			}

			return totalSaving;
	}
}
