package unnamed;

/**
 * Keyboard of the selection list dialog: Enter confirms the ticked items (as the OK button does),
 * Escape goes back without committing (as the back button does). The list has no text to edit.
 */
class KeyboardInputHandler implements EditListener {
    final AbstractSelectionList owner;

    KeyboardInputHandler(AbstractSelectionList owner) {
        this.owner = owner;
    }

    @Override
    public void cellEdited(KeyboardKey2 key, boolean isUpdated, boolean isOptional, String newText) {
    }

    @Override
    public void accept() {
        owner.confirmSelection();
    }

    @Override
    public void cancel() {
        owner.cancelSelection();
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
