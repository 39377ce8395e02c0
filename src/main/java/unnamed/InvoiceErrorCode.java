package unnamed;

/**
 * Error codes for invoices. Every constant except NONE has its own case in
 * EReceiptInvoiceException.getMessage.
 */
public enum InvoiceErrorCode {
    NONE, // nie ma specjalnego znaczenia, zamiast nulla
    INVOICE_CUSTOMER_MUST_BE_SET, // do faktury musi być przypisany kontrahent
    INVOICE_RECEIPT_MUST_BE_SET, // do faktury musi być przypisany paragon
    INVOICE_DB_SAVE_ERROR, // błąd podczas zapisu faktury do bazy danych
    INVOICE_NO_SHOPINFO, // brak danych sklepu do faktury
    INVOICE_DATA_ERROR, // błąd w danych faktury
    INVOICE_PRINT_ERROR, // błąd podczas wydruku faktury
    RECEIPT_EMPTY, // paragon pusty
    INVOICE_PAYMENTFORM_ERROR, // nie ma takiej formy płatności
    NO_SUCH_ITEM, // nie ma takiej pozycji na paragonie
    NO_PRODUCT_ON_INVOICE, // brak towarów na fakturze
    PAYER_NIP_NOT_COMPATIBLE,
    INVOICE_PAYER_MUST_BE_SET, // do faktury musi być przypisany płatnik
    CUSTOMER_IS_NOT_TAX_PAYER,
    /**
     * A constant added here gives an empty message unless getMessage gets a matching case.
     */
    CUSTOMER_IS_NOT_PERSON;
}
