/*
 * Runs a connection test with the host, port, timeout and SSL and TLS choices typed into the
 * config panel, and reports the outcome in a panel message. On success it compares the server's
 * version with the running application's and appends a mismatch notice when they differ.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ConnectionTestListener implements ActionListener {

    final DatabaseTabs context;
    final ConfigTabPanel panel;

    ConnectionTestListener(ConfigTabPanel panel, DatabaseTabs context) {
        this.panel = panel;
        this.context = context;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            // Port and timeout are parsed here, so non-numeric text throws NumberFormatException,
            // which the Throwable catch turns into the error message; index 0 of each combo means
            // enabled.
            VersionInfo2 serverVersion = MainApplication.runConnectionTest(
                    this.panel.hostField.getText(),
                    Integer.parseInt(this.panel.portField.getText()),
                    Integer.parseInt(this.panel.timeoutField.getText()),
                    this.panel.sslCombo.getSelectedIndex() == 0,
                    this.panel.tlsCombo.getSelectedIndex() == 0);
            String message = MessagesBundle2.getInstance().getString("TDatabaseTabs.Test_polaczenia_zakonczony_powodzeniem");
            // Any nonzero comparison result, in either direction, adds the notice with both
            // version strings.
            if (serverVersion.compareVersion(MainApplication.getVersionInfo()) != 0) {
                message += "\n\r\n\r";
                message += MessagesBundle2.getInstance().getString("TDatabaseTabs.Uwaga_Niezgodne_wersje_Minimarketa_i_Serwera");
                message += "\n\r";
                message += MessagesBundle2.getInstance().getString("TDatabaseTabs.Serwer") + serverVersion.toVersionString();
                message += "\n\r";
                message += "Minimarket: " + MainApplication.getVersionInfo().toVersionString();
                message += "\n\r";
                message += MessagesBundle2.getInstance().getString("TDatabaseTabs.Wymiana_danych_nie_bedzie_mozliwa");
            }
            this.panel.showMessage(message, false);
        } catch (Throwable ex) {
            this.panel.showMessage(MessagesBundle2.getInstance().getString("TDatabaseTabs.Blad_podczas_testu_polaczenia") + ex.getMessage(), true);
        }
    }
}
