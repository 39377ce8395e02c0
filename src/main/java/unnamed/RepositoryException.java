/*
 * Checked exception for document repository failures, with the four usual constructors passing an
 * optional message and cause to Exception.
 */
package unnamed;

/**
 * Błąd repozytorium dokumentów (import dokumentu).
 */
public class RepositoryException extends Exception {

   public RepositoryException() {
   }

   public RepositoryException(String message) {
      super(message);
   }

   public RepositoryException(Throwable cause) {
      super(cause);
   }

   public RepositoryException(String message, Throwable cause) {
      super(message, cause);
   }
}
