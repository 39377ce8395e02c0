/*
 * Ten receipt field names as plain constants with no attached codes.
 */
package unnamed;

enum ReceiptField {
    id,
    receiptId,
    state,
    loyalty_card,
    transaction_items,
    transaction_payments,
    total_amount,
    balance_due,
    change_due,
    discount
}
