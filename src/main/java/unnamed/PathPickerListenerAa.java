/*
 * When an action fires, asks the dialog host to show the tab held in the PrinterSettingsTab's
 * systemPrinterConfig field, passing true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PathPickerListenerAa implements ActionListener {

    final LocalConfigDialog context;
    final PrinterSettingsTab owner;

    PathPickerListenerAa(PrinterSettingsTab owner, LocalConfigDialog context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.owner.context.host.showTab(this.owner.systemPrinterConfig, true);
    }
}
