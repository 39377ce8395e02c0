/*
 * Checked exception for a failed document deletion; each constructor passes its message and cause
 * unchanged to Exception.
 */
package unnamed;

/**
 * Błąd usuwania dokumentu.
 */
public class DocumentDeleteException extends Exception {

   public DocumentDeleteException() {
   }

   public DocumentDeleteException(String message) {
      super(message);
   }

   public DocumentDeleteException(Throwable cause) {
      super(cause);
   }

   public DocumentDeleteException(String message, Throwable cause) {
      super(message, cause);
   }
}
