package unnamed;

import pl.com.galnolix.pos72db.PriceType;

/**
 * Two document options fixed by a subclass: whether the document is fiscal and whether it is
 * closed.
 */
abstract class FlagOptions implements ReceiptFlags {
   public abstract boolean isFiscal();

   public abstract boolean isClosed();

   public boolean isPrinted() {
      return false;
   }

   public boolean isSaved() {
      return false;
   }

   public PriceType getPriceType() {
      return PriceType.RetailPrice;
   }

   public boolean isCancelled() {
      return false;
   }
}
