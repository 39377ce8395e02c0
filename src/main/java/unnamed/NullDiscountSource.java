/*
 * Transaction2 that applies nothing but stands as a closed source for one customer card. The
 * transaction id is the card's name, and the snapshot wraps the card in FleetCardInfo. Each
 * mutating method is a no-op. Queries return neutral values: empty arrays and lists, zero total,
 * empty currency, -1 line count, a NONE selection and a session that never finishes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class NullDiscountSource implements Transaction2
{
  private final Customer2 card;

  public NullDiscountSource( final Customer2 innaKarta2 )
    {
      card = innaKarta2;
    }

  @Override
  public void applyDiscount( ReceiptEditor3 receipt )
    {
    }

  @Override
  public void applyDiscounts( ReceiptEditor3 m, int[] lines )
    {
    }

  @Override
  public void finish( ReceiptEditor3 m )
    {
    }

  @Override
  public CardSession2 startCardSession( Value2 m, SaleDocument d )
    {
      return new EmptyRuleResult();
    }

  @Override
  public PromoOptions getSnapshot()
    {
      // Requires a non-null card, which the constructor does not check; getTransactionId has the
      // same need.
      return new FleetCardInfo(card);
    }

  @Override
  public ColumnInfo2 getCustomer()
    {
      return null;
    }

  @Override
  public String getTransactionId()
    {
      return card.getName();
    }

  @Override
  public INumber getTotal()
    {
      return TNumbersFactory.ZERO;
    }

  @Override
  public String getCurrency()
    {
      return "";
    }

  @Override
  public boolean isClosed()
    {
      // Always closed, so in CompositeDiscount's closed-first lookups such an instance is picked
      // whenever it sits in a slot that requires closed.
      return true;
    }

  @Override
  public boolean hasDiscountOfSource( DiscountMode discountType, INumber discountValue )
    {
      // Answers true for any mode and value.
      return true;
    }

  @Override
  public boolean isEmpty3()
    {
      return false;
    }

  @Override
  public void applyCoupon( PaymentFormType source, String code, ReceiptEditor3 target )
    {
    }

  @Override
  public void setLocked( boolean b, SaleDocument d )
    {
    }

  @Override
  public void applyOptions( SaleDocument sd, DocumentFactory5 target )
    {
    }

  @Override
  public int getLineCount()
    {
      return -1;
    }

  @Override
  public CouponStatus createSnapshot( ReceiptEditor3 source )
    {
      // Both flags false, the same status PromotionEngine.createSnapshot returns on failure.
      return new BasicPointsOption(false, false, "");
    }

  @Override
  public void setSelection( NumericRule innaRegula )
    {
    }

  @Override
  public NumericRule getSelection()
    {
      return RuleFactory.createNumberValue(DiscountMode.NONE, TNumbersFactory.ZERO);
    }

  @Override
  public void addDiscount( String code, NumericRule discountRule, DiscountKind discountType )
    {
    }

  @Override
  public boolean isPending()
    {
      return false;
    }

  @Override
  public boolean isLocked()
    {
      return false;
    }

  @Override
  public boolean isRefund()
    {
      return false;
    }

  @Override
  public void setRefund( boolean bln )
    {
    }

  @Override
  public void setPending( boolean bln )
    {
    }

  @Override
  public List filterLines( CouponSet lines )
    {
      return new ArrayList();
    }

  @Override
  public PromotionEntry[] getPayments()
    {
      return new PromotionEntry[0];
    }

  @Override
  public void cancel( ReceiptEditor3 target )
    {
    }

  @Override
  public PromotionEntry[] getVouchers()
    {
      return new PromotionEntry[0];
    }

  @Override
  public void setTotal( INumber total )
    {
    }
}
