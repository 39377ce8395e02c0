package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Contract prices of a document's contractor: setProductKey selects the contractor (key) whose
 * entries are loaded, the lookups answer per product, and getSerials lists the products held.
 */
public interface StockChecker {
   void setProductKey(Value2 key) throws DataException;

   boolean containsProduct(Value2 productKey);

   INumber getPercentDiscount(Value2 productKey);

   boolean isDiscounted(Value2 productKey);

   /**
    * strict compares against the price after the percent discount, rounded to 2 places; the result
    * is that of INumber.compareTo.
    */
   int comparePrice(Value2 productKey, INumber price, boolean strict);

   INumber getPrice(Value2 productKey);

   SerialInfo[] getSerials() throws DataException;
}
