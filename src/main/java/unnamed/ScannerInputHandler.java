package unnamed;

/**
 * Keypad of the price check barcode field: accept submits the typed code, as the confirm key
 * does, cancel closes the window; movement and cell edits are ignored.
 */
class ScannerInputHandler implements EditListener {

    final PriceCheckPanel panel;

    ScannerInputHandler(PriceCheckPanel panel) {
        this.panel = panel;
    }

    @Override
    public void accept() {
        this.panel.onSubmitCode();
    }

    @Override
    public void cancel() {
        this.panel.closeHost();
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
