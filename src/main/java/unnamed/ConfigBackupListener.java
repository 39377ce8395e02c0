/*
 * Shows a warning and then writes a configuration backup when an action fires, but only while the
 * backup dialog is on screen and the backup mode combo is at index 0.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigBackupListener implements ActionListener {

    final DatabaseTabs context;
    final ConfigTabPanel panel;

    ConfigBackupListener(ConfigTabPanel panel, DatabaseTabs context) {
        this.panel = panel;
        this.context = context;
    }

    public void actionPerformed(ActionEvent e) {
        boolean showed;
        // A dialog that was never created counts as not showing, so no backup is taken.
        if (this.panel.backupDialog == null) {
            showed = false;
        } else {
            showed = this.panel.backupDialog.isShowing();
        }
        if ((showed) && (this.panel.backupModeCombo.getSelectedIndex() == 0)) {
            this.panel.showMessage(
                    MessagesBundle2.getInstance().getString("TDatabaseTabs.Uwaga")
                    + MessagesBundle2.getInstance().getString("TDatabaseTabs.Parametry_zostana_nadpisane_z_centrali")
                    + MessagesBundle2.getInstance().getString("TDatabaseTabs.Upewnij_sie_ze_w_centrali_parametry_dla_tego_stanowiska_zostaly_prawidlowo_ustawione")
                    + MessagesBundle2.getInstance().getString("TDatabaseTabs.Zmiana_tego_parametru_spowoduje_automatyczne_wygenerowanie_kopi_pliku_konfiguracyjnego_pod_nazwa_bazkup_conf"), false);
            try {
                // The backup runs after the warning is shown; a ConfigException2 prints its trace
                // and is reported with the error flag true, and nothing is rethrown.
                this.panel.configStore.backup("");
            } catch (ConfigException2 ex) {
                ex.printStackTrace();
                this.panel.showMessage(MessagesBundle2.getInstance().getString("TDatabaseTabs.Blad_podczas_zapisu_backupu_konfiguracji")
                        + ex.getMessage(), true);
            }
        }
    }
}
