package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the chooser of the temporary directory for the Excel export on the owning panel.
 */
class ControllerGActionListener implements ActionListener {

    final LocalConfigDialog context;
    final LocalConfigPanel2 panel;

    ControllerGActionListener(LocalConfigPanel2 panel, LocalConfigDialog context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.browseExcelTmp();
    }
}
