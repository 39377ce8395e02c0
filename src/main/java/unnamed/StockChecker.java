package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * checkStock reports a shortage by throwing, while isAvailable and hasStock answer with a boolean.
 */
public interface StockChecker {
   void checkStock(IdValue productId) throws DataException;

   boolean isAvailable(IdValue productId);

   INumber getAvailable(IdValue productId);

   boolean hasStock(IdValue productId);

   /**
    * force asks for the reservation even when stock does not cover the quantity; the int result is
    * implementation defined.
    */
   int reserve(IdValue productId, INumber quantity, boolean force);

   INumber getReserved(IdValue productId);

   SerialInfo[] getSerials() throws DataException;
}
