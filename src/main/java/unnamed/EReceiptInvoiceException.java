/*
 * A checked exception for invoice errors whose text comes from an InvoiceErrorCode, not from the
 * message stored by the superclass. getMessage returns overrideMessage when it is non-empty. For
 * NONE it returns detailMessage, and for any other code it returns a localized string taken from
 * the Messages bundle. getErrorCode exposes the code so callers can branch on it.
 */
package unnamed;

public class EReceiptInvoiceException extends Exception {

    private String overrideMessage = "";
    private String detailMessage = "";
    /**
     * Each constructor replaces this default; if null is passed in, the switch in getMessage
     * throws NullPointerException.
     */
    private InvoiceErrorCode errorCode = InvoiceErrorCode.NONE;

    public EReceiptInvoiceException(InvoiceErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public EReceiptInvoiceException(InvoiceErrorCode errorCode, String message) {
        this.errorCode = errorCode;
        // new String(message) throws NullPointerException when message is null.
        detailMessage = new String(message);
    }

    public EReceiptInvoiceException(InvoiceErrorCode errorCode, Throwable cause) {
        // The cause is stored by the superclass, but getMessage ignores the superclass text, so
        // the message still comes from the code.
        super(cause);
        this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
        if (overrideMessage.length() != 0) {
            return new String(overrideMessage);
        }

        String localMessage = "";

        switch (errorCode) {
        // Only NONE returns detailMessage: with NONE and "x", getMessage gives "x", while the
        // code-only constructor gives an empty string. For any other code the detail text is not
        // shown.
        case NONE:
            return new String(detailMessage);
        case INVOICE_CUSTOMER_MUST_BE_SET:
            localMessage = Messages.getBundle().getString("EReceiptInvoiceException.Do_faktury_musi_byc_przypisany_klient");
            break;
        case INVOICE_RECEIPT_MUST_BE_SET:
            localMessage = Messages.getBundle().getString("EReceiptInvoiceException.Do_faktury_musi_byc_przypisany_paragon");
            break;
        case INVOICE_DB_SAVE_ERROR:
            localMessage = Messages.getBundle().getString("EReceiptInvoiceException.Blad_podczas_zapisu_faktury_do_bazy_danych");
            break;
        case INVOICE_NO_SHOPINFO:
            localMessage = Messages.getBundle().getString("EReceiptInvoiceException.Brak_danych_sklepu");
            break;
        case INVOICE_DATA_ERROR:
            localMessage = Messages.getBundle().getString("EReceiptInvoiceException.Blad_danych_faktury");
            break;
        case INVOICE_PRINT_ERROR:
            localMessage = Messages.getBundle().getString("EReceiptInvoiceException.Blad_podczas_wydruku_faktury");
            break;
        case RECEIPT_EMPTY:
            localMessage = Messages.getBundle().getString("EReceiptInvoiceException.paragon_nie_zawiera_pozycji");
            break;
        case INVOICE_PAYMENTFORM_ERROR:
            localMessage = Messages.getBundle().getString("EReceiptInvoiceException.nie_ma_takiej_formy_platnosci");
            break;
        case NO_SUCH_ITEM:
            localMessage = Messages.getBundle().getString("EReceiptInvoiceException.nie_ma_pozycji_towarowej_o_takim_indeksie");
            break;
        case NO_PRODUCT_ON_INVOICE:
            localMessage = Messages.getBundle().getString("EReceiptInvoiceException.Brak_towarow_na_fakturze");
            break;
        case PAYER_NIP_NOT_COMPATIBLE:
            localMessage = Messages.getBundle().getString("EReceiptInvoiceException.Niezgodny_nip_platnika");
            break;
        case INVOICE_PAYER_MUST_BE_SET:
            localMessage = Messages.getBundle().getString("EReceiptInvoiceException.Do_faktury_musi_byc_przypisany_platnik");
            break;
        case CUSTOMER_IS_NOT_TAX_PAYER:
            localMessage = Messages.getBundle().getString("EReceiptInvoiceException.Kontrahent_nie_jest_platnikiem_VAT");
            break;
        case CUSTOMER_IS_NOT_PERSON:
            localMessage = Messages.getBundle().getString("EReceiptInvoiceException.Kontrahent_nie_jest_osoba_fizyczna");
            break;
        // Every constant of InvoiceErrorCode has a case above, so the empty default is reached
        // only if a new constant is added to the enum.
        default:
            localMessage = "";
            break;
        }

        return localMessage;
    }

    public InvoiceErrorCode getErrorCode() {
        return errorCode;
    }
}
