/*
 * Kinds of bill, from UNKNOW through PAYSAFECARD, in declaration order.
 */
package unnamed;

public enum BillType {

    UNKNOW,
    BILL,
    BANK_ACCOUNT_NUMBER,
    ENERGY,
    PAYSAFECARD;

    private BillType()
    {
    }
}
