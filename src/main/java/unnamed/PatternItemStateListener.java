/*
 * Passes each item state change to the owning config panel's onManualSizeChanged and adds nothing
 * of its own.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PatternItemStateListener implements ItemListener {
    final ConfigLeftPanel owner;

    PatternItemStateListener(ConfigLeftPanel owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        owner.onManualSizeChanged(e);
    }
}
