/*
 * Checked exception for failures when a card reader starts or is created, carrying a message and
 * the underlying cause.
 */
package unnamed;

public class MsrReaderException
extends Exception {
    public MsrReaderException(String aMessage, Throwable theCause) {
        super(aMessage, theCause);
    }
}
