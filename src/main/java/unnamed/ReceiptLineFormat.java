/*
 * Two receipt line layouts; NameQuantityPrice has ordinal 0 and NamePriceTotal ordinal 1.
 */
package unnamed;

public enum ReceiptLineFormat {

    NameQuantityPrice,
    NamePriceTotal;

}
