/*
 * Orders navigation nodes by the `order` value of the catalog category config found through
 * `ConfigHelper` for each node's ID. Nodes with a config come before nodes without one. Among
 * configured nodes, an order of -1 sorts after any order of 0 or more, and otherwise the orders
 * are compared by subtraction. Two nodes without config compare equal.
 */
package cdiscount.mobile.comparator;

import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationNode;
import cdiscount.mobile.models.config.CatalogCategoryConfig;

import java.util.Comparator;

public class NavigationNodeOrderComparator implements Comparator<NavigationNode> {

    @Override
    public int compare(NavigationNode lhs, NavigationNode rhs) {
        int result = 1;
        // Dereferences `get_item()` on both nodes before any check, so a null node or a null item
        // throws `NullPointerException`.
        CatalogCategoryConfig lhsCatalogCategoryConfig = ConfigHelper.findCatalogCategoryConfigById(lhs.get_item().get_nodeid());
        CatalogCategoryConfig rhsCatalogCategoryConfig = ConfigHelper.findCatalogCategoryConfigById(rhs.get_item().get_nodeid());
        // Only reaches the ordering branches if at least one node has a config; when neither does,
        // the result is 0.
        if (lhsCatalogCategoryConfig != null || rhsCatalogCategoryConfig != null) {
            // False only when lhs has no config and rhs has one, which gives 1, so the
            // unconfigured lhs sorts after.
            if (lhsCatalogCategoryConfig != null || rhsCatalogCategoryConfig == null) {
                // Here lhs has a config, so this is false only when rhs lacks one, which gives -1
                // and keeps the configured lhs first.
                if (rhsCatalogCategoryConfig != null || lhsCatalogCategoryConfig == null) {
                    int lhsPosInOrderedList = lhsCatalogCategoryConfig.getOrder();
                    int rhsPosInOrderedList = rhsCatalogCategoryConfig.getOrder();
                    // Example: orders -1 and 3 give 1, so the -1 node goes last. Orders 3 and -1
                    // give -1. Two -1 orders fall through to 0.
                    if (lhsPosInOrderedList == -1 && rhsPosInOrderedList > -1) {
                        result = 1;
                    } else if (rhsPosInOrderedList == -1 && lhsPosInOrderedList > -1) {
                        result = -1;
                    } else {
                        // Example: orders 2 and 5 give -3, so the node with order 2 sorts first.
                        result = lhsPosInOrderedList - rhsPosInOrderedList;
                    }
                } else {
                    result = -1;
                }
            } else {
                result = 1;
            }
        } else {
            result = 0;
        }
        return result;
    }
}
