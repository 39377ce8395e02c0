/*
 * Checked exception the package uses to report device failures, optionally wrapping the underlying
 * cause.
 */
package pl.com.galnolix.unifiedpos;

public class UnifiedPosException extends Exception {

    public UnifiedPosException(String message) {
        super(message);
    }


    public UnifiedPosException(String message, Throwable cause) {
        super(message, cause);
    }
}
