/*
 * Checked exception built from a message and optionally a cause; every PaymentDevice method
 * declares it.
 */
package unnamed;

public class DeviceException3 extends Exception {
  public DeviceException3(String aMessage) {
    super(aMessage);
  }

  public DeviceException3(String aMessage, Throwable aCause) {
    super(aMessage, aCause);
  }
}
