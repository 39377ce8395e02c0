package unnamed;

/**
 * How the variable part of a weighted barcode is read: as a quantity (weight, pieces) or as a
 * value (price).
 */
public enum InterpretationType {
    QUANTITY,
    VALUE
}
