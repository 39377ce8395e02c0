/*
 * Lists the kinds of payment amount: cash, card, credit, check, coupon, transfer, residual and
 * change.
 */
package unnamed;

/**
 * A payment type.
 */
public enum PaymentType {

    Cash,
    Card,
    Credit,
    Check,
    Coupon,
    MoneyTransfer,
    Residual,
    Change
}
