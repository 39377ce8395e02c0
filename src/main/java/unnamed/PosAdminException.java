/*
 * Checked exception that carries only a message.
 */
package unnamed;

public class PosAdminException extends Exception {

    public PosAdminException(String string) {
        super(string);
    }
}
