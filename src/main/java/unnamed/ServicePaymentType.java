/*
 * Service payment types: prepaid or bill.
 */
package unnamed;

public enum ServicePaymentType {

    sp_Prepaid, sp_Bill;

    private ServicePaymentType()
    {
    }
}
