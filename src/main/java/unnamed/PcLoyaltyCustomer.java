package unnamed;

/**
 * Card of the PC-Loyalty system, as a PC-Loyalty transaction describes it (LoyaltyService2
 * snapshot). The card data, maximum value and owner come from LoyaltyDiscountInfo; only the
 * label, the photo refusal and the program differ.
 */
public class PcLoyaltyCustomer extends LoyaltyDiscountInfo
{
  final PCLoyaltyService service;

  public PcLoyaltyCustomer( PCLoyaltyService service, PromoRepository repository, CurrencyRecord card, String name )
    {
      super(card, name, repository);
      this.service = service;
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
  public LoyaltyProgram getProgram()
    {
      return LoyaltyProgram.PCLoyalty;
    }
}
