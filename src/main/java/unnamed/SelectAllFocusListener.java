package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.text.JTextComponent;

/**
 * Selects the whole text of a cell editor's field when it gains focus, so typing replaces the old
 * value.
 */
class SelectAllFocusListener implements FocusListener {

    @Override
    public void focusGained(FocusEvent e) {
        if (e.getComponent() instanceof JTextComponent) {
            ((JTextComponent) e.getComponent()).selectAll();
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
    }
}
