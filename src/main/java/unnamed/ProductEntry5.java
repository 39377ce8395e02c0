package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * A single product line with record, quantity, price and flags.
 */
public interface ProductEntry5
{
  void  setElement(Value2 modRec);
  
  Value2 getElement();
  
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
  
    
  FieldAccessor toRecord();
    
  ProductEntry5 copy();
  
  public void setName(String text);
  
  public String getName();
  
  public void setVatRate(Integer id);
          
  /**
   * Takes a Boolean object, so null can be passed.
   */
  public void setDefaultFlag(java.lang.Boolean select);
  
  /** Visibility flag of the line, as set by setDefaultFlag. */
  public java.lang.Boolean getDefaultFlag();
  
  public void setDefault(Boolean b);
  
  public java.lang.Boolean isDefault();
  
  public java.lang.Boolean isPriceFromProductFlag();
  
  
  /**
   * Takes a primitive, unlike the Boolean setters.
   */
  public void setPriceFromProductFlag(boolean visibility);
  
  public INumber getPriceFromProduct();
        

  /**
   * isFromSource and isPriceCalculated are separate checks.
   */
  boolean isFromSource();
      
  boolean isPriceCalculated();
}
