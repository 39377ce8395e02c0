package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Notified after a line's weight, volume, cost or margin changes; a weight change may be rejected
 * with a TypedMessageException carrying a PriceErrorType, besides DataException and
 * DocumentException.
 */
public interface ReceiptActionHandler {
   void onWeightChanged(DocumentItem item, INumber quantity) throws TypedMessageException, DataException, DocumentException;

   void onVolumeChanged(DocumentItem item, INumber quantity) throws DataException, DocumentException;

   void onCostChanged(DocumentItem item, INumber price) throws DataException, DocumentException;

   void onMarginChanged(DocumentItem item, INumber margin) throws DataException, DocumentException;
}
