/*
 * Payment kinds; the spoof bill reader is built with BILL.
 */
package unnamed;

public enum PaymentKind {

    BILL, PREPAID;

    private PaymentKind() {
    }
}
