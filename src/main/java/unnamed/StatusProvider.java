/*
 * Single-method source of the current ValueRecord, returned by PaymentDevice.getStatusProvider.
 */
package unnamed;

public interface StatusProvider {

   ValueRecord getStatus();

}
