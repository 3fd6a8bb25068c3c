/*
 * Describes one block on a wall through its content kind, action on click, size, an optional
 * product, a text value and a click target, all mapped to JSON keys through annotated getters. Two
 * further values, a favorite flag and a saving flag, are marked @JsonIgnore on their getters and
 * kept apart from the wire keys. A block can be built empty, as Jackson needs, or around a full
 * product.
 */
package cdiscount.mobile.models.Services.Wall.InnerModels;

import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.Wall.Enums.WallEnums;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class WallBlock  {

    /**
     * Sets only the product. Every other field stays null until it is set, including the block
     * type and the action type.
     */
    public WallBlock(Product mFullProduct) {
        setProduct(mFullProduct);
    }

    /**
     * Needed by Jackson, which by default creates objects through a no-argument constructor before
     * calling setters.
     */
    public WallBlock() {

    }

    /**
     * A wrapper Boolean, so it is null until setIsFavorite is called. Code that unboxes it must
     * handle that case.
     */
    private Boolean isFavorite;
    private String clickTarget;
    private WallEnums.BlockType blockType;
    private WallEnums.ActionType actionType;
    private Product product;
    private String value;
    private WallEnums.BlockSize size;
    private Object savingFlag;

    @JsonProperty("BlockType")
    public WallEnums.BlockType getBlockType() {
        return blockType;
    }

    public void setBlockType(WallEnums.BlockType blockType) {
        this.blockType = blockType;
    }

    @JsonProperty("ActionType")
    public WallEnums.ActionType getActionType() {
        return actionType;
    }

    public void setActionType(WallEnums.ActionType actionType) {
        this.actionType = actionType;
    }

    @JsonProperty("Size")
    public WallEnums.BlockSize getSize() {
        return size;
    }

    public void setSize(WallEnums.BlockSize size) {
        this.size = size;
    }

    @JsonProperty("Product")
    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    @JsonProperty("Value")
    public String getValue() {
        return value;
    }

    public void setValue(String value) {this.value = value;}

    @JsonProperty("ClickTarget")
    public String getClickTarget() {
        return clickTarget;
    }

    public void setClickTarget(String clickTarget) {
        this.clickTarget = clickTarget;
    }

    @JsonIgnore
    public Object getSavingFlag() {
        return savingFlag;
    }

    public void setSavingFlag(Object savingFlag) {
        this.savingFlag = savingFlag;
    }

    @JsonIgnore
    public Boolean isFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }
}
