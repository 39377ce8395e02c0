package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class EnterKeyListener4 implements KeyListener {

    final DeliveryDocumentEditor4 owner;

    EnterKeyListener4(DeliveryDocumentEditor4 owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Press and typed events are swallowed so the key acts only once, on release.
        e.consume();
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Enter runs saveComment (the supplier search) before focus moves on to the next field.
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
