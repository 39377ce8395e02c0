/*
 * Checked exception built from a message and optionally a cause; every PaymentDevice method
 * declares it.
 */
package unnamed;

public class ProtocolException2 extends Exception {
  public ProtocolException2(String aMessage) {
    super(aMessage);
  }

  public ProtocolException2(String aMessage, Throwable aCause) {
    super(aMessage, aCause);
  }
}
