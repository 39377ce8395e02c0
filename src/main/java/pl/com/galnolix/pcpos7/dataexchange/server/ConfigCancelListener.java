/*
 * Handles the cancel button by disposing the config panel and then its dialog, without calling
 * save, so values entered in the panel are not written.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigCancelListener implements ActionListener {

    final ConfigPanel configurable;
    final ConfigDialog dialog;

    ConfigCancelListener(ConfigDialog dialog, ConfigPanel configurable) {
        this.dialog = dialog;
        this.configurable = configurable;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        configurable.dispose();
        dialog.dispose();
    }
}
