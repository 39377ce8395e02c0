package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.pinpad.PinpadResult;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Dostawca wtyczki.
 * System lojalnościowy M/platform (promocje przeliczane lokalnie, dane z wymiany danych M/platform).
 */
public class MPlatformLoyaltyService extends AbstractDiscountPolicy implements PaymentTerminal {
    private boolean roundAmounts;
    private DataExchangeStatus exchangeStatus;

    /**
     * Tworzy obiekt.
     */
    public MPlatformLoyaltyService(final ItemStore itemStore, final PromoRepository promoRepository, final FieldGroup fieldGroup, final ProductCatalog4 catalog, final ConfigStore3 configStore, final boolean strictMode, final boolean discountOptions, final Logger2 logger, final int priority, final boolean roundAmounts, final DataExchangeStatus exchangeStatus) {
        super(itemStore, promoRepository, fieldGroup, catalog, configStore, strictMode, discountOptions, logger, priority);
        this.roundAmounts = roundAmounts;
        this.exchangeStatus = exchangeStatus;
    }

    /**
     * Tworzy obiekt reprezentujący przeliczaną w systemie lojalnościowym M/platform kartę nierozpoznaną.
     */
    @Override
    public Transaction2 getActiveCard() {
        final DiscountSelection selection = RuleFactory.createRuleWithValue(DiscountMode.RATE, TNumbersFactory.ZERO, DiscountSource2.RABAT_KONTRAHENTA);
        return new PromotionEngine(null, selection, this.itemStore, null, -1, this.logger, this.promoRepository, this.rules, this.useCache, this.roundAmounts, true);
    }

    /**
     * Tworzy obiekt reprezentujący przeliczaną w systemie lojalnościowym M/platform kartę z numerem numberValue.
     */
    @Override
    public Transaction2 openCard(final String numberValue, final boolean discountOptions) {
        final CurrencyRecord attribute = DocumentFactory4.loadAttribute(numberValue, this.fieldGroup, this.catalog);
        Exception e = null;
        // An 18-character number starting with "202" is an M/platform card: no shop discount.
        if (numberValue.startsWith("202") && numberValue.trim().length() == 18) {
            try {
                final DiscountSelection selection = RuleFactory.createRuleWithValue(DiscountMode.RATE, TNumbersFactory.ZERO, DiscountSource2.RABAT_KONTRAHENTA);
                return new PromotionEngine(attribute, selection, this.itemStore, attribute.getRate(), -1, this.logger, this.promoRepository, this.rules, this.useCache, this.roundAmounts, this.verbose);
            }
            catch (final Exception ex) {
                e = ex;
                this.logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        }
        else {
            try {
                // Other cards take the discount rate of the shop's customer record.
                final Customer2 value = this.promoRepository.getShopProduct(attribute);
                final DiscountSelection selection = RuleFactory.createRuleWithValue(DiscountMode.RATE, value.getDiscount(), DiscountSource2.RABAT_KONTRAHENTA);
                return new PromotionEngine(attribute, selection, this.itemStore, attribute.getRate(), -1, this.logger, this.promoRepository, this.rules, this.useCache, this.roundAmounts, this.verbose);
            }
            catch (final CustomerException ex2) {
                e = ex2;
                this.logger.log(Level.SEVERE, ex2.getMessage());
            }
            catch (final Exception ex3) {
                e = ex3;
                this.logger.log(Level.SEVERE, ex3.getMessage(), ex3);
            }
        }
        // A failure gives an unrecognised-card object that carries the error.
        return new PromotionEngine(this.logger, this.promoRepository, this.rules, this.useCache, this.verbose, e, this.itemStore);
    }

    /**
     * Tworzy obiekt reprezentujący znaną kartę płatniczą lub lojalnościową dla systemu lojalnościowego M/platform.
     */
    @Override
    public Transaction2 openCardByRequest(final Customer2 card) {
        final CurrencyRecord attribute = DocumentFactory4.createAttribute(this.fieldGroup);
        final DiscountSelection selection = RuleFactory.createRuleWithValue(DiscountMode.RATE, TNumbersFactory.ZERO, DiscountSource2.RABAT_KONTRAHENTA);
        return new PromotionEngine(attribute, selection, this.itemStore, attribute.getRate(), card.getDefaultPriceLevel(), this.logger, this.promoRepository, this.rules, this.useCache, this.roundAmounts, this.verbose);
    }

    /**
     * Tworzy obiekt karty na podstawie numeru odczytanego przez terminal płatniczy.
     */
    @Override
    public Transaction2 openCardByDevice(final PinpadResult result, final boolean discountOptions) {
        return this.openCard(result.getCardNumber(), discountOptions);
    }

    /**
     * Zwraca identyfikator obsługiwanego systemu lojalnościowego (klucz w rejestrze systemów lojalnościowych).
     */
    @Override
    public String getCardNumber() {
        return "MPlatform";
    }

    /**
     * Zwraca nazwę obsługiwanego systemu lojalnościowego.
     */
    @Override
    public String getCardType() {
        return "System lojalnościowy M/platform";
    }
}
