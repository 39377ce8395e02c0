/*
 * Empty rule set that is disabled, has priority 0, a zero threshold and no rules.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class EmptyOfferLimits implements CardRuleSet
{

  @Override
  public int getPriority()
  {
    return 0;
  }

  @Override
  public INumber getThreshold()
  {
    return TNumbersFactory.ZERO;
  }

  @Override
  public CardRule[] getRules()
  {
    return new CardRule[0];
  }

  @Override
  public boolean isEnabled()
  {
    return false;
  }
}
