/*
 * Forwards every change event from its source to the owning panel's enable-state refresh and
 * ignores the event's details.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeRefreshListenerU implements ChangeListener {
    final LoyaltyPanel panel;

    ChangeRefreshListenerU(LoyaltyPanel loyaltyPanel) {
        this.panel = loyaltyPanel;
    }

    @Override // javax.swing.event.ChangeListener
    public void stateChanged(ChangeEvent event) {
        this.panel.refreshEnabled();
    }
}
