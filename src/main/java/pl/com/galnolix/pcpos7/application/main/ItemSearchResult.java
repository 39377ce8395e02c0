/*
 * Holds a found product for display. When the object is built, the name and barcode are copied
 * into new String objects and the price is converted to an INumber, so the getters never read the
 * product again.
 */
package pl.com.galnolix.pcpos7.application.main;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DeviceStringValue;
import unnamed.Product2;

class ItemSearchResult implements DeviceStringValue
{

   private String name;
   private String code;
   private INumber price;

   ItemSearchResult( Product2 product )
   {
      name = null;
      code = null;
      price = null;

      name = new String( product.getName() );
      code = new String( product.getBarcode() );

      price = TNumbersFactory.createNumber( product.getPrice() );
   }

   /** The product name, shown by the price checker. */
   @Override
   public String getText()
   {
      return name;
   }

   public String getCode()
   {
      return code;
   }

   @Override
   public INumber getPrice()
   {
      return price;
   }
}
