package unnamed;

import java.util.Iterator;

import pl.com.galnolix.pcpos7.application.main.ApplicationSettings;
import pl.com.galnolix.pcpos7.application.main.SettingsException;
import pl.com.galnolix.pcpos7.application.main.DbController;

/**
 * List of the configured kitchen servers: read by number, added, removed, backed up and saved to
 * the application settings.
 */
public interface SettingStateVisitor {
    void save(ApplicationSettings config) throws SettingsException, DbController;
    Iterator getServerNumbers();
    ServerParams getServer(Integer id) throws LoadException;
    int getServerCount();
    void restoreBackup();
    Iterator addServers(int n);
    void removeServer(int id);
    void storeBackup();
}
