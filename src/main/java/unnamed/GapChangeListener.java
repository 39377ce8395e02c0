package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards the gap spinner's change events to the panel.
 */
class GapChangeListener implements ChangeListener {
    final ButtonConfigPanel panel;

    GapChangeListener(ButtonConfigPanel panel) {
        this.panel = panel;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        panel.onGapChanged(e);
    }

}
