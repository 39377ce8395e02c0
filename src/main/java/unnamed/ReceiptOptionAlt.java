/*
 * Same six constants as ReceiptOption in the same order, yet a distinct enum type whose values
 * cannot be assigned to it.
 */
package unnamed;

public enum ReceiptOptionAlt {

    NO,
    YES_WITH_RECEIPT,
    YES_NO_RECEIPT,
    YES_ON_RECEIPT_TAB,
    YES_NO_RECEIPT_DEF,
    YES_ON_RECEIPT_TAB_DEF
}
