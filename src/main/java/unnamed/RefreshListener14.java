/*
 * Action listener that rereads the payment services panel's settings from the panel's own config
 * store and then updates which of its controls are enabled.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reloads the payment services tab from its configuration.
 */
class RefreshListener14 implements ActionListener {

    final LocalConfigDialog context;
    final PaymentServicesConfigPanel panel;

    RefreshListener14(PaymentServicesConfigPanel panel, LocalConfigDialog context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The enabled state is refreshed only after loading, so it reflects the reloaded settings.
        panel.loadSettings(panel.configStore);
        panel.refreshEnabled();
    }
}
