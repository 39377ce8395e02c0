/*
 * Checked exception with a message and optional cause, declared by PrinterFactory's createPoller
 * and createJob.
 */
package unnamed;

public class ItemCreationException extends Exception {

    public ItemCreationException(String msg) {
        super(msg);
    }

    public ItemCreationException(String msg, Throwable cause) {
        super(msg, cause);
    }

}
