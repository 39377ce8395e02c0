/*
 * Creates LoyaltyReceiptDiscount objects for the different ways a card can be opened on a receipt.
 * Each one shares the same REST client and gets a zero-rate customer discount selection as its
 * fallback. openCard loads a record for the typed number and, if building the card throws, returns
 * the error-carrying variant instead. openCardByDevice reuses openCard with the number read from
 * the terminal, openCardByRequest builds from a fresh record and the customer's default price
 * level, and getActiveCard uses no record at all.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.pinpad.PinpadResult;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class PimRestLoyaltyProvider extends AbstractDiscountPolicy implements PaymentTerminal
{
    /**
     * Passed as the noPhysicalCard argument by the full-constructor calls below; the error
     * fallback in openCard passes verbose instead.
     */
    private boolean usePoints = true;
    private PimRestClient client;

    public PimRestLoyaltyProvider
            (ItemStore items, PromoRepository config, FieldGroup mu,
             ProductCatalog4 nf, ConfigStore3 ud,
             boolean designate, boolean figure, Logger2 logger, int abbreviationArg,
             boolean usePoints, PimRestClient client)
    {
        super(items,  config, mu, nf, ud, designate, figure, logger, abbreviationArg);

        this.usePoints = usePoints;

        this.client = client;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Zwraca karte na paragonie bez przypisanego numeru karty.
     */
    @Override
    public Transaction2 getActiveCard()
    {
        DiscountSelection ios  = RuleFactory.createRuleWithValue(DiscountMode.RATE, TNumbersFactory.ZERO,
                DiscountSource2.RABAT_KONTRAHENTA);

        // With a null record, the card's isClosed returns true and the local discount lookup is
        // skipped.
        return new LoyaltyReceiptDiscount((CurrencyRecord)null, ios, itemStore, null, -1,
                logger, promoRepository, rules, useCache, usePoints, true, client);
    }

    /**
     * Otwiera kartę o podanym numerze na paragonie.
     *
     * @param cardNo    Numer karty do otwarcia.
     * @param itemIndex Nieuzywany.
     * @return Utworzona karta na paragonie.
     */
    @Override
    public Transaction2 openCard(String cardNo, boolean itemIndex)
    {

        Transaction2 giftcard = null;

        CurrencyRecord ik = DocumentFactory4.loadAttribute(cardNo, fieldGroup, catalog);
        DiscountSelection ios = null;

        try
        {
            ios  = RuleFactory.createRuleWithValue(DiscountMode.RATE, TNumbersFactory.ZERO,
                    DiscountSource2.RABAT_KONTRAHENTA);

            // ik.getRate() becomes the card's date. A null ik throws inside the try, so that case
            // takes the fallback path.
            giftcard = new LoyaltyReceiptDiscount(ik, ios,
                    itemStore, ik.getRate(), -1, logger, promoRepository, rules, useCache, usePoints, verbose, client);
        }
        catch (Exception ex)
        {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            // The fallback card keeps the exception, so the caller gets an object rather than
            // null.
            giftcard = new LoyaltyReceiptDiscount(logger, promoRepository, rules, useCache,verbose, ex, itemStore,client);
        }

        return giftcard;
    }

    /**
     * Otwiera kartę rabatową do obsłużenia w danym paragonie...
     *
     * @param cb
     * @return Utworzona karta na paragonie.
     */
    @Override
    public Transaction2 openCardByRequest(Customer2 cb)
    {
        CurrencyRecord ik = DocumentFactory4.createAttribute(fieldGroup);
        CalendarDate ix = ik.getRate();

        DiscountSelection ios  = RuleFactory.createRuleWithValue(DiscountMode.RATE, TNumbersFactory.ZERO,
                DiscountSource2.RABAT_KONTRAHENTA);

        // The customer's default price level is passed in the int slot that the card stores in
        // index.
        return new LoyaltyReceiptDiscount(ik, ios,
                itemStore, ix, cb.getDefaultPriceLevel(), logger, promoRepository, rules, useCache, usePoints, verbose, client);
    }

    /**
     * Otwiera kartę o numerze odczytanym z urządzenia.
     *
     * @param result
     * @param useButton Nieuzywany.
     * @return Utworzona karta na paragonie.
     */
    @Override
    public Transaction2 openCardByDevice( PinpadResult result, boolean useButton)
    {
        // useButton is forwarded as openCard's second argument, which openCard does not read.
        return openCard(result.getCardNumber(), useButton);
    }

    @Override
    public String getCardNumber()
    {
        return "PimRestLoyaltyService";
    }

    @Override
    public String getCardType()
    {

        return "System lojalnościowy PIM AMADEO REST";
    }
}
