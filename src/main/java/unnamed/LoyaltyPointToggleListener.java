/*
 * Handles changes to the loyalty point checkbox. On every change it refreshes the panel's enable
 * states. If the box is now ticked but the module check reports the module as not bought, it shows
 * an information dialog and unticks the box.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class LoyaltyPointToggleListener implements ItemListener {
    final LoyaltyPanel panel;

    LoyaltyPointToggleListener(LoyaltyPanel loyaltyPanel) {
        this.panel = loyaltyPanel;
    }

    @Override // java.awt.event.ItemListener
    public void itemStateChanged(ItemEvent event) {
        boolean selected = this.panel.loyaltyPointBox.isSelected();
        this.panel.refreshEnabled();
        if (selected && !MainApplication.isModuleLEnabled()) {
            this.panel.host.showInfo("Moduł nie został zakupiony.", "System lojalnościowy Loyalty Point nie został zakupiony. Serwis zostanie odznaczony.");
            this.panel.loyaltyPointBox.setSelected(false);
        }
    }
}
