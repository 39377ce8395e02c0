package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * checkStock reports a shortage by throwing, while isAvailable and hasStock answer with a boolean.
 */
public interface StockChecker {
   void checkStock(Value2 productId) throws DataException;

   boolean isAvailable(Value2 productId);

   INumber getAvailable(Value2 productId);

   boolean hasStock(Value2 productId);

   /**
    * force asks for the reservation even when stock does not cover the quantity; the int result is
    * implementation defined.
    */
   int reserve(Value2 productId, INumber quantity, boolean force);

   INumber getReserved(Value2 productId);

   SerialInfo[] getSerials() throws DataException;
}
