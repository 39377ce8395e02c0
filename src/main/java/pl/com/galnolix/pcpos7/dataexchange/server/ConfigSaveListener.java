/*
 * Handles the save button by saving the panel's settings and then disposing the panel and the
 * dialog. Save runs first while the panel is still intact; if save throws, neither the panel nor
 * the dialog is disposed.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigSaveListener implements ActionListener {

    final ConfigPanel configurable;
    final ConfigDialog dialog;

    ConfigSaveListener(ConfigDialog dialog, ConfigPanel configurable) {
        this.dialog = dialog;
        this.configurable = configurable;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        configurable.save();
        configurable.dispose();
        dialog.dispose();
    }
}
