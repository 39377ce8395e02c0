/*
 * Tracks device entries for the config panel in three maps keyed by entry number: loaded from the
 * controller's working devices, pending inserts and pending removals. It also keeps a list of
 * template devices, one for each available class that could be created, with indexNames mapping a
 * list position to its class name. Edits build up in the maps until saveChanges sends updates,
 * removals and inserts to the controller. removeDevice and saveChanges do nothing when the
 * controller has no serialization.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import lombok.SneakyThrows;
import pl.com.galnolix.configurable.AbstractDeviceController;
import pl.com.galnolix.configurable.IConfigurableDeviceBase;

public class DeviceRegistry
{

  private ConcurrentHashMap insertedDevices = new ConcurrentHashMap();
  private AbstractDeviceController controller = null;
  /**
   * Entry numbers start at 1 and are shared by loaded and inserted entries, so a number is unique
   * across all three maps.
   */
  private int idCounter = 0;
  private ConcurrentHashMap loadedDevices = new ConcurrentHashMap();
  private ConcurrentHashMap removedDevices = new ConcurrentHashMap();
  private ConcurrentHashMap indexNames = new ConcurrentHashMap();
  private ArrayList devices = new ArrayList();

  public DeviceRegistry(AbstractDeviceController cross)
  {
    controller = cross;
    DeviceEntry entry;
    for (IConfigurableDeviceBase device : (Collection<IConfigurableDeviceBase>) controller.getWorkingDevice())
    {
      entry = new DeviceEntry(nextId(), device, device.getConfigurable().getCfgClassName());
      loadedDevices.put(entry.getNumber(), entry);
    }
    
    // i is advanced only after a successful create, so indexNames keys stay aligned with positions
    // in devices. For example, with classes A, B, C where B fails, devices holds A and C and
    // indexNames maps 0 to A and 1 to C.
    int i = 0;

    for (String className : controller.getAvailableDevices())
    {
      try
      {
        devices.add(controller.createDevice(className));
        indexNames.put(i++, className);
      }
      catch (Throwable ex)
      {
        controller.getLog().log(Level.SEVERE, "Błąd podczas ładowania klasy nowego urządzenia na listę wyboru: " + className, ex);
        ex.printStackTrace();
      }
    }
  }

  /**
   * Synchronized so concurrent calls cannot hand out the same number.
   */
  private synchronized Integer nextId()
  {
    return new Integer(++idCounter);
  }

  Collection getDevices()
  {
    return loadedDevices.values();
  }

  ArrayList getDeviceObjects()
  {
    return devices;
  }

  @SneakyThrows
  IConfigurableDeviceBase getDevice(int idx)
  {
    try
    {
      // Returns the template instance from the selection list, not one registered as a device
      // entry.
      return (IConfigurableDeviceBase) devices.get(idx);
    }
    catch (IndexOutOfBoundsException ex)
    {
      throw new Exception("Brak urządzenia", ex);
    }
  }

  String getClassName(int idx)
  {
    return (String) indexNames.get(idx);
  }

  /**
   * Creates a fresh instance for the class and records it only as a pending insert. Any Throwable
   * is logged and rethrown wrapped in an Exception.
   */
  @SneakyThrows
  DeviceEntry createDevice(String cls)
  {
    DeviceEntry entry;
    try
    {
      entry = new DeviceEntry(nextId(), controller.createDevice(cls), cls);
      insertedDevices.put(entry.getNumber(), entry);
      return entry;
    }
    catch (Throwable ex)
    {
      controller.getLog().log(Level.SEVERE, "Błąd podczas tworzenia nowego urządzenia : " + cls, ex);
      throw new Exception(ex);
    }
  }

  /**
   * Subtracts every loaded and pending-insert entry of the same class from the controller's limit.
   * For example, a limit of 3 with 1 loaded and 1 inserted gives 1. Removed entries are no longer
   * in loadedDevices, so removing a device frees a slot. The result can be zero or negative, and
   * AddDeviceAction adds only when it is above 0.
   */
  int countAvailable(String clsName)
  {
    int max = controller.getInstanceMaxCount(clsName);

    for (DeviceEntry entry : (Collection<DeviceEntry>) loadedDevices.values())
    {
      if (entry.getDevice().getConfigurable().getCfgClassName().compareTo(clsName) == 0)
      {
        max--;
      }
    }

    for (DeviceEntry entry : (Collection<DeviceEntry>) insertedDevices.values())
    {
      if (entry.getDevice().getConfigurable().getCfgClassName().compareTo(clsName) == 0)
      {
        max--;
      }
    }

    return max;
  }

  boolean isSerialization()
  {
    return controller.isSerialization();

  }

  /**
   * A loaded entry moves to removedDevices so the controller deletes it on save. A pending insert
   * is simply dropped, since it was never sent to the controller. ConcurrentHashMap allows
   * removing during these iterations.
   */
  void removeDevice(DeviceEntry device)
  {
    if (!isSerialization())
    {
      return;
    }

    DeviceEntry entry = null;

    for (DeviceEntry dsc : (Collection<DeviceEntry>) loadedDevices.values())
    {
      if (device.getNumber() == dsc.getNumber())
      {
        entry = dsc;
        removedDevices.put(dsc.getNumber(), dsc);
        loadedDevices.remove(entry.getNumber());
      }
    }

    for (DeviceEntry dsc : (Collection<DeviceEntry>) insertedDevices.values())
    {
      if (device.getNumber() == dsc.getNumber())
      {
        insertedDevices.remove(dsc.getNumber());
      }
    }
  }

  /**
   * Sends updates for the remaining loaded entries, then removals, then inserts. The first
   * controller exception stops the sequence and reaches the caller.
   */
  void saveChanges() throws IConfigurableDeviceBase.EDeviceBase
  {
    if (!isSerialization())
    {
      return;
    }
    for (DeviceEntry entry : (Collection<DeviceEntry>) loadedDevices.values())
    {
      controller.update(entry.getDevice());
    }

    for (DeviceEntry entry : (Collection<DeviceEntry>) removedDevices.values())
    {
      controller.remove(entry.getDevice());
    }

    for (DeviceEntry entry : (Collection<DeviceEntry>) insertedDevices.values())
    {
      controller.insert(entry.getLabel(), entry.getDevice());
    }
  }
}
