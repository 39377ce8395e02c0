/*
 * Serialises the nip value and its list of locations into JSON, nesting each LocationModel's
 * object, with its devices, inside a locations array.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Location request data model class
 */
public class LocationRequestModel
{

  private String nip;
  private List locations;

  public void setNip(String nip)
  {
    this.nip = nip;
  }

  /**
   * Replaces the list with a new one holding only model, so only the last location set is
   * serialised.
   */
  public void setLocation(LocationModel model)
  {
    List listLoc = new ArrayList();
    listLoc.add(model);
    this.locations = listLoc;
  }

  public JsonObject toJsonObject()
  {
    JsonObject objData = new JsonObject();

    objData.put("nip", this.nip);

    JsonArray objLocations = new JsonArray();

    // With no location set, the locations key is still written and holds an empty array.
    if (this.locations != null)
    {
      for (Iterator it = this.locations.iterator(); it.hasNext(); )
      {
        LocationModel model = (LocationModel)it.next();

        objLocations.add(model.toJsonObject());
      }
    }

    objData.put("locations", objLocations);

    return objData;
  }

}
