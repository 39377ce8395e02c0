/*
 * Checked exception that can be built with a cause, a message or neither.
 */
package unnamed;

public class CommandException
  extends Exception
{
  public CommandException(Exception cause)
  {
    super(cause);
  }
  
  public CommandException() {}
  
  public CommandException(String message)
  {
    super(message);
  }
}
