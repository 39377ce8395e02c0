package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards the key action combo's item events to the panel.
 */
class ActionComboListener implements ItemListener {
    final ButtonConfigPanel panel;

    ActionComboListener(ButtonConfigPanel panel) {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        panel.onActionChanged(e);
    }

}
