package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Opens the internal orders waiting for acceptance, then sends code 1003 to the receipt printer.
 */
class PrintTotalListener implements ActionListener {

    final GastroStatusInfoPanel panel;

    PrintTotalListener(GastroStatusInfoPanel statusinfopanel) {
        this.panel = statusinfopanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        DocumentListActions.showInternalOrderAcceptance(ApplicationContext.getMainWindow(), true);
        // Runs only after printTotal returns normally.
        MainApplication.getReceiptPrinter().selectIndex(1003);
    }
}
