/*
 * Refreshes the settings tab from stored configuration: it reloads the repeat time field, then
 * asks both barcode reader sections to load again.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener13 implements ActionListener {

    final LocalConfPanel panel;
    final LocalConfigDialog controller;

    RefreshListener13(LocalConfPanel panel, LocalConfigDialog controller) {
        this.panel = panel;
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.loadSettings();
        panel.firstReader.load();
        panel.secondReader.load();
    }

}
