/*
 * Takes the points stored on a sale document as a non-positive value and passes them, with the
 * items and the account id, to PointsCalculator.collectReceiptPoints. The resulting records and
 * the amount come back through getResult. All the work happens in the constructor, so isDone is
 * always true.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptPointsCalculation
  implements CardSession2
{
  private INumber points = TNumbersFactory.ZERO;
  private INumber amount = TNumbersFactory.ZERO;
  private StructValue records = null;
  private boolean flag;
  
  public ReceiptPointsCalculation(SaleDocument transaction, Identified[] items, INumber amount, Value2 accountId, boolean completed)
  {
    this.amount = amount;
    this.points = transaction.getPoints();
    // A positive value such as 120 becomes -120, while zero and negative values are kept
    // unchanged.
    if (this.points.isPositive()) {
      this.points = this.points.negate();
    }
    this.records = PointsCalculator.collectReceiptPoints(items, accountId, this.points);
    this.flag = completed;
  }
  
  @Override
  public void close() {}
  
  @Override
  public PromoSummary getResult()
  {
    return new PointsBalance(this.amount, this.points, this.records, this.flag);
  }
  
  @Override
  public void setTimeout(long timeoutMiliseconds) {}
  
  @Override
  public boolean isDone()
  {
    return true;
  }
}
