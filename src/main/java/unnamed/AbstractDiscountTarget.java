/*
 * Holds the discount state of a receipt transaction: a whole-receipt selection, a fallback
 * selection, a map of per-line discounts keyed by string, and flags for refund, limited, closed
 * and active states. setSelection and addDiscount fill this state, while getTotal, isLocked and
 * hasDiscountOfSource read it. applyCoupon calls applyDiscount, supplied by subclasses, when a
 * free rule for the payment form matches. setLocked sends the sale through the paragon client and
 * reports the outcome back to the promo repository through setLimits. An error passed to the
 * constructor is surfaced by getCurrency as a chain of messages.
 */
package unnamed;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Base class for discount targets; coordinates promo listener, coupons and rule application.
 */
public abstract class AbstractDiscountTarget implements Transaction2 {

    protected ConfigStore3 configStore = null;
    protected Logger2 logger = null;
    protected PromoRepository listener;
    protected CouponProcessor couponProcessor = null;
    protected RewardInfo [] rules;
    protected boolean pending;
    /**
     * Raw map from line number strings to DiscountSelection entries built by addDiscount;
     * setSelection clears it when the new selection is NONE or zero.
     */
    protected HashMap discounts = new HashMap();
    /**
     * Whole-receipt selection; starts as NONE with zero value and is replaced on each
     * setSelection.
     */
    protected DiscountSelection discount = RuleFactory.createRuleWithValue( DiscountMode.NONE, TNumbersFactory.ZERO, DiscountSource2.NOT_DEFINED );
    /**
     * Returned by getTotal whenever the main selection is not a non-zero rate; starts as NONE with
     * zero.
     */
    protected DiscountSelection fallbackDiscount = RuleFactory.createRuleWithValue( DiscountMode.NONE, TNumbersFactory.ZERO, DiscountSource2.NOT_DEFINED );
    protected CurrencyRecord currency;
    protected boolean pendingState = false;
    protected Exception error = null;
    /**
     * Reported by getLineCount only when hasIndex is set.
     */
    protected int index = -1;
    protected boolean hasIndex;
    protected String text = "";
    protected CalendarDate date = null;
    protected boolean active = true;
    protected boolean closed = false;
    protected boolean refund = false;
    protected boolean limited = false;
    protected boolean readOnly = false;
    /** Set once the discounts have been written to the receipt lines, cleared on cancel. */
    protected boolean applied = false;
    /** Set once the session's rules have been loaded, so they are loaded at most once. */
    protected boolean prepared = false;
    protected LoyaltyCardScope scope = LoyaltyCardScope.NONE;
    protected PointsFilter filter = PointsFilter.ALL_WITHOUT_LOYALTY_POINT;

    public AbstractDiscountTarget( ConfigStore3 configStore, Logger2 logger, PromoRepository listener, CouponProcessor couponProcessor, RewardInfo [] rules, boolean hasIndex, boolean pending, Exception error, LoyaltyCardScope scope ) {
        this.configStore = configStore;
        this.logger = logger;
        this.listener = listener;
        this.couponProcessor = couponProcessor;
        this.rules = rules;
        this.hasIndex = hasIndex;
        this.pending = pending;
        this.error = error;
        this.scope = scope;

    }

    @Override
    public boolean isRefund() {
        return refund;
    }

    @Override
    public void setRefund( boolean refund ) {
        this.refund = refund;
    }

    @Override
    public void setPending( boolean state ) {
        pendingState = state;
    }

    @Override
    public INumber getTotal() {
        // Only a non-zero RATE selection is reported; a VALUE selection of 10, or a rate of 0,
        // falls back to fallbackDiscount's number.
        if ( discount.getType() == DiscountMode.RATE && !discount.getNumber().isZero() )
            return discount.getNumber();
        return fallbackDiscount.getNumber();
    }

    @Override
    public int getLineCount() {
        if ( hasIndex )
            return index;
        return -1;
    }

    @Override
    public boolean isEmpty3() {
        // Returns true exactly when a currency record is set.
        if ( currency == null )
            return false;
        return true;
    }

    @Override
    public String getTransactionId() {
        return text;
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    public void setLimited( boolean state ) {
        limited = state;
    }

    /**
     * A refund blocks everything, and in limited mode only calls passing flag true are applicable;
     * for example refund false, limited true and flag false gives false.
     */
    protected boolean isApplicable( boolean flag ) {
        if ( refund )
            return false;
        if ( limited && !flag )
            return false;
        return true;
    }

    /**
     * Keeps only the editor's points documents whose rule type is in the platform rule type set,
     * preserving their order.
     */
    protected ArrayList selectMatching( ReceiptEditor3 editor ) {
        ArrayList result = new ArrayList();
        HashSet types = AbstractRule.mPlatformRuleTypes();
        for ( PointsDocument record : (ArrayList<PointsDocument>) editor.getPointsDocuments() ) {
            if ( types.contains( record.getRuleType() ) )
                result.add( record );
        }
        return result;
    }

    protected void applyLimits( boolean flag, int timestamp, int value ) {
        listener.setLimits( flag, timestamp, value );
    }

    /**
     * Plain substring search returning on the first hit; an empty markers array gives false, and
     * input must not be null.
     */
    protected boolean containsAny( String input, String [] markers ) {
        for ( int i = 0; i < markers.length; i++ ) {
            if ( input.contains( markers [ i ] ) )
                return true;
        }
        return false;
    }

    @Override
    public void finish( ReceiptEditor3 editor ) {
    }

    @Override
    public void cancel( ReceiptEditor3 editor ) throws RuleException2, DiscountException3 {
        // Walks the lines and removes those that are not selected; editor.size() is re-read on
        // each pass.
        for ( int i = 0; i < editor.size(); i++ ) {
            if ( !editor.isLineSelected( i ) )
                editor.removeLine( i );
        }
        active = false;
    }

    @Override
    public void applyCoupon( PaymentFormType target, String source, ReceiptEditor3 editor ) throws DiscountException3 {
        boolean coupon = false;
        // Only the first free rule whose target equals the payment form decides: if none of its
        // labels occurs in source, the discount is applied; non-free rules for that target are
        // passed over, and targets are compared by reference.
        for ( int i = 0; i < rules.length; i++ ) {
            RewardInfo rule = rules [ i ];
            if ( target != rule.getTarget() )
                continue;
            if ( rule.isFree() ) {
                if ( !containsAny( source, rule.getLabels() ) )
                    coupon = true;
                break;
            }
        }
        if ( coupon ) {
            try {
                // A RuleException2 from applyDiscount is logged rather than thrown, so this call
                // can only fail with DiscountException3.
                applyDiscount( editor );
            } catch ( RuleException2 ex ) {
                logger.log( Level.SEVERE, ex.getMessage(), ex );
            }
        }
    }

    @Override
    public void addDiscount( String number, NumericRule rule, DiscountKind kind ) {
        DiscountSelection entry = RuleFactory.createRule( rule, kind );
        // A repeated number replaces the previous entry for it.
        discounts.put( number, entry );
    }

    @Override
    public void setSelection( NumericRule rule ) {
        // Clearing happens before the new selection is stored, so a NONE or zero rule drops all
        // per-line discounts.
        if ( rule.getType() == DiscountMode.NONE || rule.getNumber().isZero() )
            discounts.clear();
        DiscountSource2 source = DiscountSource2.NOT_DEFINED;
        // Only a positive number gets a whole-receipt source: VALUE maps to the amount source,
        // RATE to the percentage source; zero, negative or NONE keep NOT_DEFINED.
        if ( rule.getNumber().isPositive() ) {
            if ( rule.getType() == DiscountMode.VALUE )
                source = DiscountSource2.RABAT_KWOTOWY_NA_CALY_PARAGON;
            else if ( rule.getType() == DiscountMode.RATE )
                source = DiscountSource2.RABAT_PROCENTOWY_NA_CALY_PARAGON;
        }
        discount = RuleFactory.createRule( rule, source );
    }

    @Override
    public void setTotal( INumber value ) {
    }

    @Override
    public NumericRule getSelection() {
        return discount;
    }

    @Override
    public boolean isPending() {
        return pending;
    }

    @Override
    public boolean isLocked() {
        // Locked whenever the selection carries any non-zero number, regardless of its mode.
        if ( !discount.getNumber().isZero() )
            return true;
        return false;
    }

    @Override
    public String getCurrency() {
        String result = "";
        // Joins the error message and each cause's message with newlines, outermost first; an
        // error with one cause gives its message, a newline, then the cause's message. No error
        // yields an empty string.
        if ( error != null ) {
            result = error.getMessage();
            Throwable next = error.getCause();
            while ( next != null ) {
                result = result + "\n" + next.getMessage();
                next = next.getCause();
            }
        }
        return result;
    }

    @Override
    public void setLocked( boolean state, SaleDocument sale ) {
        PcParagonClient client = PcParagonClient.getInstance();
        // Only a true state with an available client triggers sending; false does nothing.
        if ( client != null && state ) {
            sendToServer( client, sale );
        }
    }

    private void sendToServer( PcParagonClient client, SaleDocument payment ) {
        ReceiptRecord3 record = new ReceiptRecord3( payment, listener );
        boolean result = false;
        try {
            // Success means the server replied 201 Created; any other status, or an HttpException
            // or ServerException2, counts as failure.
            if ( client.send( record ).statusCode == HttpURLConnection.HTTP_CREATED ) {
                result = true;
            } else
                result = false;
        } catch ( HttpException ex ) {
            ex.printStackTrace();
            result = false;
        } catch ( ServerException2 ex ) {
            ex.printStackTrace();
            result = false;
        } finally {
            // Runs whether or not sending succeeded, passing the result and the first two integers
            // derived from the sale number to setLimits; any failure here, including an array
            // shorter than two, is logged as a warning and not rethrown.
            Value2 value = payment.getNumber();
            if ( value != null ) {
                int[] links = null;
                try {
                    UdrIdFactory udr = UdrIdFactoryProvider.create();
                    links = udr.getIntArray( value );
                    applyLimits( result, links[0], links[1] );
                } catch ( Exception ex ) {
                    logger.log( Level.WARNING, ex.getMessage() );
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean hasDiscountOfSource( DiscountMode minimum, INumber maximum ) {
        // True only while pending and when there are no per-line discounts, the selection is NONE,
        // or the selection has the given mode.
        if ( pending && ( discounts.isEmpty() || discount.getType() == DiscountMode.NONE || discount.getType() == minimum ) )
            return true;
        return false;
    }

    @Override
    public ColumnInfo2 getCustomer() throws ShiftException {
        // Without a currency record, an empty name and code with the current time are used instead
        // of the stored date.
        if ( currency == null )
            return DocumentFactory4.createWidgetFromText( "", "", DateFactory.now() );
        return DocumentFactory4.createWidgetFromText( currency.getName(), currency.getCode(), date );
    }

}
