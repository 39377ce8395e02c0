package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Opens the internal deliveries waiting for acceptance, then sends code 1002 to the receipt printer.
 */
class PrintCashierListener implements ActionListener {

    final GastroStatusInfoPanel panel;

    PrintCashierListener(GastroStatusInfoPanel statusinfopanel) {
        this.panel = statusinfopanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        MiniMarketFunctions.acceptInternalDelivery(ApplicationContext.getMainWindow(), true);
        // Runs only after printCashier returns normally.
        MainApplication.getReceiptPrinter().selectIndex(1002);
    }
}
