/*
 * Holds receipt header values set one by one and turns them into a JSON object whose keys match
 * the field names.
 */
package unnamed;

/**
 * Receipt header data model class
 */
public class ReceiptHeaderModel
{

  /**
   * Every value is kept as text, counts and amounts included, and nothing is parsed or checked
   * here.
   */
  private String receiptNumber;
  private String printoutNumber;
  private String dailyReportNumber;
  private String timestampDate;
  private String timestampTime;
  private String totalPositions;
  private String value;
  private String cash;
  private String currency;
  /**
   * Starts as an empty string, so printerId always has a string to write even when never set. The
   * other fields stay null until set.
   */
  private String printerId = "";
  private String fiscalization;
  private String cardNumber;
  private String voucherId;
  private String voucherValue;

  public void setReceiptNumber(String receiptNumber)
  {
    this.receiptNumber = receiptNumber;
  }

  public void setPrintoutNumber(String printoutNumber)
  {
    this.printoutNumber = printoutNumber;
  }

  public void setDailyReportNumber(String dailyReportNumber)
  {
    this.dailyReportNumber = dailyReportNumber;
  }

  public void setTimestampDate(String timestampDate)
  {
    this.timestampDate = timestampDate;
  }

  public void setTimestampTime(String timestampTime)
  {
    this.timestampTime = timestampTime;
  }

  public void setTotalPositions(String totalPositions)
  {
    this.totalPositions = totalPositions;
  }

  public void setValue(String value)
  {
    this.value = value;
  }

  public void setCash(String cash)
  {
    this.cash = cash;
  }

  public void setCurrency(String currency)
  {
    this.currency = currency;
  }

  public void setPrinterId(String printerId)
  {
    this.printerId = printerId;
  }

  public void setFiscalization(String fiscalization)
  {
    this.fiscalization = fiscalization;
  }

  public void setCardNumber(String cardNumber)
  {
    this.cardNumber = cardNumber;
  }

  public void setVoucherId(String voucherId)
  {
    this.voucherId = voucherId;
  }

  public void setVoucherValue(String voucherValue)
  {
    this.voucherValue = voucherValue;
  }

  /**
   * Builds a new object from the current fields on each call, writing keys in declaration order.
   * Fields never set are passed to put as null, except printerId.
   */
  public JsonObject toJsonObject()
  {
    JsonObject objData = new JsonObject();

    objData.put("receiptNumber", this.receiptNumber);
    objData.put("printoutNumber", this.printoutNumber);
    objData.put("dailyReportNumber", this.dailyReportNumber);
    objData.put("timestampDate", this.timestampDate);
    objData.put("timestampTime", this.timestampTime);
    objData.put("totalPositions", this.totalPositions);
    objData.put("value", this.value);
    objData.put("cash", this.cash);
    objData.put("currency", this.currency);
    objData.put("printerId", this.printerId);
    objData.put("fiscalization", this.fiscalization);
    objData.put("cardNumber", this.cardNumber);
    objData.put("voucherId", this.voucherId);
    objData.put("voucherValue", this.voucherValue);

    return objData;
  }

}
