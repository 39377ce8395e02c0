/*
 * Pairs a DialogResult6 with a label as a DialogResponse, and its getters return both as given.
 * toString joins them for display.
 */
package unnamed;

class TaggedValue implements DialogResponse {
    final CardPaymentPanel screen;
    private final DialogResult6 item;
    private final String label;

    TaggedValue(CardPaymentPanel centralScreen, DialogResult6 item, String label) {
        this.screen = centralScreen;
        this.item = item;
        this.label = label;
    }

    @Override
    public DialogResult6 getResult() {
        return item;
    }

    @Override
    public String getText() {
        return label;
    }

    @Override
    public String toString() {
        // Gives the item's text, a comma and space, then the label in double quotes; for label Yes
        // that ends in , "Yes".
        return item.toString() + ", \"" + label + "\"";
    }
}
