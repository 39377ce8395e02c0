package unnamed;

/**
 * Typ wyliczeniowy określający dostępne kolumny listy form płatności.
 */
enum PaymentFormColumn {

    /**
     * Marks an unused column slot and is never shown.
     */
    NONE,
    NAME,
    TYPE,
    ISCHANGEALLOWED;
}
