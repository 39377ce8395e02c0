/*
 * Dialog modes: Freeze or FindReceipt, which change the save caption and how confirm treats an
 * unparsable number.
 */
package unnamed;

public enum ReceiptMode2 {
    Freeze,
    FindReceipt
}
