/*
 * Runs a background polling loop that keeps the listeners of a PcmDbController in step with the
 * database. Other threads queue full-load requests through enqueue. Each pass of run takes one
 * request, loads all rows of that object type, and marks products, customers and currencies for
 * later incremental reads. On their own timers the same loop answers remote fiscal-close,
 * periodic-report and configuration requests, reconnects a dropped database and polls for changed
 * rows every checkInterval. Reads go through altOwner when one is given, while notifications and
 * status writes always go through owner. Only owner's stop request ends the loop.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.logging.Level;

import unnamed.CalendarDate;
import unnamed.CauseWrappedException;
import unnamed.ConnectListener;
import unnamed.DataException;
import unnamed.DatabaseMode;
import unnamed.DateFactory;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.EReceiptStateException;
import unnamed.FieldAccessor;
import unnamed.FiscalReportException;
import unnamed.FiscalReportException2;
import unnamed.FormatChangeListener;
import unnamed.PackageFilter;
import unnamed.ParamKind;
import unnamed.ReceiptHandledException;
import unnamed.ReceiptLength;
import unnamed.RefreshableView;
import unnamed.ResponseCode;
import unnamed.ValidationException6;

/**
 * Apart from the queue, all state is private and is touched only by the constructor and by run and
 * the private methods it calls; the queue is guarded by the synchronized methods on this instance.
 */
class DataUpdateRunnable implements Runnable {
    /**
     * These start at the epoch; the first full load of each type replaces them with the server's
     * newest change time, and the incremental reads then move them forward in place.
     */
    private Timestamp lastProductTime = new Timestamp(0);
    private Timestamp lastCustomerTime = new Timestamp(0);

    /**
     * Milliseconds, taken from the constructor's interval in seconds.
     */
    private long productInterval;
    private long customerInterval;

    private long nextProductRead;
    private long nextCustomerRead;

    /**
     * Clock reading taken at the start of the most recent timed check; it is updated in place with
     * setTime rather than replaced.
     */
    private Timestamp lastDbTime;

    private Timestamp lastPingTime;

    /**
     * Deadlines in wall-clock milliseconds: a task runs on the first pass whose time is strictly
     * past its deadline, and the deadline then moves to that pass's time plus the period.
     */
    private long nextCheckTime;
    private long nextPingTime;
    /**
     * The constructor replaces checkInterval, while pingInterval keeps 15000 ms.
     */
    private int checkInterval = 15000;
    private int pingInterval = 15000;

    private PcmDbController owner = null;
    /**
     * FIFO of pending full-load requests of type FormatChangeListener; run reaches it only through
     * enqueue, queueSize and dequeue.
     */
    ArrayList queue = null;
    /**
     * Most recent view produced by a queued full load.
     */
    RefreshableView current_data = null;

    private ResponseCode remoteStatus = null;
    /**
     * The fiscal, periodic-report and configuration timers keep these fixed 15000 ms periods; the
     * constructor sets only their first deadlines.
     */
    private int fiscalStatusInterval = 15000;
    private long nextFiscalCheck = 0;

    private int periodicReportInterval = 15000;
    private long nextPeriodicCheck = 0;

    private int configInterval = 15000;
    private long nextConfigCheck = 0;

    /**
     * NONE turns off incremental product reads only; queued full loads and the other reads are
     * unaffected.
     */
    private PackageFilter updateMode = PackageFilter.ALL;
    /**
     * When true, the timed check still reconnects and advances lastDbTime but reads no rows.
     */
    private boolean skipDbRead = false;

    /**
     * Each flag is set by the first successful full load of its type; until then the matching
     * incremental read returns at once, so polling never runs from an unset starting time.
     */
    private boolean productChanged = false;
    private boolean customerChanged = false;
    private boolean currencyChanged = false;

    /**
     * fiscalStatusEnabled and periodicReportEnabled are unboxed in run, so a null passed for
     * either makes the first test throw NullPointerException.
     */
    private Boolean fiscalStatusEnabled = false;
    private Boolean periodicReportEnabled = false;
    private Boolean configEnabled = false;

    /**
     * Optional second controller; when set, every data read uses it and reconnects include it,
     * while owner still gets the notifications and status writes.
     */
    private PcmDbController altOwner = null;
    /**
     * Time of the last logged reconnect failure, or 0 after a success; limits those log entries to
     * one per minute.
     */
    private long lastReconnectAttempt = 0;

    /**
     * The interval arrives in seconds and is multiplied by 1000 in int arithmetic, so 30 gives
     * 30000 ms, and values above 2147483 wrap before they are widened to long. Every deadline
     * starts one period after construction, so no timed task runs on the first passes.
     * inhibitDbRead is unboxed at assignment and must not be null.
     */
    public DataUpdateRunnable(PcmDbController owner, PcmDbController altOwner, int interval,
            PackageFilter mode, Boolean inhibitDbRead, Boolean fiscalStatus,
            Boolean periodicReport, boolean configButtons) {

        this.owner = owner;
        this.altOwner = altOwner;
        this.updateMode = mode;
        this.skipDbRead = inhibitDbRead;

        checkInterval = interval * 1000;
        productInterval = interval * 1000;
        customerInterval = interval * 1000;

        // Seeds lastDbTime from DateFactory's clock; each timed check later overwrites it.
        lastDbTime = new Timestamp(DateFactory.now().toJavaDate().getTime());

        long l = System.currentTimeMillis();
        nextCheckTime = l;
        nextCheckTime += checkInterval;

        fiscalStatusEnabled = fiscalStatus;
        periodicReportEnabled = periodicReport;

        lastPingTime = new Timestamp(DateFactory.now().toJavaDate().getTime());

        l = System.currentTimeMillis();
        nextPingTime = l;
        nextPingTime += pingInterval;

        nextFiscalCheck = System.currentTimeMillis();
        nextFiscalCheck += fiscalStatusInterval;

        nextPeriodicCheck = System.currentTimeMillis();
        nextPeriodicCheck += periodicReportInterval;

        configEnabled = configButtons;
        nextConfigCheck = System.currentTimeMillis();
        nextConfigCheck += configInterval;

        productInterval = interval * 1000;
        customerInterval = interval * 1000;


        nextProductRead = System.currentTimeMillis() + productInterval;
        nextCustomerRead = System.currentTimeMillis() + customerInterval;

        queue = new ArrayList();
    }

    /**
     * Returns only through the stop check. Each pass handles at most one queued load, then the
     * three request timers, then a 50 ms sleep and the change and ping timers, so a pass takes at
     * least 50 ms plus the time of its calls.
     */
    @Override
    public void run() {

        PcmDbController x;
        // Shared by the fiscal and periodic-report branches; each branch sets it to true before
        // its call and to false only when that call throws.
        boolean ok = false;
        long l;
        long currentTime;

        while (true) {

            // Chosen again on every pass, so when altOwner is present it serves every read below.
            x = owner;

            if (altOwner != null) {
                x = altOwner;
            }

            // handle one queued initial load per pass
            if (queueSize() > 0) {

                // Only one request is taken per pass: with three queued, the third is loaded on
                // the third pass, at least 100 ms after the first because of the two 50 ms sleeps
                // in between.
                FormatChangeListener srec = dequeue();

                try {

                    // A type not listed here matches no case, so its request is dropped with no
                    // load and no notification.
                    switch (srec.getObjectType()) {
                        case PRODUCT:
                            // The newest change time is read before the rows, and it becomes the
                            // starting point of the first incremental product read.
                            lastProductTime = x.getMaxTowarChange();
                            current_data = x.loadTowers();
                            owner.notifyListeners(current_data, srec.getObjectType(), false);

                            // Enables readProductsWithStock on later timed checks.
                            productChanged = true;

                            break;
                        case UNIT_NAME:
                            current_data = x.getUnitNameBuf();
                            owner.notifyListeners(current_data, srec.getObjectType(), false);
                            break;
                        case VAT_RATE:
                            current_data = x.getVatRateBuf();
                            owner.notifyListeners(current_data, srec.getObjectType(), false);
                            break;
                        case OPERATOR:
                            current_data = x.listRecords();
                            owner.notifyListeners(current_data, srec.getObjectType(), false);
                            break;
                        case PAYMENT_FORM:
                            current_data = x.getPaymentBuf();
                            owner.notifyListeners(current_data, srec.getObjectType(), false);
                            break;
                        case CUSTOMER:
                            // The same ordering as for products applies: the change time first,
                            // then the rows.
                            lastCustomerTime = x.getMaxContractorChange();
                            current_data = x.getCustomerDefaults(false);
                            owner.notifyListeners(current_data, srec.getObjectType(), false);

                            // Enables readCustomers on later timed checks.
                            customerChanged = true;

                            break;
                        case CURRENCY:
                        {
                            current_data = x.getNewCurrency();

                            owner.notifyListeners(current_data, srec.getObjectType(), false);

                            // Enables readCurrencies on later timed checks.
                            currencyChanged = true;

                            break;
                        }
                        case PRODUCT_GROUP:
                        {
                            current_data = x.openActiveProductGroups();

                            owner.notifyListeners(current_data, srec.getObjectType(), false);

                            break;
                        }

                        case CATEGORY:
                        {
                            current_data = x.openCategories();

                            owner.notifyListeners(current_data, srec.getObjectType(), false);

                            break;
                        }

                        case BARCODE_FORMAT:
                        {
                            current_data = x.openBarcodeFormats();

                            owner.notifyListeners(current_data, srec.getObjectType(), false);

                            break;
                        }

                        case CUSTOMER_CARD_FORMAT:
                        {
                            current_data = x.openCustomerCardFormats();

                            owner.notifyListeners(current_data, srec.getObjectType(), false);

                            break;
                        }

                        case DISCOUNT_LEVEL:
                        {
                            current_data = x.openDiscountLevels();

                            owner.notifyListeners(current_data, srec.getObjectType(), false);

                            break;
                        }
                    }
                } catch (DetailedException detailedException) {

                    // Re-adding puts the request at the tail, behind any other queued types. It is
                    // retried on later passes until a load succeeds, and the flag for its type
                    // stays unset in the meantime.
                    PcmDbController.getLogger().log(Level.INFO,
                            "[TPcmRunnableDataUpdate:run]" + owner.getLogPrefix()
                                    + " B\u0142ad podczas pierwszego \u0142adowania danych",
                            detailedException);

                    // the request goes back to the queue so the load is tried again
                    enqueue(srec);
                }
            }

            // This is checked after the queued load, so a request taken in this pass is served
            // before the loop ends.
            if (owner.isStopRequested()) {

                return;
            }

            if (fiscalStatusEnabled) {
                l = System.currentTimeMillis();
                // The comparison is strict, so a pass landing exactly on the deadline waits for
                // the next pass.
                if (l > nextFiscalCheck) {

                    try {
                        // This branch acts only when owner reports a pending fiscal close and a
                        // handler is set. The status goes to ACK before execute and then to OK, or
                        // to ERR with the exception detail, so the requester sees ACK while
                        // execute runs.
                        if (owner.isFiscalCloseRequested()) {
                            if (owner.getHandler() != null) {

                                ok = true;

                                owner.setFiscalCloseStatus(ResponseCode.ACK, "");

                                try {

                                    owner.getHandler().execute();

                                } catch (FiscalReportException fiscalReportException1) {

                                    ok = false;
                                    owner.setFiscalCloseStatus(ResponseCode.ERR,
                                            fiscalReportException1.getDetail());
                                }

                                if (ok) {
                                    owner.setFiscalCloseStatus(ResponseCode.OK, "");
                                }
                            }
                        }

                    } catch (DetailedException | ReceiptHandledException detailedException) {

                        // Failures in the request check or the status writes are only logged; the
                        // deadline below still advances, so the next attempt comes one period
                        // later.
                        PcmDbController.getLogger().log(Level.INFO,
                                "[TPcmRunnableDataUpdate:run]" + owner.getLogPrefix()
                                        + " B\u0142\u0105d podczas pobierania statusu zdalnego raportu fiskalnego",
                                detailedException);

                    } catch (CauseWrappedException causeWrappedException) {

                        PcmDbController.getLogger().log(Level.INFO,
                                "[TPcmRunnableDataUpdate:run]" + owner.getLogPrefix()
                                        + " B\u0142\u0105d podczas pobierania statusu zdalnego raportu fiskalnego",
                                causeWrappedException);
                    }

                    // The next deadline counts from l, which was read before the work, so a slow
                    // request does not shift the schedule by its own length; with l = 100000 the
                    // next check falls after 115000.
                    nextFiscalCheck = l;
                    nextFiscalCheck += fiscalStatusInterval;
                }
            }

            if (periodicReportEnabled) {
                l = System.currentTimeMillis();

                if (l > nextPeriodicCheck) {
                    try {
                        // This branch needs both a callback and a pending period request. FromDate
                        // and ToDate come from the stored report data, and IsFull picks FULL when
                        // true and SHORT otherwise.
                        if (owner.getCallback() != null) {
                            if (owner.isPeriodReportRequested()) {

                                ok = true;

                                FieldAccessor config =
                                        owner.getPeriodReportData();
                                CalendarDate fromDate =
                                        DateFactory.fromDate(config.getDate("FromDate"));
                                CalendarDate toDate = DateFactory.fromDate(config.getDate("ToDate"));
                                // IsFull is unboxed in the call below, so the report data must
                                // hold a non-null value.
                                Boolean isFull = config.getBoolean("IsFull");

                                // ACK is written before the callback, and OK or ERR with the
                                // exception message after it, in the same way as the fiscal close.
                                owner.setPeriodReportStatus(ResponseCode.ACK, "");

                                try {

                                    owner.getCallback().process(fromDate, toDate,
                                            isFull ? ReceiptLength.FULL : ReceiptLength.SHORT);

                                } catch (FiscalReportException2 | EReceiptStateException fiscalReportException2) {

                                    ok = false;
                                    owner.setPeriodReportStatus(ResponseCode.ERR,
                                            fiscalReportException2.getMessage());
                                }

                                if (ok) {
                                    owner.setPeriodReportStatus(ResponseCode.OK, "");
                                }
                            }
                        }

                    } catch (DetailedException | ReceiptHandledException detailedException) {

                        PcmDbController.getLogger().log(Level.INFO,
                                "[TPcmRunnableDataUpdate:run]" + owner.getLogPrefix()
                                        + " B\u0142\u0105d podczas pobierania statusu zdalnego raportu okresowego",
                                detailedException);

                    } catch (DataException dataException) {

                        PcmDbController.getLogger().log(Level.INFO,
                                "[TPcmRunnableDataUpdate:run]" + owner.getLogPrefix()
                                        + " B\u0142\u0105d podczas pobierania statusu zdalnego raportu okresowego",
                                dataException);

                    } catch (CauseWrappedException causeWrappedException) {

                        PcmDbController.getLogger().log(Level.INFO,
                                "[TPcmRunnableDataUpdate:run]" + owner.getLogPrefix()
                                        + " B\u0142\u0105d podczas pobierania statusu zdalnego raportu okresowego",
                                causeWrappedException);
                    }

                    nextPeriodicCheck = l;
                    nextPeriodicCheck += periodicReportInterval;
                }
            }

            if (configEnabled) {

                l = System.currentTimeMillis();
                if (l > nextConfigCheck) {

                    try {
                        // This branch needs a listener. The two parameters are answered
                        // independently, each with ACK first and then OK or ERR, so both can be
                        // handled in one pass.
                        if (owner.getListener() != null) {
                            if (owner.isRequestPending(ParamKind.SHORTCUT_BUTTONS_PARAM)) {
                                owner.writeStatus(ParamKind.SHORTCUT_BUTTONS_PARAM, ResponseCode.ACK,
                                        "");

                                // The result of touch decides the shortcut-button outcome: true
                                // gives OK, and false gives ERR with an empty message.
                                if (owner.getListener()
                                        .touch()) {
                                    owner.writeStatus(ParamKind.SHORTCUT_BUTTONS_PARAM,
                                            ResponseCode.OK, "");
                                } else {
                                    owner.writeStatus(ParamKind.SHORTCUT_BUTTONS_PARAM,
                                            ResponseCode.ERR, "");

                                }
                            }

                            if (owner.isRequestPending(ParamKind.PRIVILEGE_PARAM)) {
                                owner.writeStatus(ParamKind.PRIVILEGE_PARAM, ResponseCode.ACK, "");

                                // The result of isEnabled decides the privilege outcome in the
                                // same way.
                                if (owner.getListener()
                                        .isEnabled()) {
                                    owner.writeStatus(ParamKind.PRIVILEGE_PARAM, ResponseCode.OK,
                                            "");
                                } else {
                                    owner.writeStatus(ParamKind.PRIVILEGE_PARAM, ResponseCode.ERR,
                                            "");
                                }
                            }
                        }
                    } catch (DetailedException e) {
                        PcmDbController.getLogger().log(Level.INFO,
                                "[TPcmRunnableDataUpdate:run]" + owner.getLogPrefix()
                                        + " B\u0142\u0105d podczas od\u015bwie\u017cania konfiguracji",
                                e);
                    } catch (CauseWrappedException causeWrappedException) {

                        PcmDbController.getLogger().log(Level.INFO,
                                "[TPcmRunnableDataUpdate:run]" + owner.getLogPrefix()
                                        + " B\u0142\u0105d podczas od\u015bwie\u017cania konfiguracji",
                                causeWrappedException);

                    }

                    nextConfigCheck = l;
                    nextConfigCheck += configInterval;
                }
            }

            try {
                // Keeps the loop from spinning, and limits how often queued loads and timers can
                // be served.
                Thread.sleep(50);

                // The time is read after the sleep, and both timers below advance from this same
                // instant.
                currentTime = System.currentTimeMillis();
                if (currentTime > nextCheckTime) {

                    // Reconnection is tried only at check time, so a lost connection is noticed at
                    // most one checkInterval late.
                    reconnectIfNecessary();

                    // The time is captured before the reads and stored after them, so lastDbTime
                    // marks the start of the check. It is stored even when skipDbRead is set or a
                    // read fails, because each read catches its own errors.
                    long tm = DateFactory.now().toJavaDate().getTime();
                    Thread.sleep(10);

                    if (!skipDbRead) {


                        if (updateMode != PackageFilter.NONE) {
                            // Products are read only when updateMode is not NONE. Customers and
                            // currencies are read whenever reads are allowed, and each of the
                            // three returns at once until its first full load has succeeded.
                            readProductsWithStock(lastProductTime);
                            Thread.sleep(10);
                        }
                        readCustomers(lastCustomerTime);
                        readCurrencies();

                    }

                    lastDbTime.setTime(tm);
                    nextCheckTime = currentTime;
                    nextCheckTime += checkInterval;
                }

                if (currentTime > nextPingTime) {
                    l = DateFactory.now().toJavaDate().getTime();
                    lastPingTime.setTime(l);
                    nextPingTime = currentTime;
                    nextPingTime += pingInterval;
                }

            } catch (InterruptedException e) {
                // The interruption is logged and the loop keeps running; only owner's stop request
                // ends it.
                PcmDbController.getLogger().log(Level.INFO,
                        "[TPcmRunnableDataUpdate:run]" + owner.getLogPrefix()
                                + " B\u0142ad podczas odczytywania modyfikacji",
                        e);
            }
        }
    }

    /**
     * Callable from any thread; all three queue methods lock this instance, which guards the list
     * between callers and run.
     */
    public synchronized void enqueue(FormatChangeListener rec) {
        queue.add(rec);
    }

    public synchronized int queueSize() {
        return queue.size();
    }

    /**
     * Takes the oldest request. On an empty queue remove(0) throws IndexOutOfBoundsException, so
     * run checks queueSize first.
     */
    public synchronized FormatChangeListener dequeue() {
        return (FormatChangeListener) queue.remove(0);
    }

    /**
     * The parameter receives the field lastCustomerTime, which is then moved forward in place with
     * setTime. Nothing happens until the first full customer load has set customerChanged.
     */
    private void readCustomers(Timestamp lastDbTime) {
        RefreshableView buf = null;
        if (!customerChanged) {
            return;
        }
        PcmDbController x = owner;

        if (altOwner != null) {
            x = altOwner;
        }

        try {
            // The server's newest change time is read before the rows, and the next start becomes
            // that time plus 1 ms: with a newest change at 5000 ms, the next read starts from
            // 5001. A change committed between the two calls has a later time, so it falls into
            // the next range.
            Timestamp serverTime = x.getMaxContractorChange();
            buf = x.loadCustomerAt(lastDbTime);
            lastCustomerTime.setTime(serverTime.getTime() + 1);
            nextCustomerRead = System.currentTimeMillis() + customerInterval;

            owner.notifyListeners(buf, DbObjectType2.CUSTOMER, false);

        } catch (DetailedException detailedException) {
            PcmDbController.getLogger().log(Level.INFO,
                    "[TPcmRunnableDataUpdate:readCustomer]" + owner.getLogPrefix()
                            + " B\u0142\u0105d przy odczycie kontrahent\u00f3w z bazy",
                    detailedException);

            // A failure in getMaxContractorChange or loadCustomerAt leaves lastCustomerTime
            // unchanged, so the same range is requested again at the next check. buf is non-null
            // only when the load returned, so a view that was not delivered is closed.
            if (buf != null) {
                buf.close();
            }

        } catch (ValidationException6 validationException6) {
            PcmDbController.getLogger().log(Level.INFO,
                    "[TPcmRunnableDataUpdate:readCustomer]" + owner.getLogPrefix()
                            + " B\u0142\u0105d przy odczycie kontrahent\u00f3w z bazy",
                    validationException6);

            if (buf != null) {
                buf.close();
            }
        }
    }

    /**
     * Reloads the whole currency set at every check once the first full currency load has set
     * currencyChanged; no timestamp limits the read.
     */
    private void readCurrencies() {

        RefreshableView buf = null;
        if (!currencyChanged) {
            return;
        }
        PcmDbController x = owner;

        if (altOwner != null) {
            x = altOwner;
        }

        try {
            buf = x.getNewCurrency();

            owner.notifyListeners(buf, DbObjectType2.CURRENCY, false);

        } catch (DetailedException detailedException) {
            PcmDbController.getLogger().log(Level.INFO,
                    "[TPcmRunnableDataUpdate:readCustomer]" + owner.getLogPrefix()
                            + " B\u0142\u0105d przy odczycie walut z bazy",
                    detailedException);

            if (buf != null) {
                buf.close();
            }
        }

    }

    /**
     * Only owner's connection is checked. When it is down, every connect listener is told DbNone
     * before the attempt, and owner and then altOwner are reconnected inside one try block, so a
     * failure on either counts as a failed attempt.
     */
    private void reconnectIfNecessary() {

        boolean success = false;

        if (!owner.isConnected()) {

            ConnectListener[] elts =
                    owner.getListenersArray();
            for (int i = 0; i < elts.length; i++) {

                elts[i]
                        .onDbTypeChanged(DatabaseMode.DbNone);
            }

            try {
                owner.initConnection();

                if (altOwner != null) {
                    altOwner.initConnection();
                }

                success = true;

            } catch (Exception e) {

                // report a failed reconnect at most once a minute
                long l = System.currentTimeMillis();
                // With lastReconnectAttempt at 0, the first failure is logged at once. After a
                // failure logged at 100000, later failures stay silent until one comes after
                // 160000.
                if (l > (lastReconnectAttempt + 60000)) {

                    PcmDbController.getLogger().log(Level.INFO,
                            "[TPcmRunnableDataUpdate:reconnectIfNecessary] " + owner.getLogPrefix()
                                    + "B\u0142\u0105d podczas pr\u00f3by przywr\u00f3cenia po\u0142\u0105czenia z baz\u0105 danych",
                            e);

                    lastReconnectAttempt = l;
                }
            }

            if (success) {

                PcmDbController.getLogger().log(Level.INFO,
                        "[TPcmRunnableDataUpdate:reconnectIfNecessary] " + owner.getLogPrefix()
                                + "Uzyskano po\u0142\u0105czenie z baz\u0105");

                // Resetting to 0 lets the next failure after a success be logged at once.
                lastReconnectAttempt = 0;
            }
        }
    }

    /**
     * Follows the same pattern as readCustomers: the newest product change time is read first,
     * then the rows from lastDbTime within owner's sync scope, then the start moves to that time
     * plus 1 ms and owner's listeners get the view. The scope always comes from owner, even when
     * altOwner does the read.
     */
    private void readProductsWithStock(Timestamp lastDbTime) {

        RefreshableView buf = null;
        if (!productChanged) {
            return;
        }

        PcmDbController x = owner;

        if (altOwner != null) {
            x = altOwner;
        }

        try {
            Timestamp serverTime = x.getMaxTowarChange();
            buf = x.loadTowersAt(owner.getSyncScope(),lastDbTime);
            lastProductTime.setTime(serverTime.getTime() + 1);
            nextProductRead = System.currentTimeMillis() + productInterval;

            owner.notifyListeners(buf, DbObjectType2.PRODUCT, false);

        } catch (DetailedException detailedException) {
            PcmDbController.getLogger().log(Level.INFO,
                    "[TPcmRunnableDataUpdate:readProductWithStock] " + owner.getLogPrefix()
                            + "B\u0142\u0105d przy odczycie towar\u00f3w z bazy",
                    detailedException);

            // Closes a view that was loaded but not delivered; if the load itself failed,
            // lastProductTime keeps its value and the range is read again.
            if (buf != null) {
                buf.close();
            }

        } catch (ValidationException6 validationException6) {
            PcmDbController.getLogger().log(Level.INFO,
                    "[TPcmRunnableDataUpdate:readProductWithStock]" + owner.getLogPrefix()
                            + " B\u0142\u0105d przy odczycie towar\u00f3w z bazy",
                    validationException6);

            if (buf != null) {
                buf.close();
            }
        }

    }
}
