/*
 * Three constants also found among ReceiptOption's names, with their own ordinals 0 to 2.
 */
package unnamed;

public enum ReceiptPrintMode {

    YES_WITH_RECEIPT,
    YES_NO_RECEIPT,
    YES_ON_RECEIPT_TAB
}
