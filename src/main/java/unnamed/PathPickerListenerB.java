/*
 * Whenever its source fires an action, asks the dialog host to show the tab held in the
 * PrinterSettingsTab's printer2Config field, passing true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PathPickerListenerB implements ActionListener {

    final LocalConfigDialog context;
    final PrinterSettingsTab owner;

    PathPickerListenerB(PrinterSettingsTab owner, LocalConfigDialog context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.owner.context.host.showTab(this.owner.printer2Config, true);
    }
}
