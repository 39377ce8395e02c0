/*
 * Key binding registry attached to the inventory analysis panel whose key handler reacts to no
 * key.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

class OrderKeyHandler extends pl.com.galnolix.keyboard.KeyBindingRegistry {

    public OrderKeyHandler(InventoryAnalysisPanel inventoryanalysispanel) {
        super();
        panel = inventoryanalysispanel;
    }

    @Override
    public boolean handleKeyPressed(KeyEvent keyevent, Component component) {
        // Returns false for every key and component, and the stored panel is never read.
        return false;
    }

    final InventoryAnalysisPanel panel;
}
