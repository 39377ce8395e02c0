/*
 * Holds one item line for a ReceiptModel. addItem builds it from a case, text fields, a tax group,
 * a quantity, a unit price and a discount. toReceipt later reads it back through the getters to
 * build a report charge item.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class ChargeItem {
  
  long type;
  String name;
  String code;
  TaxGroup taxRate;
  INumber quantity;
  INumber unitPrice;
  Discount3 discount;
  String[] tags;
  String unit;
  INumber amount;
  INumber vat;
  String label;
  INumber extra;
  final ReceiptModel owner;
  
  public long getType() {
    return this.type;
  }
  
  public String getName() {
    return this.name;
  }
  
  public String getCode() {
    return this.code;
  }
  
  public TaxGroup getTaxRate() {
    return this.taxRate;
  }
  
  public INumber getQuantity() {
    return this.quantity;
  }
  
  public INumber getUnitPrice() {
    return this.unitPrice;
  }
  
  public Discount3 getDiscount() {
    return this.discount;
  }
  
  public String getUnit() {
    return this.unit;
  }

  public INumber getAmount() {
    return amount;
  }
  
  public INumber getVat() {
    return vat;
  }
  
  public String getLabel() {
    return label;
  }
  
  public INumber getExtra() {
    return extra;
  }
  
  /**
   * Only the ten constructor arguments are assigned. amount, vat, label and extra are never set in
   * this file, so they stay null unless package code writes those fields directly.
   */
  public ChargeItem(ReceiptModel givenOwner, long type, String name, String code, TaxGroup tax, INumber quantity, INumber price, Discount3 discount, String[] tags, String unit) {
    this.owner = givenOwner;
    this.type = type;
    this.name = name;
    this.code = code;
    this.taxRate = tax;
    this.quantity = quantity;
    this.unitPrice = price;
    this.discount = discount;
    this.tags = tags;
    this.unit = unit;
  }
  
}
