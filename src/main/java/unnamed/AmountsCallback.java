/*
 * Keypad callback for the amounts panel: accept() moves the entry field's number into the owner's
 * working list, updates the total and relayouts the frame, while every other edit or navigation
 * event is ignored.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class AmountsCallback implements EditListener {
    final PaymentAmountsPanel owner;

    AmountsCallback(PaymentAmountsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void cellEdited(KeyboardKey2 key, boolean keyPressed, boolean shiftDown, String keyStroke) {
    }

    @Override
    public void accept() {
        // zaakceptowanie wartości - dodaje kwotę na początek listy
        owner.amounts.add(0, owner.entryField.getNumber());
        // Resetting to zero after the value is stored readies the field for the next amount.
        owner.entryField.setNumber(TNumbersFactory.ZERO);

        owner.refreshTotal();

        owner.frame.setEnabled(false);

        owner.frame.relayout();
    }

    @Override
    public void cancel() {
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
