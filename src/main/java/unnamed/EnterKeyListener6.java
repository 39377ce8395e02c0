package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Listens for Enter to save the comment and move focus on. Every key event is consumed, so no other
 * listener on the component receives it.
 */
class EnterKeyListener6 implements KeyListener {

    final InternalIssueEditor owner;

    EnterKeyListener6(InternalIssueEditor aOwner) {
        owner = aOwner;
    }

    public void keyTyped(KeyEvent aE) {
        aE.consume();
    }

    public void keyPressed(KeyEvent aE) {
        aE.consume();
    }

    public void keyReleased(KeyEvent aE) {
        // Key code 10 is KeyEvent.VK_ENTER. Acting on release means a held key confirms only once.
        if (aE.getKeyCode() == 10) {
            owner.saveComment();
            owner.leftListener.onOpen();
        }
        aE.consume();
    }
}
