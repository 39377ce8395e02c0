package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards the width spinner's change events to the panel.
 */
class WidthChangeListener implements ChangeListener {
    final ButtonConfigPanel panel;

    WidthChangeListener(ButtonConfigPanel panel) {
        this.panel = panel;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        panel.onWidthChanged(e);
    }

}
