/*
 * Lets the room panel configuration provider read and write its settings through the application
 * database's config object. One method stores a typed parameter entry, one writes a raw string
 * under a named config, and one reads a string with a default. Each call looks up the database
 * again.
 */
package unnamed;

class RoomConfigStore implements pl.com.galnolix.paramconfig.ConfigStore {
    
    final RoomPanelLoader owner;

    RoomConfigStore(RoomPanelLoader owner) {
        this.owner = owner;
    }

    @Override
    public void saveParamValue(String section, ParamKind name, Value2 value) throws ShiftException {
        pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getConfig().storeEntry(section, name, value);
    }
    
    @Override
    public void saveConfig(String config, String section, String name, String value) throws ShiftException {
        pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getConfig().writeValue(config, section, name, value);
    }
    
    @Override
    public String loadConfig(String section, String name, String defaultValue) throws MessageException {
        return pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getConfig().readValue(section, name, defaultValue);
    }
}
