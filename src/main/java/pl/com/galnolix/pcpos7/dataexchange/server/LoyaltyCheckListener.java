/*
 * Enables the parameter editors while the loyalty checkbox is ticked. It runs on every checkbox
 * state change, including the one caused by setSelected in the panel constructor.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class LoyaltyCheckListener implements ChangeListener {

    final ExchangeSettingsPanel owner;

    LoyaltyCheckListener(ExchangeSettingsPanel _outer) {
        owner = _outer;
    }

    @Override
    public void stateChanged(ChangeEvent e) {

        owner.paramsPanel.setEnabled(owner.loyaltyCheckBox.isSelected());
        owner.paramsPanel.repaint();

    }
}
