/*
 * Checks whether the address typed in the dialog's remote URL field points to a reachable JAR
 * archive, then reports success or failure through the dialog's showMessage.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.JarURLConnection;
import java.net.URL;

class CheckUrlListener implements ActionListener {

    final UpdateSettingsDialog dialog;

    CheckUrlListener(UpdateSettingsDialog v) {
        this.dialog = v;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {

        try {
            URL url = new URL(dialog.remoteUrlField.getText().trim());
            // Wrapping the address as jar:<url>!/ makes getMainAttributes fetch and open the
            // archive, so a malformed URL, an unreachable host or a file that cannot be read as a
            // JAR throws and lands in the catch branch.
            JarURLConnection jarConn = (JarURLConnection) (new URL(url, "jar:"
                    + url + "!/")).openConnection();
            jarConn.setDefaultUseCaches(false);
            jarConn.setUseCaches(false);
            jarConn.getMainAttributes();

            dialog.showMessage(MessagesBundle2.getInstance().getString("TVEUpdateDialog.Adres_z_wersja_programu_jest_osiagalny"), false);

        } catch (Exception ex) {
            dialog.showMessage(MessagesBundle2.getInstance().getString("TVEUpdateDialog.Adres_z_wersja_programu_jest_nieosiagalny"), true);
        }
    }
}
