/*
 * Represents one pay item of a DailyReport, which toJsonObject writes under the keys
 * ftPayItemCase, Amount, Description, Moment and Quantity.
 */
package unnamed;

import java.io.Serializable;

class ReceiptPayItem implements Serializable {
  
  private long payCase;
  private double quantity;
  private double amount;
  private String description;
  private String moment;
  final DailyReport receipt;

  public ReceiptPayItem(DailyReport owner, long type, double qty, double value, String desc, String time) {
    this.receipt = owner;
    this.payCase = type;
    this.quantity = qty;
    this.amount = value;
    this.description = desc;
    // Appends Z to the given time, which matches the report moment set in addPayItem.
    this.moment = time + "Z";
  }
  
  public ReceiptPayItem(DailyReport header) {
    this.receipt = header;
  }
  
  public void setPayCase(long value) {
    payCase = value;
  }
  
  public void setQuantity(double value) {
    quantity = value;
  }
  
  public void setAmount(double value) {
    amount = value;
  }
  
  public void setDescription(String value) {
    description = value;
  }
  
  /**
   * Stores the value unchanged, without a Z suffix.
   */
  public void setMoment(String value) {
    moment = value;
  }
  
  public JsonObject toJsonObject() {
    JsonObject jsonObject = new JsonObject();
    jsonObject.put("ftPayItemCase", payCase);
    jsonObject.put("Amount", amount);
    jsonObject.put("Description", description);
    jsonObject.put("Moment", moment);
    jsonObject.put("Quantity", quantity);
    return jsonObject;
  }    
  
}
