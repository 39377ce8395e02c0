/*
 * Computes the loyalty points for one sale when the object is built, and getResult later hands
 * them out. When the calculation is enabled and the transaction is not skipped, the constructor
 * asks PointsCalculator for per-rule records and sums each record's PointsNumber into pointsTotal
 * or, in receipt mode, into mothersPoints. If either sum stays zero, a record from
 * findRuleIdResult is appended for it. In receipt mode every record is then stamped with both
 * account ids. getResult packs the base amount, pointsTotal, the records and mothersPoints (as
 * pending) into a PointsBalance.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class AccountPointsCalculation
  implements CardSession2
{
  private boolean enabled = false;
  private boolean receiptMode = false;
  private INumber pointsTotal = TNumbersFactory.ZERO;
  private INumber mothersPoints = TNumbersFactory.ZERO;
  private INumber baseAmount = TNumbersFactory.ZERO;
  private Identified[] items = null;
  private SaleDocument transaction = null;
  private StructValue records = null;
  protected Logger2 logger = null;
  
  public AccountPointsCalculation(SaleDocument transaction, INumber calculationBase, boolean enabled, Identified[] discountIds, Value2 matkaID, Value2 matkaMatki, boolean receiptMode, Logger2 logger, boolean summary) throws DataException
  {
    this.baseAmount = calculationBase;
    this.enabled = enabled;
    this.transaction = transaction;
    this.items = discountIds;
    this.receiptMode = receiptMode;
    this.logger = logger;
    
    if (!this.enabled) {
      return;
    }
    // An excluded transaction is skipped unless summary and receiptMode are both true; records
    // then stay null and both totals stay zero.
    if ((this.transaction.isExcluded()) && ((!summary) || (!this.receiptMode))) {
      return;
    }
    this.records = PointsCalculator.calculatePoints(this.transaction, this.items, this.receiptMode, matkaMatki);
    
    this.pointsTotal = TNumbersFactory.ZERO;
    for (int i = 0; i < this.records.size(); i++)
    {
      FieldAccessor r = (FieldAccessor)this.records.getItem(i);
      try
      {
        INumber resultNewPoints = TNumbersFactory.createNumber(r.getBigDecimal("PointsNumber"));
        boolean calculateOnAccountMother = isCalculatedOnMother(r);
        // Outside receipt mode every record counts toward pointsTotal. In receipt mode a record
        // marked for the mother account goes to mothersPoints, but only when matkaMatki is set;
        // otherwise its points land in neither sum.
        if (((this.receiptMode) && (!calculateOnAccountMother)) || 
          (!this.receiptMode)) {
          this.pointsTotal = this.pointsTotal.add(resultNewPoints);
        } else if (matkaMatki != null) {
          this.mothersPoints = this.mothersPoints.add(resultNewPoints);
        }
      }
      catch (DataException2 e)
      {
        // A record whose points cannot be read is logged and left out of the sums, and the loop
        // moves on to the next record.
        this.logger.log(Level.SEVERE, e.getMessage(), e);
      }
    }
    // Numbers the records appended below: the first one added gets 0, and when both are added the
    // mother-account one gets 1.
    int ordinal = 0;
    if (this.pointsTotal.isZero())
    {
      try
      {
        FieldStruct result = PointsCalculator.findRuleIdResult(this.items);
        if (result != null)
        {
          result.setBoolean("CalculatePointsOnAccountMother", Boolean.valueOf(false));
          result.setInteger("Ordinal", Integer.valueOf(ordinal));
          this.records.add(result);
          ordinal++;
        }
      }
      catch (DataException2 e)
      {
        this.logger.log(Level.SEVERE, e.getMessage(), e);
      }
    }
    if ((this.mothersPoints.isZero()) && (matkaMatki != null)) {
      try
      {
        FieldStruct result = PointsCalculator.findRuleIdResult(this.items);
        if (result != null)
        {
          result.setBoolean("CalculatePointsOnAccountMother", Boolean.valueOf(true));
          result.setInteger("Ordinal", Integer.valueOf(ordinal));
          this.records.add(result);
          ordinal++;
        }
      }
      catch (DataException2 e)
      {
        this.logger.log(Level.SEVERE, e.getMessage(), e);
      }
    }
    if (this.receiptMode) {
      for (int i = 0; i < this.records.size(); i++)
      {
        // This loop runs after the appends above, so the appended records also receive both
        // account ids. Each record from toMutable is written back at the same index.
        FieldStruct record = DataUtils.toMutable((FieldAccessor)this.records.getItem(i));
        try
        {
          record.setIdentifier("ReceiptPointsAccountId", matkaID);
          record.setIdentifier("ReceiptPointsAccountMotherId", matkaMatki);
          this.records.set(i, record);
        }
        catch (DataException e)
        {
          this.logger.log(Level.SEVERE, e.getMessage(), e);
        }
      }
    }
  }
  
  private boolean isCalculatedOnMother(FieldAccessor r) throws DataException2, DataException
  {
    boolean calculateOnAccountMother = false;
    String fieldNameCalculatedOnMather = "CalculatePointsOnAccountMother";
    // This is true only when the record has the field and it reads true, so as written it depends on
    // how getBoolean treats null.
    if ((this.receiptMode) && (r.hasField(fieldNameCalculatedOnMather)) && 
      (r.getBoolean(fieldNameCalculatedOnMather))) {
      calculateOnAccountMother = true;
    }
    return calculateOnAccountMother;
  }
  
  @Override
  public void close() {}
  
  @Override
  public PromoSummary getResult()
  {
    PointsBalance result = new PointsBalance(this.baseAmount, this.pointsTotal, this.records, this.receiptMode);
    
    // mothersPoints travels as the pending value, kept apart from pointsTotal.
    result.setPending(this.mothersPoints);
    
    return result;
  }
  
  @Override
  public void setTimeout(long timeoutMiliseconds)
    throws DiscountException3
  {
    // isDone only mirrors enabled, so only a disabled calculation throws here, with an empty
    // message. The timeout value itself is never used.
    if (!isDone()) {
      throw new DiscountException3("");
    }
  }
  
  @Override
  public boolean isDone()
  {
    return this.enabled;
  }
}
