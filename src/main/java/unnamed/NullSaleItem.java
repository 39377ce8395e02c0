/*
 * Stands in for a lot that carries only a quantity and a code. The constructor also stamps the
 * current date and a freshly made product identifier, and every other value getter returns a
 * constant zero, empty string, NONE or null. Both setters discard their input, so the object is
 * fixed after construction, and isVirtual reports true so callers can tell it apart from stored
 * lots.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class NullSaleItem
  implements Lot2
{
  private INumber amount = null;
  /**
   * Never reassigned, so getCost always yields zero.
   */
  private INumber balance = TNumbersFactory.ZERO;
  private CalendarDate priceList = null;
  private Value2 vatTable = null;
  private String emptyText = "";
  private String itemName = "";
  
  NullSaleItem(INumber itemAmount, String name) {
    amount = itemAmount;
    priceList = DateFactory.now();
    vatTable = DataUtils.newIdentifier();
    itemName = name;
  }
	
  @Override
  public String getLotNumber() {
    return emptyText;
  }
	
  @Override
  public INumber getQuantity()
  {
    return amount;
  }
	
  @Override
  public INumber getCost()
  {
    return balance;
  }
	
  @Override
  public CalendarDate getDate()
  {
    return priceList;
  }
	
  @Override
  public Value2 getProduct()
  {
    return vatTable;
  }
	
  @Override
  public INumber getPrice()
  {
    return TNumbersFactory.ZERO;
  }
	
  @Override
  public CalendarDate getExpireDate() {
    return null;
  }
	
  @Override
  public CalendarDate getStartDate(){
    return null;
  }
	
  @Override
  public String getCode() {
    return itemName;
  }
	
  @Override
  public String getDescription() {
    return "";
  }
	
  /**
   * Returns null, and getFields forwards it, so callers reading the field map get null rather than
   * an empty map.
   */
  public HashMap getProperties(){ return null; }
	
  @Override
  public void setField(LotField n, Labeled3 object) {}
	
  @Override
  public INumber getInitial() { 
    return null; 
  }
	
  /**
   * Ignores the argument, so getQuantity keeps returning the amount given to the constructor.
   */
  @Override
  public void setQuantity(INumber itemAmount) {}
	
  @Override
  public INumber getReserved() { 
    return null; 
  }

  @Override
  public boolean isVirtual() {
    return true;
  }
	
  @Override
  public INumber getRemaining() {
    return null;
  }
	
  @Override
  public INumber getUnitValue() { 
    return null; 
  }

  @Override
  public LotOriginStatus getOriginStatus() {
    return LotOriginStatus.NONE;
  }
	
  @Override
  public void setOriginStatus(LotOriginStatus newOrigin ) {
  }
	
  @Override
  public Map getFields() {
    return getProperties();
  }
}
