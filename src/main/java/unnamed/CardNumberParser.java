package unnamed;

/**
 * Reads a typed or scanned loyalty card number with the customer card formats, as
 * PcLoyaltyTerminal.openCard reads the number it looks up in PC-Loyalty: a customer card of the
 * number (DocumentFactory4.createNamedAttribute) and its normalised symbol.
 */
class CardNumberParser {

    private final CustomerCard card;

    private CardNumberParser(CustomerCard card) {
        this.card = card;
    }

    /**
     * The number read with the format that matches it; a number no format matches stays as typed
     * (normalised only).
     */
    static CardNumberParser parse(String number, FieldGroup formats) {
        return new CardNumberParser(new CustomerCard(number, formats));
    }

    /** The card number as the loyalty service knows it. */
    String getNumber() {
        return card.getSymbol();
    }
}
