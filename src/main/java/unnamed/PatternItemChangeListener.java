/*
 * Passes each item state change to the owning config panel's onStretchChanged and adds nothing of
 * its own.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PatternItemChangeListener implements ItemListener {
    final ConfigLeftPanel owner;

    PatternItemChangeListener(ConfigLeftPanel owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        owner.onStretchChanged(e);
    }
}
