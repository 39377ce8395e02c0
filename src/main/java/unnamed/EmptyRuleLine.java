/*
 * Presents an AmountTotals2 as a PromoSummary that has no rules. Base, total value, discount value
 * and remaining come from the totals' second to fifth values. The rules are an empty array, the
 * period is a new FieldStruct on each call, the balance is zero and isUsed is always false.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class EmptyRuleLine implements PromoSummary {

  private AmountTotals2 source;
  final EmptyRuleSource owner;

  public EmptyRuleLine(EmptyRuleSource owner, AmountTotals2 source) {
    this.owner = owner;
    this.source = null;
    this.source = source;
  }

  @Override
  public INumber getBase() {
    return this.source.getSecond();
  }

  @Override
  public INumber getTotalValue() {
    return this.source.getThird();
  }

  @Override
  public CardRule[] getRules() {
    return new CardRule[0];
  }

  @Override
  public FieldAccessor getPeriod() {
    return new FieldStruct();
  }

  @Override
  public boolean isUsed() {
    return false;
  }

  @Override
  public INumber getBalance() {
    return TNumbersFactory.ZERO;
  }

  @Override
  public INumber getDiscountValue() {
    return this.source.getFourth();
  }

  @Override
  public INumber getRemaining() {
    return this.source.getFifth();
  }
}
