/*
 * Forwards every item event, selected or deselected, to the owning left panel's auto key size
 * handler.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemDelegateListener implements ItemListener {
    final ConfigLeftPanel owner;

    ItemDelegateListener(ConfigLeftPanel main) {
        owner = main;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        owner.onAutoKeySizeChanged(event);
    }
}
