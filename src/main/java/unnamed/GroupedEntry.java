/*
 * Wraps one SaleLine4 as the ItemAmounts view that GroupedTotals hands out, forwarding reads and
 * writes to the line under other accessor names. Construction takes copies of four line values.
 * The setters write to the line at once and set modified. applyChanges later writes the copies
 * back, and GroupedTotals calls it only for entries that are modified.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class GroupedEntry implements ItemAmounts {
  boolean modified;
  SaleLine4 entry;
  PaymentForm3 currency;
  INumber sales,discount,tax,rounding;

  final GroupedTotals parent;

  GroupedEntry(GroupedTotals parent, SaleLine4 entry){
    this.parent = parent;
    currency   = entry.getUnit();
    this.entry = entry;
    modified = false;

    // The copies are made before any setter can run. applyChanges writes sales and discount back
    // through the setters matching the getters read here, but tax and rounding go to setSurcharge
    // and setTaxValue.
    sales     = TNumbersFactory.createNumber(entry.getTaxRate());
    discount  = TNumbersFactory.createNumber(entry.getQuantity());
    tax       = TNumbersFactory.createNumber(entry.getNetValue());
    rounding  = TNumbersFactory.createNumber(entry.getSurcharge());
  }

  public void applyChanges(){
    entry.setTaxRate(sales);
    entry.setQuantity(discount);
    entry.setSurcharge(tax);
    entry.setTaxValue(rounding);
  }

  @Override public PaymentForm3 getTaxGroup(){ return currency; }
  @Override public INumber getGross() { return entry.getTaxRate(); }
  @Override public INumber getNet() { return entry.getQuantity(); }

  public boolean isModified() { return modified; }

  /**
   * setNet writes the line's tax rate, which getGross reads back; setGross writes the quantity
   * that getNet reads.
   */
  @Override
  public void setNet( INumber p ) {
    entry.setTaxRate(p);
    modified = true;
  }

  /**
   * Unboxes the line's Integer category, so a null category throws NullPointerException.
   */
  @Override public int getPrecision() { return entry.getCategory(); }
  @Override public INumber getRefund(){ return entry.getAmount(); }
  @Override public INumber getTax() { return entry.getNetValue(); }
  @Override public INumber getDiscount() { return entry.getGrossValue(); }
  @Override public INumber getSurcharge() { return entry.getSurcharge(); }
  @Override
  public void setTax( INumber p) {
      entry.setSurcharge(p);
      modified = true;
  }
  @Override
  public void setDiscount( INumber p) {
      entry.setTaxValue(p);
      modified = true;
  }
  @Override
  public void setGross(INumber p) {
      entry.setQuantity(p);
      modified = true;
  }

}
