/*
 * Holds a single integer width, mapped to JSON "Width" and set through the constructor or the
 * setter.
 */
package cdiscount.mobile.models.Base.Header;

import com.fasterxml.jackson.annotation.JsonProperty;

public class HeaderStyle {
    public HeaderStyle(int width){
        Width=width;
    }
    @JsonProperty("Width")
    public int getWidth() {
        return Width;
    }

    public void setWidth(int value) {
        this.Width = value;
    }

    private int Width;
}
