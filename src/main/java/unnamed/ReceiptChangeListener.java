package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Notified after a line's quantity or price changes; quantity handling may also fail on
 * configuration.
 */
public interface ReceiptChangeListener {
   void onQuantityChanged(DocumentItem item, INumber value) throws DataException, ConfigException;

   void onPriceChanged(DocumentItem item, INumber value) throws DataException;
}
