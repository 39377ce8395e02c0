/*
 * Checked exception that carries only a message string.
 */
package unnamed;

class PaymentProcessingException extends Exception {
  public PaymentProcessingException(String msg) {
    super(msg);
  }
}
