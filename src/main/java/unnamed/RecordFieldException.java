package unnamed;

/**
 * Błąd odczytu pola rekordu bazy. Unchecked: the controller's DbService implementations declare it
 * beside DbService's DbException and catch it where nothing declares it.
 */
public class RecordFieldException extends RuntimeException {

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
