/*
 * Prepares the content of the screen shown after a product is added to the cart. From the full
 * product held in a ProductVariantContext, it selects at most one warranty, at most one insurance
 * and a limited number of associated products, wraps them in phone or tablet list adapters and
 * hands these to a listener. newInstance runs init at once, so the listener callbacks fire before
 * it returns. init makes a first selection, then loadAllProducts builds the associated adapter;
 * its first build calls prepareAssociatedInsuranceList to redo both selections against the local
 * shopping cart, and only then is the insurance adapter built from the result.
 */
package cdiscount.mobile.context;

import android.app.Activity;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.adapter.BaseProductAssociatedAdapter;
import cdiscount.mobile.adapter.BaseProductInsuranceAdapter;
import cdiscount.mobile.adapter.Product2InsurancesAdapter;
import cdiscount.mobile.adapter.ProductAssociatedAdapter;
import cdiscount.mobile.adapter.ProductAssociatedTabletAdapter;
import cdiscount.mobile.adapter.ProductInsuranceAdapter;
import cdiscount.mobile.helpers.ShoppingCartHelper;
import cdiscount.mobile.models.Custom.AccessorySample;
import cdiscount.mobile.models.Custom.ProductVariantContext;
import cdiscount.mobile.models.Services.Product.Enums.ProductTypeEnum;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.AssociatedProduct;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.InsuranceWarrantyProduct;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Request.ShoppingCartLineInput;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

public class ReturnAddProductContext {

    private Activity activity;
    private ProductVariantContext mProductVariantContext;
    private ReturnAddProductContextListener addProductContextListener;

    /**
     * Number of slots that associated products get on a phone: four, minus one for each warranty
     * or insurance selected, so it ends between 2 and 4.
     */
    private int mAssociatedProductCount = 4;
    /**
     * Stays null when the product has no associated product list; an empty list means the list
     * exists but nothing remains to show.
     */
    private List<AssociatedProduct> mAssociatedProducts = null;
    private List<InsuranceWarrantyProduct> mInsuranceProducts = null;

    /**
     * Filled by prepareAssociatedInsuranceList with the related items found in the local cart; the
     * adapters receive it as a list separate from the offered items.
     */
    private List<AssociatedProduct> mAssociatedProductInBasketList;
    private List<InsuranceWarrantyProduct> mInsuranceProductInBasketList;

    private BaseProductAssociatedAdapter mAssociatedAdapter;
    private BaseProductInsuranceAdapter mInsuranceAdapter;

    /**
     * Runs init before returning, so every listener callback of the first load has already fired
     * when the caller gets the instance; the listener may be null, since each use of it is
     * null-checked.
     */
    public static ReturnAddProductContext newInstance(Activity activity, ProductVariantContext productVariantContext, ReturnAddProductContextListener addProductContextListener) {
        ReturnAddProductContext returnAddProductContext = new ReturnAddProductContext();
        returnAddProductContext.init(activity, productVariantContext, addProductContextListener);
        return returnAddProductContext;
    }

    private Activity getActivity() {
        return activity;
    }

    private void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void setProductVariantContext(ProductVariantContext productVariantContext) {
        this.mProductVariantContext = productVariantContext;
    }

    private ReturnAddProductContextListener getAddProductContextListener() {
        return addProductContextListener;
    }

    private void setAddProductContextListener(ReturnAddProductContextListener addProductContextListener) {
        this.addProductContextListener = addProductContextListener;
    }

    public BaseProductAssociatedAdapter getAssociatedAdapter() {
        return mAssociatedAdapter;
    }

    public BaseProductInsuranceAdapter getInsuranceAdapter() {
        return mInsuranceAdapter;
    }

    /*** Initialisation ReturnAddProductContext
     * @param activity activity
     * @param productVariantContext productVariantContext
     * @param addProductContextListener addProductContextListener
     */
    private void init(Activity activity, ProductVariantContext productVariantContext, ReturnAddProductContextListener addProductContextListener) {
        // On référence notre data source
        setActivity(activity);
        setProductVariantContext(productVariantContext);
        setAddProductContextListener(addProductContextListener);

        mInsuranceProducts = new ArrayList<>();

        // Only the lists inside are null-checked: the full product and its related products, and
        // below its medias and main media, are dereferenced directly.
        List<AssociatedProduct> listAssociatedProduct = productVariantContext.getFullProduct().getRelatedProducts().getAssociatedProducts();

        boolean isWarrantyFound = false;
        boolean isInsurranceFound = false;

        if (getAddProductContextListener() != null) {
            getAddProductContextListener().displayProductName(productVariantContext.getFullProduct().getName());
            getAddProductContextListener().displayMainImageUrl(productVariantContext.getFullProduct().getMedias().getMainMedia().getUrl());
        }

        // On ajoute les offres associées
        if (productVariantContext.getFullProduct().getRelatedProducts().getInsuranceWarrantyProducts() != null && !productVariantContext.getFullProduct().getRelatedProducts().getInsuranceWarrantyProducts().isEmpty()) {
            // Offre associés en garantie
            for (InsuranceWarrantyProduct insuranceProduct : productVariantContext.getFullProduct().getRelatedProducts().getInsuranceWarrantyProducts()) {
                // On recherche s'il existe une garantie associé
                if (!isWarrantyFound && insuranceProduct.getProductType().equals(ProductTypeEnum.Warranty)) {
                    // Keeps the first Warranty and the first Insurance in list order; further
                    // items of a kind already held, and items of any other type, are skipped. For
                    // [Warranty A, Warranty B, Insurance C] the list becomes [A, C].
                    isWarrantyFound = true;
                    mInsuranceProducts.add(insuranceProduct);
                    // On recherche s'il existe une assurance associée
                } else if (!isInsurranceFound && insuranceProduct.getProductType().equals(ProductTypeEnum.Insurance)) {
                    isInsurranceFound = true;
                    mInsuranceProducts.add(insuranceProduct);
                }
                // On a une garantie et une assurance, on sort si l'on a déjà trouver un garantie et un assurance.
                if (isWarrantyFound && isInsurranceFound) {
                    // Stops the scan once both kinds are held; otherwise it runs to the end of the
                    // list.
                    break;
                }
            }
        }


        // Example: a warranty and an insurance found gives 4 - 1 - 1 = 2, a warranty alone gives
        // 3, and neither gives 4.
        mAssociatedProductCount = 4 - (isWarrantyFound ? 1 : 0) - (isInsurranceFound ? 1 : 0);

        // On calcule les produits associés à afficher
        if (listAssociatedProduct != null) {
            mAssociatedProducts = new ArrayList<>();
            if (!listAssociatedProduct.isEmpty()) {
                // Phones with more than three associated products get only the first
                // mAssociatedProductCount of them, while tablets and lists of three or fewer keep
                // all. The subList bounds hold because the count is at most 4 and the list then
                // has at least 4 items. Example: a phone with 6 associated products and only a
                // warranty found keeps the first 3.
                mAssociatedProducts.addAll(!UIUtils.isTablet(getActivity()) && listAssociatedProduct.size() > 3 ? listAssociatedProduct.subList(0, mAssociatedProductCount) : listAssociatedProduct);
            }
        }

        // This first selection is usually replaced, because the associated adapter's first build
        // reruns the selection against the cart.
        loadAllProducts();

        // GA : Display de l' écran d'ajout au panier
        GoogleAnalyticsUtils.sendGAAddToCartReturnDisplay(productVariantContext.getFullProduct());
    }

    private void loadAssociatedProductsInAdapter() {
        if (mAssociatedAdapter == null) {
            // Runs only on the first build; later calls reuse mAssociatedProducts as it stands and
            // just refresh the adapter.
            prepareAssociatedInsuranceList();

            // Both branches cast the activity, so it must be a CDiscountBaseActivity or a
            // ClassCastException is thrown.
            mAssociatedAdapter = UIUtils.isTablet(getActivity()) ?
                    new ProductAssociatedTabletAdapter(((CDiscountBaseActivity) getActivity()), mAssociatedProducts, mAssociatedProductInBasketList, mProductVariantContext, true, -1, null, null)
                    : new ProductAssociatedAdapter(((CDiscountBaseActivity) getActivity()), mAssociatedProducts, mAssociatedProductInBasketList, mProductVariantContext, true);
            mAssociatedAdapter.setShowBorder(true);
            mAssociatedAdapter.setmImageSize(getActivity().getResources().getDimensionPixelSize(R.dimen.associated_product_image_size));

        } else {
            mAssociatedAdapter.setAssociatedProducts((ArrayList<AssociatedProduct>) mAssociatedProducts);
            mAssociatedAdapter.notifyDataSetChanged();
        }

        if (getAddProductContextListener() != null) {
            // Reports the associated list now shown, which may be empty or null.
            getAddProductContextListener().onRefreshLegalMentions(mAssociatedProducts);
        }

    }

    private void loadInsuranceProducts() {
        // Unlike the associated adapter, this one is recreated on every call. It reads
        // mInsuranceProducts and mInsuranceProductInBasketList, which the first associated build
        // must already have produced.
        mInsuranceAdapter = UIUtils.isTablet(getActivity()) ?
                new Product2InsurancesAdapter(getActivity(), mInsuranceProducts, mInsuranceProductInBasketList, mProductVariantContext, true)
                : new ProductInsuranceAdapter(getActivity(), mInsuranceProducts, mInsuranceProductInBasketList, mProductVariantContext, true);
        mInsuranceAdapter.setShowBorder(true);
    }

    private void loadAllProducts() {
        // Must run before loadInsuranceProducts, because its first call rebuilds
        // mInsuranceProducts and the in-basket insurance list that the insurance adapter takes.
        loadAssociatedProductsInAdapter();
        loadInsuranceProducts();

        if (getAddProductContextListener() != null) {
            getAddProductContextListener().populateView(mAssociatedAdapter, mInsuranceAdapter);
        }
    }

    /**
     * Prépare les listes de produits associés et assurances.<br/>
     * - Vérifie si des associés et assurances sont déjà dans le panier du client et place les articles concernés dans une liste dédiée;<br/>
     * - Si le client n'a pas encore acheté ces articles, les autres articles sont placés dans une autre liste en respectant la règle d'un produit associé + une assurance ou 1 garantie.
     */
    private void prepareAssociatedInsuranceList() {

        boolean isInsurranceInBasket;
        boolean isWarrantyInBasket;
        boolean isWarrantyFound = false;
        boolean isInsurranceFound = false;
        ShoppingCartLineInput lineItem;

        // Préparation liste d'associés déjà dans le panier du client
        mAssociatedProductInBasketList = new ArrayList<>();
        // Starts empty so the size check at the end still works when the product has no associated
        // products.
        List<AssociatedProduct> listAssociatedProduct = new ArrayList<>();

        if (mProductVariantContext.getFullProduct().getRelatedProducts().getAssociatedProducts() != null) {
            listAssociatedProduct = mProductVariantContext.getFullProduct().getRelatedProducts().getAssociatedProducts();

            if (ShoppingCartHelper.getLocalShoppingCart() != null) {

                for (AssociatedProduct associatedProduct : listAssociatedProduct) {
                    // Looks up a cart line for this associated product, passing the selected
                    // variant item's product id as the last argument.
                    lineItem = ShoppingCartHelper.findLineByProductId(ShoppingCartHelper.getLocalShoppingCart().getLineItemList(),
                            associatedProduct.getProductId(), null, null, mProductVariantContext.getProductVariantItem().getProductId());

                    if (lineItem != null) {
                        // A matched product goes into the in-basket list and is also registered
                        // with the activity, using the variant id from the cart line.
                        mAssociatedProductInBasketList.add(associatedProduct);
                        // Ajout au panier local
                        AccessorySample AccessorySample = new AccessorySample(associatedProduct, associatedProduct.getProductId(), lineItem.getVariantId());
                        ((CDiscountBaseActivity) getActivity()).addAssociatedProductToBasket(AccessorySample);
                    }

                }

            }
            // Purge tous les associés déjà présent dans le panier
            for (AssociatedProduct associatedProductInBasket : mAssociatedProductInBasketList) {
                // Removes every matched product, leaving in listAssociatedProduct only products
                // with no line in the cart.
                listAssociatedProduct.remove(associatedProductInBasket);
            }
        }

        isWarrantyInBasket = false;
        isInsurranceInBasket = false;

        // Préparation liste d'assurances déjà dans le panier du client
        mInsuranceProductInBasketList = new ArrayList<>();
        if (mProductVariantContext.getFullProduct().getRelatedProducts().getInsuranceWarrantyProducts() != null) {

            List<InsuranceWarrantyProduct> listInsuranceProducts = mProductVariantContext.getFullProduct().getRelatedProducts().getInsuranceWarrantyProducts();

            if (ShoppingCartHelper.getLocalShoppingCart() != null) {

                for (InsuranceWarrantyProduct insuranceProduct : mProductVariantContext.getFullProduct().getRelatedProducts().getInsuranceWarrantyProducts()) {

                    lineItem = ShoppingCartHelper.findLineByProductId(ShoppingCartHelper.getLocalShoppingCart().getLineItemList(),
                            insuranceProduct.getProductId(), null, null, mProductVariantContext.getProductVariantItem().getProductId());

                    if (lineItem != null) {
                        mInsuranceProductInBasketList.add(insuranceProduct);
                        // Ajout au panier local
                        AccessorySample AccessorySample = new AccessorySample(insuranceProduct, insuranceProduct.getProductId(), lineItem.getVariantId());
                        ((CDiscountBaseActivity) getActivity()).addAssociatedProductToBasket(AccessorySample);
                        // Any type other than Warranty counts as an insurance here, whereas init
                        // keeps only the Insurance type.
                        if (insuranceProduct.getProductType().equals(ProductTypeEnum.Warranty)) {
                            isWarrantyInBasket = true;
                        } else {
                            isInsurranceInBasket = true;
                        }
                    }

                    // Si une garantie ou une assurance existe dans le panier quelque soit le produit => on affiche l'article dans le bloc "vous l'avez déjà ajouté"
                    else if ((isWarrantyInBasket && insuranceProduct.getProductType().equals(ProductTypeEnum.Warranty)) || (isInsurranceInBasket && !insuranceProduct.getProductType().equals(ProductTypeEnum.Warranty))) {
                        // An item that is not itself in the cart still joins the in-basket list
                        // when an item of the same kind matched earlier in the loop. Items listed
                        // before that match are not caught here, but the flag still keeps them out
                        // of the selection below.
                        mInsuranceProductInBasketList.add(insuranceProduct);
                    }

                }

            }
            // Purge toutes les assurances déjà présentes dans le panier
            for (InsuranceWarrantyProduct insuranceProductInBasket : mInsuranceProductInBasketList) {
                // After removal, listInsuranceProducts holds only the items that are not in the
                // in-basket block.
                listInsuranceProducts.remove(insuranceProductInBasket);
            }

            // Replaces the list made by init; when the product has no insurance list at all,
            // init's list is kept.
            mInsuranceProducts = new ArrayList<>();
            if (!listInsuranceProducts.isEmpty()) {
                // Parcours le reste des assurances proposées au client et garde une garantie et/ou une assurance ssi le client n'en a pas déjà une dans son panier
                for (InsuranceWarrantyProduct insuranceProduct : listInsuranceProducts) {

                    // Si je n'ai pas encore trouvé de garantie, j'en cherche une
                    if (!isWarrantyInBasket && !isWarrantyFound && insuranceProduct.getProductType().equals(ProductTypeEnum.Warranty)) {
                        // A kind already in the cart is never offered again. Example: with a
                        // warranty in the cart and remaining [Warranty B, Insurance C, Insurance
                        // D], only C is kept, and since no warranty is found the loop runs to the
                        // end.
                        isWarrantyFound = true;
                        mInsuranceProducts.add(insuranceProduct);
                    }
                    // Si je n'ai pas encore trouvé d'assurance, j'en cherche une
                    else if (!isInsurranceInBasket && !isInsurranceFound && !insuranceProduct.getProductType().equals(ProductTypeEnum.Warranty)) {
                        isInsurranceFound = true;
                        mInsuranceProducts.add(insuranceProduct);
                    }
                    // J'ai une garantie et une assurance => je sors
                    if (isWarrantyFound && isInsurranceFound) {
                        break;
                    }
                }

            }

        }

        // Si des associés sont encore disponibles, on calcule le nombre à afficher
        if (listAssociatedProduct.size() > 0) {
            // Only newly selected items take slots, not items already in the cart. In the example
            // above, insurance C selected gives 4 - 1 - 0 = 3.
            mAssociatedProductCount = 4 - (isInsurranceFound ? 1 : 0) - (isWarrantyFound ? 1 : 0);
            // Filtre le nombre d'associés
            mAssociatedProducts = new ArrayList<>();
            // Same phone and tablet rule as in init, applied to the products that are not in the
            // cart.
            mAssociatedProducts.addAll(!UIUtils.isTablet(getActivity()) && listAssociatedProduct.size() > 3 ? listAssociatedProduct.subList(0, mAssociatedProductCount) : listAssociatedProduct);

        } else if (mAssociatedProducts != null) {
            // Every associated product is already in the cart, so init's selection is emptied; if
            // init never created a list, it stays null.
            mAssociatedProducts.clear();
        }

    }

    /**
     * Callbacks made during the first load, in this order: displayProductName and
     * displayMainImageUrl from init, onRefreshLegalMentions after the associated adapter is built,
     * then populateView with both adapters.
     */
    public interface ReturnAddProductContextListener {

        void displayProductName(String productName);

        void displayMainImageUrl(String mainImageUrl);

        void onRefreshLegalMentions(List<AssociatedProduct> associatedProducts);

        void populateView(BaseProductAssociatedAdapter associatedAdapter, final BaseProductInsuranceAdapter insuranceAdapter);
    }

    /**
     * Implements every callback as a no-op so that a caller overrides only the ones it needs.
     */
    public static abstract class ReturnAddProductContextAdapterListener implements ReturnAddProductContextListener {

        @Override
        public void displayProductName(String productName) {

        }

        @Override
        public void displayMainImageUrl(String mainImageUrl) {

        }

        @Override
        public void onRefreshLegalMentions(List<AssociatedProduct> associatedProducts) {

        }

        @Override
        public void populateView(BaseProductAssociatedAdapter associatedAdapter, BaseProductInsuranceAdapter insuranceAdapter) {

        }

    }

}
