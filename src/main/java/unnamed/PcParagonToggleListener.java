/*
 * When the pcParagonBox is ticked but the module check reports it inactive, informs the user and
 * unticks the box first. Only then does it refresh enable states, so the refresh sees the final
 * selection.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class PcParagonToggleListener implements ItemListener {
    final LoyaltyPanel panel;

    PcParagonToggleListener(LoyaltyPanel loyaltyPanel) {
        this.panel = loyaltyPanel;
    }

    @Override // java.awt.event.ItemListener
    public void itemStateChanged(ItemEvent event) {
        if (this.panel.pcParagonBox.isSelected() && !MainApplication.isFiscalModuleActive()) {
            this.panel.host.showInfo("Moduł nie został zakupiony.", "Moduł PC-Paragon nie został zakupiony. Serwis zostanie odznaczony.");
            this.panel.pcParagonBox.setSelected(false);
        }
        this.panel.refreshEnabled();
    }
}
