/*
 * Applies promotion rules to a receipt. applyPromotionSet clears discounts, removes unlocked lines
 * if an earlier run happened, and can run collectPromotions to add rule-based lines per item
 * group. It then lets applyItemRules set per-line discounts and spread value discounts. The
 * inherited applied flag links runs: each run sets it, the next run removes unlocked lines first,
 * and cancel clears it. applyDiscount and applyDiscounts skip promotion collection, while
 * createSnapshot includes it and reports success as a BasicPointsOption.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class PromotionEngine extends AbstractDiscountTarget implements Transaction2
{
  /**
   * Rule store searched by item code in collectPromotions.
   */
  protected ItemStore ruleSet = null;
  /**
   * When false, applyPromotionSet skips applyItemRules; changed through setEnabled.
   */
  protected boolean enabled = true;

  public PromotionEngine(final Logger2 logger, final PromoRepository priceCalculator, final RewardInfo[] schemes, final boolean applyRewards,
          final boolean isClubSale, final Exception ex, final ItemStore rules)
  {
    super(null, logger, priceCalculator, null, schemes, applyRewards, isClubSale, ex, null);
    ruleSet = rules;
  }

  public PromotionEngine(final CurrencyRecord card, final DiscountSelection discount, final ItemStore rules, CalendarDate dataZakupu,
          int wybranaAkcja, final Logger2 logger, final PromoRepository priceCalculator, final RewardInfo[] schemes,
          final boolean applyRewards, final boolean retrieveCustomer, final boolean isCourtesy)
  {
    // Chains with isCourtesy as the club-sale argument and no exception, then fills the inherited
    // state and marks the engine closed.
    this(logger, priceCalculator, schemes, applyRewards, isCourtesy, null, rules);

    index = wybranaAkcja;
    currency = card;
    fallbackDiscount = discount;
    closed = true;
    date = dataZakupu;

    if ( retrieveCustomer )
    {
      // The lookup runs only on request and only for a card with a non-empty code. The customer's
      // name becomes the text later passed to LoyaltyDiscountInfo. A failure is printed, and the
      // text keeps its previous value.
      if ( currency != null && currency.getCode().length() > 0 )
        try
        {
          Customer2 customer = listener.getShopProduct(currency);
          if ( customer != null )
            text = customer.getName();
        }
        catch ( Exception ex4 )
        {
          ex4.printStackTrace();
        }
    }
  }

  public void setEnabled(boolean wybranaAkcja)
  {
    enabled = wybranaAkcja;
  }

  @Override
  public PromotionEntry[] getPayments()
  {
    List list = new ArrayList();

    // Always an empty array.
    return (PromotionEntry[]) list.toArray(new PromotionEntry[list.size()]);
  }

  public void applyPromotionSet( ReceiptEditor3 m, boolean b1 ) throws RuleException2, DiscountException3
  {
    // An empty receipt leaves existing discounts and the applied flag untouched.
    if ( m.size() == 0 )
    {
      return;
    }

    // Both kinds of discount are cleared so every run starts from undiscounted lines.
    m.resetLineDiscounts();
    m.resetReceiptDiscounts();

    // Line amounts are captured by position before any removal and passed on to promotion
    // collection and item rules.
    AmountMap amounts = new AmountMap();
    for ( int i = 0; i < m.size(); ++i )
    {
      amounts.setAmount(i, m.getLineAmount(i));
    }

    // After an earlier run, unlocked lines are removed inside one batch update before anything is
    // recomputed.
    if ( applied )
    {
      m.setBatchUpdate(true);
      for ( int i = 0; i < m.size(); ++i )
      {
        if ( !m.isLineLocked(i) )
        {
          m.removeLine(i);
        }
      }
      m.setBatchUpdate(false);
    }

    ArrayList lines = new ArrayList();
    // With b1 false no promotions are collected, and setLines receives an empty list.
    if ( b1 )
    {
      lines = collectPromotions(m, amounts);
    }

    m.setLines(lines);

    if ( enabled )
    {
      applyItemRules(m, amounts);
    }

    // Set even when only item rules ran, so the next run removes unlocked lines first.
    applied = true;
  }

  private void applyItemRules( ReceiptEditor3 receipt, AmountMap amounts ) throws RuleException2, DiscountException3
  {
    boolean daVal = false;
    boolean daGVal = false;
    boolean daPer = false;
    boolean daGPer = false;

    // At most one flag is set, matching the global discount's mode, and only when its value is
    // positive; a zero or negative discount sets none.
    if ( discount.getNumber().isPositive() )
    {
      if ( discount.getType() == DiscountMode.VALUE )
      {
        daVal = true;
      }
      else if ( discount.getType() == DiscountMode.MARKUP_VALUE )
      {
        daGVal = true;
      }
      else if ( discount.getType() == DiscountMode.RATE )
      {
        daPer = true;
      }
      else if ( discount.getType() == DiscountMode.MARKUP_RATE )
      {
        daGPer = true;
      }
    }

    // Value-type discounts are not set per line. Candidate lines are gathered instead and split by
    // whether their quantity equals their capacity, for the distributor below.
    ArrayList nonZeroPos = new ArrayList();
    ArrayList zeroPos = new ArrayList();

    for ( int i = 0; i < receipt.size(); ++i )
    {
      // Locked, excluded, void, paid or already discounted lines keep what they have.
      if ( receipt.isLineLocked(i) || receipt.isExcluded(i) || receipt.isVoid(i) || receipt.isPaid(i) || receipt.isLineDiscounted(i) )
      {
        continue;
      }

      boolean canDiscount = receipt.allowsRateDiscount(i);
      boolean canBonus = receipt.allowsValueDiscount(i);
      if ( !canDiscount && !canBonus )
      {
        continue;
      }

      try
      {
        INumber wartoscProduktu = TNumbersFactory.ZERO;
        // The card rate counts only for a named card outside a refund; otherwise it stays zero.
        if ( currency != null && currency.getName().length() > 0 && !refund )
        {
          wartoscProduktu = receipt.getCardDiscountRate(i);
        }

        NumericRule lineRule = (NumericRule) discounts.get(receipt.getLineCode(i));

        // The branches form a priority chain, so each line gets at most one rule. The order is
        // fallback combined with card rate, card rate, global rate, global markup rate, item
        // markup rate, item rate, and finally value candidates.
        if ( currency != null && currency.getName().length() > 0 && !refund && fallbackDiscount.getNumber().isPositive() )
        {
          if ( wartoscProduktu.isPositive() )
          {
            INumber percentage = fallbackDiscount.getNumber().add(wartoscProduktu);
            // The combined rate is capped just below 100. Example: fallback 10 plus card rate 95
            // gives 105, replaced by 99.99, while 10 plus 30 stays 40.
            if ( percentage.compareTo(TNumbersFactory.HUNDRED) >= 0 )
            {
              percentage = TNumbersFactory.createNumber("99.99");
            }
            receipt.setLineDiscount(i, RuleFactory.createNumberValue(DiscountMode.RATE, percentage));
          }
          else
          {
            // Without a card rate the fallback rule is set unchanged.
            receipt.setLineDiscount(i, fallbackDiscount);
          }
        }
        else if ( currency != null && currency.getName().length() > 0 && !refund && receipt.getCardDiscountRate(i).isPositive() )
        {
          receipt.setLineDiscount(i, RuleFactory.createNumberValue(DiscountMode.RATE, receipt.getCardDiscountRate(i)));
        }
        else if ( daPer && canDiscount )
        {
          receipt.setLineDiscount(i, discount);
        }
        else if ( daGPer && canDiscount )
        {
          receipt.setLineDiscount(i, discount);
        }
        else if ( lineRule != null && lineRule.getType() == DiscountMode.MARKUP_RATE && lineRule.getNumber().isPositive() && canDiscount )
        {
          receipt.setLineDiscount(i, lineRule);
        }
        else if ( lineRule != null && lineRule.getType() == DiscountMode.RATE && lineRule.getNumber().isPositive() && canDiscount )
        {
          receipt.setLineDiscount(i, lineRule);
        }
        else if ( (daVal || daGVal) && (canDiscount || canBonus) )
        {
          // The line's data is copied into an item so the distributor can spread the global amount
          // over lines.
          DiscountItem3 item = new DiscountItem3(receipt.getPrimaryValue(i).asString(), i, receipt.getLineAmount(i), receipt.getLineQuantity(i), receipt.getLineCapacity(i),
                  receipt.getLinePrice(i), receipt.getLineValue(i), receipt.getLineTax(i), receipt.getLineUuid(i), receipt.isLineDiscountable(i));

          if ( receipt.getLineQuantity(i).compareTo(receipt.getLineCapacity(i)) == 0 )
          {
            nonZeroPos.add(item);
          }
          else
          {
            zeroPos.add(item);
          }
        }
      }
      catch ( RuleException2 exc )
      {
        // A rule failure on one line is logged, and the loop goes on with the next line.
        logger.log(Level.SEVERE, exc.getMessage(), exc);
      }
    }

    if ( daVal )
    {
      // The value discount is spread over the collected lines; a markup value is passed negated.
      DiscountDistributor.rebalanceItems(receipt, discount.getNumber(), nonZeroPos, zeroPos, true);
    }
    else if ( daGVal )
    {
      DiscountDistributor.applyMarkups(receipt, discount.getNumber().negate(), nonZeroPos, zeroPos);
    }
  }

  public ArrayList collectPromotions( ReceiptEditor3 receipt, final AmountMap amounts ) throws RuleException2, DiscountException3
  {
    ArrayList lineInfo = new ArrayList();
    ArrayList selectedItems = Calculator.selectItems(receipt, amounts, true);

    // Selected items are indexed by payment state and receipt size, then handled group by group,
    // keyed by item code.
    PositionIndex positions = new PositionIndex(receipt.getPaymentState(), selectedItems, receipt.size());
    // Holds child codes of rules that set map. Groups with these codes are skipped, so an item
    // already covered by a multi-product rule is not evaluated again.
    Set<String> collectedCodes = new HashSet();
    Map<String, ItemCollection> groups = positions.getGroups();

    for ( Map.Entry<String, ItemCollection> entry : groups.entrySet() )
    {
      if ( collectedCodes.contains(entry.getKey()) )
      {
        continue;
      }

      // Only the first rule found for a code is used, and a code with no rules is skipped.
      List<ReceiptLine7> rules = ruleSet.findItems(entry.getKey(), AbstractRule.mPlatformRuleTypes());
      if ( rules.size() == 0 )
      {
        continue;
      }

      ItemCollection moved = entry.getValue();
      ReceiptLine7 rule = rules.get(0);

      boolean map = false;
      CouponBatch batch = null;

      switch ( rule.getRuleType() )
      {
        // This rule works on its own group only and leaves map false, so its children are not
        // recorded.
        case Regula_MPlatform_OkresowaObnizka:
          batch = CalculatorFactory.calculateByAmount(rule, entry.getKey(), moved, receipt, amounts);
          break;
        case Regula_MPlatform_PromosztukaZaCene:
          batch = CalculatorFactory.calculateByAmountAndKey(rule, positions, entry.getKey(), moved, receipt, amounts, logger);
          map = true;
          break;
        case Regula_MPlatform_ZestawWirtualny:
          batch = CalculatorFactory.calculateByCount(rule, positions, receipt, amounts, logger);
          map = true;
          break;
        case Regula_MPlatform_Procentowa:
          batch = CalculatorFactory.calculateByQuantity(rule, positions, receipt, amounts, logger);
          map = true;
          break;
        case Regula_MPlatform_PromosztukaZProduktem:
          batch = CalculatorFactory.calculateByLimit(rule, positions, receipt, amounts, logger);
          map = true;
          break;
        case Regula_MPlatform_Promo_MIX:
          batch = CalculatorFactory.calculateByWeight(rule, positions, receipt, amounts, logger);
          map = true;
          break;

        // Other rule types are skipped without recording any codes.
        default:
          continue;
      }

      // A missing batch or one without lines changes nothing.
      if ( batch != null && batch.getLines().size() > 0 )
      {
        boolean applyAll = true;
        // The size is noted first because applying a batch can change the line count.
        int linsz = receipt.size();
        lineInfo.addAll(DiscountApplier.applyDiscounts(batch, receipt, applyAll, rule, amounts));
        String note = rule.getNote();
        if ( note != null )
        {
          receipt.addNote(note);
        }

        // the receipt changed, so the position index must be rebuilt
        if ( receipt.size() != linsz )
        {
          positions = new PositionIndex(receipt.getPaymentState(), Calculator.selectItems(receipt, amounts, true), receipt.size());
        }
      }

      if ( map )
      {
        for ( ProductLine4 child : (ArrayList<ProductLine4>) rule.getChildren() )
        {
          collectedCodes.add(child.getCode());
        }
      }
    }

    // applyPromotionSet passes this list to setLines.
    return lineInfo;
  }

  @Override
  public void applyDiscount( ReceiptEditor3 receipt ) throws RuleException2, DiscountException3
  {
    // Runs item rules without collecting promotions; createSnapshot is the path that collects
    // them.
    applyPromotionSet(receipt, false);
  }

  @Override
  public List filterLines( CouponSet coupons )
  {
    return new ArrayList();
  }

  @Override
  public void applyDiscounts( ReceiptEditor3 receipt, int[] lines ) throws RuleException2, DiscountException3
  {
    applyPromotionSet(receipt, false);
  }

  @Override
  public CardSession2 startCardSession( Value2 value, SaleDocument document )
  {
    // No card session is offered.
    return null;
  }

  @Override
  public PromoOptions getSnapshot()
  {
    // Built from the card, the looked-up text and the listener as repository.
    return new LoyaltyDiscountInfo(currency, text, listener);
  }

  @Override
  public void applyOptions( SaleDocument document, DocumentFactory5 options )
  {

  }

  @Override
  public CouponStatus createSnapshot( ReceiptEditor3 receipt ) throws DiscountException3
  {
    // Only a RuleException2 becomes a failed status; a DiscountException3 propagates.
    try
    {
      applyPromotionSet(receipt, true);
      return new BasicPointsOption(true, false, "");
    }
    catch ( RuleException2 ex )
    {
      ex.printStackTrace();
      return new BasicPointsOption(false, false, "");
    }
  }

  @Override
  public void cancel( ReceiptEditor3 receipt ) throws RuleException2, DiscountException3
  {
    // Removes unlocked lines without resetting discounts, and clears applied so the next run skips
    // the removal step.
    for ( int i = 0; i < receipt.size(); ++i )
    {
      if ( !receipt.isLineLocked(i) )
      {
        receipt.removeLine(i);
      }
    }

    applied = false;
  }

  @Override
  public PromotionEntry[] getVouchers()
  {
    List list = new ArrayList();

    return (PromotionEntry[]) list.toArray(new PromotionEntry[list.size()]);
  }

}
