/*
 * Checked exception carrying a message and, through the second constructor, an underlying cause.
 */
package unnamed;

public class CurrencyListException extends Exception
{
public CurrencyListException(String message) {
super(message);
}

public CurrencyListException(String message,
        Throwable cause)
        {
        super(message, cause);
        }
}
