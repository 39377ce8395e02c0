/*
 * Asks the main window to reprint the shift report on each click. A DataException from that call
 * is logged as severe and shown as an error with an empty title; both use the same bundle message.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

class ShiftReprintListener implements ActionListener {
    final GastroMainPanel panel;

    ShiftReprintListener(GastroMainPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        try {
            // lets the catch below compile; the call may throw it undeclared
            if (false) {
                throw (DataException) null;
            }
            ApplicationContext.getMainWindow().reprintShiftReport();
        } catch (DataException ex) {
            // The logger and the error dialog come from the stored panel's mainWindow, not from
            // ApplicationContext.
            this.panel.mainWindow.getLogger().log(Level.SEVERE, GastroMessages.getGastroBundle().getString("TVEGastroMain.Nie_udal_sie_ponowny_wydruk_raportu_zmianowego"), ex);
            this.panel.mainWindow.showError("", GastroMessages.getGastroBundle().getString("TVEGastroMain.Nie_udal_sie_ponowny_wydruk_raportu_zmianowego"));
        }
    }
}
