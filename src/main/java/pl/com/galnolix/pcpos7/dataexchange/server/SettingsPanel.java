/*
 * Wraps the generic ConfigParamsPanel for ServerConfig as a ConfigPanel page: reload calls
 * refresh, save calls saveChanges, and getButtons returns a fresh empty list on each call.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConfigParamsPanel;

class SettingsPanel extends ConfigParamsPanel implements ConfigPanel {
    ServerConfig config;

    public SettingsPanel(ServerConfig config) {
        super(config);
        this.config = config;
    }

    @Override
    public List getButtons() {
        return new ArrayList();
    }

    @Override
    public void reload() {
        refresh();
    }

    @Override
    public void save() {
        saveChanges();
    }

    @Override
    public void dispose() {
    }
}
