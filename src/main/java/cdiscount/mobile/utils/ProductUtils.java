/*
 * Builds product detail data and wires the variant selection spinners of a product page.
 * initSpinners fills one shared main adapter and, for template products, one shared secondary
 * adapter. It attaches them to every main spinner (the map keys) and its paired secondary spinner
 * (the map values). A user selection regenerates the ProductVariantContext item, rebuilds the
 * other adapter's choices and moves the other spinners in code, and the listener's lock flags make
 * the callback from such a move be skipped once. getTechDescriptionMap groups technical properties
 * for one product, and preselectSpinner selects a remembered choice in one spinner.
 */
package cdiscount.mobile.utils;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import cdiscount.mobile.R;
import cdiscount.mobile.adapter.ProductVariantSpinnerAdapter;
import cdiscount.mobile.models.Custom.ProductVariantContext;
import cdiscount.mobile.models.Services.Product.Enums.ProductTypeEnum;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.TechnicalDescriptionGroup;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.TechnicalDescriptionProperty;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.TechnicalGroup;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.VarianceItem;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.VarianceUnit;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProductUtils {

    /**
     * Holds the lock flags that the spinner callbacks in initSpinners read and reset. It also
     * receives the final main or secondary position once a user choice has been applied.
     */
    public interface VariantSpinnersListener {
        boolean isSpinnerSecondaryLocked();
        void setSpinnerSecondaryLocked(boolean pLocked);
        boolean isSpinnerMainLocked();
        void setSpinnerMainLocked(boolean pLocked);
        void onMainItemSelected(int pSelectedPosition);
        void onSecondaryItemSelected(int pSelectedPosition);
    }

    /**
     * Groups keep the order they arrive in, and the product id is compared case-insensitively. If
     * two groups of the matching product share a name, the later property list replaces the
     * earlier one but keeps its position. A null or empty input gives an empty map, never null.
     */
    public static Map<String, List<TechnicalDescriptionProperty>> getTechDescriptionMap(final String pProductId, final List<TechnicalGroup> pTechnicalDescriptions) {
        Map<String, List<TechnicalDescriptionProperty>> mapGroupTechnicalDescriptionProperty = new LinkedHashMap<>();
        if (pTechnicalDescriptions != null && !pTechnicalDescriptions.isEmpty()) {
            for (TechnicalGroup technicalGroupByProduct : pTechnicalDescriptions) {
                if (technicalGroupByProduct.getProductId().equalsIgnoreCase(pProductId)) {
                    for(TechnicalDescriptionGroup technicalDescriptionGroup : technicalGroupByProduct.getItems()){
                        mapGroupTechnicalDescriptionProperty.put(technicalDescriptionGroup.getGroupName(), technicalDescriptionGroup.getPropertyList());
                    }
                }
            }
        }

        return mapGroupTechnicalDescriptionProperty;
    }

    /**
     * Does nothing for products without variance. Adapters are filled before any spinner receives
     * them, and listeners are attached before the pre-selection at the end.
     */
    public static void initSpinners(final Context pContext,
                                    final ProductVariantContext pProductVariantContext,
                                    final Map<Spinner, Spinner> pMapSpinners,
                                    final ProductVariantSpinnerAdapter pSpinnerAdapterVariantMain,
                                    final ProductVariantSpinnerAdapter pSpinnerAdapterVariantSecondary,
                                    final VariantSpinnersListener pVariantSpinnersListener){

        ProductTypeEnum variantType = pProductVariantContext.getVariantType();

        if(!pProductVariantContext.isProductTypeNoVariance()) {

            //Place Holder du Spinner Main
	        String mainSpinnerPlaceHolder = pProductVariantContext.getPropertyDisplayName();

            // Only template products use secondary spinners. Their choices are the context's
            // current secondary variances plus an empty entry labelled with the measure
            // placeholder.
            if (variantType == ProductTypeEnum.Template)
                pSpinnerAdapterVariantSecondary.initMapVariants(pProductVariantContext.getCurrentSecondaryVariancesWithEmptyEntry(pContext.getResources().getString(R.string.variant_spinner_measure_placeholder)));
            pSpinnerAdapterVariantMain.initMapVariants(pProductVariantContext.getCurrentMainVariancesWithEmptyEntry(mainSpinnerPlaceHolder));

            //region Configuration du Spinner Main
            AdapterView.OnItemSelectedListener onItemSelectedListenerSpinnerMain = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> pAdapterView, View pView, int pSelectedPosition, long pId) {
                    // A set lock means this call comes from a setSelection made in code within
                    // this method, so the lock is consumed and nothing is recomputed.
                    if (pVariantSpinnersListener.isSpinnerMainLocked()) {
                        pVariantSpinnersListener.setSpinnerMainLocked(false);
                    } else {

                        Map.Entry<VarianceUnit, VarianceItem> selectedChoiceMain = pSpinnerAdapterVariantMain.getItem(pSelectedPosition);
                        VarianceUnit selectedVarianceUnit = null;

                        // An entry with id "_EmptyId_" counts as no choice, so null is passed as
                        // the main unit.
                        if (selectedChoiceMain != null && !selectedChoiceMain.getKey().getId().equals("_EmptyId_")) {
                            selectedVarianceUnit = selectedChoiceMain.getKey();
                        }

                        // The secondary unit already in the variant item is kept; only the main
                        // unit changes.
                        pProductVariantContext.generateProductVariantItem(selectedVarianceUnit, pProductVariantContext.getProductVariantItem().getSelectedSecondaryVarianceUnit());

                        // Other main spinners move to the same position so every copy shows one
                        // choice. The lock is set only when a spinner actually changes, because an
                        // unchanged selection raises no callback and a lock left set would swallow
                        // the user's next pick.
                        if (pMapSpinners.size() > 1) {
                            for (Spinner currentSpinnerMain : pMapSpinners.keySet()) {
                                if (currentSpinnerMain != pAdapterView && currentSpinnerMain.getSelectedItemPosition() != pSelectedPosition) {
                                    pVariantSpinnersListener.setSpinnerMainLocked(true);
                                    currentSpinnerMain.setSelection(pSelectedPosition, false);
                                }
                            }
                        }

                        if (variantType == ProductTypeEnum.Template && pSpinnerAdapterVariantSecondary != null) {

                            // This is the secondary spinner paired with the main spinner that
                            // fired. Its current entry is read before the shared adapter data is
                            // replaced.
                            Spinner spinnerSecondary = pMapSpinners.get(pAdapterView);
                            int previousPosition = spinnerSecondary.getSelectedItemPosition();
                            Map.Entry<VarianceUnit, VarianceItem> previousChoiceSecondary = pSpinnerAdapterVariantSecondary.getItem(previousPosition);

                            // The available secondary choices depend on the newly selected main
                            // unit, so the adapter map is rebuilt in place from the context.
                            pSpinnerAdapterVariantSecondary.getMapVariantKeyValue().clear();
                            pSpinnerAdapterVariantSecondary.getMapVariantKeyValue().putAll(pProductVariantContext.getCurrentSecondaryVariancesWithEmptyEntry(pContext.getResources().getString(R.string.variant_spinner_measure_placeholder)));

                            // Looks for the previous secondary id in the rebuilt map. If it is
                            // gone, the loop counts to the end: with 4 entries newPosition becomes
                            // 4, which the size check turns into 0, the same position used when
                            // nothing was chosen before.
                            int newPosition = 0;
                            if (previousChoiceSecondary != null) {
                                for (Map.Entry<VarianceUnit, VarianceItem> currentSecondaryChoice : pSpinnerAdapterVariantSecondary.getMapVariantKeyValue().entrySet()) {
                                    if (currentSecondaryChoice.getKey().getId().equals(previousChoiceSecondary.getKey().getId()))
                                        break;
                                    newPosition++;
                                }
                            }
                            if (newPosition >= pSpinnerAdapterVariantSecondary.getMapVariantKeyValue().size())
                                newPosition = 0;

                            // Refreshes every spinner that shares this adapter before their
                            // positions are set.
                            pSpinnerAdapterVariantSecondary.notifyDataSetChanged();

                            for (Spinner currentSpinnerSecondary : pMapSpinners.values()) {
                                if (previousPosition != newPosition)
                                    pVariantSpinnersListener.setSpinnerSecondaryLocked(true);
                                currentSpinnerSecondary.setSelection(newPosition, false);
                            }
                        }

                        // Reported only after the variant item and the secondary spinners have
                        // been updated.
                        pVariantSpinnersListener.onMainItemSelected(pSelectedPosition);

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> pAdapterView) {
                }
            };

            // All main spinners share one adapter and one listener, so a change to the adapter
            // data shows in each of them.
            for (Spinner spinnerVarianceMain : pMapSpinners.keySet()) {
                spinnerVarianceMain.setAdapter(pSpinnerAdapterVariantMain);
                spinnerVarianceMain.setVisibility(View.VISIBLE);
                spinnerVarianceMain.setOnItemSelectedListener(onItemSelectedListenerSpinnerMain);
            }
            //endregion

            VarianceUnit previousChoiceMain = pProductVariantContext.getProductVariantItem().getSelectedMainVarianceUnit();

            //region Configuration du Spinner Secondary
            if (variantType == ProductTypeEnum.Template) {


                AdapterView.OnItemSelectedListener onItemSelectedSpinnerSecondary = new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> pAdapterView, View pView, int pSelectedPosition, long pId) {
                        // Mirrors the main listener: a set lock marks a move made in code and is
                        // consumed. Otherwise the secondary unit changes while the main unit is
                        // kept.
                        if (pVariantSpinnersListener.isSpinnerSecondaryLocked()) {
                            pVariantSpinnersListener.setSpinnerSecondaryLocked(false);
                        } else {

                            Map.Entry<VarianceUnit, VarianceItem> selectedChoiceSecondary = pSpinnerAdapterVariantSecondary.getItem(pSelectedPosition);
                            VarianceUnit selectedVarianceUnit = null;

                            if (selectedChoiceSecondary != null && !selectedChoiceSecondary.getKey().getId().equals("_EmptyId_")) {
                                selectedVarianceUnit = selectedChoiceSecondary.getKey();
                            }

                            pProductVariantContext.generateProductVariantItem(pProductVariantContext.getProductVariantItem().getSelectedMainVarianceUnit(), selectedVarianceUnit);

                            if (pMapSpinners.size() > 1) {
                                for (Spinner currentSpinnerSecondary : pMapSpinners.values()) {
                                    if (currentSpinnerSecondary != pAdapterView && currentSpinnerSecondary.getSelectedItemPosition() != pSelectedPosition) {
                                        pVariantSpinnersListener.setSpinnerSecondaryLocked(true);
                                        currentSpinnerSecondary.setSelection(pSelectedPosition, false);
                                    }
                                }
                            }

                            if (pSpinnerAdapterVariantMain != null) {

                                Spinner spinnerMain = null;

                                // Finds the main spinner paired with the secondary spinner that
                                // fired. If no pair is found, the callback stops early and
                                // onSecondaryItemSelected is not called.
                                for (Map.Entry<Spinner, Spinner> mapSpinnerItem : pMapSpinners.entrySet()) {
                                    if (mapSpinnerItem.getValue() == pAdapterView) {
                                        spinnerMain = mapSpinnerItem.getKey();
                                        break;
                                    }
                                }

                                if (spinnerMain == null)
                                    return;

                                int previousPosition = spinnerMain.getSelectedItemPosition();
                                Map.Entry<VarianceUnit, VarianceItem> previousChoiceMain = pSpinnerAdapterVariantMain.getItem(previousPosition);

                                // The main choices are rebuilt from the context after the
                                // secondary change, with the same placeholder label used at setup.
                                pSpinnerAdapterVariantMain.getMapVariantKeyValue().clear();
                                pSpinnerAdapterVariantMain.getMapVariantKeyValue().putAll(pProductVariantContext.getCurrentMainVariancesWithEmptyEntry(mainSpinnerPlaceHolder));

                                int newPosition = 0;

                                // Unlike the secondary search, entries here are matched by
                                // VarianceUnit equality, not by id. A unit that is missing makes
                                // the count reach the map size, which falls back to 0.
                                for (Map.Entry<VarianceUnit, VarianceItem> currentMainChoice : pSpinnerAdapterVariantMain.getMapVariantKeyValue().entrySet()) {
                                    if (currentMainChoice.getKey().equals(previousChoiceMain.getKey()))
                                        break;
                                    newPosition++;
                                }
                                if (newPosition >= pSpinnerAdapterVariantMain.getMapVariantKeyValue().size())
                                    newPosition = 0;

                                pSpinnerAdapterVariantMain.notifyDataSetChanged();

                                for (Spinner currentSpinnerMain : pMapSpinners.keySet()) {
                                    if (previousPosition != newPosition) {
                                        pVariantSpinnersListener.setSpinnerMainLocked(true);
                                    }
                                    currentSpinnerMain.setSelection(newPosition, false);
                                }
                            }

                            pVariantSpinnersListener.onSecondaryItemSelected(pSelectedPosition);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> pAdapterView) {
                    }
                };

                for (Spinner spinnerVarianceSecondary : pMapSpinners.values()) {
                    spinnerVarianceSecondary.setAdapter(pSpinnerAdapterVariantSecondary);
                    spinnerVarianceSecondary.setVisibility(View.VISIBLE);
                    spinnerVarianceSecondary.setOnItemSelectedListener(onItemSelectedSpinnerSecondary);
                }
            }
            //endregion


            //Pre-selection du spinner
            if (previousChoiceMain != null) {
                // Finds the stored main unit by id in the main adapter and moves every main
                // spinner there. The lock is set first so the resulting callback does not
                // regenerate the variant item.
                int position = 0;
                for (Map.Entry<VarianceUnit, VarianceItem> currentMainChoice : pSpinnerAdapterVariantMain.getMapVariantKeyValue().entrySet()) {
                    if(currentMainChoice.getKey().getId().equals(previousChoiceMain.getId()))
                        break;
                    position++;
                }

                for (Spinner currentSpinnerMain : pMapSpinners.keySet()) {
                    pVariantSpinnersListener.setSpinnerMainLocked(true);
                    currentSpinnerMain.setSelection(position, false);
                }
            }
        }
    }

    /**
     * Returns true when the choice is found and selected. For example, with keys A, B, C and B
     * remembered, position stops at 1 when B matches and the spinner moves to 1. A null choice or
     * no match leaves the spinner unchanged and returns false.
     */
    public static boolean preselectSpinner(Spinner pSpinnerVariance, Map<VarianceUnit, VarianceItem> pMapVariantKeyValue, VarianceUnit pPreviousChoice){

        int position = 0;
        boolean rtrn = false;

        if (pPreviousChoice != null) {
            for (Map.Entry<VarianceUnit, VarianceItem> entry : pMapVariantKeyValue.entrySet()) {
                if(entry.getKey().equals(pPreviousChoice)) {
                    pSpinnerVariance.setSelection(position, false);
                    rtrn = true;
                }
                else ++position;
            }
        }
        return (rtrn);
    }
}
