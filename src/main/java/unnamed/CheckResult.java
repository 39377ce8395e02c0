/*
 * Outcome of checking or adding a receipt: Ok or one of three conflicts;
 * ReceiptDocument3.setReceipt throws on anything but Ok.
 */
package unnamed;

public enum CheckResult {

    Ok,
    PlatnikKonflikt,
    ParagonKonflikt,
    DiscountRoundupKonflikt
}
