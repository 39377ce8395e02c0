/*
 * Exposes a currency record as loyalty options, which is what PromotionEngine.getSnapshot returns.
 * The maximum value and the account are looked up in the repository by the record's code. A null
 * record gives an empty id, a zero maximum and an empty cursor without touching the repository.
 * All flags are false, the program is Default, and getReply always throws.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class LoyaltyDiscountInfo extends BaseLoyaltyCard implements PromoOptions
{
  private CurrencyRecord card;
  private String name;
  private PromoRepository priceCalculator;

  public LoyaltyDiscountInfo( CurrencyRecord card, String cardType, PromoRepository priceCalculator)
    {
      this.card = card;
      name = cardType;
      this.priceCalculator = priceCalculator;
    }

  @Override
  public String getId()
    {
      if ( card == null )
        return "";
      return card.getName();
    }

  @Override
  public String getDescription()
    {
      return name;
    }

  @Override
  public INumber getMaxValue()
    {
      if ( card == null )
        return TNumbersFactory.ZERO;
      return priceCalculator.getAmountByCode(card.getCode());
    }

  @Override
  public AmountSummary3 getResult()
    {
      return null;
    }

  @Override
  public RefreshableView getOwner() throws RuleException2
    {
      if ( card == null )
        return DataUtils.asCursor(new FieldAccessor[0]);
      try
      {
        return priceCalculator.getAccount(card.getCode());
      }
      catch ( Exception ex )
      {
        // Any lookup failure, checked or not, is rewrapped as RuleException2 with the original as
        // cause.
        throw new RuleException2(ex.getMessage(), ex);
      }
    }

  @Override
  public boolean isLocked()
    {
      return false;
    }

  @Override
  public String getLabel()
    {
      return "System lojalnościowy M/platform";
    }

  @Override
  public ImageHolder getReply(AwaitableProgress ht) throws RuleException2
    {
      throw new RuleException2("System lojalnościowy M/platform nie obsługuje zdjęcia klienta");
    }

  @Override
  public boolean isVisible()
    {
      return false;
    }

  @Override
  public boolean isSaved()
    {
      return false;
    }

  @Override
  public LoyaltyProgram getProgram()
    {
      return LoyaltyProgram.Default;
    }
}
