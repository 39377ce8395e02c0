package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards the scaling combo's item events to the panel.
 */
class ScalingListener implements ItemListener {
    final ButtonConfigPanel panel;

    ScalingListener(ButtonConfigPanel panel) {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        panel.onScalingChanged(e);
    }

}
