package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Handles changes to the pc loyalty checkbox. On every change it refreshes the panel's enable
 * states. If the box is ticked but the module check reports it as not bought, it shows an
 * information dialog and unticks the box.
 */
class PcLoyaltyToggleListener implements ItemListener {
    final LoyaltyPanel panel;

    PcLoyaltyToggleListener(LoyaltyPanel loyaltyPanel) {
        this.panel = loyaltyPanel;
    }

    @Override // java.awt.event.ItemListener
    public void itemStateChanged(ItemEvent event) {
        boolean selected = this.panel.pcLoyaltyBox.isSelected();
        this.panel.refreshEnabled();
        if (selected && !MainApplication.isModuleGEnabled()) {
            this.panel.host.showInfo("Moduł nie został zakupiony.", "System lojalnościowy PC-Loyalty nie został zakupiony. Serwis zostanie odznaczony.");
            this.panel.pcLoyaltyBox.setSelected(false);
        }
    }
}
