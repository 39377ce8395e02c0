package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Quantity changes may be rejected with a TypedMessageException carrying a PriceErrorType, besides
 * DataException.
 */
public interface ReceiptActionHandler {
   void onQuantityChanged(DocumentItem item, INumber value) throws TypedMessageException, DataException;

   void onPriceChanged(DocumentItem item, INumber value) throws DataException;

   void onDiscountChanged(DocumentItem item, INumber value) throws DataException;

   void onTaxChanged(DocumentItem item, INumber value) throws DataException;
}
