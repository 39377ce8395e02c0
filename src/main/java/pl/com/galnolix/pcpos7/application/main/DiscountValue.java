/*
 * Discount built either from a type and an amount taken as given, or from a NumericRule that is
 * mapped onto a DiscountType5 and an amount. getQuantity returns the amount, getTaxInfo returns
 * the type and getName returns the label.
 */
package pl.com.galnolix.pcpos7.application.main;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.Discount3;
import unnamed.DiscountType5;
import unnamed.NumericRule;

class DiscountValue
  implements Discount3 {
  
  private INumber amount;
  private final DiscountType5 type;
  private String label;
  
  final FiscalReceiptManager outer;
  
  /**
   * With this constructor the label stays the empty string.
   */
  DiscountValue(FiscalReceiptManager outer, DiscountType5 type, INumber amount) {
    this.outer = outer;
    this.label = "";
    this.amount = amount;
    this.type = type;
  }
  
  /**
   * A rule whose number compares equal to zero becomes NONE whatever its rule type, and the zero
   * amount is kept. The rule's number must not be null. Its type must not be null either, because
   * a switch on a null enum throws NullPointerException.
   */
  DiscountValue(FiscalReceiptManager outer, NumericRule rule, String name) {
    this.outer = outer;
    this.label = "";
    this.amount = rule.getNumber();
    if (amount.compareTo(TNumbersFactory.ZERO) != 0x0) {
      switch (rule.getType()) {
        case MARKUP_RATE:
          // a markup rate is kept as a negative rate
          type = DiscountType5.RATE;
          // For example, a markup rate of 5 becomes type RATE with amount -5.
          amount = amount.negate();
          break;
        case RATE:
          type = DiscountType5.RATE;
          break;
        case NONE:
          type = DiscountType5.NONE;
          break;
        case VALUE:
          type = DiscountType5.VALUE;
          break;
        default:
          type = DiscountType5.NONE;
          break;
      }
    } else {
      type = DiscountType5.NONE;
    }
    label = name;
  }
  
  @Override
  public INumber getQuantity() {
    return amount;
  }
  
  @Override
  public DiscountType5 getTaxInfo() {
    return type;
  }
  
  @Override
  public String getName() {
    return label;
  }
  
}
