package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Card of the PC-Loyalty system, as a PC-Loyalty transaction describes it (LoyaltyService2
 * snapshot); a null card gives an empty id, a zero maximum value and an empty owner cursor.
 */
public class PcLoyaltyCustomer extends BaseLoyaltyCard implements PromoOptions
{
  final PCLoyaltyService service;
  private CurrencyRecord card;
  private String name;
  private PromoRepository repository;

  public PcLoyaltyCustomer( PCLoyaltyService service, PromoRepository repository, CurrencyRecord card, String name )
    {
      this.service = service;
      this.repository = repository;
      this.card = card;
      this.name = name;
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
      return repository.getAmountByCode(card.getCode());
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
        return repository.getAccount(card.getCode());
      }
      catch ( Exception ex )
      {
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
      return "System lojalnościowy PC-Loyalty";
    }

  @Override
  public ImageHolder getReply(AwaitableProgress progress) throws RuleException2
    {
      throw new RuleException2("System lojalnościowy PC-Loyalty nie obsługuje zdjęcia klienta");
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
      return LoyaltyProgram.PCLoyalty;
    }
}
