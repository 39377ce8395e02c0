/*
 * Checked exception for a missing cashier number or id card code. getMessage maps the kind to a
 * localized resource string, and gives an empty string for NONE or any other kind.
 */
package unnamed;

public class OperatorException2 extends Exception
{
  private OperatorExceptionType errorType = OperatorExceptionType.NONE;

  public OperatorException2( OperatorExceptionType error)
  {
    this.errorType = error;
  }

  @Override
  public String getMessage()
  {
    switch( errorType)
    {
      case NONE:
      {
        return "";
      }
      case NUMBER_NOT_DEFINED:
      {
        return OperatorMessages.getInstance().getString("EOperatorException.Numer_kasjera_nie_zostal_definiowany");
      }
      case IDCARDCODE_NOT_DEFINED:
      {
        return OperatorMessages.getInstance().getString("EOperatorException.Karta_identyfikacyjna_kasjera_nie_zostala_zdefiniowana");
      }
      default:
      {
        return "";
      }
    }
  }


}
