/*
 * Action handler kept by GastroStatusInfoPanel; each click opens the contract list over the main
 * application window and then selects index 1011 on the receipt printer, in that order.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class OpenDocumentListener implements ActionListener {

    final GastroStatusInfoPanel owner;

    OpenDocumentListener(GastroStatusInfoPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MiniMarketFunctions.openContractList(ApplicationContext.getMainWindow());
        MainApplication.getReceiptPrinter().selectIndex(1011);
    }
}
