/*
 * Applies quantity rules, card rates and receipt-level discounts to an open receipt.
 * applyDiscounts clears existing discounts and records line amounts. It then removes unlocked
 * lines left by an earlier run and rebuilds lines from every rule active now, through
 * DiscountDistributor2 and DiscountApplier. When rateAdjustmentEnabled is set, adjustRates finally
 * sets per-line rate or value discounts. The inherited applied flag links calls: applyDiscounts
 * sets it and cancel clears it. Payment, voucher, line filter and card session methods return
 * empty results or null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class XmlLoyaltyProcessor extends AbstractDiscountTarget implements Transaction2
{
  protected ItemStore settings = null;
  /**
   * When true, each applyDiscounts run ends with adjustRates; nothing in this class sets it to
   * false.
   */
  protected boolean rateAdjustmentEnabled = true;
  /**
   * Read once from promos.getActiveRules when the processor is built; collectRuleResults loops
   * over it on every run.
   */
  private ReceiptLine7[] rules4 = null;

  public XmlLoyaltyProcessor(Logger2 logger, PromoRepository promos, RewardInfo[] rewards, boolean twoPassMode, boolean splitMode, Exception err, ItemStore settings)
  {
    super(null, logger, promos, null, rewards, twoPassMode, splitMode, err, null);
    this.settings = settings;
    this.rules4 = promos.getActiveRules();
  }

  /**
   * Delegates to the other constructor, then sets the inherited closed flag from roundMode.
   */
  public XmlLoyaltyProcessor(ItemStore settings, Logger2 logger, PromoRepository promos, RewardInfo[] rewards, boolean twoPassMode, boolean splitMode, boolean batchMode, boolean roundMode, Exception err)
  {
    this(logger, promos, rewards, twoPassMode, batchMode, err, settings);
    super.closed = roundMode;
  }

  /**
   * Returns an empty array.
   */
  @Override
  public PromotionEntry[] getPayments()
  {
    ArrayList <PromotionEntry> result = new ArrayList<PromotionEntry> ();
    return result.toArray(new PromotionEntry[result.size()]);
  }

  /**
   * Rebuilds the rule lines of the receipt from scratch; final_Discount is forwarded to
   * DiscountApplier for each rule.
   */
  public void applyDiscounts(ReceiptEditor3 client, boolean final_Discount) throws RuleException2, DiscountException3
  {
    // An empty receipt is left as it is, and applied keeps its value.
    if (client.getLineCount() == 0)
    {
      return;
    }

    // Discounts are cleared first so that a rerun starts from undiscounted values instead of
    // stacking on the last run.
    client.resetLineDiscounts();
    client.resetReceiptDiscounts();

    // Amounts are read before any line is removed, so the map is keyed by line indexes as they
    // stood at the start. The same map is passed to every rule.
    AmountMap amounts = new AmountMap();
    for (int i = 0; i < client.getLineCount(); i++)
    {
      amounts.setAmount(i, client.getLineAmount(i));
    }

    // Unlocked lines from an earlier run are dropped before new rule lines are set, so a rerun
    // does not duplicate them.
    if (applied)
    {
      client.setBatchUpdate(true);
      for (int i = 0; i < client.getLineCount(); i++)
      {
        if ( ! client.isLineLocked(i))
        {
          client.removeLine(i);
        }
      }
      client.setBatchUpdate(false);
    }

    ArrayList<CouponBatch> batches = new ArrayList<CouponBatch>();
    // setLines receives the combined lines of all active rules.
    client.setLines(this.collectRuleResults(client, final_Discount, amounts));

    if (rateAdjustmentEnabled)
    {
      adjustRates(client);
    }

    // Marks that rule lines now exist, so the next run, or cancel, removes them.
    applied = true;
  }

  /**
   * The positive receipt-level discount picks the fallback mode. RATE or MARKUP_RATE is set on
   * each eligible line directly. VALUE or MARKUP_VALUE is spread over the collected lines after
   * the loop. At most one of the four flags is true.
   */
  private void adjustRates(ReceiptEditor3 client) throws RuleException2, DiscountException3
  {
    boolean hasFixedValue = false;
    boolean hasFixedMarkup = false;
    boolean hasFixedRate = false;
    boolean hasFixedLimit = false;

    if (discount.getNumber().isPositive())
    {
      if (discount.getType() == DiscountMode.VALUE)
      {
        hasFixedValue = true;
      }
      else if (discount.getType() == DiscountMode.MARKUP_VALUE)
      {
        hasFixedMarkup = true;
      }
      else if (discount.getType() == DiscountMode.RATE)
      {
        hasFixedRate = true;
      }
      else if (discount.getType() == DiscountMode.MARKUP_RATE)
      {
        hasFixedLimit = true;
      }
    }

    ArrayList<DiscountItem3> all = new ArrayList<DiscountItem3>();
    ArrayList<DiscountItem3> rest = new ArrayList<DiscountItem3>();

    for (int i = 0; i < client.getLineCount(); i++)
    {
      // Locked, fixed, split, prepaid and already discounted lines are never touched.
      if ((! client.isLineLocked(i)) && (! client.isLineFixed(i)) && (! client.isSplitItem(i)) && (! client.isLinePrepaid(i)) && (! client.isLineDiscounted(i)))
      {
        // A line allowing neither kind of discount is skipped. The rate-only branches below also
        // require primary.
        boolean primary = client.allowsRateDiscount(i);
        boolean secondary = client.allowsValueDiscount(i);

        if (primary || secondary)
        {
          try
          {
            INumber oldValue = TNumbersFactory.ZERO;
            // A card with a non-empty name on a non-refund sale makes the line's own value
            // the starting rate.
            if ((currency != null) && (currency.getName().length() > 0) && (! refund))
            {
              oldValue = client.getCardDiscountRate(i);
            }

            // Per-line rule looked up by line code; the branches below check it for null.
            NumericRule lineRule = (NumericRule) discounts.get(client.getLineCode(i));

            // First choice: a named card on a sale with a positive fallback discount. The fallback
            // is added to the card rate and capped below 100, so 10 + 95 = 105 becomes 99.99 while
            // 10 + 5 gives 15. Without a positive card rate, the fallback rule is set as it is.
            if ((currency != null) && (currency.getName().length() > 0) && (!refund) && fallbackDiscount.getNumber().isPositive())
            {
              if (oldValue.isPositive())
              {
                INumber newRate = fallbackDiscount.getNumber().add(oldValue);
                if (newRate.compareTo(TNumbersFactory.HUNDRED) >= 0)
                {
                  newRate = TNumbersFactory.<INumber> createNumber("99.99");
                }

                client.setLineDiscount(i, RuleFactory.<NumericRule> createNumberValue(DiscountMode.RATE, newRate));
              }
              else
              {
                client.setLineDiscount(i, fallbackDiscount);
              }
            }
            else if ((currency != null) && (currency.getName().length() > 0) && (!refund) && client.getCardDiscountRate(i).isPositive())
            {
              // Second choice: the card rate alone, when it is positive.
              client.setLineDiscount(i, RuleFactory.<NumericRule> createNumberValue(DiscountMode.RATE, client.getCardDiscountRate(i)));
            }
            else if (hasFixedRate && primary)
            {
              // Next come the fixed receipt RATE, then its MARKUP_RATE, then the line's own
              // MARKUP_RATE or RATE rule. Each of these requires primary.
              client.setLineDiscount(i, discount);
            }
            else if (hasFixedLimit && primary)
            {
              client.setLineDiscount(i, discount);
            }
            else if ((lineRule != null) && (lineRule.getType() == DiscountMode.MARKUP_RATE) && lineRule.getNumber().isPositive() && primary)
            {
              client.setLineDiscount(i, lineRule);
            }
            else if ((lineRule != null) && (lineRule.getType() == DiscountMode.RATE) && lineRule.getNumber().isPositive() && primary)
            {
              client.setLineDiscount(i, lineRule);
            }
            else if ((hasFixedValue || hasFixedMarkup) && (primary || secondary))
            {
              // Value and markup amounts are not set here. The line is collected so the
              // distributor can share the fixed amount after the loop.
              DiscountItem3 priceItem = new DiscountItem3(client.getPrimaryValue(i).asString(), i, client.getLineAmount(i), client.getLineQuantity(i),
                  client.getLineCapacity(i), client.getLinePrice(i), client.getLineValue(i), client.getLineTax(i), client.getLineUuid(i), client.isLineDiscountable(i));

              // Rows whose quantity equals their capacity go to all, any others to rest, and the
              // distributor gets the two lists separately.
              if (client.getLineQuantity(i).compareTo(client.getLineCapacity(i)) == 0)
              {
                all.add(priceItem);
              }
              else
              {
                rest.add(priceItem);
              }
            }
          }
          catch (RuleException2 e)
          {
            // A failure on one line is logged, and the loop goes on with the next line.
            logger.log(Level.SEVERE, e.getMessage(), e);
          }
        }
      }
    }

    // The fixed value is spread over the collected rows; for MARKUP_VALUE the negated number goes
    // to applyMarkups.
    if (hasFixedValue)
    {
      DiscountDistributor.rebalanceItems(client, discount.getNumber(), all, rest, true);
    }
    else if (hasFixedMarkup)
    {
      DiscountDistributor.applyMarkups(client, discount.getNumber().<INumber> negate(), all, rest);
    }
  }

  /**
   * Runs only rules whose isAppliedTo accepts the current time. Each rule sees the same receipt
   * and amounts map, and batches without lines are skipped. Returns the produced lines in rule
   * order.
   */
  public ArrayList collectRuleResults(ReceiptEditor3 client, boolean final_Discount, AmountMap amounts) throws RuleException2, DiscountException3
  {
    ArrayList<ReceiptLine4> result = new ArrayList<ReceiptLine4>();

    for (ReceiptLine7 rule : rules4)
    {
      if (rule.isAppliedTo(DateFactory.now()))
      {
        CouponBatch calculated = DiscountDistributor2.calculateRuleDiscount(rule, client, amounts, logger);

        if ((calculated!=null)&&(calculated.getLines().size() > 0))
        {
          result.addAll(DiscountApplier.applyDiscounts(calculated, client, final_Discount, rule, amounts));
        }
      }
    }

    return result;
  }

  /**
   * Runs a non-final recalculation.
   */
  @Override
  public void applyDiscount(ReceiptEditor3 client) throws RuleException2, DiscountException3
  {
    applyDiscounts(client, false);
  }

  /**
   * Returns a new empty list whatever the activation.
   */
  @Override
  public List filterLines(CouponSet activation)
  {
    return new ArrayList();
  }

  /**
   * Runs the same non-final recalculation as applyDiscount.
   */
  @Override
  public void applyDiscounts(ReceiptEditor3 client, int[] activation) throws RuleException2, DiscountException3
  {
    applyDiscounts(client, false);
  }

  /**
   * No card session is started; callers get null.
   */
  @Override
  public CardSession2 startCardSession(Value2 promoPrice, SaleDocument document)
  {
    return null;
  }

  /**
   * Builds a new card object from the inherited currency, text and listener on each call.
   */
  @Override
  public PromoOptions getSnapshot()
  {
    return new DedicatedXmlLoyaltyCard(currency, text, listener);
  }

  @Override
  public void applyOptions(SaleDocument document, DocumentFactory5 factory)
  {

  }

  /**
   * Runs a final recalculation. A RuleException2 is printed and reported as a failed status, while
   * a DiscountException3 propagates to the caller.
   */
  @Override
  public CouponStatus createSnapshot(ReceiptEditor3 client) throws DiscountException3
  {
    try
    {
      applyDiscounts(client, true);
      return new BasicPointsOption(true, false, "");
    }
    catch (RuleException2 e)
    {
      e.printStackTrace();
      return new BasicPointsOption(false, false, "");
    }
  }

  /**
   * Removes unlocked rule lines and clears applied, so the next applyDiscounts does not remove
   * lines a second time.
   */
  @Override
  public void cancel(ReceiptEditor3 client) throws RuleException2, DiscountException3
  {
    for (int i = 0; i < client.getLineCount(); i++)
    {
      if (!client.isLineLocked(i))
      {
        client.removeLine(i);
      }
    }

    applied = false;
  }
  
  /**
   * Returns an empty array.
   */
  @Override
  public PromotionEntry[] getVouchers()
  {
    ArrayList <PromotionEntry> result = new ArrayList<PromotionEntry> ();
    return result.toArray(new PromotionEntry[result.size()]);
  }
}
