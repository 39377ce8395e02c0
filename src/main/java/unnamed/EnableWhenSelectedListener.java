/*
 * Enables the system label-printer combo of a PrinterSettingsTab only while the device-type combo
 * is at index 1, and disables it otherwise. The null check skips the update while that field is
 * null.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableWhenSelectedListener implements ActionListener {

    final LocalConfigDialog context;
    final PrinterSettingsTab owner;

    EnableWhenSelectedListener(PrinterSettingsTab owner, LocalConfigDialog context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (this.owner.systemLabelPrinterCombo != null) {
            if (this.owner.deviceTypeCombo.getSelectedIndex() == 1) {
                this.owner.systemLabelPrinterCombo.setEnabled(true);
            } else {
                this.owner.systemLabelPrinterCombo.setEnabled(false);
            }
        }
    }
}
