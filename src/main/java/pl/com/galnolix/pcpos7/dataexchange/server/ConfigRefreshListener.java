/*
 * Handles the reload button by calling reload on the config panel; unlike save and cancel, it
 * leaves the panel and the dialog open for further editing.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigRefreshListener implements ActionListener {

    final ConfigPanel configurable;
    final ConfigDialog dialog;

    ConfigRefreshListener(ConfigDialog dialog, ConfigPanel configurable) {
        this.dialog = dialog;
        this.configurable = configurable;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        configurable.reload();
    }
}
