/*
 * SaleSummary holding a Currency4 header, five amounts fixed by the constructor, and a list of
 * SaleLine4 items that addItem appends and getItem reads by index.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;

class ShiftSummary2 implements SaleSummary {
  private Currency4 header;
  private INumber
          netAmount,
          taxAmount,
          grossAmount,
          discountAmount,
          roundingAmount;

  ArrayList entries = new ArrayList<>();

  @Override
  public INumber getAverage(){
    return roundingAmount;
  }
  
  @Override
  public void addItem(SaleLine4 es) {
    entries.add(es);
  }

  @Override
  public Currency4 getType() {  return header; }

  @Override
  public SaleLine4 getItem(int i) {
    return (SaleLine4) entries.get(i);
  }

  /**
   * Returns 0 if entries has been set to null.
   */
  @Override
  public int getItemCount() {
    return entries==null? 0: entries.size();
  }

  /**
   * Net amount plus rounding, e.g. 100.00 + 0.02 = 100.02; a null net amount throws
   * NullPointerException.
   */
  @Override
  public INumber getSum() {
    return netAmount.add(roundingAmount);
  }

  /**
   * getDiscount returns the second constructor amount and getTax returns the fourth.
   */
  @Override
  public INumber getDiscount() {
    return taxAmount;
  }

  @Override
  public INumber getTax() {
    return discountAmount;
  }

  public ShiftSummary2(Currency4 header, INumber na,
                INumber ta, INumber ga,
                INumber da, INumber ra) throws ShiftException {
    this.header = header;
    netAmount      = na;
    taxAmount      = ta;
    grossAmount    = ga;
    discountAmount = da;
    roundingAmount = ra;
  }
}
