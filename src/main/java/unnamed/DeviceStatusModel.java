/*
 * Holds one device's status as strings filled in through setters and turns it into a JSON object
 * with the keys mcuid, pos_ver and last_receipt_no.
 */
package unnamed;

/**
 * Request location device status (in locations) data model class
 */
public class DeviceStatusModel
{

  private String mcuId;
  private String posVersion;
  private String lastReceiptNo;

  public void setMcuId(String mcuId)
  {
    this.mcuId = mcuId;
  }

  public void setPosVersion(String posVersion)
  {
    this.posVersion = posVersion;
  }

  public void setLastReceiptNo(String lastReceiptNo)
  {
    this.lastReceiptNo = lastReceiptNo;
  }

  /**
   * Builds a new object on each call; any field never set is passed to put as null.
   */
  public JsonObject toJsonObject()
  {
    JsonObject objData = new JsonObject();

    objData.put("mcuid", this.mcuId);
    objData.put("pos_ver", this.posVersion);
    objData.put("last_receipt_no", this.lastReceiptNo);

    return objData;
  }

}
