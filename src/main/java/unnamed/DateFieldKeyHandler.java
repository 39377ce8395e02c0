package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Arrow keys in the text of a DateSpinnerField move between its sections: right (or a typed dash)
 * to the next one, left to the previous one. In a text without its three sections (a date typed
 * anew, e.g. after Ctrl+A) the keys work as in any text: a dash goes into the text.
 */
class DateFieldKeyHandler extends KeyAdapter {

    final DateSpinnerField owner;

    DateFieldKeyHandler(DateSpinnerField owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (owner.getMode() != DateFieldKind.Date || !hasSections()) {
            return;
        }
        switch (e.getKeyCode()) {
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_MINUS:
            case KeyEvent.VK_SUBTRACT:
                owner.nextSection();
                e.consume();
                break;
            case KeyEvent.VK_LEFT:
                owner.previousSection();
                e.consume();
                break;
            default:
                break;
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
        // the dash is put by the field itself
        if (owner.getMode() == DateFieldKind.Date && e.getKeyChar() == '-' && hasSections()) {
            e.consume();
        }
    }

    private boolean hasSections() {
        return owner.getEditorTextField().getText().split("-").length == 3;
    }
}
