package unnamed;

/**
 * Keypad of the price check quantity field: accept takes the typed quantity, cancel closes the
 * window; movement and cell edits are ignored.
 */
class QuantityInputHandler implements EditListener {

    final PriceCheckPanel2 panel;

    QuantityInputHandler(PriceCheckPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void accept() {
        this.panel.submitQuantity();
    }

    @Override
    public void cancel() {
        this.panel.closeDialog();
    }

    @Override
    public void cellEdited(KeyboardKey2 key, boolean isUpdated, boolean isOptional, String newText) {
    }

    @Override
    public void moveUp() {
    }

    @Override
    public void moveLeft() {
    }

    @Override
    public void moveRight() {
    }

    @Override
    public void moveDown() {
    }
}
