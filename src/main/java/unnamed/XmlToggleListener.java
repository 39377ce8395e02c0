/*
 * On every change of the panel's xmlBox, asks the owning panel to recompute which of its controls
 * are enabled.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class XmlToggleListener implements ItemListener {
    final LoyaltyPanel panel;

    XmlToggleListener(LoyaltyPanel loyaltyPanel) {
        this.panel = loyaltyPanel;
    }

    @Override // java.awt.event.ItemListener
    public void itemStateChanged(ItemEvent event) {
        this.panel.xmlBox.isSelected();
        this.panel.refreshEnabled();
    }
}
