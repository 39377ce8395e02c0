/*
 * Supplies the storage behind AbstractConnectionSettings. Every key is looked up with getStringOr
 * inside the given section, so a missing key yields the caller's default.
 */
package unnamed;

import java.util.logging.Level;

import javax.swing.JFrame;

/**
 * Reads and writes settings in one section of a ConfigStore5.
 */
public class DatabaseSettings extends AbstractConnectionSettings implements DbConfigHost {
    private ConfigStore5 store;
    private String section;

    public DatabaseSettings(String section, ConfigStore5 store, Logger2 connection, JFrame frame) {
        super(connection, frame);
        this.section = section;
        this.store = store;
    }

    @Override
    protected String getSetting(String param, String def) {
        return store.getStringOr(section, param, def);
    }

    @Override
    protected void putSetting(String param, String value) {
        // A failed write is only logged at SEVERE with the parameter name, and the caller gets no
        // exception.
        try {
            store.setString(section, param, value);
        } catch (Exception x) {
            connection.log(Level.SEVERE, "Błąd zapisu parametru konfiguracji " + param, x);
        }
    }
}
