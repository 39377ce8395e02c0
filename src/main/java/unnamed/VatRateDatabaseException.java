/*
 * Checked exception that always carries a message together with its cause.
 */
package unnamed;

public class VatRateDatabaseException extends Exception {
  
  public VatRateDatabaseException(String message, Throwable cause) {
    super(message, cause);
  }
  
}
