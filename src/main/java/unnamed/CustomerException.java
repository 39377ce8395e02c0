/*
 * Checked exception that carries an optional CustomerExceptionCode. getMessage turns known codes
 * into localized text from CustomerMessages, while getRawMessage returns the text stored by the
 * constructor.
 */
package unnamed;

public class CustomerException extends Exception {

    /**
     * Stays NONE for the String-only constructors, so their messages pass through getMessage
     * unchanged.
     */
    private CustomerExceptionCode code = CustomerExceptionCode.NONE;

    public CustomerException(CustomerExceptionCode code) {
        super();
        this.code = code;
    }

    public CustomerException(String s) {
        super(s);
    }

    public CustomerException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public CustomerException(CustomerExceptionCode code, Throwable throwable) {
        super(throwable);
        this.code = code;
    }

    public CustomerException(String message, CustomerExceptionCode code) {
        super(message);
        this.code = code;
    }

    public CustomerExceptionCode getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        // Five codes map to localized texts. NONE returns the stored message, or "" when none was
        // given. The other four codes fall to default and return the stored message. That is null
        // for a code-only exception and the cause's toString for a code-and-cause one.
        switch (code) {
            case NONE:
                if (super.getMessage() != null) {
                    return super.getMessage();
                } else {
                    return "";
                }
            case CARD_NOT_FOUND:
                return CustomerMessages.getInstance().getString("ECustomerException.Brak_karty_o_tym_identyfikatorze");
            case DISCOUNTLEVEL_NOT_DEFINED:
                return CustomerMessages.getInstance().getString("ECustomerException.Poziom_rabatowy_nie_zostal_zdefiniowany");
            case CAR_DRIVER_NAME_NOT_FOUND:
                return CustomerMessages.getInstance().getString("ECustomerException.Nazwisko_kierowcy_nie_zostalo_znalezione");
            case LICENSE_PLATE_NOT_FOUND:
                return CustomerMessages.getInstance().getString("ECustomerException.Numer_rejestracyjny_nie_zostal_znaleziony");
            case CUSTOMER_IS_NOT_TAX_PAYER:
                return CustomerMessages.getInstance().getString("ECustomerException.Kontrahent_nie_jest_platnikiem_VAT");
            default:
                return super.getMessage();
        }
    }

    /**
     * Skips the code translation and returns exactly what the superclass stored.
     */
    public String getRawMessage() {
        return super.getMessage();
    }
}
