/*
 * Opens the acceptance of external delivery corrections for the main window, then selects index
 * 1008 on the receipt printer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ShowReportListener implements ActionListener {

    final GastroStatusInfoPanel panel;

    ShowReportListener(GastroStatusInfoPanel statusinfopanel) {
        this.panel = statusinfopanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        MiniMarketFunctions.acceptExternalDeliveryCorrection(ApplicationContext.getMainWindow(), true);
        MainApplication.getReceiptPrinter().selectIndex(1008);
    }
}
