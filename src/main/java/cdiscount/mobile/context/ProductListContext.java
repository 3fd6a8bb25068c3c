package cdiscount.mobile.context;

import cdiscount.mobile.models.Shared.CategoryGroup;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.List;

/**
 * Context des produits liés à une catégorie
 */
public class ProductListContext {

    //region Attributs

    private CatalogNavigationContext catalogNavigationContext;
    private SpiceManager spiceManager;
    private static ProductListContext INSTANCE = null;

    //endregion

    //region Constructeurs

    private ProductListContext() {
    }

    /**
     * Retourne l'instance unique de ProductListContext, créée au premier appel.
     *
     * @return l'instance de ProductListContext
     */
    public static ProductListContext getInstance() {
        // Created on first call and then kept in the static field, so every caller shares the same
        // SpiceManager and navigation context.
        if (INSTANCE == null) {
            INSTANCE = new ProductListContext();
        }

        return INSTANCE;
    }

    //endregion

    //region Interfaces

    public interface ProductListContextListener {
        /**
         * Callbacks for a product list request and for the filter panel.
         */
        void onRequestSuccess();

        void onRequestFailure(SpiceException spiceException);

        void updateFilter(List<CategoryGroup> categoryGroups);

        void onFilterCloseClicked();

        void onFilterValidateClicked();
    }

    //endregion
}
