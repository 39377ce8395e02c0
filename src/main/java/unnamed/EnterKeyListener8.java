package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Consumes every key event so the field does not handle keys itself; Enter on release saves the
 * comment and then closes.
 */
class EnterKeyListener8 implements KeyListener{

    final ExternalIssueEditor owner;

    EnterKeyListener8(final ExternalIssueEditor owner){
        this.owner = owner;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        e.consume();
    }

    @Override
    public void keyPressed(KeyEvent e) {
        e.consume();
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER){
            // The save comes before the close so the text is stored before the view goes away.
            owner.saveComment();
            owner.closeAction.fire();
        }
        e.consume();
    }
}
