package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.SwingUtilities;

/**
 * Runs DateFieldFocusRunnable after pending events so its work follows the focus change.
 */
class EditorFocusListener implements FocusListener {

    final DateSpinnerField owner;

    EditorFocusListener(DateSpinnerField aThis) {
        owner = aThis;
    }

    @Override
    public void focusGained(FocusEvent e) {
        SwingUtilities.invokeLater(new DateFieldFocusRunnable(owner));
    }

    @Override
    public void focusLost(java.awt.event.FocusEvent e) {
    }
}
