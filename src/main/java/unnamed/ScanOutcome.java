/*
 * What ScanResultProvider.scan found for a code: a product or a customer card.
 */
package unnamed;

public enum ScanOutcome {

    PRODUCT_FOUND,
    CUSTOMER_CARD_FOUND
}
