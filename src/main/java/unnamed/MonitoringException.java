/*
 * Checked exception for monitoring failures, with a message and an optional cause.
 */
package unnamed;

public class MonitoringException extends Exception
{
  public MonitoringException( String msg )
  {
    super( msg );
  }
  
  
  public MonitoringException( String msg, Throwable cause )
  {
    super( msg, cause );
  }
  
  
}
