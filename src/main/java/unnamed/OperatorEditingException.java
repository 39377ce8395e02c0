/*
 * Checked exception whose message is looked up from its error kind. getMessage maps each
 * OperatorEditingError to a key in OperatorMessages and returns that resource string. NONE and any
 * unlisted kind give an empty string. The optional cause is kept through the superclass
 * constructor.
 */
package unnamed;

public class OperatorEditingException extends Exception
{
  private OperatorEditingError errorType = OperatorEditingError.NONE;
  /**
   * Private and left null in this class, so the check at the top of getMessage always lets the
   * switch decide.
   */
  private String message = null;

  public OperatorEditingException( OperatorEditingError error)
  {
    this.errorType = error;
  }

  public OperatorEditingException( OperatorEditingError error, Throwable t)
  {
    super(t);
    this.errorType = error;
  }

  @Override
  public String getMessage()
  {
    if( message != null) return message;
    // The text is looked up on each call, so it follows the current OperatorMessages instance.
    switch( errorType)
    {
      case NONE:
      {
        return "";
      }
      case NAME_MUST_BE_PRESENT:
      {
        return OperatorMessages.getInstance().getString("EOperatorEditingException.Nazwa_operatora_musi_byc_przypisana");
      }
      case DB_SAVE_ERROR:
      {
        return OperatorMessages.getInstance().getString("EOperatorEditingException.Blad_podczas_zapisu_do_bazy");

      }
      case OPERATOR_LIST_IS_READ_ONLY:
      {
        return OperatorMessages.getInstance().getString("EOperatorEditingException.Lista_operatorow_nie_moze_byc_modyfikowana");
      } 

      case OPERATOR_IS_READ_ONLY:
      {
        return OperatorMessages.getInstance().getString("EOperatorEditingException.Ten_operator_nie_moze_byc_modyfikowany");
      }
      case NO_OPERATOR_IS_SELECTED:
      {
        return OperatorMessages.getInstance().getString("EOperatorEditingException.Zaden_operator_nie_zostal_wybrany");
      }
      case DB_DELETE_ERROR:
      {
        return OperatorMessages.getInstance().getString("EOperatorEditingException.Blad_podczas_usuwania_operatora");
      }
      case OPERATOR_NAME_READ_ERROR:
      {
        return OperatorMessages.getInstance().getString("EOperatorEditingException.Blad_podczas_odczytu_identyfikatora_operatora");
      }
      case OPERATOR_MANAGER_MUST_BE_SET:
      {
        return OperatorMessages.getInstance().getString("EOperatorEditingException.Operator_menadzer_nie_moze_byc_null");
      }
      default:
      {
        return "";
      }
    }
  }


}
