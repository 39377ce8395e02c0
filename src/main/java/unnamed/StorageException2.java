/*
 * Checked exception that is built from a message, with or without an underlying cause.
 */
package unnamed;

public class StorageException2 extends Exception {

    public StorageException2(String message, Throwable cause) {
        super(message, cause);
    }

    public StorageException2(String s) {
        super(s);
    }
}
