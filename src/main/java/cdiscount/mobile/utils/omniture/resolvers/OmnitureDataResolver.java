/*
 * Base for the resolvers: holds one mutable key-value map per instance that subclasses fill
 * through setProperty and read through getProperty; getData returns that same map object.
 */
package cdiscount.mobile.utils.omniture.resolvers;

import java.util.HashMap;
import java.util.Map;

public class OmnitureDataResolver {
    private Map<String,Object> data = new HashMap<>();

    OmnitureDataResolver(){}
    public Map<String, Object> getData(){
        return data;
    }

    /**
     * Returns "" for a null key, an absent key or a null value, and otherwise the value's
     * toString.
     */
    String getProperty(final String key){
        String value = "";
        if ( data!= null && key!=null){
            if ( data.containsKey(key)){
                Object val = data.get(key);
                value = val == null? "" : val.toString();
            }
        }
        return value;
    }

    void setProperty(final String key, final Object value){
        data.put(key, value);
    }

    protected void removeProperty(final String key){
        if (data.containsKey(key)){
            data.remove(key);
        }
    }
}
