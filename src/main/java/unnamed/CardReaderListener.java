package unnamed;

/**
 * Keypad of the loyalty check: accept checks the typed card code, cancel closes the view;
 * movement and cell edits are ignored.
 */
class CardReaderListener implements EditListener {

    final LoyaltyCheckPanel owner;

    CardReaderListener(final LoyaltyCheckPanel panel) {
        owner = panel;
    }

    @Override
    public void accept() {
        try {
            owner.submitCard();
        } catch (final DiscountException3 ex) {
            ex.printStackTrace();
        } catch (final DataException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void cancel() {
        owner.closeView();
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
