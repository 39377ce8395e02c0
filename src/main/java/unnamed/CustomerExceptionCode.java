/*
 * Reason codes for CustomerException. NONE means the exception's own message text describes it.
 */
package unnamed;

public enum CustomerExceptionCode {

    NONE,
    CARD_NOT_FOUND,
    DISCOUNTLEVEL_NOT_DEFINED,
    CAR_DRIVER_NAME_NOT_FOUND,
    LICENSE_PLATE_NOT_FOUND,
    LICENSE_PLATE_NOT_SELECTED,
    NIP_NOT_FOUND,
    NIP_NOT_SELECTED,
    BANK_ACCOUNT_NOT_FOUND,
    CUSTOMER_IS_NOT_TAX_PAYER
}
