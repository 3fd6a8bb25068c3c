package cdiscount.mobile.models.config.enums;

/**
 * Colour theme of a root catalog category; read by name from the config.
 */
public enum CategoryTheme {
    Grey,
    Green,
    DarkGreen,
    Yellow,
    Orange,
    Red,
    DarkBlue
}
