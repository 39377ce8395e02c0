package unnamed;

/**
 * Błąd wydania nagrody (prezentu) z karty lojalnościowej; rodzaj błędu rabatu (DiscountException3).
 */
public class PresentException extends DiscountException3 {

   public PresentException() {
   }

   public PresentException(String message) {
      super(message);
   }

   public PresentException(Throwable cause) {
      super(cause == null ? null : cause.toString(), cause);
   }

   public PresentException(String message, Throwable cause) {
      super(message, cause);
   }
}
