package pl.com.galnolix.postpiscan;

/**
 * Who a message, confirmation or input request is shown to on the self-checkout.
 */
public enum Audience {
    CASHIER,
    CUSTOMER
}
