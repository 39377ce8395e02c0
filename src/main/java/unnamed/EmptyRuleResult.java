/*
 * Card session that is never done, ignores close and timeouts, and yields an empty breakdown.
 */
package unnamed;

public class EmptyRuleResult implements CardSession2
{

  @Override
  public void close()
  {

  }

  @Override
  public PromoSummary getResult()
  {
    return new EmptyPriceBreakdown();
  }

  @Override
  public boolean isDone()
  {
    return false;
  }
  
  @Override
  public void setTimeout(long l) 
  {
  }
}
