/*
 * Presents up to seven delegate discount sources as one Transaction2, and any of them may be null.
 * Read methods walk a priority order that differs per method. They answer from the first delegate
 * that is non-null and, for many delegates, reports closed, and give a neutral default when none
 * qualifies. Most write methods forward to the fixed and card delegates in that order, while
 * applyDiscount, setLocked and applyOptions reach other delegates. The exclusive and inclusive
 * flags matter only in createSnapshot.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class CompositeDiscount implements Transaction2
{
  private PromotionEngine promotion;
  private LoyaltyDiscountSession fixedDiscount;
  private LoyaltyService2 cardDiscount;
  private Transaction2 fallbackDiscount;
  private Transaction2 loyaltyDiscount;
  private Transaction2 couponDiscount;
  private LoyaltyCalculator priceSource;
  /**
   * Read only by createSnapshot. When either flag is set and neither the card nor the fixed
   * delegate exists, the price-source or promotion snapshot status is returned directly.
   */
  private boolean exclusive = false;
  private boolean inclusive = false;
  
  /**
   * Stores the delegates without checks. A null argument removes that delegate from every lookup
   * and broadcast.
   */
  public CompositeDiscount( LoyaltyCalculator priceSource, PromotionEngine promotion, LoyaltyDiscountSession fixedDiscount, LoyaltyService2 cardDiscount,
                            Transaction2 loyaltyDiscount, Transaction2 couponDiscount, Transaction2 fallbackDiscount, boolean exclusive, boolean inclusive )
    {
      this.promotion = promotion;
      this.fixedDiscount = fixedDiscount;
      this.cardDiscount = cardDiscount;
      this.loyaltyDiscount = loyaltyDiscount;
      this.couponDiscount = couponDiscount;
      this.fallbackDiscount = fallbackDiscount;
      this.exclusive = exclusive;
      this.inclusive = inclusive;
      this.priceSource = priceSource;
    }

  @Override
  public String getTransactionId()
    {
      // Closed state is not consulted here. The first non-null of fixed, card and loyalty supplies
      // the id, and with none of them the id is empty.
      if ( fixedDiscount != null )
        return fixedDiscount.getTransactionId();
      if ( cardDiscount != null )
        return cardDiscount.getTransactionId();
      if ( loyaltyDiscount != null )
        return loyaltyDiscount.getTransactionId();
      
      return "";
    }

  @Override
  public int getLineCount()
    {
      // Closed loyalty and closed fixed delegates come first, then card, fallback, price source
      // and promotion without a closed check. -1 means no delegate is present, the same value
      // NullDiscountSource reports.
      if ( loyaltyDiscount != null && loyaltyDiscount.isClosed() )
        return loyaltyDiscount.getLineCount();
        
      if ( fixedDiscount != null && fixedDiscount.isClosed() )
        return fixedDiscount.getLineCount();
        
      if ( cardDiscount != null )
        return cardDiscount.getLineCount();
        
      if ( fallbackDiscount != null )
        return fallbackDiscount.getLineCount();
        
      if ( priceSource != null )
        return priceSource.getLineCount();
      if ( promotion != null )
        return promotion.getLineCount();
      
      return -1;
    }

  @Override
  public boolean isClosed()
    {
      // Each branch returns the delegate's own isClosed right after it answered true. So the
      // result is true when any of loyalty, coupon, fixed, card, price source or fallback is
      // closed, and the promotion delegate is not asked.
      if ( loyaltyDiscount != null && loyaltyDiscount.isClosed() )
        return loyaltyDiscount.isClosed();
      if ( couponDiscount != null && couponDiscount.isClosed() )
        return couponDiscount.isClosed();
      if ( fixedDiscount != null && fixedDiscount.isClosed() )
        return fixedDiscount.isClosed();
      if ( cardDiscount != null && cardDiscount.isClosed() )
        return cardDiscount.isClosed();
      if ( priceSource != null && priceSource.isClosed() )
        return priceSource.isClosed();
      if ( fallbackDiscount != null && fallbackDiscount.isClosed() )
        return fallbackDiscount.isClosed();

      return false;
    }
  
  @Override
  public String getCurrency()
    {
      // Builds one text from several delegates rather than picking one. Fixed and card values each
      // end with a newline, then the price source (or the promotion without one) and loyalty
      // values follow with no separator. Example: fixed "A", no card, price source "B", loyalty
      // "C" gives "A\nBC".
      String s = "";
        
      if ( fixedDiscount != null && fixedDiscount.getCurrency() != null )
        s += fixedDiscount.getCurrency() + "\n";
      
      if ( cardDiscount != null && cardDiscount.getCurrency() != null )
        s += cardDiscount.getCurrency() + "\n";
      if ( priceSource != null )
        s += priceSource.getCurrency();
      else if ( promotion != null )
        s += promotion.getCurrency();
      
      if ( loyaltyDiscount != null )
        s += loyaltyDiscount.getCurrency();
      return s;
    }
  
  @Override
  public boolean isEmpty3()
    {
      // The card delegate answers whether or not it is closed. With no qualifying delegate the
      // result is false.
      if ( loyaltyDiscount != null && loyaltyDiscount.isClosed() )
        return loyaltyDiscount.isEmpty3();
      if ( couponDiscount != null && couponDiscount.isClosed() )
        return couponDiscount.isEmpty3();
      if ( fixedDiscount != null && fixedDiscount.isClosed() )
        return fixedDiscount.isEmpty3();
      if ( cardDiscount != null )
        return cardDiscount.isEmpty3();
      
      return false;
    }

  @Override
  public PromotionEntry[] getPayments()
    {
      // The fixed delegate wins over the card delegate even when not closed. With both absent a
      // new empty array is returned.
      if ( fixedDiscount != null )
        return fixedDiscount.getPayments();
      if ( cardDiscount != null )
        return cardDiscount.getPayments();
      
      return new PromotionEntry[0];
    }
  
  @Override
  public PromotionEntry[] getVouchers()
    {
      if ( cardDiscount != null )
        return cardDiscount.getVouchers();
      
      return new PromotionEntry[0];
    }

  @Override
  public ColumnInfo2 getCustomer() throws DataException, ShiftException
    {
      // A present card delegate ends the search in any state. Closed promotion and fallback
      // delegates are therefore reached only when there is no card delegate, and null means no
      // customer.
      if ( fixedDiscount != null && fixedDiscount.isClosed() )
        return fixedDiscount.getCustomer();
 
      if ( loyaltyDiscount != null && loyaltyDiscount.isClosed() )
        return loyaltyDiscount.getCustomer();
      
      if ( couponDiscount != null && couponDiscount.isClosed() )
        return couponDiscount.getCustomer();
           
      if ( priceSource != null && priceSource.isClosed() )
        return priceSource.getCustomer();
      if ( cardDiscount != null )
        return cardDiscount.getCustomer();
      
      if ( promotion != null && promotion.isClosed() )
        return promotion.getCustomer();
        
      if ( fallbackDiscount != null && fallbackDiscount.isClosed() )
        return fallbackDiscount.getCustomer();

      return null;
    }
  
  @Override
  public INumber getTotal()
    {
      // An open fixed delegate is skipped, but a card delegate answers in any state; otherwise the
      // total is zero.
      if ( fixedDiscount != null && fixedDiscount.isClosed() )
        return fixedDiscount.getTotal();
      if ( cardDiscount != null )
        return cardDiscount.getTotal();
      
      return TNumbersFactory.ZERO;
    }

  @Override
  public void applyDiscounts( ReceiptEditor3 source, int[] targets) throws RuleException2, DiscountException3
    {
      applyDiscount(source);
    }

  @Override
  public void applyDiscount( ReceiptEditor3 target ) throws RuleException2, DiscountException3
    {
      // Each present delegate runs on the same receipt in this order and sees the changes made
      // before it. The promotion engine resets line and receipt discounts on a non-empty receipt,
      // so running it later would wipe discounts set by the others. An exception from one delegate
      // stops the rest.
      if ( promotion != null )
        promotion.applyDiscount(target);
      
      if ( fixedDiscount != null )
        fixedDiscount.applyDiscount(target);
      
      if ( cardDiscount != null )
        cardDiscount.applyDiscount(target);

      if ( fallbackDiscount != null )
        fallbackDiscount.applyDiscount(target);
    }

  @Override
  public CardSession2 startCardSession( Value2 cl, SaleDocument d ) throws DataException
    {
      // Closed loyalty, coupon and fixed delegates come before the card delegate, which is used in
      // any state. The result is null when none applies.
      if ( loyaltyDiscount != null && loyaltyDiscount.isClosed() )
        return loyaltyDiscount.startCardSession(cl, d);

      if ( couponDiscount != null && couponDiscount.isClosed() )
        return couponDiscount.startCardSession(cl, d);

      if ( fixedDiscount != null && fixedDiscount.isClosed() )
        return fixedDiscount.startCardSession(cl, d);
      if ( cardDiscount != null )
        return cardDiscount.startCardSession(cl, d);
      
      return null;
    }

  @Override
  public PromoOptions getSnapshot() throws DiscountException3, DataException
    {
      if ( loyaltyDiscount != null && loyaltyDiscount.isClosed() )
        return loyaltyDiscount.getSnapshot();

      if ( fixedDiscount != null && fixedDiscount.isClosed() )
        return fixedDiscount.getSnapshot();

      if ( couponDiscount != null && couponDiscount.isClosed() )
        return couponDiscount.getSnapshot();

      // The card delegate answers in any state ahead of a closed price source or promotion. The
      // fallback is the last resort whatever its state.
      if ( cardDiscount != null )
        return cardDiscount.getSnapshot();

      if ( priceSource != null && priceSource.isClosed() )
        return priceSource.getSnapshot();
      
      if ( promotion != null && promotion.isClosed() )
        return promotion.getSnapshot();
      
      if ( fallbackDiscount != null )
        return fallbackDiscount.getSnapshot();

      return null;
    }

  @Override
  public void setLocked( boolean b, SaleDocument d ) throws DiscountException3
    {
      // Every qualifying delegate receives the lock change, not just the first: each closed one,
      // plus the card delegate in any state.
      if ( loyaltyDiscount != null && loyaltyDiscount.isClosed() )
        loyaltyDiscount.setLocked(b, d);

      if ( priceSource != null && priceSource.isClosed() )
        priceSource.setLocked(b, d);

      if ( couponDiscount != null && couponDiscount.isClosed() )
        couponDiscount.setLocked(b, d);
      
      if ( fixedDiscount != null && fixedDiscount.isClosed() )
        fixedDiscount.setLocked(b, d);

      if ( cardDiscount != null )
        cardDiscount.setLocked(b, d);
    }
  
  @Override
  public CouponStatus createSnapshot( ReceiptEditor3 source ) throws DiscountException3
    {
      // The price source, or the promotion engine when there is no price source, always takes its
      // snapshot first; for the promotion engine this applies promotions to the receipt. Its
      // status is returned only when a flag is set and no card or fixed delegate exists; otherwise
      // fallback, fixed or card supplies it. Example: price source present, exclusive true, fixed
      // present and no fallback: the price source runs, but the fixed delegate's status is
      // returned.
      if ( priceSource != null )
        {
          CouponStatus sw = priceSource.createSnapshot(source);

          if ( ( exclusive || inclusive ) && cardDiscount == null && fixedDiscount == null )
            return sw;
        }
      else if ( promotion != null )
        {
          CouponStatus sw = promotion.createSnapshot(source);

          if ( ( exclusive || inclusive ) && cardDiscount == null && fixedDiscount == null )
            return sw;
        }
      
      if ( fallbackDiscount != null )
        return fallbackDiscount.createSnapshot(source);
      
      if ( fixedDiscount != null )
        return fixedDiscount.createSnapshot(source);
      
      if ( cardDiscount != null )
        return cardDiscount.createSnapshot(source);

      // Also reached when the price source ran but neither flag was set and no other delegate
      // exists.
      return null;
    }

  @Override
  public void applyOptions( SaleDocument sd, DocumentFactory5 target ) throws ProtocolException, RuleException2, DiscountException3, DataException
    {
      // Only closed delegates receive the options, and every closed one does, in loyalty, coupon,
      // fixed, card order.
      if ( loyaltyDiscount != null && loyaltyDiscount.isClosed() )
        loyaltyDiscount.applyOptions(sd, target);
      
      if ( couponDiscount != null && couponDiscount.isClosed() )
        couponDiscount.applyOptions(sd, target);

      if ( fixedDiscount != null && fixedDiscount.isClosed() )
        fixedDiscount.applyOptions(sd, target);

      if ( cardDiscount != null && cardDiscount.isClosed() )
        cardDiscount.applyOptions(sd, target);
    }

  @Override
  public void applyCoupon( PaymentFormType source, String code, ReceiptEditor3 target ) throws DiscountException3
    {
      // This and the later write methods forward the same input to the fixed delegate and then the
      // card delegate. An exception from the fixed delegate stops the call before the card
      // delegate runs.
      if ( fixedDiscount != null )
        fixedDiscount.applyCoupon(source, code, target);
      
      if ( cardDiscount != null )
        cardDiscount.applyCoupon(source, code, target);
    }

  @Override
  public void finish( ReceiptEditor3 target )
    {
      if ( fixedDiscount != null )
        fixedDiscount.finish(target);
      
      if ( cardDiscount != null )
        cardDiscount.finish(target);
    }
  
  @Override
  public void cancel( ReceiptEditor3 target ) throws RuleException2, DiscountException3
    {
      if ( fixedDiscount != null )
        fixedDiscount.cancel(target);
      if ( cardDiscount != null )
        cardDiscount.cancel(target);
    }

  @Override
  public boolean hasDiscountOfSource( DiscountMode discountType, INumber discountValue )
    {
      // This and the later flag queries answer from the fixed delegate whenever it is present,
      // even if the card delegate would differ. They return false when both are absent.
      if ( fixedDiscount != null )
        return fixedDiscount.hasDiscountOfSource(discountType, discountValue);
      
      if ( cardDiscount != null )
        return cardDiscount.hasDiscountOfSource(discountType, discountValue);

      return false;
    }
  
  @Override
  public boolean isRefund()
    {
      if ( fixedDiscount != null )
        return fixedDiscount.isRefund();

      if ( cardDiscount != null )
        return cardDiscount.isRefund();

      return false;
    }

  @Override
  public void setRefund( boolean bln )
    {
      if ( fixedDiscount != null )
        fixedDiscount.setRefund(bln);

      if ( cardDiscount != null )
        cardDiscount.setRefund(bln);
    }

  @Override
  public void setPending( boolean bln )
    {
      if ( fixedDiscount != null )
        fixedDiscount.setPending(bln);

      if ( cardDiscount != null )
        cardDiscount.setPending(bln);
    }

  @Override
  public List filterLines( CouponSet lines )
    {
      // Merges both results instead of choosing one, with fixed lines first; with neither delegate
      // the list is empty.
      List list = new ArrayList();
      
      if ( fixedDiscount != null )
        list.addAll(fixedDiscount.filterLines(lines));

      if ( cardDiscount != null )
        list.addAll(cardDiscount.filterLines(lines));
      
      return list;
    }
  
  @Override
  public boolean isPending()
    {
      if ( fixedDiscount != null )
        return fixedDiscount.isPending();

      if ( cardDiscount != null )
        return cardDiscount.isPending();

      return false;
    }

  @Override
  public void setSelection( NumericRule discountRule )
    {
      if ( fixedDiscount != null )
        fixedDiscount.setSelection(discountRule);

      if ( cardDiscount != null )
        cardDiscount.setSelection(discountRule);
    }

  @Override
  public NumericRule getSelection()
    {
      if ( fixedDiscount != null )
        return fixedDiscount.getSelection();
        
      if ( cardDiscount != null )
        return cardDiscount.getSelection();
        
      // Without either delegate, a NONE rule with zero value and an undefined source is returned
      // instead of null.
      return RuleFactory.createRuleWithValue(DiscountMode.NONE, TNumbersFactory.ZERO, DiscountSource2.NOT_DEFINED);
    }

  @Override
  public boolean isLocked()
    {
      if ( fixedDiscount != null )
        return fixedDiscount.isLocked();
      
      if ( cardDiscount != null )
        return cardDiscount.isLocked();
      
      return false;
    }
  
  @Override
  public void addDiscount( String code, NumericRule discountRule, DiscountKind discountType )
    {
      if ( fixedDiscount != null )
        fixedDiscount.addDiscount(code, discountRule, discountType);
        
      if ( cardDiscount != null )
        cardDiscount.addDiscount(code, discountRule, discountType);
    }

  @Override
  public void setTotal( INumber total )
    {
      if ( fixedDiscount != null )
        fixedDiscount.setTotal(total);
        
      if ( cardDiscount != null )
        cardDiscount.setTotal(total);
    }

  /**
   * Not part of Transaction2; gives direct access to the card delegate, which may be null.
   */
  public LoyaltyService2 getCardDiscount()
    {
      return cardDiscount;
    }
}
