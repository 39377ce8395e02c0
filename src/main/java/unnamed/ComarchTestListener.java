/*
 * Button handler whose only job is to start one of the owning panel's connection tests; the event
 * itself is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComarchTestListener implements ActionListener {
    final LoyaltyPanel panel;

    ComarchTestListener(LoyaltyPanel loyaltyPanel) {
        this.panel = loyaltyPanel;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent event) {
        this.panel.testComarchConnection();
    }
}
