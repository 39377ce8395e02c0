/*
 * Session kind, prepaid or bill, returned by PaymentSession3.getType.
 */
package unnamed;

public enum SessionType {

    st_Prepaid, st_Bill;

    private SessionType() {
    }
}
