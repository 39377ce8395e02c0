package unnamed;

/** Typ płatności w systemie eP. */
enum PaymentType2{
    /**
     * The names are sent as text in strPaymentType, so renaming a constant changes the request.
     */
    CASH, CARD;
}
