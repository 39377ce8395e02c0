/*
 * Reports a receipt's saved and cancelled state and its price type.
 */
package unnamed;

import pl.com.galnolix.pos72db.PriceType;

public interface ReceiptInfo {
   boolean isSaved();

   PriceType getPriceType();

   boolean isCancelled();
}
