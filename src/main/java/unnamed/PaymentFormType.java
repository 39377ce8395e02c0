/*
 * Kinds of payment form; unlike PaymentFormCode it includes CREDIT and COUPON and has no UNKNOWN.
 */
package unnamed;

public enum PaymentFormType {
    CASH, CREDIT, CARD, CHECK, COUPON, MONEY_TRANSFER, OTHER
}
