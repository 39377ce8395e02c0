/*
 * Contract for a settings page that can save, reload, supply its extra buttons and be disposed.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.util.List;

public interface ConfigPanel {
    public void save();

    public void reload();

    public List getButtons();

    public void dispose();
}
