/*
 * Persists the chosen database connection. saveConnection writes four string values under the
 * section named by the ConfigLocation's config key. createMarkerFile then creates an empty
 * mssql.tst file next to the config file, or in the working directory. ConnectionFrame.saveConfig
 * calls them in that order before exiting.
 */
package pl.com.galnolix.dbpos;

import java.io.File;

import unnamed.ConfigException2;
import unnamed.ConfigStore5;

public class ConfigWriter {
    
    /**
     * Sciezka konfigu, w ktory zapisywane sa parametry
     */
    public final String path;
    
    private final String applicationSection="Application";
    private final String configKey;
    private final String resourcesKey;
    private final String exchangeEngineSection="ExchangeEngine";
    private final String localResourcesSection="LocalResources";
    
    private ConfigStore5 configStore = null;
    

    /**
     * Konstruktor
     */
    public ConfigWriter(ConfigStore5 assistantConfig, ConfigLocation name) {
        configStore = assistantConfig;
        configKey = name.getConfigKey();
        resourcesKey = name.getResourcesKey();
        path = name.getPath();
    }

    /**
     * Zapisuje w konfigu parametry polaczenia z baza.
     */
    public void saveConnection(String driverName, String connectionString, String userName, String serialNo) throws ConfigException2 {
        // A ConfigException2 from any setString skips the remaining writes, so a failure can leave
        // only some of the four keys written.
        configStore.setString(configKey, "Drivers", driverName);
        configStore.setString(configKey, "ConnectString", connectionString);
        configStore.setString(configKey, "UserName", userName);
        configStore.setString(configKey, "SerialNo", serialNo);
    }


    public void createMarkerFile() {
        String cfgPath = path;

        // The config's directory is used only when the path contains a separator and the file
        // exists. For example, /opt/app/pos.cfg gives /opt/app/mssql.tst, while a bare name such
        // as pos.cfg falls through to the working directory.
        if (cfgPath.contains(File.separator)) {

            File file = new File(cfgPath);
            if (file.exists()) {
                try {
                    String cfgDir = file.getParent();
                    File mssqlFile = new File(cfgDir + File.separator + "mssql.tst");
                    mssqlFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns even when creation failed, so the working-directory fallback is not
                // tried in that case.
                return;
            }
        }
        String exDir = System.getProperty("user.dir");
        if (!exDir.endsWith(File.separator)) {
            exDir += File.separator;
        }
        try {

            String filePath = exDir + "mssql.tst";
            File file = new File(filePath);
            file.createNewFile();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
