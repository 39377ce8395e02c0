/*
 * Runs a polling loop that keeps registered listeners' data in step with the premium database.
 * Each cycle takes one timestamp and walks the data source's listeners in index order. For each
 * listener's data kind it opens either a full cursor (no stored date yet) or a changes-since
 * cursor, wraps it in a ReadGuard, hands it to onChange, then stores the timestamp as that kind's
 * date. After the listeners it notifies the cycle listener and reconnects any dropped connection
 * queue. readsInProgress is shared with ReadGuard, so a kind whose earlier view is still open is
 * skipped, and the loop ends once the data source reports busy.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

import unnamed.PointsFilter;
import unnamed.FormatChangeListener;
import unnamed.ChangeKind;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.Logger2;

class PremiumDataUpdater implements Runnable {

    /**
     * Milliseconds between cycle starts: the next cycle is due 15000 ms after the previous one
     * began, not after it ended.
     */
    private int pollInterval = 15000;
    /**
     * Computed once from pollInterval when the object is built, so it is 15000 ms.
     */
    private int fullUpdateInterval = pollInterval * 1;
    private PosPremiumDbController3 dataSource = null;
    /**
     * Wall-clock milliseconds after which the next cycle may start.
     */
    private long nextPollTime;
    /**
     * Starts at construction time plus fullUpdateInterval and moves forward one interval whenever
     * a cycle starts after it.
     */
    private long nextFullUpdateTime;
    ArrayList entries = null;
    /**
     * Per-kind date of the last cycle whose read reached onChange without an exception; null means
     * the next read of that kind is a full one.
     */
    private CalendarDate productCache;
    private CalendarDate unitNameCache;
    private CalendarDate vatRateCache;
    private CalendarDate operatorCache;
    private CalendarDate paymentFormCache;
    private CalendarDate customerCache;
    private CalendarDate currencyCache;
    private CalendarDate frozenReceiptCache;
    private CalendarDate productGroupCache;
    private CalendarDate categoryGroupCache;
    private CalendarDate categoryCache;
    private CalendarDate barcodeFormatCache;
    private CalendarDate codeDefinitionCache;
    private CalendarDate customerCardFormatCache;
    private CalendarDate discountLevelCache;
    private CalendarDate ruleCache;
    /**
     * Counts product reads from 0 to 10 and wraps, driving the periodic notifyRefresh.
     */
    private int productUpdateCount = 0;
    /**
     * Holds data kind names: ReadGuard adds its key when built and removes it on close, and
     * loadEntity skips any kind still listed here.
     */
    Set readsInProgress = Collections.synchronizedSet(new HashSet());
    /**
     * volatile so that pause() and resume() called from another thread are seen by the loop on its
     * next check.
     */
    private volatile boolean paused = false;
    private boolean running = false;
    private ChangeKind cycleListener = null;

    /**
     * Loyalty options read from configuration in the constructor and passed only to the RULE read.
     */
    private boolean mPlatformLoyalty = false;
    private PointsFilter loyaltyMode = null;

    /**
     * Sets the first full-update mark one interval ahead and derives the loyalty options from the
     * Application/LoyaltyService setting; if the setting is absent, both options keep their
     * defaults.
     */
    PremiumDataUpdater(PosPremiumDbController3 dataSource, int delayTime, ChangeKind l) {
        this.dataSource = dataSource;
        this.nextFullUpdateTime = System.currentTimeMillis();
        this.nextFullUpdateTime = this.nextFullUpdateTime + this.fullUpdateInterval;
        this.productCache = null;
        this.unitNameCache = null;
        this.vatRateCache = null;
        this.operatorCache = null;
        this.paymentFormCache = null;
        this.customerCache = null;
        this.currencyCache = null;
        this.frozenReceiptCache = null;
        this.productGroupCache = null;
        this.categoryGroupCache = null;
        this.categoryCache = null;
        this.barcodeFormatCache = null;
        this.customerCardFormatCache = null;
        this.discountLevelCache = null;
        this.cycleListener = l;
        this.entries = new ArrayList();
        // 'MPlatform' must match exactly, while 'LoyaltyPoint' matches in any letter case; other
        // names are ignored, and when both are listed both options are set.
        for (String service : MainApplication.getConfiguration().getStringArrayOr("Application", "LoyaltyService", new String[0])) {
            if (service.equals("MPlatform")) {
                mPlatformLoyalty = true;
            } else if (service.equalsIgnoreCase("LoyaltyPoint")) {
                loyaltyMode = PointsFilter.ONLY_LOYALTY_POINT;
            }
        }
    }

    @Override
    public void run() {
        // A second call on the same instance while the loop is running returns at once.
        if (this.running) {
            return;
        }
        this.running = true;
        this.nextPollTime = System.currentTimeMillis();
        // The first cycle can start no sooner than one second after run() begins.
        this.nextPollTime = (this.nextPollTime + 1000);
        do {
            long currentPollTime = System.currentTimeMillis();
            // A cycle runs only when it is due and not paused; otherwise the thread sleeps 100 ms,
            // so cycles start up to about 100 ms after they are due.
            if ((currentPollTime > this.nextPollTime) && (!this.paused)) {
                // One timestamp for the whole cycle, taken before any read, becomes the stored
                // date of every kind read in it, so the next incremental read starts from before
                // this cycle's reads began.
                CalendarDate now = DateFactory.now();
                // The listener count is read again on each step, so a listener added during the
                // pass is still reached in it.
                for (int i = 0; i < this.dataSource.getListenerCount(); i++) {
                    // An exception from one listener is dropped so that the remaining listeners
                    // still run.
                    try {
                        FormatChangeListener l = this.dataSource.getListener(i);
                        loadEntity(l, now);
                    } catch (Exception e) {
                    }
                    // A busy data source stops the listener pass at once; the check that follows
                    // then ends the run loop, skipping the cycle listener and the reconnect
                    // checks.
                    if (this.dataSource.isBusy()) {
                        break;
                    }
                }
                if (this.dataSource.isBusy()) {
                    break;
                }

                if (this.cycleListener != null) {
                    this.cycleListener.notifyChange();
                }
                // The short sleeps space out the connection checks, which run in the order backup,
                // local, main, day.
                try {
                    Thread.sleep(50L);
                    this.reconnectIfNecessary(this.dataSource.getBackupQueue());
                    Thread.sleep(10L);
                    this.reconnectIfNecessary(this.dataSource.getLocalQueue());
                    Thread.sleep(10L);
                    this.reconnectIfNecessary(this.dataSource.getMainQueue());
                    Thread.sleep(10L);
                    this.reconnectIfNecessary(this.dataSource.getDayQueue());
                    Thread.sleep(10L);
                    // The next poll is timed from this cycle's start, e.g. a cycle starting at
                    // 100000 ms makes the next one due after 115000 ms, so a slow cycle shortens
                    // the idle gap.
                    this.nextPollTime = currentPollTime;
                    this.nextPollTime = (this.nextPollTime + this.pollInterval);
                    // Once the mark has passed it moves to one interval after this cycle's start,
                    // e.g. mark 115000 with a cycle at 115050 gives 130050.
                    if (currentPollTime > this.nextFullUpdateTime) {
                        this.nextFullUpdateTime = currentPollTime;
                        this.nextFullUpdateTime = (this.nextFullUpdateTime + this.fullUpdateInterval);
                    }
                } catch (InterruptedException e) {
                    PosPremiumDb.getLogger().log(Level.INFO, "[TPcmRunnableDataUpdate:run]" + this.dataSource.getLogPrefix() + " Bład podczas odczytywania modyfikacji", e);
                }
            } else {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    break;
                }

            }
        } while (!this.dataSource.isBusy());
        // Reset after the loop ends so that run() can be started again.
        this.running = false;
    }

    /**
     * Reads one data kind for a listener. A null cache date means a full read; otherwise only
     * changes since that date are requested. The date is stored only after onChange returns
     * without throwing.
     */
    private void loadEntity(FormatChangeListener l, CalendarDate now) {
        // A kind whose earlier guard is still open is skipped for this cycle and its stored date
        // stays unchanged, so its next read covers the skipped interval as well.
        if (readsInProgress.contains(l.getDataKind().toString())) {
            System.out.println("PosPremium: odczyt wstrzymany: " + l.getDataKind().toString());
            return;
        }
        try {
            // Each case builds the guard around a cursor chosen by whether that kind's date is
            // set, and building the guard registers the kind in readsInProgress.
            ReadGuard rc = null;
            switch (l.getDataKind()) {
                case PRODUCT:
                    if (this.productCache == null) {
                        rc = new ReadGuard(this, this.dataSource.openProductCursor(), l.getDataKind().toString());
                    } else {
                        rc = new ReadGuard(this, this.dataSource.loadWarehouseStock(this.productCache), l.getDataKind().toString());
                    }
                    break;
                case UNIT_NAME:
                    if (this.unitNameCache == null) {
                        rc = new ReadGuard(this, this.dataSource.openUnitNameCursor(), l.getDataKind().toString());
                    } else {
                        rc = new ReadGuard(this, this.dataSource.getDocumentAt(this.unitNameCache), l.getDataKind().toString());
                    }
                    break;
                case VAT_RATE:
                    if (this.vatRateCache == null) {
                        rc = new ReadGuard(this, this.dataSource.openVatRateCursor(), l.getDataKind().toString());
                    } else {
                        rc = new ReadGuard(this, this.dataSource.getVatRateAt(this.vatRateCache), l.getDataKind().toString());
                    }
                    break;
                case OPERATOR:
                    if (this.operatorCache == null) {
                        rc = new ReadGuard(this, this.dataSource.openOperatorCursor(), l.getDataKind().toString());
                    } else {
                        rc = new ReadGuard(this, this.dataSource.loadReceipts(this.operatorCache), l.getDataKind().toString());
                    }
                    break;
                // PAYMENT_FORM is read in full every cycle; its stored date is recorded but not
                // used to choose the cursor.
                case PAYMENT_FORM:
                    rc = new ReadGuard(this, this.dataSource.openPaymentFormCursor(), l.getDataKind().toString());
                    break;
                case CUSTOMER:
                    if (this.customerCache == null) {
                        rc = new ReadGuard(this, this.dataSource.openCustomerCursor(false), l.getDataKind().toString());
                    } else {
                        rc = new ReadGuard(this, this.dataSource.getCustomerByRef(this.customerCache), l.getDataKind().toString());
                    }
                    break;
                case CURRENCY:
                    if (this.currencyCache == null) {
                        rc = new ReadGuard(this, this.dataSource.openCurrencyCursor(), l.getDataKind().toString());
                    } else {
                        rc = new ReadGuard(this, this.dataSource.loadCurrencyInfo(this.currencyCache), l.getDataKind().toString());
                    }
                    break;
                case FROZEN_RECEIPT:
                    if (this.frozenReceiptCache == null) {
                        rc = new ReadGuard(this, this.dataSource.getItemInfo(), l.getDataKind().toString());
                    } else {
                        rc = new ReadGuard(this, this.dataSource.loadDocument(this.frozenReceiptCache), l.getDataKind().toString());
                    }
                    break;
                case PRODUCT_GROUP:
                    if (this.productGroupCache == null) {
                        rc = new ReadGuard(this, this.dataSource.openProductGroupCursor(), l.getDataKind().toString());
                    } else {
                        rc = new ReadGuard(this, this.dataSource.loadProducts(this.productGroupCache), l.getDataKind().toString());
                    }
                    break;
                case CATEGORY:
                    if (this.categoryCache == null) {
                        rc = new ReadGuard(this, this.dataSource.openCategoryCursor(), l.getDataKind().toString());
                    } else {
                        rc = new ReadGuard(this, this.dataSource.loadCategoryInfo(this.categoryCache), l.getDataKind().toString());
                    }
                    break;
                case BARCODE_FORMAT:
                    if (this.barcodeFormatCache == null) {
                        rc = new ReadGuard(this, this.dataSource.openBarcodeFormatCursor(), l.getDataKind().toString());
                    } else {
                        rc = new ReadGuard(this, this.dataSource.loadBusinessInfo(this.barcodeFormatCache), l.getDataKind().toString());
                    }
                    break;
                case CODE_DEFINITION:
                    // CODE_DEFINITION passes its date, null before the first stored read, straight
                    // to a single call instead of switching between cursors.
                    rc = new ReadGuard(this, this.dataSource.loadBusinessInfoStrict(this.codeDefinitionCache), l.getDataKind().toString());
                    break;
                case CUSTOMER_CARD_FORMAT:
                    if (this.customerCardFormatCache == null) {
                        rc = new ReadGuard(this, this.dataSource.openCustomerCardFormatCursor(), l.getDataKind().toString());
                    } else {
                        rc = new ReadGuard(this, this.dataSource.getDocumentByKey(this.customerCardFormatCache), l.getDataKind().toString());
                    }
                    break;
                case DISCOUNT_LEVEL:
                    if (this.discountLevelCache == null) {
                        rc = new ReadGuard(this, this.dataSource.openDiscountLevelCursor(), l.getDataKind().toString());
                    } else {
                        rc = new ReadGuard(this, this.dataSource.getDiscountLevelByRef(this.discountLevelCache), l.getDataKind().toString());
                    }
                    break;
                case PRODUCT_STOCK:
                    // PRODUCT_STOCK creates no guard and does not reach onChange or update any
                    // cache date.
                    break;
                case CATEGORY_GROUP:
                    if (this.categoryGroupCache == null) {
                        rc = new ReadGuard(this, this.dataSource.loadStockSummary(), l.getDataKind().toString());
                    } else {
                        rc = new ReadGuard(this, this.dataSource.loadStock(this.categoryGroupCache), l.getDataKind().toString());
                    }
                    break;
                case RULE:
                    // RULE passes its date, null until first stored, together with the loyalty
                    // options from the constructor.
                    rc = new ReadGuard(this, this.dataSource.loadDocuments(this.ruleCache, this.mPlatformLoyalty, this.loyaltyMode), l.getDataKind().toString());
                    break;
                default:
                    // Unknown data kinds return before onChange, so no cache date is recorded for
                    // them.
                    return;
            }

            if (rc != null) {
                // If onChange throws, the catch below logs the exception and the date switch is
                // skipped, so the next cycle repeats the same read range.
                l.onChange(rc, false);
            }

            switch (l.getDataKind()) {
                case PRODUCT:
                    this.productCache = now;
                    // Goes 1, 2, …, 10, then wraps to 0, so notifyRefresh runs on every 11th
                    // product read (the 11th, 22nd, and so on).
                    this.productUpdateCount = (this.productUpdateCount == 10 ? 0 : this.productUpdateCount + 1);
                    if (this.productUpdateCount == 0) {
                        this.dataSource.notifyRefresh();
                    }
                    break;
                case UNIT_NAME:
                    this.unitNameCache = now;
                    break;
                case VAT_RATE:
                    this.vatRateCache = now;
                    break;
                case OPERATOR:
                    this.operatorCache = now;
                    break;
                case PAYMENT_FORM:
                    this.paymentFormCache = now;
                    break;
                case CUSTOMER:
                    this.customerCache = now;
                    break;
                case CURRENCY:
                    this.currencyCache = now;
                    break;
                case FROZEN_RECEIPT:
                    this.frozenReceiptCache = now;
                    break;
                case PRODUCT_GROUP:
                    this.productGroupCache = now;
                    break;
                case CATEGORY:
                    this.categoryCache = now;
                    break;
                case BARCODE_FORMAT:
                    this.barcodeFormatCache = now;
                    break;
                case CODE_DEFINITION:
                    this.codeDefinitionCache = now;
                    break;
                case CUSTOMER_CARD_FORMAT:
                    this.customerCardFormatCache = now;
                    break;
                case DISCOUNT_LEVEL:
                    this.discountLevelCache = now;
                    break;
                case CATEGORY_GROUP:
                    this.categoryGroupCache = now;
                    break;
                case RULE:
                    // RULE continues into default and returns once its date has been stored.
                    this.ruleCache = now;
                default:
                    return;
            }
        } catch (Exception e) {
            // A failure while opening a cursor or inside onChange is logged here and leaves that
            // kind's date unchanged.
            PosPremiumDb.getLogger().log(Level.INFO, "[TPcmRunnableDataUpdate:run]" + this.dataSource.getLogPrefix() + " Bład podczas aktualizowania danych w buforach", e);
        }
    }

    Logger2 getLogger() {
        return PosPremiumDb.getLogger();
    }

    /**
     * A null queue is skipped. A dropped connection gets one reconnect attempt per cycle; a failed
     * attempt is logged and tried again on the next cycle.
     */
    private void reconnectIfNecessary(PosPremiumConnection conn) {
        if (conn == null) {
            return;
        }
        boolean reconnected = false;
        if (!conn.checkConnection()) {
            try {
                conn.connect();
                reconnected = true;
            } catch (Exception e) {
                getLogger().log(Level.INFO, "[TPcmRunnableDataUpdate:reconnectIfNecessary] " + conn.getLogPrefix()
                        + "Błąd podczas próby przywrócenia połączenia z bazą danych", e);
            }
            if (reconnected) {
                getLogger().log(Level.INFO, "[TPcmRunnableDataUpdate:reconnectIfNecessary] " + conn.getLogPrefix()
                        + "Uzyskano połączenie z bazą");
            }
        }
    }

    /**
     * Takes effect at the loop's next check; a cycle that is already running still completes.
     */
    public void pause() {
        this.paused = true;
    }

    /**
     * If a poll fell due while paused, its time is already past, so a cycle starts at the next
     * check.
     */
    public void resume() {
        this.paused = false;
    }
}
