/*
 * Edit listener for a NumericEntryScreen: accept submits the screen and cancel notifies the
 * completion callback. Navigation and cell-edit events are ignored.
 */
package unnamed;

class PaymentEventAdapter implements EditListener {

    final NumericEntryScreen owner;

    PaymentEventAdapter(NumericEntryScreen vOwner) {
        owner = vOwner;
    }

    @Override
    public void accept() {
        owner.submit();
    }

    @Override
    public void cancel() {
        // Cancel does not submit. It only runs the callback and asks the container to re-lay out,
        // each step only when present.
        if (owner.callback != null) {
            owner.callback.onComplete();
        }
        if (owner.container != null) {
            owner.container.relayout();
        }
    }

    /**
     * Movement and cell-edit events have no effect on this screen.
     */
    @Override
    public void moveLeft() {
    }

    @Override
    public void moveRight() {
    }

    @Override
    public void cellEdited(KeyboardKey2 ckm, boolean a, boolean r, String row) {
    }

    @Override
    public void moveDown() {
    }

    @Override
    public void moveUp() {
    }
}
