/*
 * Two deposit modes with a lenient parser: the exact text MODE1 gives MODE1, and any other string
 * gives MODE2.
 */
package unnamed;

public enum DepositMode
// --------------------------------------------------------------------------------
{
  MODE1, MODE2;

  /**
   * A null argument throws NullPointerException, because equals is called on it.
   */
  public static DepositMode parse( String aString )
  {
    if( aString.equals( "MODE1" ) ) return MODE1;
    else
      return MODE2;
  }
  // --------------------------------------------------------------------------------
  public String toString()
  {
    switch( this )
    {
      case MODE1:
          return "MODE1";

        case MODE2:
          return "MODE2";
        default: return "???";
    }
  }
  // --------------------------------------------------------------------------------
}
