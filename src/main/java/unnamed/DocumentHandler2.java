package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Interfejs obsługi edytora dokumentu.
 * 
 */
public interface DocumentHandler2 extends ComponentSelector {
 
   public ItemInfo getItemInfo(); 
 
   public void addProduct( Value2 code ) throws DocumentException, MessageException, ShiftException, ProductException, DataException;
   
   public void addProductQuantity( Value2 code, INumber quantity ) throws DocumentException, MessageException, ShiftException, ProductException, DataException;
   
   public void setListener( LotHandler listener );

   /** True when the line's product is in stock. */
   public boolean isAvailable();
 
}
