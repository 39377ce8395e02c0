package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Opens the complaints waiting for acceptance, then sends code 1006 to the receipt printer.
 */
class ToggleThirdActionListener implements ActionListener {

    /**
     * Stored from the constructor, but both branches below make the same complaint-acceptance
     * call, so its value does not change what opens.
     */
    private boolean simpleMode = false;
    final GastroStatusInfoPanel panel;

    public ToggleThirdActionListener(GastroStatusInfoPanel statusinfopanel, boolean simpleMode) {
        this.panel = statusinfopanel;
        this.simpleMode = false;
        this.simpleMode = simpleMode;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        // Either way, complaint acceptance opens for the main window before the printer index is
        // selected.
        if (simpleMode == true) {
            MiniMarketFunctions.acceptReclamation(ApplicationContext.getMainWindow(), true);
        } else {
            MiniMarketFunctions.acceptReclamation(ApplicationContext.getMainWindow(), true);
        }
        MainApplication.getReceiptPrinter().selectIndex(1006);
    }
}
