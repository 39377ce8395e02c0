/*
 * Checked exception that carries an integer code alongside its message, readable through getCode.
 */
package unnamed;

public class CodedException extends Exception
{
  private final int code;

  public CodedException( int aCode, String aMessage )
  {
    super( aMessage );
    code = aCode;
  }

  public int getCode()
  {
    return code;
  }
}
