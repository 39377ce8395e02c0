/*
 * Key listener that marks every press, release and typed event as consumed. When Enter is released
 * it saves the view's comment and then calls onOpen on the view's left listener, in that order.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class EnterKeyListener5 implements KeyListener {
    final InternalDeliveryCorrectionView owner;

    EnterKeyListener5(InternalDeliveryCorrectionView owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        e.consume();
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Enter saves the comment before focus moves on to the next field.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            owner.saveComment();

            owner.leftListener.onOpen();
        }

        e.consume();
    }

    @Override
    public void keyTyped(KeyEvent e) {
        e.consume();
    }
}
