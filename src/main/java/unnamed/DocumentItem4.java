/*
 * One row record held by DocumentItemList. The constructor sets every number to zero, unit to a
 * fresh identifier, tax rate index to -1 and selected to true, so a new item is an empty, selected
 * line until DocumentItemList.addItem overwrites its fields.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DocumentItem4
{

   /**
    * Back reference to the list that created the item.
    */
   final DocumentItemList owner;

   DocumentItem4(DocumentItemList owner)
   {
      components = null;
      selected = true;

      this.owner = owner;

      product = null;
      quantity = TNumbersFactory.ZERO;
      priceNetto = TNumbersFactory.ZERO;
      priceBrutto = TNumbersFactory.ZERO;
      remaining = TNumbersFactory.ZERO;
      cost = TNumbersFactory.ZERO;
      originalRemaining = TNumbersFactory.ZERO;
      unit = DataUtils.newIdentifier();
      taxRateIndex = Integer.valueOf(-1);
      taxRateCode = 0;
      fixedPrice = false;
      discount = TNumbersFactory.ZERO;
      correction = TNumbersFactory.ZERO;
      surcharge = TNumbersFactory.ZERO;
   }

   ItemInfo product;
   INumber quantity;
   INumber priceNetto;
   INumber priceBrutto;
   INumber remaining;
   INumber cost;
   INumber originalRemaining;
   Value2 unit;
   Integer taxRateIndex;
   int taxRateCode;
   boolean fixedPrice;

   INumber discount;
   INumber correction;
   INumber surcharge;
   /**
    * Stays null until addItem assigns it; no default array is created.
    */
   Value2 components[];
   boolean selected;
}
