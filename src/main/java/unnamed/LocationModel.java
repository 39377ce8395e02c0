/*
 * Serialises a location id and its device list into JSON, nesting each DeviceStatusModel's own
 * JSON object inside a devices array.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Location data model class 
 */
public class LocationModel
{

  private String id;
  private List devices;

  public void setId(String id)
  {
    this.id = id;
  }

  /**
   * Replaces the list with a new one holding only model, so after several calls only the last
   * device is kept.
   */
  public void setDevice(DeviceStatusModel model)
  {
    List listDevices = new ArrayList();
    listDevices.add(model);
    this.devices = listDevices;
  }

  public JsonObject toJsonObject()
  {
    JsonObject objLocation = new JsonObject();

    objLocation.put("id", this.id);

    JsonArray objDevices = new JsonArray();

    // With no device set, the devices key is still written and holds an empty array.
    if (this.devices != null)
    {
      for (Iterator it = this.devices.iterator(); it.hasNext(); )
      {
        DeviceStatusModel model = (DeviceStatusModel)it.next();

        objDevices.add(model.toJsonObject());
      }
    }

    objLocation.put("devices", objDevices);

    return objLocation;
  }

}
