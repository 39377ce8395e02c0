package unnamed;

/**
 * Błąd wydania nagrody (prezentu) z karty lojalnościowej.
 */
public class PresentException extends Exception {

   public PresentException() {
   }

   public PresentException(String message) {
      super(message);
   }

   public PresentException(Throwable cause) {
      super(cause);
   }

   public PresentException(String message, Throwable cause) {
      super(message, cause);
   }
}
