/*
 * Collects an event's id, type, success flag, result and ecrType as strings and serialises them to
 * a JSON object.
 */
package unnamed;

/**
 * Loyalty event result data model class
 */
public class EventResultModel
{

  private String eventId;
  private String eventType;
  private String success;
  private String result;
  private String ecrType;

  public void setEventId(String eventId)
  {
    this.eventId = eventId;
  }

  public void setEventType(String eventType)
  {
    this.eventType = eventType;
  }

  public void setSuccess(String success)
  {
    this.success = success;
  }

  public void setResult(String result)
  {
    this.result = result;
  }

  public void setEcrType(String ecrType)
  {
    this.ecrType = ecrType;
  }

  public JsonObject toJsonObject()
  {
    JsonObject objData = new JsonObject();

    objData.put("eventId", this.eventId);
    objData.put("eventType", this.eventType);
    // success becomes a boolean: "true" in any letter case gives true, and any other text gives
    // false. When success was never set the key is left out, while other unset fields are still
    // passed to put as null.
    if (this.success != null)
      objData.put("success", (this.success.toLowerCase().equals("true")));
    objData.put("result", this.result);
    objData.put("ecr_type", this.ecrType);

    return objData;
  }

}
