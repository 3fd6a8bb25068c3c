/*
 * Describes one item of the home carrousel: image id, name, node id and position, each read from a
 * capitalized JSON key.
 */
package cdiscount.mobile.models.Services.GetHomeCarrousel.InnerModels;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Dictionary;
import java.util.Hashtable;

public class HomeCarrouselItem {
    private int _imageId;
    private String _name;
    private int _nodeId;
    private int _pos;

    /**
     * A static table of integer pairs, built with double-brace initialization, which creates an
     * anonymous Hashtable subclass. Hashtable rejects null keys and values. Because the table is
     * static, every instance shares it and Jackson does not serialize it.
     */
    private static final Dictionary<Integer, Integer> MAP = new Hashtable<Integer, Integer>() {
        {
            put(2, 76650);
            put(325, 9);
            put(24, 9);
            put(17, 18931);
        }
    };
    @JsonProperty("ImageId")
    public int get_imageId() {
        return _imageId;
    }

    public void set_imageId(int _imageId) {
        this._imageId = _imageId;
    }

    @JsonProperty("Name")
    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    @JsonProperty("NodeId")
    public int get_nodeId() {
        return _nodeId;
    }

    public void set_nodeId(int _nodeId) {
        this._nodeId = _nodeId;
    }

    @JsonProperty("Pos")
    public int get_pos() {
        return _pos;
    }

    public void set_pos(int _pos) {
        this._pos = _pos;
    }

}
