/*
 * Marks a general failure as a DataException, carrying a message and optionally the underlying
 * cause.
 */
package unnamed;

/**
 * Ogólny błąd operacji, opakowujący przyczynę.
 */
public class TGeneralErrorException extends DataException {

   public TGeneralErrorException(String message) {
      super(message);
   }

   public TGeneralErrorException(String message, Throwable cause) {
      super(message, cause);
   }
}
