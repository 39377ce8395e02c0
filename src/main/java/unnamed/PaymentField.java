/*
 * Four payment field names as plain constants with no attached codes.
 */
package unnamed;

enum PaymentField {
    payment_id,
    payment_number,
    payment_amount,
    paid_amount
}
