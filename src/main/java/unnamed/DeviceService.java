/*
 * Contract extending Service2 for a device that takes listeners, a callback, a label, an amount
 * and a start mode, and reports a range, a status and readiness.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface DeviceService extends Service2 {
   void addListener(DispenserListener listener);

   void setLabel(String label);

   void start6(OperationMode2 mode, INumber amount) throws ClientException;

   NumberRange getRange() throws ClientException;

   void setAmount(INumber amount) throws ClientException;

   ValueRecord getStatus2() throws ClientException;

   boolean isReady();

   void setCallback(Operator2 operator);
}
