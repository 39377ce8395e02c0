/*
 * A PosDevice that can also open a BillSession; getPaymentHandler may throw DeviceException2.
 */
package unnamed;

public interface BillReader extends PosDevice {

    BillSession getPaymentHandler() throws DeviceException2;
}
