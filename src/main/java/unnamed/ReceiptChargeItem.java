/*
 * Represents one charge item of a DailyReport, which toJsonObject serialises under the key names
 * the report expects. It is filled in one of three ways: from explicit values; from values plus a
 * product lookup by product number in the shared client store; or empty, then through the setters
 * when DailyReport reads a stored record.
 */
package unnamed;

import java.io.Serializable;

import pl.com.galnolix.utilities.numbers.INumber;

class ReceiptChargeItem implements Serializable {
  
  private long chargeCase;
  private String description = "";
  private double quantity;
  private double amount;
  private double vatRate;
  private String productNumber = "";
  private String unit = "";
  /**
   * The value constructors set this from the line unit price, but toJsonObject does not write it;
   * the JSON UnitPrice comes from unitPriceValue.
   */
  private double unitPrice;
  private String productGroup;
  private double unitQuantity;
  private double unitPriceValue;
  final DailyReport receipt;
  
  /**
   * Takes the group, unit quantity and unit price as given; total is not stored.
   */
  public ReceiptChargeItem(DailyReport owner, long caseIdentifier, String desc, double qty, double amnt, double vat, String productId, String units, INumber total, INumber lineUnitPrice, String group, INumber unitQty, INumber itemUnitPrice) {
    this.receipt = owner;
    this.chargeCase = caseIdentifier;
    this.description = desc;
    this.quantity = qty;
    this.amount = amnt;
    this.vatRate = vat;
    this.productNumber = productId;
    this.unit = units;
    this.unitPrice = lineUnitPrice.asDouble();
    this.productGroup = group;
    this.unitPriceValue = itemUnitPrice.asDouble();
    this.unitQuantity = unitQty.asDouble();
  }
  
  /**
   * After the assignments, looks up product data in the client store by product number. Absent
   * keys, or a DataException2, leave the group null and the unit quantity and unit price at 0.
   */
  public ReceiptChargeItem(DailyReport owner, long caseIdentifier, String desc, double qty, double amnt, double vat, String productId, String units, INumber total, INumber lineUnitPrice) throws ConfigException2, DataException {
    this.receipt = owner;
    this.chargeCase = caseIdentifier;
    this.description = desc;
    this.quantity = qty;
    this.amount = amnt;
    this.vatRate = vat;
    this.productNumber = productId;
    this.unit = units;
    this.unitPrice = lineUnitPrice.asDouble();
    try {
      // take group, unit quantity and unit price from the stored product data
      FieldAccessor rd = FiscaltrustClient.getInstance().getStore().readResponse(productNumber);
      if ( rd.hasValue("ProductGroup") ) {
        productGroup = rd.getString("ProductGroup");
      }
      if ( rd.hasValue("UnitQuantity") ) {
        // The stored per-unit quantity is scaled by the line quantity, for example 0.5 with
        // quantity 4 gives 2.0.
        unitQuantity = rd.getBigDecimal("UnitQuantity").doubleValue() * quantity;
      }
      if ( rd.hasValue("UnitPrice") ) {
        unitPriceValue = rd.getBigDecimal("UnitPrice").doubleValue();
      } 
    } catch(DataException2 e) {
      e.printStackTrace();
    }
  }
  
  public ReceiptChargeItem(DailyReport header) {
    this.receipt = header;
  }

  public void setChargeCase(long chc) {
    chargeCase = chc;
  }
  
  public void setDescription(String value) {
    description = value;
  }
  
  public void setQuantity(double value) {
    quantity = value;
  }
  
  public void setAmount(double value) {
    amount = value;
  }
  
  public void setVatRate(double value) {
    vatRate = value;
  }
  
  public void setProductNumber(String value) {
    productNumber = value;
  }
  
  public void setUnit(String value) {
    unit = value;
  }
  
  public void setProductGroup(String value) {
    productGroup = value;
  }
  
  public void setUnitQuantity(double value) {
    unitQuantity = value;
  }
  
  /**
   * Writes unitPriceValue, the field serialised as UnitPrice, not unitPrice.
   */
  public void setUnitPrice(double value) {
    unitPriceValue = value;
  }
  
  public JsonObject toJsonObject() {
    JsonObject jsonObject = new JsonObject();
    jsonObject.put("ftChargeItemCase", chargeCase);
    jsonObject.put("Description", description);
    jsonObject.put("Quantity", quantity);
    jsonObject.put("Amount", amount);
    jsonObject.put("VATRate", vatRate);
    jsonObject.put("ProductGroup", productGroup);
    // The product number is written under both ProductNumber and ProductBarcode.
    jsonObject.put("ProductNumber", productNumber);
    jsonObject.put("ProductBarcode", productNumber);
    jsonObject.put("Unit", unit);
    jsonObject.put("UnitQuantity", unitQuantity);
    jsonObject.put("UnitPrice", unitPriceValue);
    return jsonObject;
  }
  
}
