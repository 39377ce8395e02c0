/*
 * Holds one receipt product line as strings plus three boolean flags and turns it into a JSON
 * object whose keys match the field names.
 */
package unnamed;

/**
 * Receipt line (product line) data model class
 */
public class ReceiptLineModel
{

  /**
   * Quantities, prices, values and positions are kept as text exactly as given; nothing here
   * parses or checks them.
   */
  private String receiptNumber;
  private String timestampDate;
  private String timestampTime;
  private String position;
  private String totalPositions;
  private String group;
  private String quantity;
  private String price;
  private String value;
  private String prodCode;
  private String prodBarcode;
  private String vat;
  private String currency;
  private String prodName;
  /**
   * These flags default to false, so a line with no flag set serialises as false rather than
   * omitting the keys.
   */
  private boolean isPackage;
  private boolean isReturn;
  private boolean isCancelled;
  private String linkedProdCode;
  private String linkedQuantity;
  private String discount;

  public void setReceiptNumber(String receiptNumber)
  {
    this.receiptNumber = receiptNumber;
  }

  public void setTimestampDate(String timestampDate)
  {
    this.timestampDate = timestampDate;
  }

  public void setTimestampTime(String timestampTime)
  {
    this.timestampTime = timestampTime;
  }
  
  public void setPosition(String position)
  {
    this.position = position;
  }

  public void setTotalPositions(String totalPositions)
  {
    this.totalPositions = totalPositions;
  }

  public void setGroup(String group)
  {
    this.group = group;
  }

  public void setQuantity(String quantity)
  {
    this.quantity = quantity;
  }

  public void setPrice(String price)
  {
    this.price = price;
  }

  public void setValue(String value)
  {
    this.value = value;
  }

  public void setProdCode(String prodCode)
  {
    this.prodCode = prodCode;
  }

  public void setProdBarcode(String prodBarcode)
  {
    this.prodBarcode = prodBarcode;
  }

  public void setVat(String vat)
  {
    this.vat = vat;
  }

  public void setCurrency(String currency)
  {
    this.currency = currency;
  }

  public void setProdName(String prodName)
  {
    this.prodName = prodName;
  }

  public void setPackage(boolean isPackage)
  {
    this.isPackage = isPackage;
  }

  public void setReturn(boolean isReturn)
  {
    this.isReturn = isReturn;
  }

  public void setCancelled(boolean isCancelled)
  {
    this.isCancelled = isCancelled;
  }

  public void setLinkedProdCode(String linkedProdCode)
  {
    this.linkedProdCode = linkedProdCode;
  }

  public void setLinkedQuantity(String linkedQuantity)
  {
    this.linkedQuantity = linkedQuantity;
  }

  public void setDiscount(String discount)
  {
    this.discount = discount;
  }

  /**
   * Builds a new object on each call in declaration order. String fields never set are passed to
   * put as null.
   */
  public JsonObject toJsonObject()
  {
    JsonObject objData = new JsonObject();

    objData.put("receiptNumber", this.receiptNumber);
    objData.put("timestampDate", this.timestampDate);
    objData.put("timestampTime", this.timestampTime);
    objData.put("position", this.position);
    objData.put("totalPositions", this.totalPositions);
    objData.put("group", this.group);
    objData.put("quantity", this.quantity);
    objData.put("price", this.price);
    objData.put("value", this.value);
    objData.put("prodCode", this.prodCode);
    objData.put("prodBarcode", this.prodBarcode);
    objData.put("vat", this.vat);
    objData.put("currency", this.currency);
    objData.put("prodName", this.prodName);
    // The three flags are put as booleans, while every other key gets a string.
    objData.put("isPackage", this.isPackage);
    objData.put("isReturn", this.isReturn);
    objData.put("isCancelled", this.isCancelled);
    objData.put("linkedProdCode", this.linkedProdCode);
    objData.put("linkedQuantity", this.linkedQuantity);
    objData.put("discount", this.discount);

    return objData;
  }

}
