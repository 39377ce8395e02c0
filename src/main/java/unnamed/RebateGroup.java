/*
 * Holds one group's sized rebate quantity together with its items and tier values, and turns it
 * into per-item RebateSlices for RebateCalculator's second pass.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class RebateGroup {

  private INumber rate = TNumbersFactory.ZERO;
  INumber maxLimit = TNumbersFactory.ZERO;
  public INumber amount = TNumbersFactory.ZERO;
  private ItemCollection group = null;
  private int mode = -1;

  RebateGroup(int mode, INumber rate, INumber maxLimit, INumber amount, ItemCollection group) {

    this.mode = mode;
    this.rate = rate;
    this.maxLimit = maxLimit;
    this.amount = amount;
    this.group = group;
  }

  /**
   * When amount equals the group's total quantity, each item gets one slice with its full
   * quantity. Otherwise the items chosen by selectItemsFor are filled in order until amount is
   * used up: amount 5 over items of 3 and 4 gives slices of 3 and 2. In mode 0 those partial
   * slices are marked fromTotal and carry the first item's discount reduced by rate percent,
   * rounded down to 2 decimals: discount 20 at rate 15 gives 17.00.
   */
  ArrayList buildSlices() {

    ArrayList slices = new ArrayList();
    boolean summ = false;
    if (amount.compareTo(group.totalQuantity()) == 0) {
      summ = true;
    }
    if (summ) {
      for (DiscountItem3 line : (ArrayList<DiscountItem3>) group.getItems()) {
        slices.add(new RebateSlice(line.id, rate, line.quantity, mode, false, TNumbersFactory.ZERO));
      }
    } else { // split by quantity
      boolean transform = false;
      INumber total = TNumbersFactory.ZERO;
      if (mode == 0) {
        // value of the first item reduced by the rate percent
        DiscountItem3 firstLine = (DiscountItem3) group.getItems().get(0);
        total = firstLine.discount.subtract(firstLine.discount.multiply(rate).divide(TNumbersFactory.HUNDRED, 2, NumberRoundingMode.DOWN));
        transform = true;
      }
      INumber priority = amount;
      ArrayList<DiscountItem3> items = group.selectItemsFor(priority);
      for (DiscountItem3 line : items) {
        INumber value = TNumbersFactory.ZERO;
        if (priority.compareTo(line.quantity) > 0) {
          value = line.quantity;
        } else
          value = priority;
        priority = priority.subtract(value);
        slices.add(new RebateSlice(line.id, rate, value, mode, transform, total));
        if (priority.isZero()) {
          break;
        }
      }
    }
    return slices;
  }
}
