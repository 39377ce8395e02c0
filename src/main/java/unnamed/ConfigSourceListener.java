/*
 * Enables the fiscal printer panel's serial or network settings according to the combo that fired
 * the event, but only in some modes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class ConfigSourceListener implements ActionListener {

    final LocalConfigDialog parentPanel;

    final FiscalPrinterConfigPanel owner;

    ConfigSourceListener(FiscalPrinterConfigPanel aThis, LocalConfigDialog aDialog) {
        owner = aThis;
        parentPanel = aDialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Mode indexes 0 and 1 disable both groups; in any other mode, source index 0 enables
        // serial only, 1 enables network only, and any other index disables both.
        if ((owner.modeCombo.getSelectedIndex() != 0)
                && (owner.modeCombo.getSelectedIndex() != 1)) {
            JComboBox mySrc = (JComboBox) event.getSource();
            owner.setSerialEnabled(mySrc.getSelectedIndex() == 0);
            owner.setNetworkEnabled(mySrc.getSelectedIndex() == 1);
        } else {
            owner.setSerialEnabled(false);
            owner.setNetworkEnabled(false);
        }
    }
}
