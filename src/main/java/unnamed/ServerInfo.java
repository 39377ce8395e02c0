/*
 * Wraps the reply to an info request: error, warning, busy and version texts, each converted from
 * Windows encoding to UTF-8 when constructed.
 */
package unnamed;

public class ServerInfo {

    final PosServerClient client;
    
    private String error = "";
    private String warning = "";
    private String busy = "";
    private String version = "";
    
    /**
     * The server counts as clean only when error, warning and busy texts are all empty; version
     * plays no part.
     */
    public boolean isClean() {
        if (error.length() == 0 && warning.length() == 0 && busy.length() == 0) {
            return true;
        } else {
            return false;
        }
    }
    
    ServerInfo(PosServerClient client, String error, String warning, String busy, String version) {
        this.client = client;
        this.error = StringUtils.convert(error, Encoding.WINDOWS, Encoding.UTF8);
        this.warning = StringUtils.convert(warning, Encoding.WINDOWS, Encoding.UTF8);
        this.busy = StringUtils.convert(busy, Encoding.WINDOWS, Encoding.UTF8);
        this.version = StringUtils.convert(version, Encoding.WINDOWS, Encoding.UTF8);
    }
    
    @Override
    public String toString() {
        return "blad:" + error + "\nostrzezenie:" + warning + "\nzajety:" + busy + "\nwersja:" + version;
    }
}
