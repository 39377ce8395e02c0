/*
 * Button handler that first reloads the panel's stored settings into its controls, then recomputes
 * enable states, so those states follow the freshly loaded values.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyRefreshActionListener implements ActionListener {
    final LoyaltyPanel panel;

    ApplyRefreshActionListener(LoyaltyPanel loyaltyPanel) {
        this.panel = loyaltyPanel;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent event) {
        this.panel.loadSettings(this.panel.settings);
        this.panel.refreshEnabled();
    }
}
