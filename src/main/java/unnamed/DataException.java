/*
 * Checked exception for data errors that also carries a DocumentErrorType, which callers read
 * through getErrorType to branch on the kind of failure.
 */
package unnamed;

public class DataException extends Exception {
   /**
    * Stays DEFAULT for every constructor that takes no error type, so it is null only when a
    * caller passes null explicitly.
    */
   private DocumentErrorType errorType = DocumentErrorType.DEFAULT;

   public DocumentErrorType getErrorType() {
      return this.errorType;
   }

   public DataException() {
   }

   public DataException(String message, DocumentErrorType errorType) {
      super(message);
      this.errorType = errorType;
   }

   public DataException(String message) {
      super(message);
   }

   public DataException(Throwable cause) {
      super(cause);
   }

   public DataException(String message, Throwable cause) {
      super(message, cause);
   }

   public DataException(String message, String message2, Throwable cause) {
      super(message, cause);
   }

   public DataException(String message, DocumentErrorType errorType, Throwable cause) {
      super(message, cause);
      this.errorType = errorType;
   }
}
