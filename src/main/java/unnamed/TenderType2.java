/*
 * Tender types, passed as an array to PaymentSession3.acceptSession.
 */
package unnamed;

public enum TenderType2 {

    sp_Cash, sp_Credit, sp_Card, sp_Check, sp_Coupon, sp_MoneyTransfer, sp_Other;

    private TenderType2() {
    }
}
