/*
 * Checked exception pairing a PriceErrorType code with a message. getMessage is overridden to
 * return the message stored here.
 */
package unnamed;

public class TypedMessageException extends Exception {
   private PriceErrorType errorCode;
   private String message;

   public TypedMessageException(PriceErrorType errorCode, String message) {
      this.errorCode = errorCode;
      this.message = message;
   }

   public PriceErrorType getErrorCode() {
      return this.errorCode;
   }

   @Override
   public String getMessage() {
      return this.message;
   }
}
