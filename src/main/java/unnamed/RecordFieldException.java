package unnamed;

/**
 * Błąd odczytu pola rekordu bazy.
 */
public class RecordFieldException extends Exception {

   public RecordFieldException() {
   }

   public RecordFieldException(String message) {
      super(message);
   }

   public RecordFieldException(Throwable cause) {
      super(cause);
   }

   public RecordFieldException(String message, Throwable cause) {
      super(message, cause);
   }
}
