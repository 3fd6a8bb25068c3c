/*
 * Holds a map from integer keys to NavigationTreeLeaf entries, either starting empty or wrapping a
 * supplied map.
 */
package cdiscount.mobile.models;

import java.util.HashMap;
import java.util.Map;

public class NavigationTree {

    private Map<Integer,NavigationTreeLeaf> navigationTreeLeafMap;

    public NavigationTree()
    {
        this.navigationTreeLeafMap = new HashMap<>();
    }

    public NavigationTree(Map<Integer,NavigationTreeLeaf> navigationTreeLeafMap)
    {
        // Keeps the caller's map itself, so changes made through either reference are shared; the
        // setter behaves the same way.
        this.navigationTreeLeafMap = navigationTreeLeafMap;
    }

    public Map<Integer,NavigationTreeLeaf> getNavigationTreeLeafMap() {
        return navigationTreeLeafMap;
    }

    public void setNavigationTreeLeafList(Map<Integer,NavigationTreeLeaf> navigationTreeLeafMap) {
        this.navigationTreeLeafMap = navigationTreeLeafMap;
    }
}
