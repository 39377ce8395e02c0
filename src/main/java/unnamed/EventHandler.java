/*
 * Single-method callback that is handed a DeviceState to handle.
 */
package unnamed;

public interface EventHandler {

    public void handleEvent(DeviceState deviceState);
}
