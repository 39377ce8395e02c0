/*
 * Line mode, set and read through ReceiptItem5 and SaleLine: Normal or ReceiptSplit.
 */
package unnamed;

public enum ReceiptMode {

    Normal,
    ReceiptSplit
    
}
