package unnamed;

/**
 * Adds fiscal, printed and closed state to the saved, price type and cancelled state of
 * ReceiptInfo.
 */
public interface ReceiptFlags extends ReceiptInfo {
   boolean isFiscal();

   boolean isPrinted();

   boolean isClosed();
}
