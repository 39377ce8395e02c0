package unnamed;

import pl.com.galnolix.pcpos7.application.main.ApplicationSettings;
import pl.com.galnolix.pcpos7.application.main.SettingsException;
import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * Connection settings (port and enabled flag) held until applySettings writes them back.
 */
public interface ConfigurableState {
    void applySettings(ApplicationSettings settings) throws SettingsException, DbController;
    int getPort();
    void setPort(int port);
    boolean isEnabled();
    void setEnabled(boolean enabled);
}
