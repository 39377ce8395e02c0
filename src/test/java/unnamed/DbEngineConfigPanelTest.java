/*
 * Saves database settings from a DbEngineConfigPanel built over an in-memory DbConfigHost and
 * checks that a URL with no port comes back unchanged.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class DbEngineConfigPanelTest {

    /** The database settings of the M/platform window, kept in memory. */
    static class Settings implements DbConfigHost {
        /**
         * Only the driver and URL change from test to test; user, password and cursor count start
         * from fixed values so the panel has a full set of settings to save back.
         */
        String driver, url, user = "pos", password = "", cursors = "4";
        Settings(String driver, String url) { this.driver = driver; this.url = url; }
        public String getDriver() { return driver; }
        public String getUrl() { return url; }
        public String getUser() { return user; }
        public String getPassword() { return password; }
        public String getCursors() { return cursors; }
        public void setDriver(String val) { driver = val; }
        public void setUrl(String val) { url = val; }
        public void setUser(String val) { user = val; }
        public void setPassword(String val) { password = val; }
        public void setCursors(String val) { cursors = val; }
        /**
         * Errors are swallowed and the frame is null, so no window is handed to the panel.
         */
        public void reportError(Throwable error) { }
        public JFrame getFrame() { return null; }
    }

    @Test
    void aUrlSavedWithoutAPortIsSavedAgainUnchanged() {
        Settings settings = new Settings("org.postgresql.Driver", "jdbc:postgresql://127.0.0.1/pcm72");
        new DbEngineConfigPanel(settings, true).saveConfig();
        assertEquals("jdbc:postgresql://127.0.0.1/pcm72", settings.getUrl());
    }
}
