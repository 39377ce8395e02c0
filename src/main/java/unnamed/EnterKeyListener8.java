package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Consumes every key event so the field does not handle keys itself; Enter on release saves the
 * comment and then moves focus to the next field.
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
            // The save comes before focus moves on to the next field.
            owner.saveComment();
            owner.leftListener.onOpen();
        }
        e.consume();
    }
}
