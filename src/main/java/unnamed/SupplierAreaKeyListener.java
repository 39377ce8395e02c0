/*
 * Key listener that consumes every key event on the supplier area, so the text cannot be edited
 * from the keyboard. When Enter is released, it asks the owner's leftListener to move focus.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class SupplierAreaKeyListener implements KeyListener {

    final DeliveryCorrectionAcceptancePanel owner;

    SupplierAreaKeyListener(DeliveryCorrectionAcceptancePanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent event) {
        // Consuming the event here stops Swing from running the text area's own key bindings for
        // it.
        event.consume();
    }

    @Override
    public void keyReleased(KeyEvent event) {
        // Enter moves on to the next field
        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
            this.owner.leftListener.onOpen();
        }

        event.consume();
    }

    @Override
    public void keyTyped(KeyEvent event) {
        event.consume();
    }
}
