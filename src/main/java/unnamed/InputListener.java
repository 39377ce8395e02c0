/*
 * Edit listener for the inventory code field: accept dispatches on the panel's current mode and
 * then clears the field, cancel only clears it, and the cell and navigation callbacks do nothing.
 */
package unnamed;

class InputListener implements EditListener {

    final InventoryPanel owner;

    InputListener(InventoryPanel owner) {
        this.owner = owner;
    }

    @Override
    public void cellEdited(KeyboardKey2 key, boolean updateNext, boolean moveLeft, String text) {
    }

    @Override
    public void accept() {

        // In EXPORT_PROGRESS mode neither case matches, so accept only clears the field.
        switch (owner.mode) {

            case EDIT_CODE:
                owner.submitCode();
                break;

            case EDIT_QUANTITY:
                owner.confirmQuantity();
                break;
        }

        owner.codeField.setText("");
    }

    @Override
    public void cancel() {

        owner.codeField.setText("");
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

    @Override
    public void moveUp() {
    }
}
