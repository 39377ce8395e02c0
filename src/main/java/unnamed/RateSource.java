/*
 * Three sources a rate can come from: a receipt, or an exchanged receipt or refund.
 */
package unnamed;

public enum RateSource {
    Receipt,
    DataExchange_Receipt,
    DataExchange_Refund
}
