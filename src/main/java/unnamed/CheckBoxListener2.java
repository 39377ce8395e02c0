package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refreshes the enabled fields of the payment services tab when a service is ticked or unticked.
 */
class CheckBoxListener2 implements ActionListener {

    final LocalConfigDialog context;
    final PaymentServicesConfigPanel panel;

    CheckBoxListener2(PaymentServicesConfigPanel panel, LocalConfigDialog context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.refreshEnabled();
    }
}
