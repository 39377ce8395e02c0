package unnamed;

/**
 * Błąd niejednoznacznego kodu towaru (kod pasuje do kilku towarów).
 */
public class AmbiguousCodeException extends Exception {

   public AmbiguousCodeException() {
   }

   public AmbiguousCodeException(String message) {
      super(message);
   }

   public AmbiguousCodeException(Throwable cause) {
      super(cause);
   }

   public AmbiguousCodeException(String message, Throwable cause) {
      super(message, cause);
   }
}
