/*
 * Party argument of PaymentUi.confirmAction, either cashier or customer.
 */
package unnamed;

public enum PartyRole {
    CASHIER,
    CUSTOMER;
}
