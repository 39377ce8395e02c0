package unnamed;

/**
 * Adds fiscal, printed and closed state to the saved, price type and cancelled state of
 * ReceiptInfo.
 */
public interface ReceiptFlags extends ReceiptInfo {
   boolean isFiscal();

   boolean isPrinted();

   boolean isClosed();

   /**
    * The document price type these flags select: 1 for the purchase prices, 0 otherwise (as the
    * delivery editor's constructor reads getPriceType).
    */
   default int getPriceMode() {
      if (getPriceType() == null) {
         return 0;
      }
      switch (getPriceType()) {
      case PurchaseStandardPrice:
      case PurchaseWarehousePrice:
         return 1;
      default:
         return 0;
      }
   }

   /** 0 for gross prices (isFiscal, the delivery editor's brutto flag), 1 for net. */
   default int getVatMode() {
      return isFiscal() ? 0 : 1;
   }

   /** No rounding mode is held by the flags. */
   default int getRoundingMode() {
      return 0;
   }
}
