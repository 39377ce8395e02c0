package pl.com.galnolix.dbpos;

/**
 * Where the chosen database connection is written: the config file's path and the section names
 * for the connection and for the local resources.
 */
public class ConfigLocation {

    private final String path;
    private final String configKey;
    private final String resourcesKey;

    public ConfigLocation(String path, String configKey, String resourcesKey) {
        this.path = path;
        this.configKey = configKey;
        this.resourcesKey = resourcesKey;
    }

    public String getPath() {
        return path;
    }

    public String getConfigKey() {
        return configKey;
    }

    public String getResourcesKey() {
        return resourcesKey;
    }
}
