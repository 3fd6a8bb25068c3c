/*
 * Maps a JSON object with ColorName and ColorPropertyId keys onto two string fields; the id is
 * held as text, not as a number.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

class ColorProperty {
     private String _colorName;
     private String _colorPropertyId;

     @JsonProperty("ColorName")
     public String get_colorName() {
          return _colorName;
     }

     public void set_colorName(String _colorName) {
          this._colorName = _colorName;
     }

     @JsonProperty("ColorPropertyId")
     public String get_colorPropertyId() {
          return _colorPropertyId;
     }

     public void set_colorPropertyId(String _colorPropertyId) {
          this._colorPropertyId = _colorPropertyId;
     }
}
