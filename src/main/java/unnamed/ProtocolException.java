/*
 * Checked exception that carries only a message, passed to Exception.
 */
package unnamed;

public class ProtocolException extends Exception {
    public ProtocolException( String msg) {
        super( msg);
    }
}
