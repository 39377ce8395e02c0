/*
 * Kinds of extra receipt field, each named by a ReceiptExtra through getFieldType. Ordinals follow
 * declaration order, so appending new constants keeps the existing ordinals.
 */
package unnamed;

public enum ReceiptFieldType {
    CUSTOMER_CARD,
    LS_POINTS,
    LS_POINTS_TOTAL,
    TRANSACTION_NUMBER,
    NIP_NUMBER,
    CUSTOMER_REGON,
    CUSTOMER_PESEL,
    CUSTOMER_OTHERID,
    CAR_LICENSE_PLATE,
    CAR_DRIVER_NAME,
    CAR_MILEAGE,
    CUSTOMER_NAME,
    LS_POINTS_INCOME,
    LS_POINTS_OUTCOME,
    MARKETING_TEXT,
    BDO_NUMBER,
    INVOICE_COMMENT,
    GTU_GROUPS,
    SIGNATURE_FISKALTRUST,
    RECEIPT_ADVANCE_ID,
    ORDER_FROM_CUSTOMER_NUMBER

}
