/*
 * Shows warranty insurance rows for one main cart line, one row per item in a mixed list. Each
 * item is either a cart line that already holds an insurance, drawn with a quantity spinner and a
 * remove button, or a bare insurance product, drawn with a spinner of durations and an add button.
 * getView picks the phone or tablet layout and the added or not-added variant from the item's
 * runtime type. It then wires listeners that call ShoppingCartHelper or the hosting activity and
 * pass each returned cart to the BasketFragment through loadData. setInsuranceProductTypeMap must
 * be called before any bare insurance product is drawn, and the Activity passed in must be a
 * CDiscountBaseActivity, and on phones also a CDiscountHomeActivity for the info link.
 */
package cdiscount.mobile.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.CDiscountHomeActivity;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.fragment.basket.BasketFragment;
import cdiscount.mobile.fragment.dialog.TabletWebViewDialogFragment;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.helpers.ShoppingCartHelper;
import cdiscount.mobile.helpers.enums.ShoppingCartErrorCodeEnum;
import cdiscount.mobile.models.Custom.ProductVariantItem;
import cdiscount.mobile.models.Services.Product.Enums.ProductTypeEnum;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.InsuranceWarrantyProduct;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Request.ShoppingCartLineInput;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Response.ShoppingCartOperationStatus;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Response.ShoppingCartProductLineInError;
import cdiscount.mobile.models.Services.ShoppingCart.Response.GetShoppingCartResponse;
import cdiscount.mobile.models.config.enums.ConfigUrl;
import cdiscount.mobile.network.Base.InnerModels.SyncedTaskListener;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.DateTimeUtils;
import cdiscount.mobile.utils.StringUtils;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;

import com.octo.android.robospice.SpiceManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter over a list of items added through addItem; no method here removes items, and every row
 * is inflated fresh instead of being reused.
 */
class BasketInsuranceAdapter extends BaseAdapter
{
    /**
     * Held as a Context but cast to CDiscountBaseActivity for progress dialogs and basket actions,
     * and to CDiscountHomeActivity for phone web navigation, so the Activity given to the
     * constructor must be of those types or the click handlers throw ClassCastException.
     */
    private Context activity;

    private LayoutInflater mInflater;

    /**
     * Raw list that mixes ShoppingCartLineInput items (an insurance already in the cart) and
     * InsuranceWarrantyProduct items (an insurance on offer); getView branches on the element
     * type, and any other type leaves insuranceProduct null and fails at its name lookup.
     */
    private ArrayList mData = new ArrayList();

    /**
     * Insurances treated as already in the basket: getView does not offer a type that matches any
     * entry here. It starts empty in the constructor.
     */
    private List<InsuranceWarrantyProduct> insuranceProductInBasketList;

    /**
     * Runs the remove and quantity-update requests sent from the row listeners.
     */
    private SpiceManager spiceManager;

    /**
     * The main product line these insurances belong to: its quantity sizes the quantity spinner,
     * and its variant context supplies the product, variant and offer ids when an insurance is
     * added.
     */
    private ShoppingCartLineInput mainShoppingCartLineInput;

    /**
     * When false, the separator view of the last row is hidden; true by default.
     */
    private boolean showLastSeparator = true;

    /**
     * Used to detect tablets, to host the tablet web dialog through its child fragment manager,
     * and to reload the basket from each server response through loadData.
     */
    private BasketFragment basketFragment;

    /**
     * Available insurances grouped by product type; read for every not-added row, so it must be
     * set before such a row is drawn or getView throws NullPointerException.
     */
    private Map<ProductTypeEnum, List<InsuranceWarrantyProduct>> insuranceProductTypeMap;

    /**
     * Stores the collaborators and prepares the inflater; rows arrive later through addItem.
     */
    public BasketInsuranceAdapter(Activity activity, SpiceManager spiceManager,
            final ShoppingCartLineInput shoppingCartLineInput, BasketFragment basketFragment)
    {
        this.activity = activity;
        this.basketFragment = basketFragment;
        this.spiceManager = spiceManager;
        mainShoppingCartLineInput = shoppingCartLineInput;
        shoppingCartLineInput.getProduct();

        mInflater = LayoutInflater.from(activity);
        insuranceProductInBasketList = new ArrayList<InsuranceWarrantyProduct>();
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Delegates to the list, so an out-of-range position throws IndexOutOfBoundsException.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Appends at the end; the adapter does not call notifyDataSetChanged itself.
     */
    public void addItem(Object object)
    {
        mData.add(object);
    }

    /**
     * Inserts at position and shifts later items; position must be between 0 and the current size.
     */
    public void addItem(Object object, int position)
    {
        mData.add(position, object);
    }

    public void setShowLastSeparator(boolean showLastSeparator)
    {
        this.showLastSeparator = showLastSeparator;
    }

    public boolean isShowLastSeparator()
    {
        return showLastSeparator;
    }

    public Map<ProductTypeEnum, List<InsuranceWarrantyProduct>> getInsuranceProductTypeMap()
    {
        return insuranceProductTypeMap;
    }

    public void setInsuranceProductTypeMap(
            Map<ProductTypeEnum, List<InsuranceWarrantyProduct>> insuranceProductTypeMap)
    {
        this.insuranceProductTypeMap = insuranceProductTypeMap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Filled by the type checks below: a cart line sets both locals, a bare product sets only
        // insuranceProduct.
        ShoppingCartLineInput shoppingCartLineInput = null;
        InsuranceWarrantyProduct insuranceProduct = null;
        Object item = getItem(position);
        int layout;
        // Starts with the added layout; it is switched below when the item is an offer not yet in
        // the basket.
        if (UIUtils.isTablet(basketFragment.getActivity()))
        {
            layout = R.layout.listitem_tablet_basket_insurance_added;
        }
        else
        {
            layout = R.layout.listitem_basket_insurance_added;
        }
        if (item instanceof ShoppingCartLineInput)
        {
            shoppingCartLineInput = (ShoppingCartLineInput)item;
            insuranceProduct = shoppingCartLineInput.getInsuranceProduct();
        }
        else if (item instanceof InsuranceWarrantyProduct)
        {
            insuranceProduct = (InsuranceWarrantyProduct)item;
            if (UIUtils.isTablet(basketFragment.getActivity()))
            {
                layout = R.layout.listitem_tablet_basket_insurance_not_added;
            }
            else
            {
                layout = R.layout.listitem_basket_insurance_not_added;
            }
        }
        // convertView is ignored and a new row is inflated each time, because the layout depends
        // on the item type and a recycled view could be the wrong variant; for the same reason the
        // ViewHolder is not stored as a tag.
        convertView = mInflater.inflate(layout, null);
        ViewHolder vh = new ViewHolder();
        vh.tvName = (TextView)convertView.findViewById(R.id.listitem_basket_insurance_tv_name);
        vh.tvInfo = (TextView)convertView.findViewById(R.id.listitem_basket_insurance_tv_date);
        vh.tvMoreInfo = (TextView)convertView.findViewById(R.id.listitem_basket_insurance_tv_more_info);
        // OR-ing keeps any paint flags the layout already set while adding the underline.
        vh.tvMoreInfo.setPaintFlags(vh.tvMoreInfo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        vh.tvPrice = (TextView)convertView.findViewById(R.id.listitem_basket_insurance_tv_price);
        vh.btnRemove = (ImageButton)convertView.findViewById(R.id.listitem_basket_insurance_btn_remove);

        // Added layouts carry the quantity spinner id and not-added layouts the plain spinner id,
        // so the id is chosen by matching the layout picked above.
        if (UIUtils.isTablet(basketFragment.getActivity()))
        {
            if (layout == R.layout.listitem_tablet_basket_insurance_added)
            {
                vh.spinner = (Spinner)convertView
                        .findViewById(R.id.listitem_basket_insurance_spinner_quantity);
            }
            else
            {
                vh.spinner = (Spinner)convertView.findViewById(R.id.listitem_basket_insurance_spinner);
            }
        }
        else
        {
            if (layout == R.layout.listitem_basket_insurance_added)
            {
                vh.spinner = (Spinner)convertView
                        .findViewById(R.id.listitem_basket_insurance_spinner_quantity);
            }
            else
            {
                vh.spinner = (Spinner)convertView.findViewById(R.id.listitem_basket_insurance_spinner);
            }
        }
        // Looked up as a plain View and may be null, since only some layouts contain an add
        // button; it is null-checked before use further down.
        vh.btnAdd = convertView.findViewById(R.id.listitem_basket_insurance_btn_add_basket);
        // A null or empty name leaves the layout's default text; any other name is upper-cased
        // with the app locale.
        if (!StringUtils.isNullOrEmpty(insuranceProduct.getName()))
        {
            vh.tvName.setText(insuranceProduct.getName().toUpperCase(CDiscountUtils.getLocale()));
        }
        // Tablets show the insurance page in a dialog fragment over the basket; phones navigate
        // inside the home activity, which depends on the cast.
        vh.tvMoreInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (UIUtils.isTablet(basketFragment.getActivity()))
                {
                    TabletWebViewDialogFragment fragment = TabletWebViewDialogFragment
                            .newInstance(ConfigHelper.getWebviewUrl(ConfigUrl.Insurances));
                    fragment.show(basketFragment.getChildFragmentManager(), TabletWebViewDialogFragment.TAG);
                }
                else
                {
                    ((CDiscountHomeActivity)activity).navigateToWebView(
                            activity.getString(R.string.aoc_insurances),
                            ConfigHelper.getWebviewUrl(ConfigUrl.Insurances));
                }
            }
        });
        // Branch for an insurance already in the cart: duration label, total price, quantity
        // spinner and remove button.
        if (shoppingCartLineInput != null)
        {
            // The label and price are shown only when both duration and monthly price are
            // non-zero; otherwise tvInfo keeps its layout defaults.
            if (insuranceProduct.getInsuranceWarrantyDuration() != 0.0
                    && insuranceProduct.getPricePerMonth() != 0.0)
            {
                // The label may wrap the price in a font tag, so it goes through Html.fromHtml to
                // colour it.
                vh.tvInfo.setText(Html.fromHtml(getWarrantyDurationLabel(insuranceProduct,
                        R.string.product_price_per_period, true)));
                vh.tvInfo.setVisibility(View.VISIBLE);
                if (vh.tvPrice != null)
                {
                    // Total is monthly price times months, e.g. 2.50 per month over 24 months
                    // gives 60.00; some layouts have no price view, hence the null check.
                    vh.tvPrice.setText(CDiscountUtils.getSpannedFormattedPrice(
                            insuranceProduct.getPricePerMonth() * insuranceProduct.getInsuranceWarrantyDuration()));
                }
            }
            // The choices are built from the main product's quantity, not from the insurance
            // line's own quantity.
            QuantityAdapter quantityAdapter = new QuantityAdapter(activity,
                    R.layout.spinner_quantity_dropdown_item, mainShoppingCartLineInput.getQuantity(), false);
            vh.spinner.setAdapter(quantityAdapter);
            // Spinner position p stands for quantity p+1, so quantity 1 selects position 0 and
            // quantity 3 selects position 2.
            vh.spinner.setSelection(shoppingCartLineInput.getQuantity() - 1);
            // Final copy so the anonymous listeners below can capture the line.
            final ShoppingCartLineInput finalShoppingCartLineInput = shoppingCartLineInput;
            vh.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
                {
                    // Position 0 asks to delete the insurance line instead of setting quantity 1;
                    // the removal runs only after the user confirms in the dialog.
                    if (position == 0)
                    {
                        AlertDialog dialog = new AlertDialog.Builder(activity)
                                .setTitle(
                                        activity.getResources()
                                                .getString(R.string.basket_delete_title))
                                .setMessage(
                                        activity.getResources().getString(
                                                R.string.basket_delete_message))
                                .setPositiveButton(
                                        activity.getResources().getString(android.R.string.yes),
                                        new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton)
                                            {
                                                ((CDiscountBaseActivity)activity).showProgressDialog();
                                                // On success the fragment reloads from the returned
                                                // cart and a toast names the line's product; on
                                                // failure only the error toast shows. The progress
                                                // dialog is hidden in both paths.
                                                ShoppingCartHelper.removeLineFromShoppingCart(
                                                        finalShoppingCartLineInput
                                                                .getShoppingCartDetailResponse(),
                                                        spiceManager,
                                                        new SyncedTaskListener<GetShoppingCartResponse>()
                                                        {
                                                            @Override
                                                            public void onSyncedTaskSuccess(
                                                                    GetShoppingCartResponse response)
                                                            {
                                                                ((CDiscountBaseActivity)activity)
                                                                        .hideProgressDialog();
                                                                basketFragment.loadData(response);
                                                                Toast.makeText(
                                                                        activity,
                                                                        activity.getString(
                                                                                R.string.basket_toast_product_removed,
                                                                                finalShoppingCartLineInput
                                                                                        .getProduct()
                                                                                        .getName()),
                                                                        Toast.LENGTH_SHORT).show();

                                                            }

                                                            @Override
                                                            public void onSyncedTaskFailed(
                                                                    Object errorObject)
                                                            {
                                                                ((CDiscountBaseActivity)activity)
                                                                        .hideProgressDialog();
                                                                Toast.makeText(
                                                                        activity,
                                                                        activity.getString(
                                                                                R.string.basket_toast_error_remove,
                                                                                finalShoppingCartLineInput
                                                                                        .getProduct()
                                                                                        .getName()),
                                                                        Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                            }
                                        })
                                .setNegativeButton(
                                        activity.getResources().getString(android.R.string.cancel),
                                        new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton)
                                            {
                                                dialog.dismiss();
                                            }
                                        }).create();
                        dialog.show();
                    }
                    else if (finalShoppingCartLineInput.getQuantity() != position + 1)
                    {
                        // Unlike the removal path, no progress dialog is shown for this request.
                        ShoppingCartHelper.updateQuantityProductToShoppingCart(
                                finalShoppingCartLineInput.getShoppingCartDetailResponse(), position + 1,
                                spiceManager, new SyncedTaskListener<GetShoppingCartResponse>()
                                {
                                    @Override
                                    public void onSyncedTaskSuccess(GetShoppingCartResponse response)
                                    {
                                        basketFragment.loadData(response);
                                        Toast.makeText(activity, R.string.basket_quantity_updated,
                                                Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onSyncedTaskFailed(Object errorObject)
                                    {
                                        // The error object decides the message: a String is shown
                                        // as is, an operation status gives one toast per failing
                                        // line, and null gives the generic add error.
                                        if (errorObject != null)
                                        {
                                            if (errorObject instanceof String)
                                            {
                                                String errorMsg = (String)errorObject;
                                                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                            else if (errorObject instanceof ShoppingCartOperationStatus)
                                            {
                                                ShoppingCartOperationStatus shoppingCartOperationStatus = (ShoppingCartOperationStatus)errorObject;
                                                List<ShoppingCartProductLineInError> listProductsInError = shoppingCartOperationStatus
                                                        .getProductAddedInErrorList();
                                                // Each failing line's error code picks its toast:
                                                // the accessory quantity limit, a stock shortage
                                                // with the product id as format argument, or the
                                                // generic add error for any other code.
                                                for (ShoppingCartProductLineInError lineInError : listProductsInError)
                                                {
                                                    if (ShoppingCartErrorCodeEnum.MaxAccessoryQuantityAssociatedReached
                                                            .getValue() == lineInError.getErrorCode())
                                                    {
                                                        Toast.makeText(
                                                                activity,
                                                                R.string.basket_error_maxquantityreached,
                                                                Toast.LENGTH_SHORT).show();
                                                    }
                                                    else if (ShoppingCartErrorCodeEnum.NotEnoughStock
                                                            .getValue() == lineInError.getErrorCode())
                                                    {
                                                        Toast.makeText(
                                                                activity,
                                                                activity.getString(
                                                                        R.string.basket_error_maxquantityreached,
                                                                        lineInError.getProductId()),
                                                                Toast.LENGTH_SHORT).show();
                                                    }
                                                    else
                                                    {
                                                        Toast.makeText(activity,
                                                                R.string.basket_error_addtobasket,
                                                                Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }
                                        }
                                        else
                                        {
                                            Toast.makeText(activity, R.string.basket_error_addtobasket,
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }
                }

                // Nothing to do; the quantity stays as it was.
                @Override
                public void onNothingSelected(AdapterView<?> adapterView)
                {
                }
            });

            // The remove button runs the same confirm-then-remove flow as position 0, through
            // askDeleteInsuranceFromBasket.
            vh.btnRemove.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    askDeleteInsuranceFromBasket(activity, finalShoppingCartLineInput);
                }
            });
        }
        else
        {
            // Label to product map for this row's spinner; LinkedHashMap keeps the order of the
            // type's list, and products with equal labels collapse into the last one put.
            Map<String, Object> insuranceProductMap = new LinkedHashMap<String, Object>();
            // Walks every insurance type but fills the spinner only for the type matching this
            // row's product, and only when no insurance of that type is already in the basket.
            for (Map.Entry<ProductTypeEnum, List<InsuranceWarrantyProduct>> insuranceTypeEntry : insuranceProductTypeMap
                    .entrySet())
            {
                boolean isTypeInBasket = false;
                for (InsuranceWarrantyProduct insuranceInBasket : insuranceProductInBasketList)
                {
                    if (insuranceTypeEntry.getKey().equals(insuranceInBasket.getProductType()))
                    {
                        // There is already an insurance of this type in the basket
                        // Do not add it
                        isTypeInBasket = true;
                        break;
                    }
                }
                // If the type is already in the basket or no key matches, the spinner gets no
                // adapter here.
                if (!isTypeInBasket && insuranceProduct.getProductType().equals(insuranceTypeEntry.getKey()))
                {
                    for (InsuranceWarrantyProduct insuranceByType : insuranceTypeEntry.getValue())
                    {
                        // Labels use the warranty-until wording without colour, since the spinner
                        // shows plain text.
                        insuranceProductMap.put(
                                getWarrantyDurationLabel(insuranceByType,
                                        R.string.product_warranty_until_period, false), insuranceByType);
                    }

                    StringSpinnerAdapter labelInsuranceSpinnerAdapter = new StringSpinnerAdapter(activity,
                            R.layout.spinner_simple_dropdown_item_adaptive, insuranceProductMap,
                            InsuranceWarrantyProduct.class);
                    vh.spinner.setAdapter(labelInsuranceSpinnerAdapter);
                    // Preselects the first duration so the add button has a product to read.
                    vh.spinner.setSelection(0);

                    // The price listener is attached only when the layout has a price view.
                    if (vh.tvPrice != null)
                    {
                        vh.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                        {

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                    long id)
                            {
                                // Reads the current selection through the spinner's adapter
                                // instead of the position argument; a null item leaves the price
                                // text unchanged.
                                Object selectedObject = vh.spinner.getAdapter().getItem(
                                        vh.spinner.getSelectedItemPosition());
                                if (selectedObject != null)
                                {
                                    InsuranceWarrantyProduct insuranceProductSelected = (InsuranceWarrantyProduct)selectedObject;
                                    // Shows months times monthly price for the chosen duration,
                                    // the same total as on added rows.
                                    vh.tvPrice.setText(CDiscountUtils
                                            .getSpannedFormattedPrice(insuranceProductSelected
                                                    .getInsuranceWarrantyDuration()
                                                    * insuranceProductSelected.getPricePerMonth()));
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent)
                            {
                            }
                        });
                    }
                }
            }
        }

        // Only layouts with an add button get this handler.
        if (vh.btnAdd != null)
        {
            vh.btnAdd.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Relies on the spinner already having an adapter; a null selected item does
                    // nothing.
                    Object selectedObject = vh.spinner.getAdapter().getItem(
                            vh.spinner.getSelectedItemPosition());
                    if (selectedObject != null)
                    {
                        InsuranceWarrantyProduct insuranceProductSelected = (InsuranceWarrantyProduct)selectedObject;
                        // The main line's variant context supplies the parent product, variant and
                        // current offer the insurance is attached to; the offer id passed is null
                        // when there is no current offer.
                        ProductVariantItem item = mainShoppingCartLineInput.getProductVariantContext()
                                .getProductVariantItem();

                        ((CDiscountBaseActivity)activity).showProgressDialog();
                        ((CDiscountBaseActivity)activity).addAssociatedProductToBasket(
                                insuranceProductSelected, insuranceProductSelected.getProductId(), null,
                                mainShoppingCartLineInput.getProductVariantContext().getFullProduct(),
                                item.getProductId(), item.getVariantId(), item.getCurrentOffer(), item
                                        .getCurrentOffer() != null ? item.getCurrentOffer().getOfferId()
                                        : null, OmnitureOriginEnum.Basket);
                    }
                }
            });
        }

        // With showLastSeparator false, only the final row hides its separator, e.g. position 2
        // when there are 3 items.
        if (!showLastSeparator && position == getCount() - 1)
        {
            // This is the last item. Hide the last separator
            convertView.findViewById(R.id.view_separator).setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Builds text made of the duration, the total price and a suffix chosen by stringResourceId;
     * the builder is returned as a plain String, so only HTML tags carry formatting, not spans.
     */
    private String getWarrantyDurationLabel(InsuranceWarrantyProduct insuranceProduct,
            int stringResourceId, boolean isPriceColored)
    {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // The cast applies to the duration before the division, so fractional months are dropped;
        // e.g. 30 months gives 2 years here.
        int years = (int)(insuranceProduct.getInsuranceWarrantyDuration()) / 12;
        // Singular form for exactly one year, plural form above one; under 12 months no year part
        // is written.
        if (years == 1)
        {
            sb.append(activity.getResources().getString(R.string.year, years));
        }
        else if (years > 1)
        {
            sb.append(activity.getResources().getString(R.string.year_plurals, years));
        }
        // Remaining months, e.g. 30 − 24 = 6; they are appended only when non-zero, so 24 months
        // gives just the year part.
        int months = (int)(insuranceProduct.getInsuranceWarrantyDuration()) - (years * 12);
        if (months > 0)
        {
            sb.append(activity.getResources().getString(R.string.month, months));
        }
        // Total over the whole duration, e.g. 2.50 × 30 = 75.00.
        Double price = insuranceProduct.getPricePerMonth() * insuranceProduct.getInsuranceWarrantyDuration();
        if (price != null)
        {
            // When coloured, the price is wrapped in a red font tag for the caller's
            // Html.fromHtml; otherwise it is the plain formatted price.
            String s = isPriceColored ? String.format("<font color=\"%s\">%s</font>", "red",
                    CDiscountUtils.getSimplePrice(price)) : CDiscountUtils.getSimplePrice(price);
            sb.append(" ").append(s);
        }
        // End date is now plus the duration cast to whole months.
        String formattedEndDate = DateTimeUtils.getDateTimeMonthFromNow((int)insuranceProduct
                .getInsuranceWarrantyDuration());
        // The resource id picks the suffix: the per-period id adds the monthly price and end date
        // in parentheses, the until-period id adds the end date, and any other id adds nothing.
        if (stringResourceId == R.string.product_price_per_period)
        {
            sb.append(" (");
            // The format arguments are the monthly price and then the end date, and the whole
            // suffix is lowercased with the app locale.
            sb.append(String.format(activity.getResources()
                    .getString(R.string.product_price_per_period),
                    CDiscountUtils.getSimplePrice(insuranceProduct.getPricePerMonth()), formattedEndDate)
                    .toLowerCase(CDiscountUtils.getLocale()));
            sb.append(")");
        }
        else if (stringResourceId == R.string.product_warranty_until_period)
        {
            sb.append(" ");
            sb.append(String.format(
                    activity.getResources().getString(R.string.product_warranty_until_period),
                    formattedEndDate).toLowerCase(CDiscountUtils.getLocale()));
        }
        return sb.toString();
    }

    /**
     * Confirms with the user, then removes the insurance cart line and reloads the basket on
     * success; the activity parameter shadows the field and must be a CDiscountBaseActivity.
     */
    private void askDeleteInsuranceFromBasket(final Context activity,
            final ShoppingCartLineInput finalShoppingCartLineInput)
    {
        // The toast name falls back from the insurance name to the product name, then to an empty
        // string.
        String productName = "";
        if (finalShoppingCartLineInput.getInsuranceProduct() != null)
        {
            productName = finalShoppingCartLineInput.getInsuranceProduct().getName();
        }
        else if (finalShoppingCartLineInput.getProduct() != null)
        {
            productName = finalShoppingCartLineInput.getProduct().getName();
        }
        // Final copy captured by the callbacks so both toasts show the same name.
        final String eventName = productName;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.basket_delete_title))
                .setMessage(activity.getResources().getString(R.string.basket_delete_message))
                .setPositiveButton(activity.getResources().getString(android.R.string.yes),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                ((CDiscountBaseActivity)activity).showProgressDialog();
                                // The progress dialog is shown before the request and hidden in
                                // both callbacks.
                                ShoppingCartHelper.removeLineFromShoppingCart(
                                        finalShoppingCartLineInput.getShoppingCartDetailResponse(),
                                        spiceManager, new SyncedTaskListener<GetShoppingCartResponse>()
                                        {
                                            @Override
                                            public void onSyncedTaskSuccess(GetShoppingCartResponse response)
                                            {
                                                ((CDiscountBaseActivity)activity).hideProgressDialog();
                                                basketFragment.loadData(response);
                                                Toast.makeText(activity, activity
                                                        .getString(R.string.basket_toast_product_removed,
                                                                eventName), Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onSyncedTaskFailed(Object errorObject)
                                            {
                                                ((CDiscountBaseActivity)activity).hideProgressDialog();
                                                Toast.makeText(
                                                        activity,
                                                        activity.getString(
                                                                R.string.basket_toast_error_remove,
                                                                eventName), Toast.LENGTH_SHORT).show();
                                            }
                                        });
                            }
                        })
                .setNegativeButton(activity.getResources().getString(android.R.string.cancel),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                // Cancelling only closes the dialog; no request is sent.
                                dialog.dismiss();
                            }
                        }).create();
        dialog.show();
    }

    /**
     * Holds one row's views for a single getView call; it is not kept between calls.
     */
    class ViewHolder
    {
        public TextView tvName;
        /**
         * Null in layouts without a price view; every use checks for that first.
         */
        public TextView tvPrice;
        public TextView tvInfo;
        public TextView tvMoreInfo;
        public ImageButton btnRemove;
        /**
         * Quantity spinner on added rows, duration spinner on not-added rows.
         */
        public Spinner spinner;
        /**
         * Declared as a plain View and null when the layout has no add button.
         */
        public View btnAdd;
    }
}
