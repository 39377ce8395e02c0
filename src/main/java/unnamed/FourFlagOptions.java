package unnamed;

import pl.com.galnolix.pos72db.PriceType;

/**
 * Keeps four flags, but the third is never read: closed is always false, cancelled is always
 * false and the price type is always retail.
 */
class FourFlagOptions implements ReceiptFlags {
   final boolean first;
   final boolean second;
   final boolean third;
   final boolean fourth;
   FourFlagOptions(boolean first, boolean second, boolean third, boolean fourth) {
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
   }
   public boolean isCancelled() {
      return false;
   }
   public PriceType getPriceType() {
      return PriceType.RetailPrice;
   }

   public boolean isFiscal() {
      return first;
   }

   public boolean isPrinted() {
      return second;
   }

   public boolean isClosed() {
      return false;
   }

   public boolean isSaved() {
      return fourth;
   }
}
