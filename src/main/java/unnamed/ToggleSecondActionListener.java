/*
 * Status-panel button handler that opens either the packaging turnover list or its acceptance view
 * for the main window, chosen by simpleMode, then selects index 1016 on the receipt printer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ToggleSecondActionListener implements ActionListener {

    private boolean simpleMode = false;
    final GastroStatusInfoPanel panel;

    public ToggleSecondActionListener(GastroStatusInfoPanel statusinfopanel, boolean simpleMode) {
        this.panel = statusinfopanel;
        this.simpleMode = false;
        this.simpleMode = simpleMode;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        // simpleMode is fixed at construction: true opens the list, and false opens the acceptance
        // view.
        if (simpleMode == true) {
            DocumentListActions.showPackagingTurnoverList(ApplicationContext.getMainWindow());
        } else {
            DocumentListActions.showPackagingTurnoverAcceptance(ApplicationContext.getMainWindow(), true);
        }
        MainApplication.getReceiptPrinter().selectIndex(1016);
    }
}
