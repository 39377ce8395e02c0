/*
 * Holds one receipt line as package-visible fields that ReceiptAdapter sets directly after
 * construction, and exposes them through the ReceiptLine getters. The constructor starts each
 * field at an empty string, zero, false, an empty tags array or null, so any field left unset
 * keeps that value.
 */
package pl.com.galnolix.cashierevents;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.SaleLine5;
import unnamed.UnitName;
import unnamed.VatRate5;

/**
 * Klasa reprezentuje pozycję na paragonie.
 * 
 */
class ReceiptLine3 implements ReceiptLine {
  int posId;
  // orginalny kod kreskowy.
  String barcode;
  String name;
  INumber quantity;
  INumber price;
  // wartość rabatu.
  INumber discount;
  VatRate5 vatRate;
  UnitName taxGroup;
  SaleLine5 measureUnit;
  INumber weight;
  String unit;
  boolean isPackage;
  // opisy, atrybuty towaru.
  String[] tags;
  // zwrot
  boolean vatExempt;
  // informacja o uboczej ilości np. 2 x 5.00
  String comment;
  final ReceiptAdapter owner;

  ReceiptLine3(ReceiptAdapter owner) {
    this.owner = owner;
    this.posId = 0;
    this.barcode = "";
    this.name = "";
    this.quantity = TNumbersFactory.ZERO;
    this.price = TNumbersFactory.ZERO;
    this.discount = TNumbersFactory.ZERO;
    this.vatRate = null;
    this.taxGroup = null;
    this.measureUnit = null;
    this.weight = null;
    this.unit = "";
    this.isPackage = false;
    this.tags = new String[0];
    this.vatExempt = false;
    this.comment = null;
  }

  @Override
  public String getCode() {
    return barcode;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public INumber getPrice() {
    return price;
  }

  /**
   * Zwraca ilość pozycji na paragonie.
   */
  @Override
  public INumber getQuantity() {
    return quantity;
  }

  @Override
  public VatRate5 getUnitType() {
    return this.vatRate;
  }

  /**
   * Zwraca wartość rabatu na paragonie.
   */
  @Override
  public INumber getNetValue() {
    // Returns the discount amount, the same value getAmount subtracts.
    return discount;
  }

  /**
   * Zwraca wartość pozycji.
   */
  @Override
  public INumber getAmount() {
    // Quantity times price is rounded with round(2) before the discount is taken off, e.g. 3 ×
    // 1.99 = 5.97, minus 0.50 gives 5.47.
    return quantity.multiply(price)
                   .round(2)
                   .subtract(discount);
  }

  @Override
  public String toString() {
    // Prints only the first eight fields, with quantity, price and discount in the pattern "0.00";
    // vatRate must be non-null because its name is read.
    return String
                 .format(
                     "posId: %d\n   barcode: %s\n   name: %s\n   quantity: %s\n   price: %s\n   discountValue: %s\n   vatRate: %s\n   isPackage: %s\n",
                     posId, barcode, name, quantity.toStringFormatted("0.00"),
                     price.toStringFormatted("0.00"), discount
                                                              .toStringFormatted("0.00"),
                     vatRate.getName(), isPackage);
  }

  /**
   * Identyfikator pozycji na paragonie.
   */
  @Override
  public String getId() {
    // The line identifier is kept in the field named unit.
    return unit;
  }

  @Override
  public SaleLine5 getVat() {
    return this.measureUnit;
  }

  /**
   * Returns the unit held in taxGroup.
   */
  @Override
  public UnitName getUnit() {
    return this.taxGroup;
  }

  @Override
  public String[] getDescriptions() {
    return this.tags;
  }

  /**
   * Czy to jest pozycja zwrotu.
   */
  @Override
  public boolean isReturn() {
    // The return flag lives in the field named vatExempt.
    return this.vatExempt;
  }

  @Override
  public String getMultiPackQuantity() {
    return this.comment;
  }
}
