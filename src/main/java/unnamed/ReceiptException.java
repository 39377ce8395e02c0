/*
 * DataException for receipt errors; built from a message only, so its type stays DEFAULT.
 */
package unnamed;

public class ReceiptException extends DataException {
   public ReceiptException(String message) {
      super(message);
   }
}
