/*
 * Status-panel button handler that opens either the stocktake list or stocktake acceptance for the
 * main window, chosen by simpleMode, and then selects index 1005 on the receipt printer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ToggleFirstActionListener implements ActionListener {

    private boolean simpleMode = false;
    final GastroStatusInfoPanel panel;

    public ToggleFirstActionListener(GastroStatusInfoPanel statusinfopanel, boolean simpleMode) {
        this.panel = statusinfopanel;
        this.simpleMode = false;
        this.simpleMode = simpleMode;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        // simpleMode is fixed at construction: true opens the list, and false opens the acceptance
        // view.
        if (simpleMode == true) {
            DocumentListActions.showStocktakeList(ApplicationContext.getMainWindow());
        } else {
            DocumentListActions.showStocktakeAcceptance(ApplicationContext.getMainWindow(), true);
        }
        MainApplication.getReceiptPrinter().selectIndex(1005);
    }
}
