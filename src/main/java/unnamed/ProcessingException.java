/*
 * Checked exception for processing failures; the three-argument constructor keeps the message and
 * cause but drops the index argument.
 */
package unnamed;

public class ProcessingException extends Exception
{
    public ProcessingException(String message)
    {
        super(message);
    }

    public ProcessingException(String message, String index, Throwable cause)
    {
        super(message, cause);
    }

    public ProcessingException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
