/*
 * Action handler that only asks the owning panel to recompute which controls are enabled; the
 * event itself is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener4 implements ActionListener {
    final LoyaltyPanel panel;

    RefreshActionListener4(LoyaltyPanel loyaltyPanel) {
        this.panel = loyaltyPanel;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent event) {
        this.panel.refreshEnabled();
    }
}
