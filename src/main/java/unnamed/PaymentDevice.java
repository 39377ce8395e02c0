/*
 * Contract for a payment device that works with BigDecimal amounts. It starts a transaction toward
 * a target, ends it to obtain a NumberRange, takes an amount through disposeCash, and supplies a
 * StatusProvider.
 */
package unnamed;

import java.math.BigDecimal;

public interface PaymentDevice
// --------------------------------------------------------------------------------
{
  void startTransaction( DepositMode aOperationMode, BigDecimal aTargetAmount ) throws CodedException, DeviceException3, ProtocolException2;

  /**
   * Every method declares the same three checked exceptions, and callers must handle them.
   */
  NumberRange endTransaction() throws CodedException, DeviceException3, ProtocolException2;

  void disposeCash( BigDecimal aAmount ) throws CodedException, DeviceException3, ProtocolException2;

 StatusProvider getStatusProvider() throws CodedException, DeviceException3, ProtocolException2;

}
