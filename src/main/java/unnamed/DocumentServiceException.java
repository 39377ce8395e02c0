package unnamed;

/**
 * Błąd usługi dokumentów (odczyt, zapis, usuwanie dokumentu w bazie).
 */
public class DocumentServiceException extends Exception {

   public DocumentServiceException() {
   }

   public DocumentServiceException(String message) {
      super(message);
   }

   public DocumentServiceException(Throwable cause) {
      super(cause);
   }

   public DocumentServiceException(String message, Throwable cause) {
      super(message, cause);
   }
}
