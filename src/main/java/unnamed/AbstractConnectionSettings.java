/*
 * Maps the DbConfigHost connection properties (URL, driver, cursor limit, user, password) onto
 * fixed setting keys. Storage is left to subclasses through getSetting and putSetting. Each getter
 * reads one key with a fallback default, and the matching setter writes the same key. Errors
 * passed to reportError are logged at SEVERE through the shared connection object.
 */
package unnamed;

import java.util.logging.Level;

import javax.swing.JFrame;

public abstract class AbstractConnectionSettings implements DbConfigHost {
    protected Logger2 connection;
    protected JFrame frame;
    
    protected AbstractConnectionSettings(Logger2 connection,
                                         JFrame frame) 
    {
        this.connection = connection;
        this.frame = frame;
    }

    @Override
    public String getUrl() {
        return getSetting("ConnectString", "");
    }

    @Override
    public String getDriver() {
        return getSetting("Drivers", "");
    }

    @Override
    public String getCursors() {
        // Unlike the other keys, this falls back to "50" when the subclass has no MaxCursors
        // value.
        return getSetting("MaxCursors", "50");
    }

    @Override
    public JFrame getFrame() {
        return frame;
    }

    @Override
    public String getPassword() {
        return getSetting("SerialNo", "");
    }

    @Override
    public String getUser() {
        return getSetting("UserName", "");
    }

    /**
     * Subclasses return the stored value for param, or def when there is none.
     */
    protected abstract String getSetting(String param, String def);

    @Override
    public void reportError(Throwable x) {
        connection.log(Level.SEVERE, x.getMessage(), x);
    }

    @Override
    public void setUrl(String url) {
        putSetting("ConnectString", url);
    }

    @Override
    public void setDriver(String driver) {
        putSetting("Drivers", driver);
    }

    @Override
    public void setCursors(String cursors) {
        putSetting("MaxCursors", cursors);
    }

    @Override
    public void setPassword(String password) {
        putSetting("SerialNo", password);
    }

    @Override
    public void setUser(String user) {
        putSetting("UserName", user);
    }

    protected abstract void putSetting(String param, String value);
}
