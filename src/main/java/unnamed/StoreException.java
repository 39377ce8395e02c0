/*
 * Checked exception for failures in the object and configuration stores.
 */
package unnamed;

public class StoreException extends Exception
{
  public StoreException(String msg)
  {
    super(msg);
  }

  public StoreException(String msg, Throwable cause)
  {
    super(msg, cause);
  }
}
