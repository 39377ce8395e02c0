package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Opens the external orders waiting for acceptance, then sends code 1012 to the receipt printer.
 */
class PrintDetailListener implements ActionListener {

    final GastroStatusInfoPanel panel;

    PrintDetailListener(GastroStatusInfoPanel statusinfopanel) {
        this.panel = statusinfopanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        DocumentListActions.showExternalOrderAcceptance(ApplicationContext.getMainWindow(), true);
        // Runs only after printDetail returns normally.
        MainApplication.getReceiptPrinter().selectIndex(1012);
    }
}
