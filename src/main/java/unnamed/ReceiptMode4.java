/*
 * Two constants that name single-receipt and multi-receipt modes, with no behavior.
 */
package unnamed;

enum ReceiptMode4 {

    SINGLE_RECEIPT,
    MULTI_RECEIPT;
}
