/*
 * Editable copy of the phone server's listening port and on/off flag. The constructor reads both
 * from ApplicationSettings, and the setters change only this object. applySettings writes both
 * values back, the flag first and then the port.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.ApplicationSettings;
import pl.com.galnolix.pcpos7.application.main.SettingsException;
import pl.com.galnolix.pcpos7.application.main.DbController;

public class DefaultConnectionSettings implements ConfigurableState {

    /**
     * The initial values here are overwritten in the constructor, so they never reach
     * applySettings.
     */
    private int port = 6780;
    private boolean enabled = false;

    public DefaultConnectionSettings(ApplicationSettings settings) {
        port = settings.getGastroPhoneServerPort();
        enabled = settings.isGastroPhoneServerActive();
    }

    @Override
    public void applySettings(ApplicationSettings settings) throws SettingsException, DbController {
        settings.setGastroPhoneServerActive(enabled);
        settings.setGastroPhoneServerPort(port);
    }

    @Override
    public int getPort() {
        return port;
    }

    @Override
    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
