package unnamed;

/**
 * Keyboard of a report window: Enter runs the report (as the execute button does), Escape closes
 * the window (as the cancel button does). The report has no text to edit.
 */
class KeyboardListener implements EditListener {
    final ReportBase owner;

    KeyboardListener(ReportBase owner) {
        this.owner = owner;
    }

    @Override
    public void cellEdited(KeyboardKey2 key, boolean isUpdated, boolean isOptional, String newText) {
    }

    @Override
    public void accept() {
        owner.onExecute(null);
    }

    @Override
    public void cancel() {
        owner.onCancel(null);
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
