/*
 * Fixed set of image resolution constants, with a final Unspecified entry.
 */
package cdiscount.mobile.models.Shared.Enums;

public enum ImageResolution {
    Pdt040x40,
    Pdt065x65,
    Pdt085x85,
    Pdt115x115,
    Pdt140x140,
    Pdt180x180,
    Pdt200x200,
    Pdt300x300,
    Pdt700x700,
    Unspecified
}
