package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards the transparency slider's change events to the panel.
 */
class ButtonAlphaListener implements ChangeListener {
    final ButtonConfigPanel panel;

    ButtonAlphaListener(ButtonConfigPanel panel) {
        this.panel = panel;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        panel.onAlphaChanged(e);
    }

}
