/*
 * Checked exception that carries only a message.
 */
package unnamed;

public class PosAdminDataException extends Exception {

    public PosAdminDataException(String string) {
        super(string);
    }
}
