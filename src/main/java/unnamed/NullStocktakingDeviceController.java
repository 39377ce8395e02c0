/*
 * Registry that holds no devices: it returns an empty array, and reports every type as unsupported
 * and not installed and every removal as failed.
 */
package unnamed;

class NullStocktakingDeviceController implements DeviceRegistry2 {

  @Override
  public Device[] getDevices() {
    return new Device[]{};
  }

  @Override
  public boolean isSupported(DeviceType3 type) {
    return false;
  }

  @Override
  public boolean isInstalled(DeviceType3 type) {
    return false;
  }

  @Override
  public boolean removeDevice(DeviceType3 type) {
    return false;
  }
}
