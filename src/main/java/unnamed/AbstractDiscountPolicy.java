/*
 * Supplies a payment-terminal base whose card check, printing, listener and reset hooks do
 * nothing, while startPayment picks a deal from the promo repository by comparing the receipt
 * total against deal thresholds. The constructor copies its collaborators into protected fields
 * and takes the reward rules once from the promo repository; resetRules later empties that array.
 * The receipt printer is injected afterwards through setReceiptPrinter. The pinpad driver is the
 * factory's spoof driver, created at construction and returned unchanged by getStatus.
 */
package unnamed;

import java.util.Arrays;
import java.util.logging.Level;

import pl.com.galnolix.pinpad.PinpadDriver;
import pl.com.galnolix.pinpad.PinpadDriverFactory;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Base class for discount policies; wires item store, promo repository and pinpad driver.
 */
public abstract class AbstractDiscountPolicy implements PaymentTerminal {

    /**
     * Created once per instance; getStatus hands out this same driver on every call.
     */
    private final PinpadDriver driver = PinpadDriverFactory.createSpoofDriver();
    protected CouponProcessor couponProcessor = null;
    protected PromoRepository promoRepository = null;
    protected ItemStore itemStore = null;
    protected RewardInfo [] rules = new RewardInfo [ 0 ];
    protected FieldGroup fieldGroup = null;
    protected ProductCatalog4 catalog = null;
    protected Logger2 logger = null;
    protected ConfigStore3 configStore = null;
    protected boolean useCache = false;
    protected boolean verbose = false;
    protected int timeout = 0;
    protected PointsFilter filter = PointsFilter.ALL_WITHOUT_LOYALTY_POINT;

    /**
     * The widescreen, isRefund and delay arguments are stored as useCache, verbose and timeout;
     * promoRepository must not be null because getRewards is called on it here.
     */
    public AbstractDiscountPolicy( ItemStore itemStore, PromoRepository promoRepository, FieldGroup fieldGroup, ProductCatalog4 catalog, ConfigStore3 configStore, boolean widescreen, boolean isRefund, Logger2 logger, int delay ) {
        this.itemStore = itemStore;
        this.promoRepository = promoRepository;
        this.fieldGroup = fieldGroup;
        this.catalog = catalog;
        this.rules = promoRepository.getRewards();
        this.configStore = configStore;
        this.useCache = widescreen;
        this.verbose = isRefund;
        this.logger = logger;
        this.timeout = delay;
    }

    @Override
    public void setReceiptPrinter( CouponProcessor printer ) {
        couponProcessor = printer;
    }

    @Override
    public PinpadDriver getStatus() {
        return driver;
    }

    @Override
    public boolean isCardAccepted( String card ) {
        // Every card string is accepted.
        return true;
    }

    @Override
    public void setListener( NameSetter listener ) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void resetRules() {
        // Replaces the rules with an empty array rather than null, so code iterating rules sees
        // zero entries.
        rules = new RewardInfo [ 0 ];
    }

    @Override
    public void printLines( PromotionEntry [] items, int from, int last ) throws CouponException {
    }

    @Override
    public void printLinesFrom( PromotionEntry [] items, int from ) throws CouponException {
    }

    @Override
    public CardRuleSet startPayment( Value2 channel, ReceiptEditor3 editor ) {
        boolean set = false;
        INumber price = TNumbersFactory.ZERO;
        int position = 0;
        try {
            // Deals are sorted with RateComparator2 and scanned from the last element down, so the
            // match is the last-ordered deal whose price value the total exceeds; if the
            // comparator orders thresholds 50, 100, 200 and the total is 150, the scan checks 200,
            // then stops at 100.
            PricedIntValue [] deals = promoRepository.loadDeals();
            Arrays.sort( deals, new RateComparator2( this ) );
            if ( deals != null ) {
                for ( int i = deals.length - 1; i >= 0; i-- ) {
                    // Strict comparison: a total equal to a threshold does not qualify.
                    if ( editor.getTotalValue().compareTo( deals [ i ].getPriceValue() ) > 0 ) {
                        set = true;
                        price = deals [ i ].getMinimumValue();
                        position = deals [ i ].getQuantity();
                        break;
                    }
                }
            }
        } catch ( Exception ex ) {
            // Any exception from loading or comparing deals is logged and a result is still
            // returned, carrying the defaults false, zero and position 0.
            logger.log( Level.SEVERE, ex.getMessage(), ex );
        }
        // The match flag becomes isEnabled, the deal minimum the threshold and the deal quantity
        // the priority.
        return new DiscountResult( this, set, price, position );
    }

}
