package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards the height spinner's change events to the panel.
 */
class HeightChangeListener implements ChangeListener {
    final ButtonConfigPanel panel;

    HeightChangeListener(ButtonConfigPanel panel) {
        this.panel = panel;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        panel.onHeightChanged(e);
    }

}
