/*
 * Groups the three enums that describe a wall block: its content kind, what a tap on it does, and
 * its display size.
 */
package cdiscount.mobile.models.Services.Wall.Enums;

public class WallEnums {
    public enum BlockType {
        Image, Product, Html
    }

    public enum ActionType {
        Undefined, GoToProductSheet, GoToWall
    }

    public enum BlockSize {
        Undefined, Small, Medium, Big, VeryBig, Banner640
    }
}
