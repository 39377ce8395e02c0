/*
 * Unchecked exception whose four constructors pass the message and cause straight to
 * RuntimeException, so callers need not declare it.
 */
package unnamed;

/**
 * Błąd ogólny operacji na dokumencie.
 */
public class GeneralException extends RuntimeException {

   public GeneralException() {
   }

   public GeneralException(String message) {
      super(message);
   }

   public GeneralException(Throwable cause) {
      super(cause);
   }

   public GeneralException(String message, Throwable cause) {
      super(message, cause);
   }
}
