package unnamed;

/**
 * Snapshot of an operator's fields taken once at construction.
 */
public class OperatorInfo implements Cashier{
  private final String name;
  private final String number;
  private final String code;
  private final String type;
  private final String description;
  
  public OperatorInfo( Operator2 operator){
    name = operator.getName();
    // The number comes from the surname, the code from the operator code and the type from the id
    // text, so these getters do not mirror names on the operator. A missing card code reads as an
    // empty description.
    number = operator.getSurname();
    code = operator.getCode();
    type = operator.getId().toString(); 
    description = operator.getCardCode();
  }
  
  /**
   * Id text, the fourth of the five fields as CashDocumentHandler fills them (code, first name,
   * surname, id, card code).
   */
  @Override
  public String getCashier(){
    return type;
  }
  
  /**
   * First name; with getFooter it makes the full name.
   */
  @Override
  public String getSubtitle(){
    return name;
  }
  
  /**
   * Surname.
   */
  @Override
  public String getFooter(){
    return number;
  }
  
  /**
   * Operator code, the cashier id of the printouts.
   */
  @Override
  public String getTitle(){
    return code;
  }
  
  /**
   * Card code, the fifth field.
   */
  @Override
  public String getDate(){
    return description;
  }
  
}
