/*
 * Builds LoyaltyCalculator cards for the loyalty system it identifies as 'Mplatform_RAD3', handing
 * each one the shared item store, promo repository, rules and RadEngine. Each path that builds a
 * card with data creates a rate-mode discount selection through RuleFactory. Only openCard, for
 * numbers outside the '202' pattern, asks the repository for the customer's discount. When
 * openCard fails, it logs the exception and returns the short-form card carrying it instead of
 * throwing.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.pinpad.PinpadResult;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Dostawca wtyczki.
 * System lojalnościowy M/platform RAD3.
 */
public class LoyaltyCalculatorFactory extends AbstractDiscountPolicy implements PaymentTerminal {
    private Value2 tariff;
    private RadEngine engine;
    private boolean roundAmounts;

    /**
     * Tworzy obiekt.
     */
    public LoyaltyCalculatorFactory(final ItemStore itemStore, final PromoRepository rateTable, final FieldGroup billingGroup, final ProductCatalog4 productCatalog, final ConfigStore3 configStore, final boolean strictMode, final boolean discountOptions, final Logger2 logger, final int priority, final Value2 stateAdapter2, final boolean roundAmounts, final RadEngine engine) {
        super(itemStore, rateTable, billingGroup, productCatalog, configStore, strictMode, discountOptions, logger, priority);
        this.tariff = null;
        this.engine = null;
        this.roundAmounts = true;
        this.tariff = stateAdapter2;
        // roundAmounts later fills each card's discountOptions slot, which switches on the
        // customer-name lookup in the card constructor.
        this.roundAmounts = roundAmounts;
        this.engine = engine;
    }

    /**
     * Tworzy obiekt reprezentujący przeliczaną w systemie lojalnościowym M/platform RAD3 kartę płatniczą/lojalnościową nierozpoznaną.
     */
    @Override
    public Transaction2 getActiveCard() {
        final DiscountSelection selection = RuleFactory.createRuleWithValue(DiscountMode.RATE, TNumbersFactory.ZERO, DiscountSource2.RABAT_KONTRAHENTA);
        // With a null currency, a null date and index -1, the card constructor skips the name
        // lookup and isClosed reports true.
        return new LoyaltyCalculator(null, selection, this.itemStore, null, -1, this.logger, this.promoRepository, this.rules, this.useCache, this.roundAmounts, true, this.engine);
    }

    /**
     * Tworzy obiekt reprezentujący przeliczaną w systemie lojalnościowym M/platform RAD3 kartę z numerem numberValue
     */
    @Override
    public Transaction2 openCard(final String numberValue, final boolean discountOptions) {
        // Runs outside the try blocks, so an exception from loading the attribute reaches the
        // caller rather than the fallback card.
        final CurrencyRecord attribute = DocumentFactory4.loadAttribute(numberValue, this.fieldGroup, this.catalog);
        Exception e = null;
        // startsWith checks the raw number and the length check trims it, so '202' plus 15 digits
        // and a trailing space still passes.
        if (numberValue.startsWith("202") && numberValue.trim().length() == 18) {
            try {
                final DiscountSelection selection = RuleFactory.createRuleWithValue(DiscountMode.RATE, TNumbersFactory.ZERO, DiscountSource2.RABAT_KONTRAHENTA);
                // This number pattern always gets a zero discount; verbose fills the card's
                // priceIncludes slot.
                return new LoyaltyCalculator(attribute, selection, this.itemStore, attribute.getRate(), -1, this.logger, this.promoRepository, this.rules, this.useCache, this.roundAmounts, this.verbose, this.engine);
            }
            catch (final Exception ex) {
                e = ex;
                this.logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        }
        else {
            try {
                // A null customer makes getDiscount throw, and the general catch logs that with
                // its stack trace.
                final Customer2 value = this.promoRepository.getShopProduct(attribute);
                final DiscountSelection selection = RuleFactory.createRuleWithValue(DiscountMode.RATE, value.getDiscount(), DiscountSource2.RABAT_KONTRAHENTA);
                return new LoyaltyCalculator(attribute, selection, this.itemStore, attribute.getRate(), -1, this.logger, this.promoRepository, this.rules, this.useCache, this.roundAmounts, this.verbose, this.engine);
            }
            catch (final CustomerException ex2) {
                e = ex2;
                // CustomerException is logged by message only, without the stack trace.
                this.logger.log(Level.SEVERE, ex2.getMessage());
            }
            catch (final Exception ex3) {
                e = ex3;
                this.logger.log(Level.SEVERE, ex3.getMessage(), ex3);
            }
        }
        // Reached only through one of the catches, since each try returns, so e is never null
        // here.
        return new LoyaltyCalculator(this.logger, this.promoRepository, this.rules, this.useCache, this.verbose, e, this.itemStore, this.engine);
    }

    /**
     * Tworzy obiekt reprezentujący znaną kartę płatniczą lub lojalnościową dla systemu lojalnościowego M/platform RAD3.
     */
    @Override
    public Transaction2 openCardByRequest(final Customer2 card) {
        final CurrencyRecord attribute = DocumentFactory4.createAttribute(this.fieldGroup);
        final CalendarDate date = attribute.getRate();
        final DiscountSelection selection = RuleFactory.createRuleWithValue(DiscountMode.RATE, TNumbersFactory.ZERO, DiscountSource2.RABAT_KONTRAHENTA);
        // The attribute is created from the field group, not from the card; the card supplies only
        // its default price level, which becomes the index.
        return new LoyaltyCalculator(attribute, selection, this.itemStore, date, card.getDefaultPriceLevel(), this.logger, this.promoRepository, this.rules, this.useCache, this.roundAmounts, this.verbose, this.engine);
    }

    /**
     * Tworzy obiekt karty na podstawie numeru odczytanego przez terminal płatniczy.
    */
    @Override
    public Transaction2 openCardByDevice(final PinpadResult linePosition, final boolean causeFormula) {
        // Takes the card number from the pinpad result and follows the same path as a typed
        // number.
        return this.openCard(linePosition.getCardNumber(), causeFormula);
    }

    /**
     * Zwraca identyfikator obsługiwanego systemu lojalnościowego.
     */
    @Override
    public String getCardNumber() {
        return "Mplatform_RAD3";
    }

    /**
     * Zwraca nazwę obsługiwanego systemu lojalnościowego.
     * Zwraca "System lojalnościowy M/platform RAD3".
     */
    @Override
    public String getCardType() {
        return "System lojalnościowy M/platform RAD3";
    }

    /**
     * Resetuje obiekt.
     */
    @Override
    public void reset() {
        super.reset();
    }
}
