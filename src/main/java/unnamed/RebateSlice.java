/*
 * Holds one item's share of a rebate: its index, quantity and value. Kind 1 means fixed, kind 2 or
 * fromTotal means percent-based, and getValue returns total when fromTotal is set, otherwise base.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class RebateSlice {

  int itemIndex = 0;
  INumber base = TNumbersFactory.ZERO;
  INumber quantity = TNumbersFactory.ZERO;
  INumber total = TNumbersFactory.ZERO;
  int kind = 0;
  boolean fromTotal = false;

  public RebateSlice(int itemIndex, INumber base, INumber quantity, int kind, boolean fromTotal, INumber total) {

    this.itemIndex = itemIndex;
    this.base = base;
    this.quantity = quantity;
    this.kind = kind;
    this.fromTotal = fromTotal;
    this.total = total;
  }

  boolean isFixed() {

    return kind == 1;
  }

  boolean isPercentBased() {

    if (fromTotal) {
      return true;
    }
    return kind == 2;
  }

  public INumber getValue() {

    return fromTotal ? total : base;
  }
}
