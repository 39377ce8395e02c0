/*
 * Checked exception with a message and optional cause; UnitNameEditor2 raises it for duplicate
 * names.
 */
package unnamed;

public class VatRateValidationException extends Exception {

  public VatRateValidationException(String message) {
    super(message);
  }
  
  public VatRateValidationException(String message, Throwable cause) {
    super(message, cause);
  }
  
}
