/*
 * Result of a confirmed customer pick: the customer id and, when a card was chosen, that card's
 * background. With no card, getPlateData returns null.
 */
package unnamed;

/**
 * Klasa identyfikujaca tablice rejestracyjna nazwe grupy klientow.
 *
 */
class CustomerSelection implements PinpadResult2 {

    private Value2 plateData = null;
    private Value2 customerData = null;

    public CustomerSelection(Value2 customerData, CurrencyRecord plate) {
        super();
        this.plateData = null;
        this.customerData = customerData;
        this.plateData = plate != null ? plate.getBackground() : null;
    }

    public Value2 getPlateData() {
        return plateData;
    }

    public Value2 getCustomerId() {
        return customerData;
    }
}
