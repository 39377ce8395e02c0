/*
 * Holds an amount, a points value and a completion flag given at construction, and returns them as
 * a PointsBalance. It computes nothing, reports itself done at once, and ignores close and
 * setTimeout.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class FixedPointsCalculation implements CardSession2
{
  private INumber points = TNumbersFactory.ZERO;
  private INumber amount = TNumbersFactory.ZERO;
  private boolean flag = false;
  
  public FixedPointsCalculation(INumber amount, INumber points, boolean completed)
  {
    this.amount = amount;
    this.points = points;
    this.flag = completed;
  }
  
  @Override
  public void close() {}
  
  @Override
  public PromoSummary getResult()
  {
    return new PointsBalance(this.amount, this.points, this.flag);
  }
  
  @Override
  public void setTimeout(long timeoutMiliseconds) {}
  
  @Override
  public boolean isDone()
  {
    return true;
  }
}
