/*
 * Checked exception carrying a message and the underlying cause of a failed database save.
 */
package unnamed;

public class DbSaveException extends Exception 
{
  public DbSaveException(String msg, Throwable t)
  {
      super(msg,t); 
  }
}
