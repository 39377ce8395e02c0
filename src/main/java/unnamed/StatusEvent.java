/*
 * Read-only report of a device status: device, state, code, severity and message.
 */
package unnamed;

public interface StatusEvent 
{
    PosStatusCode getCode();
    DeviceState2 getState();
    Severity getSeverity();
    String getMessage();
    DeviceType getDevice();
}
