/*
 * Holds one line of an InvoiceModel. addItem builds it and toReceipt reads it, deriving the charge
 * amount from the unit price, quantity and amount, and falling back to the unit price when the
 * override total is zero. Every field is assigned once in the constructor, and this class has no
 * setters.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class ReceiptLine {

  long type;
  String name;
  String code;
  TaxGroup taxRate;
  INumber quantity;
  INumber unitPrice;
  Discount3 discount;
  String[] tags;
  String unit;
  boolean isTaxFree;
  /**
   * toReceipt subtracts this from unit price times quantity, and in addItem a nonzero value
   * selects the second charge case.
   */
  INumber amount;
  INumber vat;
  String label;
  INumber extra;
  /**
   * toReceipt calls isZero on this value, so it must not be null.
   */
  INumber overrideTotal;
  final InvoiceModel owner;
  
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
  
  public String[] getTags() {
    return this.tags;
  }
  
  public String getUnit() {
    return this.unit;
  }

  public boolean isTaxFree() {
    return this.isTaxFree;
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

  public INumber getOverrideTotal() {
    return overrideTotal;
  }

  // The proxy replays a line onto the delegate printer under the names of addItem's arguments:
  // the tax group, the attributes, the footer and the return flag are stored here as taxRate,
  // tags, unit and isTaxFree (see InvoiceModel.addItem).
  public TaxGroup getTaxGroup() {
    return taxRate;
  }

  public String[] getAttributes() {
    return tags;
  }

  public String getFooter() {
    return unit;
  }

  public boolean isReturn() {
    return isTaxFree;
  }
  
  public ReceiptLine(InvoiceModel givenOwner, long type, String name, String code, TaxGroup tax, INumber quantity, INumber price, Discount3 discount, String[] tags, String unit, boolean isTaxFree, INumber amount, INumber vat, String label, INumber extra, INumber overrideTotal) {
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
    this.isTaxFree = isTaxFree;
    this.amount = amount;
    this.vat = vat;
    this.label = label;
    this.extra = extra;
    this.overrideTotal = overrideTotal;
  }
  
}
