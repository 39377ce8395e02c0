/*
 * Lists eight receipt-related record kinds as enum constants with no fields or behaviour.
 */
package unnamed;

public enum ReceiptRecordType {

    RECEIPT,
    RECEIPTBILL,
    ADDRECEIPTOPERATOR,
    RECEIPTITEM,
    RECEIPTITEMINDEX,
    RECEIPTTORECEIPT,
    RECEIPTCOUPON,
    RECEIPTCURRENCY
}
