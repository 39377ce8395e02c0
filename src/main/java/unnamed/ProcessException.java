/*
 * Checked processing error carrying a message and, optionally, a cause.
 */
package unnamed;

public class ProcessException extends Exception {

    public ProcessException(String message)
    {
        super(message);
    }

    public ProcessException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
