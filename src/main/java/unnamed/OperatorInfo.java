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
    // The number comes from the title, the code from the address and the type from the id text, so
    // these getters do not mirror names on the operator.
    number = operator.getTitle();
    code = operator.getAddress();
    type = operator.getId().toString(); 
    description = operator.getIdCardCode();
  }
  
  @Override
  public String getName(){
    return name;
  }
  
  @Override
  public String getNumber(){
    return number;
  }
  
  @Override
  public String getCode(){
    return code;
  }
  
  @Override
  public String getDescription(){
    return description;
  }
  
  @Override
  public String getType(){
    return type;
  }
  
}
