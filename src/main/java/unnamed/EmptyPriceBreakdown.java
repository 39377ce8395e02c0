/*
 * Empty summary: every amount is zero, the rule list is empty, it is never used, and the period is
 * null. EmptyRuleResult hands out a new one from getResult.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class EmptyPriceBreakdown implements PromoSummary
{

  @Override
  public INumber getBase()
  {
    return TNumbersFactory.ZERO;
  }

  @Override
  public CardRule[] getRules()
  {
    return new CardRule[0];
  }

  @Override
  public INumber getTotalValue()
  {
    return TNumbersFactory.ZERO;
  }

  @Override
  public FieldAccessor getPeriod()
  {
    // The only member returning null, so callers reading the period must check it.
    return null;
  }

  @Override
  public boolean isUsed()
  {
    return false;
  }

  @Override
  public INumber getBalance()
  {
    return TNumbersFactory.ZERO;
  }
  
  @Override
  public INumber getDiscountValue()
  {
    return TNumbersFactory.ZERO;
  }
  
  @Override
  public INumber getRemaining()
  {
    return TNumbersFactory.ZERO;
  }
}
