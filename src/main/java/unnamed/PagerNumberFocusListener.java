/*
 * Keeps the dialog's document view pointed at the given component whenever it gains focus; losing
 * focus does nothing. It relies on dialog.view, which addListener sets before the field exists.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class PagerNumberFocusListener implements FocusListener {
    private Component component;
    final PagerNumberDialog dialog;

    PagerNumberFocusListener(final PagerNumberDialog dialog, final Component component) {
        super();
        this.dialog = dialog;
        this.component = null;
        this.component = component;
    }

    @Override
    public void focusGained(final FocusEvent e) {
        dialog.view.setComponent(component);
    }

    @Override
    public void focusLost(final FocusEvent e) {
    }
}
