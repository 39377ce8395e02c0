package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refreshes the enabled fields of the payment services tab when the multi-service choice changes.
 */
class MultiServiceComboListener implements ActionListener {

    final LocalConfigDialog context;
    final PaymentServicesConfigPanel panel;

    MultiServiceComboListener(PaymentServicesConfigPanel panel, LocalConfigDialog context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.refreshEnabled();
    }
}
