/*
 * Jackson deserializer that shortens a type name string to the part before its first colon.
 */
package cdiscount.mobile.utils.jacksonutils;

import cdiscount.mobile.utils.StringUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

class JsonCDShoppingCartTypeDeserializer extends JsonDeserializer<String> {

    @Override
    public String deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        String typeFullName = parser.getText();
        String typeShortName = null;
        if (!StringUtils.isNullOrEmpty(typeFullName)) {
            // "Cart:#A.B" becomes "Cart"; text without a colon is returned whole, and null or
            // empty text gives null.
            typeShortName = typeFullName.split(":")[0];
        }
        return typeShortName;
    }
}
