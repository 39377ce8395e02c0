/*
 * Carries a PaymentFormEditingErrorCode and builds its message from that code on demand rather
 * than storing text. getMessage returns customMessage when it is non-empty, and otherwise looks up
 * the localized text for the code in PaymentFormMessages.
 */
package unnamed;

public class PaymentFormEditingException extends Exception {
    /**
     * Starts empty, so by default the code alone decides the message.
     */
    private String customMessage = "";
    private String detail = "";
    /**
     * Defaults to NONE, whose message is the empty string.
     */
    private PaymentFormEditingErrorCode errorCode = PaymentFormEditingErrorCode.NONE;

    public PaymentFormEditingException(PaymentFormEditingErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * The cause is kept for getCause, but getMessage is overridden and never falls back to the
     * cause's text.
     */
    public PaymentFormEditingException(PaymentFormEditingErrorCode errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
        if (customMessage.length() != 0) {
            return new String(customMessage);
        }

        // A null error code makes this switch throw NullPointerException. Every existing constant
        // has its own case, and the default branch returns an empty string.
        switch (errorCode) {
            case NONE:
                return "";

            case PAYMENTFORM_LIST_IS_READ_ONLY:
                return PaymentFormMessages.getInstance().getString("EPaymentFormEditingException.Lista_form_platnosci_nie_moze_byc_modyfikowana");

            case PAYMENTFORM_IS_READ_ONLY:
                return PaymentFormMessages.getInstance().getString("EPaymentFormEditingException.Ta_forma_platnosci_nie_moze_byc_modyfikowana");

            case PAYMENTFORM_NO_ITEM_SELECTED:
                return PaymentFormMessages.getInstance().getString("EPaymentFormEditingException.Zadna_forma_platnosci_nie_zostala_wybrana");

            case PAYMENTFORM_DB_DELETE_ERROR:
                return PaymentFormMessages.getInstance().getString("EPaymentFormEditingException.Blad_podczas_usuwania_formy_platnosci_z_bazy");

            case PAYMENTFORM_DB_SAVE_ERROR:
                return PaymentFormMessages.getInstance().getString("EPaymentFormEditingException.Blad_podczas_zapisu_listy_form_platnosci_do_bazy");

            case PAYMENTFORM_NAME_ALREADY_EXISTS:
                return PaymentFormMessages.getInstance().getString("EPaymentFormEditingException.Forma_platnosci_o_podanej_nazwie_nie_istnieje");

            case DOCUMENT_MANAGER_MUST_BE_SET:
                return PaymentFormMessages.getInstance().getString("EPaymentFormEditingException.IDocumentManager_nie_moze_byc_null");
            case TOO_LONG_NAME:
                return PaymentFormMessages.getInstance().getString("EPaymentFormEditingException.Too_long_name");
            case TOO_LONG_EXT_ID:
                return PaymentFormMessages.getInstance().getString("EPaymentFormEditingException.TOO_LONG_EXT_ID");
            default:
                return "";
        }
    }
}
