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
        // Acting on release means a held key confirms only once.
        if (aE.getKeyCode() == KeyEvent.VK_ENTER) {
            owner.saveComment();
            owner.leftListener.onOpen();
        }
        aE.consume();
    }
}
