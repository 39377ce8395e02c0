/*
 * Opens the gastro panel's table dialog with argument -1 on every click, whatever
 * MainApplication.isGastronomyOrLicensed returns.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ClearSelectionListener implements ActionListener {
    final GastroMainPanel panel;

    ClearSelectionListener(GastroMainPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        if (MainApplication.isGastronomyOrLicensed()) {
        }
        this.panel.openTableDialog(-1);
    }
}
