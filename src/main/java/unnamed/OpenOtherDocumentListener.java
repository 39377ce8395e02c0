/*
 * Action handler kept by GastroStatusInfoPanel; each click opens the corrected document list over
 * the main application window and then selects an index on the receipt printer, always in that
 * order.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class OpenOtherDocumentListener implements ActionListener {

    final GastroStatusInfoPanel owner;

    OpenOtherDocumentListener(GastroStatusInfoPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Calls openCorrectedDocumentList with -1, then runs receipt printer function 1017.
        MiniMarketFunctions.openCorrectedDocumentList(ApplicationContext.getMainWindow(), -1);
        MainApplication.getReceiptPrinter().selectIndex(1017);
    }
}
