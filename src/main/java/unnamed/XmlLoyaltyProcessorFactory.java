/*
 * Creates XmlLoyaltyProcessor instances for the payment terminal contract, each built from the
 * inherited item store, logger, promo repository and rules. The forceRounding value from the
 * constructor goes to every processor. The opening methods differ only in the trailing flags and
 * in the error they pass.
 */
package unnamed;

import pl.com.galnolix.pinpad.PinpadResult;

public class XmlLoyaltyProcessorFactory extends AbstractDiscountPolicy implements PaymentTerminal
{
  private boolean forceRounding = true;

  public XmlLoyaltyProcessorFactory(ItemStore settings,
      PromoRepository promos,
      FieldGroup rewards,
      ProductCatalog4 productCatalog,
      ConfigStore3 config,
      boolean twoPassMode,
      boolean splitMode,
      Logger2 logger,
      int priority, boolean forceRounding)
  {
    super(settings, promos, rewards, productCatalog, config, twoPassMode, splitMode, logger, priority);
    this.forceRounding = forceRounding;
  }

  /**
   * Both trailing flags are true, so the processor's closed flag is set and no error is passed.
   */
  @Override
  public Transaction2 getActiveCard()
  {
    return new XmlLoyaltyProcessor(itemStore, logger, promoRepository, rules, useCache, forceRounding, true, true, null);
  }

  /**
   * roundMode is not forwarded. The processor is built with closed false and an exception whose
   * message says customer cards are not supported.
   */
  @Override
  public Transaction2 openCard(String cardNo, boolean roundMode)
  {
    return new XmlLoyaltyProcessor(itemStore, logger, promoRepository, rules, useCache, forceRounding, true, false, new Exception("Dedykowany system lojalnościowy nie obsługuje kart stałego klienta."));
  }

  /**
   * Only the card number from the pinpad result is used.
   */
  @Override
  public Transaction2 openCardByDevice(PinpadResult result, boolean roundMode)
  {
    return openCard(result.getCardNumber(), roundMode);
  }

  /**
   * verbose fills the batch flag position and closed is set true; the customer argument is not
   * read.
   */
  @Override
  public Transaction2 openCardByRequest(Customer2 customer)
  {
    return new XmlLoyaltyProcessor(itemStore, logger, promoRepository, rules, useCache, forceRounding, verbose, true, null);
  }

  @Override
  public String getCardType()
  {
    return "Dedykowany system lojalnościowy XML";
  }

  /**
   * Returns the constant "X" regardless of any opened card.
   */
  @Override
  public String getCardNumber()
  {
    return "X";
  }

  @Override
  public void reset()
  {
  }
}
