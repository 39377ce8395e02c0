/*
 * Opens the acceptance of external deliveries for the main window, then selects index 1001 on the
 * receipt printer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ShowSummaryListener implements ActionListener {

    final GastroStatusInfoPanel panel;

    ShowSummaryListener(GastroStatusInfoPanel statusinfopanel) {
        this.panel = statusinfopanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        MiniMarketFunctions.acceptExternalDelivery(ApplicationContext.getMainWindow(), true);
        MainApplication.getReceiptPrinter().selectIndex(1001);
    }
}
