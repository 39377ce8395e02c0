package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * A single product line with record, quantity, price and flags.
 */
public interface ProductEntry5
{
  void  setRecord(Value2 modRec);
  
  Value2 getRecord();
  
  /**
   * Set number of items.
   */
  void setQuantity(INumber quantity);
  
  /**
   * Get amount of items.
   * @see #setQuantity(INumber)
   */
  INumber getQuantity();
  
  void setPrice(INumber price);
    
  INumber getPrice();
  
    
  FieldAccessor getFields();
    
  ProductEntry5 copy();
  
  public void setCode(String text);
  
  public String getCode();
  
  public void setCategory(Integer id);
          
  /**
   * Takes a Boolean object, so null can be passed.
   */
  public void setSelected(java.lang.Boolean select);
  
  /** Return true if item is selected otherwise false. */
  public java.lang.Boolean getSelected();
  
  public void setLocked(Boolean b);
  
  public java.lang.Boolean getLocked();
  
  public java.lang.Boolean getVisible();
  
  
  /**
   * Takes a primitive, unlike the Boolean setters.
   */
  public void setVisible(boolean visibility);
  
  public INumber getTotal();
        

  /**
   * isValid and isComplete are separate checks.
   */
  boolean isValid();
      
  boolean isComplete();
}
