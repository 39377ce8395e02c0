/*
 * Handles changes to the panel's mPlatformRad3Box. It captures that box's state and refreshes the
 * panel's enable states. If the box is ticked while the module check reports the module as not
 * bought, it shows an information dialog and resets the selection.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class MPlatformRad3ToggleListener implements ItemListener {
    final LoyaltyPanel panel;

    MPlatformRad3ToggleListener(LoyaltyPanel loyaltyPanel) {
        this.panel = loyaltyPanel;
    }

    @Override // java.awt.event.ItemListener
    public void itemStateChanged(ItemEvent event) {
        boolean selected = this.panel.mPlatformRad3Box.isSelected();
        this.panel.refreshEnabled();
        if (selected && !MainApplication.isModuleNaEnabled()) {
            this.panel.host.showInfo("Moduł nie został zakupiony.", "System lojalnościowy M/platform nie został zakupiony. Serwis zostanie odznaczony.");
            this.panel.mPlatformBox.setSelected(false);
        }
    }
}
