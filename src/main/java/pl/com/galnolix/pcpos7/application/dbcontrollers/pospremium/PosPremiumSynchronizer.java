/*
 * Copies data between the local database queue and the remote main or day queue, one table at a
 * time, through one lazily created exchanger per table and direction. run() picks the mode. FIRST
 * or ALL does a one-shot remote-to-local pass. REGENERATEREMOTEDATA does a one-shot
 * local-to-remote pass. PERMANENT runs an endless loop that re-syncs each table kind on its own
 * timer, then syncs documents and queued remote orders. Each one-shot pass stops at the first
 * table step returning false. Every table step goes through exchangeData, which reads a stored
 * date watermark, imports newer source rows and moves the watermark forward. The enabled flag and
 * pending update queue are guarded by this object's monitor.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.ApplicationSettingsException;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.SettingKey;
import pl.com.galnolix.pos72db.DocFormatConfig;
import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import pl.com.galnolix.pos72db.PaymentForm;
import pl.com.galnolix.pos72db.PosDataAccess;
import pl.com.galnolix.pos72db.Product;
import pl.com.galnolix.pos72db.ProductArticle;
import unnamed.ApplicationContext;
import unnamed.AwaitableProgress;
import unnamed.CauseWrappedException;
import unnamed.CollectionUtils;
import unnamed.ConfigCache;
import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DetailedException;
import unnamed.DeviceException4;
import unnamed.EReceiptStateException;
import unnamed.FieldAccessor;
import unnamed.FiscalReportException;
import unnamed.FiscalReportException2;
import unnamed.FormatChangeListener;
import unnamed.Logger2;
import unnamed.PosPremiumException;
import unnamed.ProgressUnit;
import unnamed.ReceiptCounters;
import unnamed.ReceiptLength;
import unnamed.ReceiptLine4;
import unnamed.ReceiptRecordType;
import unnamed.RecordProcessor;
import unnamed.RefreshableView;
import unnamed.RemoteTaskKind;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.SynchronizeDoc;
import unnamed.Task2;
import unnamed.CalendarDate;
import unnamed.StopWatch;
import unnamed.DateFactory;
import unnamed.Value2;
import java.sql.SQLException;
import unnamed.ReceiptHandledException;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;

/**
 * Instances are built only through the static factories below and are meant to be handed to a
 * thread, since all the work happens inside run(). The mode fixed at construction decides whether
 * run() returns after one pass or loops until the data source reports busy.
 */
public class PosPremiumSynchronizer implements Runnable
{

    // Import z posadmina
    static PosPremiumSynchronizer createFirstSync(PosPremiumDbController3 dataSource, boolean cleanAfter, AwaitableProgress progressBar, Value2 _syncDate)
    {
        // The one-shot factories pass a null check date, so the constructor takes syncDate from
        // _syncDate. They give every table schedule a 15-second interval, which only matters if
        // the same instance later runs the permanent loop. The cleanAfter argument is not
        // forwarded.
        return new PosPremiumSynchronizer(dataSource, SyncScope.FIRST, progressBar, 15, null, _syncDate);
    }

    static PosPremiumSynchronizer createPermanentSync(PosPremiumDbController3 dataSource, int sleepSec, Value2 _syncDate)
    {
        // Passing _syncDate as the check date makes the constructor use it for both checkDate and
        // syncDate, and hands it to the remote order store. sleepSec becomes the per-table
        // interval in syncDataType, so sleepSec = 60 means each table kind is re-synced at most
        // once a minute.
        return new PosPremiumSynchronizer(dataSource, SyncScope.PERMANENT, null, sleepSec, _syncDate, _syncDate);
    }

    static PosPremiumSynchronizer createRegenerateSync(PosPremiumDbController3 dataSource, boolean cleanAfter, AwaitableProgress progressBar, Value2 _syncDate)
    {
        // REGENERATEREMOTEDATA is routed by run() to runRegenerateSynchronization, which pushes
        // local rows to the day queue. exchangeData then reads the watermark from the local side
        // and writes with DatabaseUpdateMode.REGENERATEDATABASE.
        return new PosPremiumSynchronizer(dataSource, SyncScope.REGENERATEREMOTEDATA, progressBar, 15, null, _syncDate);
    }
    
    static PosPremiumSynchronizer createFullSync(PosPremiumDbController3 dataSource, AwaitableProgress progressBar, Value2 _syncDate)
    {
        // ALL is not handled separately in run(), so it takes the same path as FIRST. Inside
        // exchangeData, however, ALL resets the date key to epoch millisecond 0 before falling
        // into the FIRST case. Every source row is therefore read again, whatever watermark is
        // stored.
        return new PosPremiumSynchronizer(dataSource, SyncScope.ALL, progressBar, 15, null, _syncDate);
    }    
    
    /**
     * All logging in this class goes through the shared PosPremiumDb logger, so log level and
     * output are configured there and not per synchronizer.
     */
    final Logger2 getLogger()
    {
        return PosPremiumDb.getLogger();
    }

    private PosPremiumSynchronizer(PosPremiumDbController3 dataSource, SyncScope syncMode, AwaitableProgress progressBar, int sleepSec, Value2 _checkDate, Value2 _syncDate)
    {
        // A non-null check date wins over the sync date. For example, createPermanentSync passes
        // the same value twice and createFirstSync passes null, so syncDate is the caller's
        // _syncDate in both cases.
        checkDate = _checkDate;
        if (_checkDate == null) {
            this.syncDate = _syncDate;
        } else {
            this.syncDate = _checkDate;
        }
        this.dataSource = dataSource;
        this.syncMode = syncMode;
        this.progressBar = progressBar;
        // Each table kind gets its own SyncTiming, indexed by position in SyncTableKind.values(),
        // which syncDataType uses as the index. The interval is computed in int milliseconds, so
        // sleepSec must stay below 2147484 to avoid overflow. lastRunTime starts one interval in
        // the future: with sleepSec = 15 no permanent per-table sync runs during the first 15000
        // ms.
        for (int i = 0; i < SyncTableKind.values().length; ++i) {
            syncSchedules[i] = new SyncTiming(this);
            syncSchedules[i].intervalMillis = sleepSec * 1000;
            syncSchedules[i].lastRunTime = System.currentTimeMillis() + syncSchedules[i].intervalMillis;
        }
        // Obsluga tablicy ze zleceniami remote za pomoca kolejki
        remoteOrders = new SnapshotRecordStore(this, this.dataSource.getMainQueue(), _checkDate);
        // remoteDate is the value later given to updateDocuments as its check date. It is the
        // current operator when the remote side is ready and the current location otherwise, fixed
        // once at construction.
        if (dataSource.isRemoteReady()) {
            remoteDate = dataSource.getCurrentOperator();
        } else {
            remoteDate = dataSource.getCurrentLocation();
        }
        // The tolerance is only quoted in the clock-desync messages. The actual comparison is done
        // by dataSource.isClockInSync().
        timeToleranceMinutes = this.dataSource.getMaxTimeDifferenceMinutes();
    }

    /**
     * enable, disable and isEnabled share the instance monitor with the pending-queue methods and
     * updateDocuments. A caller of enable() may therefore wait while a document synchronization is
     * running.
     */
    public synchronized void enable()
    {
        enabled = true;
    }

    private synchronized boolean isEnabled()
    {
        return enabled;
    }

    public synchronized void disable()
    {
        enabled = false;
    }

    /**
     * Blocks in 100 ms steps for as long as enabled is true and the data source is not busy.
     * Calling disable() or the source becoming busy lets it return. A fresh instance has enabled
     * false, so nothing waits until enable() is called. Both runSyncLoop and exchangeData call
     * this before doing work. Interrupts are swallowed, so the loop cannot be ended by
     * interrupting the thread.
     */
    private void waitWhileEnabled()
    {
        while (isEnabled() && !dataSource.isBusy()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
            }
        }
    }

    @Override
    public void run()
    {
        // FIRST and ALL both fall through to the else branch. Any future SyncScope value would
        // also run the remote-to-local first synchronization unless it is added here.
        if( syncMode == SyncScope.PERMANENT ) {
            runSyncLoop();
        } else if( syncMode == SyncScope.REGENERATEREMOTEDATA ) {
            runRegenerateSynchronization();
        } else {
            runFirstSynchronization();
        }
    }

    /**
     * Updates are appended here from outside and drained in FIFO order by dequeue(), which removes
     * index 0. Because each method is synchronized on the instance, a producer thread can enqueue
     * while the synchronizer thread reads.
     */
    synchronized void enqueue(FormatChangeListener listener)
    {
        pendingUpdates.add(listener);
    }

    private synchronized int pendingCount()
    {
        return pendingUpdates.size();
    }

    private synchronized FormatChangeListener dequeue()
    {
        return (FormatChangeListener) pendingUpdates.remove(0);
    }

    /**
     * Obsluga jednej zgloszonej aktualizacji: ponowne wczytanie danych i powiadomienie sluchaczy
     */
    private void processPendingUpdates()
    {
        // Only the oldest pending update is handled per call. runFirstSynchronization calls this
        // once in its finally block, so with three updates queued two stay in the list afterwards.
        if( pendingCount() > 0 ) {
            FormatChangeListener update = dequeue();
            try {
                RefreshableView cursor;
                // Each case opens a fresh cursor over the whole table of that kind and passes it
                // to notifyListeners with the flag false. Kinds not listed reach default and are
                // dropped, since the entry was already dequeued.
                switch (update.getKind()) {
                case PRODUCT:
                    cursor = dataSource.openProductCursor();
                    dataSource.notifyListeners(cursor, update.getKind(), false);
                    break;
                case UNIT_NAME:
                    cursor = dataSource.openUnitNameCursor();
                    dataSource.notifyListeners(cursor, update.getKind(), false);
                    break;
                case VAT_RATE:
                    cursor = dataSource.openVatRateCursor();
                    dataSource.notifyListeners(cursor, update.getKind(), false);
                    break;
                case OPERATOR:
                    cursor = dataSource.openOperatorCursor();
                    dataSource.notifyListeners(cursor, update.getKind(), false);
                    break;
                case PAYMENT_FORM:
                    cursor = dataSource.openPaymentFormCursor();
                    dataSource.notifyListeners(cursor, update.getKind(), false);
                    break;
                case CUSTOMER:
                    cursor = dataSource.openCustomerCursor(true);
                    dataSource.notifyListeners(cursor, update.getKind(), false);
                    break;
                case CURRENCY:
                    cursor = dataSource.openCurrencyCursor();
                    dataSource.notifyListeners(cursor, update.getKind(), false);
                    break;
                case PRODUCT_GROUP:
                    cursor = dataSource.openProductGroupCursor();
                    dataSource.notifyListeners(cursor, update.getKind(), false);
                    break;
                case CATEGORY:
                    cursor = dataSource.openCategoryCursor();
                    dataSource.notifyListeners(cursor, update.getKind(), false);
                    break;
                case BARCODE_FORMAT:
                    cursor = dataSource.openBarcodeFormatCursor();
                    dataSource.notifyListeners(cursor, update.getKind(), false);
                    break;
                case CUSTOMER_CARD_FORMAT:
                    cursor = dataSource.openCustomerCardFormatCursor();
                    dataSource.notifyListeners(cursor, update.getKind(), false);
                    break;
                case DISCOUNT_LEVEL:
                    cursor = dataSource.openDiscountLevelCursor();
                    dataSource.notifyListeners(cursor, update.getKind(), false);
                    break;
                default:
                    break;
                }
            } catch (DetailedException ex) {
                // A failed close is logged at INFO level and not rethrown, so the first
                // synchronization still finishes.
                PosPremiumDb.getLogger().log(Level.INFO, "[TPcmRunnableDataUpdate:run]" + dataSource.getLogPrefix() + " Bład podczas pierwszego ładowania danych", ex);
            }
        }
    }

    /**
     * Pierwsza synchronizacja: pobranie danych z serwera posadminowego do kasy
     */
    private void runFirstSynchronization()
    {
        try {
            // The 200 ms pause is taken before any logging or database work. Its interruption is
            // only printed and does not cancel the pass.
            Thread.sleep(200);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        // ii numbers the steps for the progress title; each step shows "n/27", and 27 is the fixed
        // total every syncX method prints. ii is read before incrementing, so the first step shows
        // 0/27 and the counter grows by one per call.
        int ii = 0;
        // Synchronizacja pierwsza, czyli kierunek serwer posadminowy -> kasa
        SyncDirection kierunek = SyncDirection.REMOTE_TO_LOCAL;
        // Each one-shot pass times itself with a stopwatch that is stopped in finally. The
        // stopwatch readings are logged after the try block.
        StopWatch stopWatch = DateFactory.newStopwatch();
        try {
            stopWatch.start();
            this.getLogger().log(Level.INFO, "[RunDataUpdate:fistSynchronization] Start");
            // Przerwij, gdy zegar kasy odbiega od czasu serwera
            if( !dataSource.isClockInSync() ) {
                // Throwing here skips every table step. The DetailedException is caught below,
                // stored in lastError and passed to dataSource.reportError. The finally block
                // still stops the timer, handles one pending update and ends the progress bar.
                String emptyMessage = "";
                String alertOfClockDesync = "Uwaga czas lokalny różni się od czasu serwera o więcej niż " + timeToleranceMinutes + " min.";
                String messageBot = alertOfClockDesync + "\nNależy poinformowac kierownika sklepu lub skontaktować się z serwisem";
                throw new DetailedException(messageBot);
            }
            /**************************************************************************/
            /***             PIERWSZA SYNCHRONIZACJA                                 **/
            /**************************************************************************/
            if( false == syncPosGroups(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncPrinters(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncParams(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            // The worker restart happens only in this first pass, between parameters and operator
            // profiles. The 250 ms pause swallows any Throwable, not just interruption.
            dataSource.restartWorker();
            try {
                Thread.sleep(250);
            } catch (Throwable ties) {
            }
            if( false == syncOperatorProfiles(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncOperators(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncVatRates(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncUnitNames(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncProductGroups(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncCategories(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncCategoryGroups(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncPaymentForms(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncCurrencies(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncDiscountLevels(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncCountries(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncConsents(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncConsentTexts(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncPersonTypes(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncCustomers(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncBarcodeFormats(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncCodeDefinitions(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            // najpierw czesc 'Article', potem 'Product'
            HashMap missing = syncArticles(kierunek, Integer.toString(ii++));
            if( false == syncProducts(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            // ponowna samodzielna synchronizacja
            if( missing.size() > 0 ) {
                // The repeat runs after products are imported, so an article held back for a
                // missing product is saved again, this time with its main product present. It
                // reuses the last label number because ii is not incremented.
                syncArticles(kierunek, Integer.toString(ii));
            }
            // Card formats, ingredients, price plans, stocks, special parameters, points rules and
            // gastro elements follow the products. Each uses the same return-on-false handling as
            // the earlier steps.
            if( false == syncCardFormats(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncIngredients(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncPricePlans(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncStocks(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncSpecialParams(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncPointsRules(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncGastroElements(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }            
        } catch (DetailedException ex) {
            lastError = ex;
            ex.printStackTrace();
            dataSource.reportError(lastError);
        } finally {
            stopWatch.stop();
            // processPendingUpdates runs after the table steps, on success and on failure, so
            // listeners reload one queued kind from the freshly imported data. progressBar.end()
            // assumes a non-null progress bar, which the FIRST and ALL factories pass in from
            // their callers.
            processPendingUpdates();
            progressBar.end();
        }
        this.getLogger().log(Level.INFO, "[TRunPosPremiumSynchronized:fistSynchronization] Stop [" + stopWatch.getStartTime() + " min. " + stopWatch.getEndTime() + " sec. " + stopWatch.getState() + " ms.] ");
    }


    private void runRegenerateSynchronization()
    {
        try {
            Thread.sleep(200);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        int ii = 0;
        // Kierunek kasa -> serwer posadminowy
        SyncDirection kierunek = SyncDirection.LOCAL_TO_REMOTE;
        StopWatch stopWatch = DateFactory.newStopwatch();
        try {
            stopWatch.start();
            this.getLogger().log(Level.INFO, "[RunDataUpdate:fistSynchronization] Start");
            if( false == syncPosGroups(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncPrinters(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncParams(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncOperatorProfiles(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncOperators(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncVatRates(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncUnitNames(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncProductGroups(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncCategories(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncCategoryGroups(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncPaymentForms(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncCurrencies(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncDiscountLevels(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncCountries(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncConsents(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncConsentTexts(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncPersonTypes(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncCustomers(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncBarcodeFormats(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncCodeDefinitions(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            // najpierw czesc 'Article', potem 'Product'
            HashMap missing = syncArticles(kierunek, Integer.toString(ii++));
            if( false == syncProducts(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            // ponowna samodzielna synchronizacja
            if( missing.size() > 0 ) {
                syncArticles(kierunek, Integer.toString(ii));
            }
            if( false == syncCardFormats(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncPricePlans(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncIngredients(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
            if( false == syncGastroElements(kierunek, Integer.toString(ii++)) ) {
                handleSyncFailure();
                return;
            }
        } catch (DetailedException ex) {
            // Unlike the first pass, a DetailedException here is only stored in lastError. It is
            // not printed or reported to the data source, and no pending update is processed in
            // finally.
            lastError = ex;
        } finally {
            stopWatch.stop();
            progressBar.end();
        }
        this.getLogger().log(Level.INFO, "[TRunPosPremiumSynchronized:fistSynchronization] Stop [" + stopWatch.getStartTime() + " min. " + stopWatch.getEndTime() + " sec. " + stopWatch.getState() + " ms.] ");
    }


    /**************************************************************************/
    /***             SYNCHRONIZACJA GRUPY KAS                                ***/
    /**************************************************************************/
    private boolean syncPosGroups(SyncDirection direction, String fake) throws DetailedException
    {
        // Every syncX method follows this shape: the progress title is set only when the label is
        // non-empty, which the permanent loop never passes. One exchanger per direction is created
        // on first use and kept in a field for reuse. The result is whatever exchangeData returns,
        // which is false only when the data source is busy at the start. Remote-to-local pairs the
        // local queue with the main queue; the other direction pairs the local queue with the day
        // queue.
        int checkAll = 27;
        if( fake.length() > 0 ) {
            setCurrentTask("Grupy kas [" + fake + "/" + checkAll + "] [" + direction + "]");
        }
        if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
            if( posGroupExchange == null ) {
                posGroupExchange = new PosGroupTable(this, dataSource.getLocalQueue(), dataSource.getMainQueue(), direction, "PosGroupId", "LastUpdate", 100);
            }
            return exchangeData(posGroupExchange, this.syncMode, "PosGroup");
        } else { // kasa -> serwer
            if( posGroupExchangeRemote == null ) {
                posGroupExchangeRemote = new PosGroupTable(this, dataSource.getLocalQueue(), dataSource.getDayQueue(), direction, "PosGroupId", "LastUpdate", 100);
            }
            return exchangeData(posGroupExchangeRemote, this.syncMode, "PosGroup");
        }
    }

    // Test połączenia z bazami PosAdmina; przepisuje grupy kas i kasy. Błąd zgłaszany wyjątkiem.
    public static boolean testDbConnection(String[] pcmDatabasePreferences) throws DetailedException
    {
        // The preference array must have exactly 8 entries; any other length returns false without
        // connecting. Entries 0 and 4 are JDBC driver class names loaded with Class.forName. The
        // whole array is then handed to LocalConnectionProvider and RemoteConnectionProvider.
        DbConnection connectionSource = null;
        DbConnection connectionDestination = null;
        PosPremiumConnection posPremiumDbConSorce = null;
        PosPremiumConnection posPremiumDbConDestination = null;

        try {
            if( 8 != pcmDatabasePreferences.length ) {
                return false;
            }
            try {
                Class.forName(pcmDatabasePreferences[0]);
            } catch (ClassNotFoundException ex) {
                throw new DetailedException("<HTML>[TPosPremiumDbController:getDbConnection]Błąd podczas łączenia się z bazą PosPremium.<br>"
                                            + "Nie można było wczytać biblioteki: " + PosPremiumDb.driverLibraryName(pcmDatabasePreferences[0]) + ".<br> Sprawdź czy jest w katalogu", ex );
            }
            posPremiumDbConSorce = PosPremiumConnection.create(PosPremiumDb.getSessionProvider(), 10, false, "", 10000);
            // Each test pool is limited to two cursors and connected immediately. A connection
            // failure surfaces as an exception that the outer catch wraps into DetailedException.
            posPremiumDbConSorce.setMaxCursors(2);
            posPremiumDbConSorce.setConnectionSource(new LocalConnectionProvider(pcmDatabasePreferences));
            posPremiumDbConSorce.connect();
            try {
                Class.forName(pcmDatabasePreferences[4]);
            } catch (ClassNotFoundException ex) {
                throw new DetailedException("<HTML>[TPosPremiumDbController:getDbConnection]Błąd podczas łączenia się z bazą PosPremium.<br>"
                                            + "Nie można było wczytać biblioteki: " + PosPremiumDb.driverLibraryName(pcmDatabasePreferences[4]) + ".<br> Sprawdź czy jest w katalogu", ex );
            }
            posPremiumDbConDestination = PosPremiumConnection.create(PosPremiumDb.getSessionProvider(), 10, false, "", 10000);
            posPremiumDbConDestination.setMaxCursors(2);
            posPremiumDbConDestination.setConnectionSource(new RemoteConnectionProvider(pcmDatabasePreferences));
            posPremiumDbConDestination.connect();
            // Going by the code, rows are read through connectionSource, which comes from the
            // RemoteConnectionProvider pool. They are written through connectionDestination, which
            // comes from the LocalConnectionProvider pool, so the copy goes remote to local
            // despite the variable names.
            connectionDestination = posPremiumDbConSorce.acquireResource();
            connectionSource = posPremiumDbConDestination.acquireResource();
            /****************************************
             *  PosGroup
             * **************************************
             */
            RefreshableView grupySource = PosGroupConfigDao.posGroupsReadSince(connectionSource, true, DateFactory.fromMillis(0));
            // Reading since epoch millisecond 0 returns every pos group. Each one is written with
            // SYNCHRONIZATION_WITH_CHECK, and the MS SQL flag is derived from the destination
            // connection's database type.
            while (grupySource.next()) {
                PosGroupConfigDao.posGroupWrite(connectionDestination, grupySource.getModel(), "", DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK, connectionDestination.getDatabaseType() == DatabaseType.MS_SQL_SERVER, false );
            }
            grupySource.close();
            /****************************************
             *  Pos
             * **************************************
             */
            connectionSource = posPremiumDbConDestination.acquireResource();
            RefreshableView posySource = PosDataAccess.listPosSince(connectionSource, false, DateFactory.fromMillis(0));
            while (posySource.next()) {
                PosDataAccess.writePos(connectionDestination, posySource.getModel(), "", DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK, connectionDestination.getDatabaseType() == DatabaseType.MS_SQL_SERVER, false );
            }
            posySource.close();
            return true;
        } catch (Throwable e) {
            // Every failure, including the DetailedException thrown for a missing driver, is
            // wrapped again into a DetailedException carrying the same message and the original as
            // cause.
            throw new DetailedException(e.getMessage(), e);
        } finally {
            // Connections are closed before their pools are disconnected. Each null check covers a
            // failure that happened before that object was created.
            if( connectionDestination != null ) {
                connectionDestination.close();
            }
            if( connectionSource != null ) {
                connectionSource.close();
            }
            if( posPremiumDbConSorce != null ) {
                posPremiumDbConSorce.disconnect();
            }
            if( posPremiumDbConDestination != null ) {
                posPremiumDbConDestination.disconnect();
            }
        }
    }

    /**************************************************************************/
    /***             SYNCHRONIZACJA POSOW                                ***/
    /**************************************************************************/
    private boolean syncPrinters(SyncDirection direction, String fake) throws DetailedException
    {
        int checkAll = 27;
        if( fake.length() > 0 ) {
            setCurrentTask("Kasy [" + fake + "/" + checkAll + "] [" + direction + "]");
        }
        if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
            if( printerExchange == null ) {
                printerExchange = new PosPrinterTable(this, dataSource.getLocalQueue(), dataSource.getMainQueue(), direction, "PrinterId", "LastUpdate", 100);
            }
            return exchangeData(printerExchange, this.syncMode, "Pos");
        } else { // kasa -> serwer
            if( printerExchangeRemote == null ) {
                printerExchangeRemote = new PosPrinterTable(this, dataSource.getLocalQueue(), dataSource.getDayQueue(), direction, "PrinterId", "LastUpdate", 100);
            }
            return exchangeData(printerExchangeRemote, this.syncMode, "Pos");
        }
    }

    /**************************************************************************/
    /***             SYNCHRONIZACJA USEROW                           ***/
    /**************************************************************************/
    private boolean syncOperators(SyncDirection direction, String fake) throws DetailedException
    {
        int checkAll = 27;
        if( fake.length() > 0 ) {
            setCurrentTask("Użytkownicy [" + fake + "/" + checkAll + "] [" + direction + "]");
        }
        if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
            if( operatorExchange == null ) {
                operatorExchange = new OperatorStore(this, dataSource.getLocalQueue(), dataSource.getMainQueue(), direction, "OperatorId", "LastUpdate", 100);
            }
            return exchangeData(operatorExchange, this.syncMode, "Operator");
        } else { // kasa -> serwer
            if( operatorExchangeRemote == null ) {
                operatorExchangeRemote = new OperatorStore(this, dataSource.getLocalQueue(), dataSource.getDayQueue(), direction, "OperatorId", "LastUpdate", 100);
            }
            return exchangeData(operatorExchangeRemote, this.syncMode, "Operator");
        }
    }

    /**************************************************************************/
    /***             SYNCHRONIZACJA PROFILI USEROW                       ***/
    /**************************************************************************/
    private boolean syncOperatorProfiles(SyncDirection direction, String fake) throws DetailedException
    {
        int checkAll = 27;
        if( fake.length() > 0 ) {
            setCurrentTask("Proflie użytkowników [" + fake + "/" + checkAll + "] [" + direction + "]");
        }
        if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
            if( operatorProfileExchange == null ) {
                operatorProfileExchange = new OperatorProfileTable(this, dataSource.getLocalQueue(), dataSource.getMainQueue(), direction, "ProfileId", "LastUpdate", 100);
            }
            // The label passed to exchangeData only affects its error text and the progress
            // frequency, which changes just for "Product" and "Customer". The differing spelling
            // between the two branches has no other effect.
            return exchangeData(operatorProfileExchange, this.syncMode, "OperatorProflie");
        } else { // kasa -> serwer
            if( operatorProfileExchangeRemote == null ) {
                operatorProfileExchangeRemote = new OperatorProfileTable(this, dataSource.getLocalQueue(), dataSource.getDayQueue(), direction, "ProfileId", "LastUpdate", 100);
            }
            return exchangeData(operatorProfileExchangeRemote, this.syncMode, "OperatorProfile");
        }
    }

    /**************************************************************************/
    /***             SYNCHRONIZACJA PARAMETROW KONFIGURACJI                 ***/
    /**************************************************************************/
    private boolean syncParams(SyncDirection direction, String fake) throws DetailedException
    {
        int checkAll = 27;
        if( fake.length() > 0 ) {
            setCurrentTask("Parametry [" + fake + "/" + checkAll + "] [" + direction + "]");
        }
        if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
            if( paramsExchange == null ) {
                // The key column given to the parameters exchanger is "PosGroupId", the same as
                // for pos groups, with "LastUpdate" as the timestamp column.
                paramsExchange = new PosConfigParamsTable(this, dataSource.getLocalQueue(), dataSource.getMainQueue(), direction, "PosGroupId", "LastUpdate", 100);
            }
            return exchangeData(paramsExchange, this.syncMode, "PosParams");
        } else { // kasa -> serwer
            if( paramsExchangeRemote == null ) {
                paramsExchangeRemote = new PosConfigParamsTable(this, dataSource.getLocalQueue(), dataSource.getDayQueue(), direction, "PosGroupId", "LastUpdate", 100);
            }
            return exchangeData(paramsExchangeRemote, this.syncMode, "PosParams");
        }
    }

    /**************************************************************************/
    /***             SYNCHRONIZACJA PARAMETROW SPECJALNYCH                 ***/
    /**************************************************************************/
    private boolean syncSpecialParams(SyncDirection direction, String fake) throws DetailedException
    {
        // The special-parameters exchanger is built from the data source itself and a queue,
        // without key or timestamp column names. Any DetailedException is printed and rethrown
        // unchanged, so callers see the same failure as with the other steps.
        try {
            int checkAll = 27;
            if( fake.length() > 0 ) {
                setCurrentTask("Parametry specjalne[" + fake + "/" + checkAll + "] [" + direction + "]");
            }
            if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
                if( paramsSpecialExchange == null ) {
                    paramsSpecialExchange = new PosConfigParamsSync(this, dataSource, dataSource.getMainQueue(), direction);
                }
                return exchangeData(paramsSpecialExchange, this.syncMode, "PosParamsSpecial");
            } else { // kasa -> serwer
                if( paramsSpecialExchangeRemote == null ) {
                    paramsSpecialExchangeRemote = new PosConfigParamsSync(this, dataSource, dataSource.getDayQueue(), direction);
                }
                return exchangeData(paramsSpecialExchangeRemote, this.syncMode, "PosParamsSpecial");
            }
        } catch (DetailedException e) {
            e.printStackTrace();
            throw e;
        }

    }

    /**************************************************************************/
    /***             SYNCHRONIZACJA STAWEK VAT                       ***/
    /**************************************************************************/
    private boolean syncVatRates(SyncDirection direction, String fake) throws DetailedException
    {
        int checkAll = 27;
        if( fake.length() > 0 ) {
            setCurrentTask("Stawki vat [" + fake + "/" + checkAll + "] [" + direction + "]");
        }
        if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
            if( vatRateExchange == null ) {
                vatRateExchange = new VatRateStore(this, dataSource.getLocalQueue(), dataSource.getMainQueue(), direction, "VatRateId", "LastUpdate", 100);
            }
            return exchangeData(vatRateExchange, this.syncMode, "VatRate");
        } else { // kasa -> serwer
            if( vatRateExchangeRemote == null ) {
                vatRateExchangeRemote = new VatRateStore(this, dataSource.getLocalQueue(), dataSource.getDayQueue(), direction, "VatRateId", "LastUpdate", 100);
            }
            return exchangeData(vatRateExchangeRemote, this.syncMode, "VatRate");
        }
    }

    private boolean syncCountries(SyncDirection direction, String fake) throws DetailedException
    {
        int checkAll = 27;
        if( fake.length() > 0 ) {
            setCurrentTask("Kraje [" + fake + "/" + checkAll + "] [" + direction + "]");
        }
        if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
            if( countryExchange == null ) {
                countryExchange = new Country(this, dataSource.getLocalQueue(), dataSource.getMainQueue(), direction, "CountryIdExt", "LastUpdate", 100);
            }
            return exchangeData(countryExchange, this.syncMode, "Country");
        } else { // kasa -> serwer
            if( countryExchangeRemote == null ) {
                countryExchangeRemote = new Country(this, dataSource.getLocalQueue(), dataSource.getDayQueue(), direction, "CountryIdExt", "LastUpdate", 100);
            }
            return exchangeData(countryExchangeRemote, this.syncMode, "Country");
        }
    }

    private boolean syncCategoryGroups(SyncDirection direction, String fake) throws DetailedException
    {
        int checkAll = 27;
        if( fake.length() > 0 ) {
            setCurrentTask("Grupy kategorii [" + fake + "/" + checkAll + "] [" + direction + "]");
        }
        if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
            if( categoryGroupExchange == null ) {
                categoryGroupExchange = new CategoryGroupExchange(this, dataSource.getLocalQueue(), dataSource.getMainQueue(), direction, "CatGroupIdExt", "LastUpdate", 100, PosPremiumDb.getSessionProvider());
            }
            return exchangeData(categoryGroupExchange, this.syncMode, "CategoryGroup");
        } else { // kasa -> serwer
            if( categoryGroupExchangeRemote == null ) {
                categoryGroupExchangeRemote = new CategoryGroupExchange(this, dataSource.getLocalQueue(), dataSource.getDayQueue(), direction, "CatGroupIdExt", "LastUpdate", 100, PosPremiumDb.getSessionProvider());
            }
            return exchangeData(categoryGroupExchangeRemote, this.syncMode, "CategoryGroup");
        }
    }

    private boolean syncDiscountLevels(SyncDirection direction, String fake) throws DetailedException
    {
        int checkAll = 27;
        if( fake.length() > 0 ) {
            setCurrentTask("Poziomy rabatow [" + fake + "/" + checkAll + "] [" + direction + "]");
        }
        if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
            if( discountLevelExchange == null ) {
                discountLevelExchange = new DiscountLevel(this, dataSource.getLocalQueue(), dataSource.getMainQueue(), direction, "DiscountLevelId", "LastUpdate", 100);
            }
            return exchangeData(discountLevelExchange, this.syncMode, "DiscountLevel");
        } else { // kasa -> serwer
            if( discountLevelExchangeRemote == null ) {
                discountLevelExchangeRemote = new DiscountLevel(this, dataSource.getLocalQueue(), dataSource.getDayQueue(), direction, "DiscountLevelId", "LastUpdate", 100);
            }
            return exchangeData(discountLevelExchangeRemote, this.syncMode, "DiscountLevel");
        }
    }

    private boolean syncCardFormats(SyncDirection direction, String fake) throws DetailedException
    {
        int checkAll = 27;
        if( fake.length() > 0 ) {
            setCurrentTask("Formaty kart [" + fake + "/" + checkAll + "] [" + direction + "]");
        }
        if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
            if( cardFormatExchange == null ) {
                cardFormatExchange = new CustomerCardFormat(this, dataSource.getLocalQueue(), dataSource.getMainQueue(), direction, "CustomerCardFormatId", "LastUpdate", 100);
            }
            return exchangeData(cardFormatExchange, this.syncMode, "CustomerCardFormat");
        } else { // kasa -> serwer
            if( cardFormatExchangeRemote == null ) {
                cardFormatExchangeRemote = new CustomerCardFormat(this, dataSource.getLocalQueue(), dataSource.getDayQueue(), direction, "CustomerCardFormatId", "LastUpdate", 100);
            }
            return exchangeData(cardFormatExchangeRemote, this.syncMode, "CustomerCard");
        }
    }

    private boolean syncStocks(SyncDirection direction, String fake) throws DetailedException
    {
        int checkAll = 27;
        if( fake.length() > 0 ) {
            setCurrentTask("Stany towarowe [" + fake + "/" + checkAll + "] [" + direction + "]");
        }
        if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
            if( stockExchange == null ) {
                stockExchange = new StockStore(this, dataSource.getLocalQueue(), dataSource.getMainQueue(), direction, "ProductId", "LastUpdate", 100);
            }
            return exchangeData(stockExchange, this.syncMode, "Stock");
        } else { // kasa -> serwer
            if( stockExchangeRemote == null ) {
                stockExchangeRemote = new StockStore(this, dataSource.getLocalQueue(), dataSource.getDayQueue(), direction, "ProductId", "LastUpdate", 100);
            }
            return exchangeData(cardFormatExchangeRemote, this.syncMode, "Stock");
        }
    }

    private boolean syncUnitNames(SyncDirection direction, String fake) throws DetailedException
    {
        int checkAll = 27;
        if( fake.length() > 0 ) {
            setCurrentTask("Jednostki miary [" + fake + "/" + checkAll + "] [" + direction + "]");
        }
        if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
            if( unitNameExchange == null ) {
                unitNameExchange = new UnitNameStore(this, dataSource.getLocalQueue(), dataSource.getMainQueue(), direction, "UnitNameId", "LastUpdate", 100);
            }
            return exchangeData(unitNameExchange, this.syncMode, "UnitName");
        } else { // kasa -> serwer
            if( unitNameExchangeRemote == null ) {
                unitNameExchangeRemote = new UnitNameStore(this, dataSource.getLocalQueue(), dataSource.getDayQueue(), direction, "UnitNameId", "LastUpdate", 100);
            }
            return exchangeData(unitNameExchangeRemote, this.syncMode, "UnitName");
        }
    }

    private boolean syncProductGroups(SyncDirection direction, String fake) throws DetailedException
    {
        int checkAll = 27;
        if( fake.length() > 0 ) {
            setCurrentTask("Asortymenty [" + fake + "/" + checkAll + "] [" + direction + "]");
        }
        if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
            if( productGroupExchange == null ) {
                productGroupExchange = new ProductGroupStore(this, dataSource.getLocalQueue(), dataSource.getMainQueue(), direction, "ProductGroupId", "LastUpdate", 100);
            }
            return exchangeData(productGroupExchange, this.syncMode, "ProductGroup");
        } else { // kasa -> serwer
            if( productGroupExchangeRemote == null ) {
                productGroupExchangeRemote = new ProductGroupStore(this, dataSource.getLocalQueue(), dataSource.getDayQueue(), direction, "ProductGroupId", "LastUpdate", 100);
            }
            return exchangeData(productGroupExchangeRemote, this.syncMode, "ProductGroup");
        }
    }

    private boolean syncCategories(SyncDirection direction, String fake) throws DetailedException
    {
        int checkAll = 27;
        if( fake.length() > 0 ) {
            setCurrentTask("Kategorie [" + fake + "/" + checkAll + "] [" + direction + "]");
        }
        if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
            if( categoryExchange == null ) {
                categoryExchange = new CategoryExchange(this, dataSource.getLocalQueue(), dataSource.getMainQueue(), direction, "CategoryId", "LastUpdate", 100);
            }
            return exchangeData(categoryExchange, this.syncMode, "Category");
        } else { // kasa -> serwer
            if( categoryExchangeRemote == null ) {
                categoryExchangeRemote = new CategoryExchange(this, dataSource.getLocalQueue(), dataSource.getDayQueue(), direction, "CategoryId", "LastUpdate", 100);
            }
            return exchangeData(categoryExchangeRemote, this.syncMode, "Category");
        }
    }

    private boolean syncPaymentForms(SyncDirection direction, String fake) throws DetailedException
    {
        DbConnection connection;
        int checkAll = 27;
        if( fake.length() > 0 ) {
            setCurrentTask("Formy płatności [" + fake + "/" + checkAll + "] [" + direction + "]");
        }
        if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
            if( paymentFormExchange == null ) {
                paymentFormExchange = new PaymentFormTable(this, dataSource.getLocalQueue(), dataSource.getMainQueue(), direction, "PaymentFormId", "LastUpdate", 100);
            }
            // The exchange result is kept so it can be returned after the repair below, whatever
            // happens in that repair.
            boolean wynik = exchangeData(paymentFormExchange, this.syncMode, "PaymentForm");
            // The target connection is requested again after exchangeData has closed its own, and
            // it is closed in the finally block of this method.
            connection = paymentFormExchange.getTargetConnection();
            try {
                // When no payment form is active after the import, a settings value is set to
                // false, the first form returned by findByType for type 0 is activated and saved,
                // and nothing happens if that list is empty. Any failure in this repair is printed
                // and swallowed, so it never changes the returned result.
                int countPaymentForms = PaymentForm.countActive(connection, -1, false);
                if( countPaymentForms == 0 ) {
                    // przywróć domyslne ustawienia formy płatności
                    ApplicationContext.getSettings().setValue(Boolean.valueOf(false));
                    List formy = PaymentForm.findByType(connection, 0, false);
                    if( formy.size() > 0 ) {
                        PaymentForm form = (PaymentForm) formy.get(0);
                        form.setIsActive(1);
                        form.save(true, connection, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if( connection != null ) {
                    connection.close();
                }
            }
            return wynik;
        } else { // kasa -> serwer
            if( paymentFormExchangeRemote == null ) {
                paymentFormExchangeRemote = new PaymentFormTable(this, dataSource.getLocalQueue(), dataSource.getDayQueue(), direction, "PaymentFormId", "LastUpdate", 100);
            }
            return exchangeData(paymentFormExchangeRemote, this.syncMode, "PaymentForm");
        }
    }

    private boolean syncPricePlans(SyncDirection direction, String fake) throws DetailedException
    {
        int checkAll = 27;
        if( fake.length() > 0 ) {
            setCurrentTask("Harmonogramy zmian cen [" + fake + "/" + checkAll + "] [" + direction + "]");
        }
        if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
            if( pricePlanExchange == null ) {
                pricePlanExchange = new PriceLevelTable(this, dataSource.getLocalQueue(), dataSource.getMainQueue(), direction, "PlanId", "LastUpdate", 100);
            }
            return exchangeData(pricePlanExchange, this.syncMode, "PricePlan");
        } else { // kasa -> serwer
            if( pricePlanExchangeRemote == null ) {
                pricePlanExchangeRemote = new PriceLevelTable(this, dataSource.getLocalQueue(), dataSource.getDayQueue(), direction, "PlanId", "LastUpdate", 100);
            }
            return exchangeData(pricePlanExchangeRemote, this.syncMode, "PricePlan");
        }
    }

    private boolean syncCodeDefinitions(SyncDirection direction, String fake) throws DetailedException
    {
        int checkAll = 27;
        if( fake.length() > 0 ) {
            setCurrentTask("Definicje kodow [" + fake + "/" + checkAll + "] [" + direction + "]");
        }
        if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
            if( codeDefinitionExchange == null ) {
                codeDefinitionExchange = new CodeDefinition(this, dataSource.getLocalQueue(), dataSource.getMainQueue(), direction, "CDId", "LastUpdate", 100);
            }
            return exchangeData(codeDefinitionExchange, this.syncMode, "CodeDefinition");
        } else { // kasa -> serwer
            if( codeDefinitionExchangeRemote == null ) {
                codeDefinitionExchangeRemote = new CodeDefinition(this, dataSource.getLocalQueue(), dataSource.getDayQueue(), direction, "CDId", "LastUpdate", 100);
            }
            return exchangeData(codeDefinitionExchangeRemote, this.syncMode, "CodeDefinition");
        }
    }

    private boolean syncPointsRules(SyncDirection direction, String fake) throws DetailedException
    {
        int checkAll = 27;
        if( fake.length() > 0 ) {
            setCurrentTask("Reguły punktowe [" + fake + "/" + checkAll + "] [" + direction + "]");
        }
        if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
            if( pointsRuleExchange == null ) {
                pointsRuleExchange = new PointsRuleTable(this, dataSource.getLocalQueue(), dataSource.getMainQueue(), direction, "RuleId", "LastUpdate", 100);
            }
            return exchangeData(pointsRuleExchange, this.syncMode, "PointsRule");
        } else { // kasa -> serwer
            if( pointsRuleExchangeRemote == null ) {
                pointsRuleExchangeRemote = new PointsRuleTable(this, dataSource.getLocalQueue(), dataSource.getDayQueue(), direction, "RuleId", "LastUpdate", 100);
            }
            return exchangeData(pointsRuleExchangeRemote, this.syncMode, "PointsRule");
        }
    }

    private boolean syncCurrencies(SyncDirection direction, String fake) throws DetailedException
    {
        int checkAll = 27;
        if( fake.length() > 0 ) {
            setCurrentTask("Waluty [" + fake + "/" + checkAll + "] [" + direction + "]");
        }
        if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
            if( currencyExchange == null ) {
                currencyExchange = new Currency2(this, dataSource.getLocalQueue(), dataSource.getMainQueue(), direction, "CurrencyId", "LastUpdate", 100);
            }
            return exchangeData(currencyExchange, this.syncMode, "Currency");
        } else { // kasa -> serwer
            if( currencyExchangeRemote == null ) {
                currencyExchangeRemote = new Currency2(this, dataSource.getLocalQueue(), dataSource.getDayQueue(), direction, "CurrencyId", "LastUpdate", 100);
            }
            return exchangeData(currencyExchangeRemote, this.syncMode, "Currency");
        }
    }

    private boolean syncConsents(SyncDirection direction, String fake) throws DetailedException
    {
        int checkAll = 27;
        if( fake.length() > 0 ) {
            setCurrentTask("Zgody [" + fake + "/" + checkAll + "] [" + direction + "]");
        }
        if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
            if( consentExchange == null ) {
                consentExchange = new Consent(this, dataSource.getLocalQueue(), dataSource.getMainQueue(), direction, "ConsentId", "LastUpdate", 100);
            }
            return exchangeData(consentExchange, this.syncMode, "Consent");
        } else { // kasa -> serwer
            if( consentExchangeRemote == null ) {
                consentExchangeRemote = new Consent(this, dataSource.getLocalQueue(), dataSource.getDayQueue(), direction, "ConsentId", "LastUpdate", 100);
            }
            return exchangeData(consentExchangeRemote, this.syncMode, "Consent");
        }
    }

    private boolean syncConsentTexts(SyncDirection direction, String fake) throws DetailedException
    {
        int checkAll = 27;
        if( fake.length() > 0 ) {
            setCurrentTask("Teksty zgód [" + fake + "/" + checkAll + "] [" + direction + "]");
        }
        if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
            if( consentTextExchange == null ) {
                consentTextExchange = new ConsentText(this, dataSource.getLocalQueue(), dataSource.getMainQueue(), direction, "ConsentTextId", "LastUpdate", 100);
            }
            return exchangeData(consentTextExchange, this.syncMode, "ConsentText");
        } else { // kasa -> serwer
            if( consentTextExchangeRemote == null ) {
                consentTextExchangeRemote = new ConsentText(this, dataSource.getLocalQueue(), dataSource.getDayQueue(), direction, "ConsentTextId", "LastUpdate", 100);
            }
            return exchangeData(consentTextExchangeRemote, this.syncMode, "ConsentText");
        }
    }

    private boolean syncPersonTypes(SyncDirection direction, String fake) throws DetailedException
    {
        int checkAll = 27;
        if( fake.length() > 0 ) {
            setCurrentTask("Typy osób fizycznych [" + fake + "/" + checkAll + "] [" + direction + "]");
        }
        if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
            if( personTypeExchange == null ) {
                personTypeExchange = new PersonTypeTable(this, dataSource.getLocalQueue(), dataSource.getMainQueue(), direction, "PersonTypeId", "LastUpdate", 100);
            }
            return exchangeData(personTypeExchange, this.syncMode, "PersonType");
        } else { // kasa -> serwer
            if( personTypeExchangeRemote == null ) {
                personTypeExchangeRemote = new PersonTypeTable(this, dataSource.getLocalQueue(), dataSource.getDayQueue(), direction, "PersonTypeId", "LastUpdate", 100);
            }
            return exchangeData(personTypeExchangeRemote, this.syncMode, "PersonType");
        }
    }

    private boolean syncCustomers(SyncDirection direction, String fake) throws DetailedException
    {
        int checkAll = 27;
        if( fake.length() > 0 ) {
            setCurrentTask("Kontrahenci [" + fake + "/" + checkAll + "] [" + direction + "]");
        }
        if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
            if( customerExchange == null ) {
                // The customer-account flag is read once, when the exchanger is first created, and
                // passed to the Customer exchanger. Remote-to-local reads it from the server
                // configuration through readSupportCustomerAccount. The other direction takes it
                // from the local payment types. When it is true, the two card-expiry settings are
                // switched off.
                boolean useAccount = readSupportCustomerAccount();
                customerExchange = new Customer(this, dataSource.getLocalQueue(), dataSource.getMainQueue(), direction, "CustomerId", "LastUpdate", 100, useAccount);
                if( useAccount ) {
                    resetCardDateParams();
                }
            }
            return exchangeData(customerExchange, this.syncMode, "Customer");
        } else { // kasa -> serwer
            if( customerExchangeRemote == null ) {
                boolean useAccount = MainApplication.getDatabase().getPaymentTypes().isValidCoupon();
                customerExchangeRemote = new Customer(this, dataSource.getLocalQueue(), dataSource.getDayQueue(), direction, "CustomerId", "LastUpdate", 100, useAccount);
                if( useAccount ) {
                    resetCardDateParams();
                }
            }
            return exchangeData(customerExchangeRemote, this.syncMode, "Customer");
        }
    }

    private void resetCardDateParams() {
        // Each card-expiry setting is turned off only if it is currently on, with one log line per
        // change. A failed write is printed and not rethrown, so the customer sync continues with
        // the old value.
        if (MainApplication.getSettings().isCardExpireBasedOnlyOnFormat()) {
            try {
                MainApplication.getSettings().setCardExpireBasedOnlyOnFormat(false);
                this.getLogger().log(Level.INFO, "Automatyczna zmiana wartości parametru: 'Data ważności karty na podstawie kodu karty' na wartość: nie.");
            } catch (ApplicationSettingsException ex) {
                ex.printStackTrace();
            }
        }
        if (MainApplication.getSettings().isCardExpireIgnore()) {
            try {
                MainApplication.getSettings().setCardExpireIgnore(false);
                this.getLogger().log(Level.INFO, "Automatyczna zmiana wartości parametru: 'Ignorować datę ważności karty' na wartość: nie.");
            } catch (ApplicationSettingsException ex) {
                ex.printStackTrace();
            }
            
        }
    }
    
    private boolean syncBarcodeFormats(SyncDirection direction, String fake) throws DetailedException
    {
        int checkAll = 27;
        if( fake.length() > 0 ) {
            setCurrentTask("Formaty kodów [" + fake + "/" + checkAll + "] [" + direction + "]");
        }
        if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
            if( barcodeFormatExchange == null ) {
                barcodeFormatExchange = new BarcodeFormatExchange(this, dataSource.getLocalQueue(), dataSource.getMainQueue(), direction, "BarcodeFormatId", "LastUpdate", 100);
            }
            return exchangeData(barcodeFormatExchange, this.syncMode, "BarcodeFormat");
        } else { // kasa -> serwer
            if( barcodeFormatExchangeRemote == null ) {
                barcodeFormatExchangeRemote = new BarcodeFormatExchange(this, dataSource.getLocalQueue(), dataSource.getDayQueue(), direction, "BarcodeFormatId", "LastUpdate", 100);
            }
            return exchangeData(barcodeFormatExchangeRemote, this.syncMode, "BarcodeFormat");
        }
    }

    private boolean syncProducts(SyncDirection direction, String fake) throws DetailedException
    {
        int checkAll = 27;
        if( fake.length() > 0 ) {
            setCurrentTask("Towary [" + fake + "/" + checkAll + "] [" + direction + "]");
        }
        if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
            if( productExchange == null ) {
                productExchange = new ProductStore(this, dataSource.getLocalQueue(), dataSource.getMainQueue(), direction, "ProductId", "LastUpdate", 100);
            }
            return exchangeData(productExchange, this.syncMode, "Product");
        } else { // kasa -> serwer
            if( productExchangeRemote == null ) {
                productExchangeRemote = new ProductStore(this, dataSource.getLocalQueue(), dataSource.getDayQueue(), direction, "ProductId", "LastUpdate", 100);
            }
            return exchangeData(productExchangeRemote, this.syncMode, "Product");
        }
    }

    private boolean syncIngredients(SyncDirection direction, String fake) throws DetailedException
    {
        int checkAll = 27;
        if( fake.length() > 0 ) {
            setCurrentTask("Ingredient [" + fake + "/" + checkAll + "] [" + direction + "]");
        }
        if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
            if( ingredientExchange == null ) {
                ingredientExchange = new IngredientStore(this, dataSource.getLocalQueue(), dataSource.getMainQueue(), direction, "IngredientPacketId", "LastUpdate", 100);
            }
            return exchangeData(ingredientExchange, this.syncMode, "Ingredient");
        } else { // kasa -> serwer
            if( ingredientExchangeRemote == null ) {
                ingredientExchangeRemote = new IngredientStore(this, dataSource.getLocalQueue(), dataSource.getDayQueue(), direction, "IngredientPacketId", "LastUpdate", 100);
            }
            return exchangeData(ingredientExchangeRemote, this.syncMode, "Ingredient");
        }
    }

    /**
     * Synchronizacja artykułów (ProductArticle), tylko w kierunku serwer -> kasa
     */
    private HashMap syncArticles(SyncDirection direction, String fake) throws DetailedException
    {
        int checkAll = 27;
        if( fake.length() > 0 ) {
            setCurrentTask("Article [" + fake + "/" + checkAll + "] [" + direction + "]");
        }
        /*
         * 1. Zaciagnij tabele: localProductArticle, remoteProductArticle do pamieci.
         * 2. Zapisz artykuły z remote'u do lokalnej bazy [ kasa ].
         * 3. Usun wszystkie wartości z lokalnego productArticle, ktorych nie ma w remote
         */        
        if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
            try {
                // Both article tables are loaded fully into memory and their connections closed
                // before merging. mergeArticles acquires a separate local connection for the
                // writes.
                DbConnection localConnection = this.dataSource.getLocalQueue().acquireResource();
                DbConnection remoteConnection = this.dataSource.getMainQueue().acquireResource();
                HashMap remoteArticles = ProductArticle.loadAll(remoteConnection);
                HashMap localArticles = ProductArticle.loadAll(localConnection);
                localConnection.close();
                remoteConnection.close();
                // With both tables empty the merge is skipped and an empty map is returned, so the
                // caller's missing.size() check stays false.
                if( remoteArticles.size() == 0 && localArticles.size() == 0 ) {
                    // nic nie rób
                    return new HashMap();
                }
                return mergeArticles(remoteArticles, localArticles);
            } catch (Exception e) {
                // Every failure, including SQL and data exceptions from loading or merging,
                // reaches the caller as a DetailedException with the original as cause.
                throw new DetailedException(e.getMessage(), e);
            }
        } else {   // kasa -> serwer
            // Only remote-to-local is supported. Calling this with LOCAL_TO_REMOTE always throws.
            throw new DetailedException("Nie obsługiwany kierunek zapisu z  bazy lokalnej do bazy zdalnej");
        }
    }


    /**
     * Runs as one local transaction: on any exception it rolls back and rethrows, and the
     * connection is always closed. The returned map is keyed by article id and holds only the
     * remote articles whose main product was missing locally. Example: remote {A1 to product 7,
     * A2}, local {A2, A3}, with product 7 absent. A1 is saved with no main product and returned,
     * A2 is saved, and A3 is deleted.
     */
    private HashMap mergeArticles(HashMap remoteArticles, HashMap localArticles) throws DetailedException, SqlParseException, DatabaseException, DbConnectionException, SQLException, DatabaseException, DbConnectionException, DataException
    {
        DbConnection connection = this.dataSource.getLocalQueue().acquireResource();
        HashMap rememberedArticles = new HashMap();
        try {
            connection.beginTransaction();
            for( Iterator iRemote = remoteArticles.values().iterator(); iRemote.hasNext(); ) {
                ProductArticle currentRemote = (ProductArticle) iRemote.next();
                // An article without a main product id is saved as is. One whose product cannot be
                // found locally is remembered first and then saved with the id cleared, so the
                // saved row never points at a missing product.
                if( currentRemote.getMainProductId() != null ) {
                    Product product = Product.findById( connection, currentRemote.getMainProductId().intValue(), false, false );
                    if( product == null ) {
                        rememberedArticles.put( currentRemote.getArticleId(), currentRemote );
                        currentRemote.setMainProductId( null );
                    }
                }
                currentRemote.save( true, connection, false );
            }
            // Usuwam z local wszystko, czego nie ma w remote.
            List articlesToDelete = new ArrayList();
            // An article counts as stale when its id is not a key of the remote map. Lookups
            // therefore depend on both maps using the same article id keys.
            for( Iterator iLocal = localArticles.values().iterator(); iLocal.hasNext(); ) {
                ProductArticle c = (ProductArticle) iLocal.next();
                ProductArticle currentRemote = (ProductArticle) remoteArticles.get( c.getArticleId() );
                if( currentRemote == null ) {
                    // nie ma go w Remote tabeli
                    articlesToDelete.add(c.getArticleId());
                }
            }
            if ( articlesToDelete.size() > 0 ) {
                // Product rows are unlinked from the stale articles before those articles are
                // deleted, so no Product keeps an ArticleId that no longer exists. The id list is
                // rendered into the SQL text by CollectionUtils.toSqlList.
                String sql = "UPDATE Product SET ArticleId = NULL WHERE ArticleId IN "+ CollectionUtils.toSqlList(articlesToDelete, false );
                SqlDbQueries.executeWrite( connection, sql, SqlDbQueries.newParamList(), "", false );
                ProductArticle.deleteByIds(connection, articlesToDelete);
            }
            connection.commit();
        } catch ( Exception e ) {
            connection.rollback();  
            throw e;
        }
        finally {
            connection.close();
        }
        return rememberedArticles;
    }


    private boolean syncGastroElements(SyncDirection direction, String fake) throws DetailedException
    {
        int checkAll = 27;
        if( fake.length() > 0 ) {
            setCurrentTask("GastroElement [" + fake + "/" + checkAll + "] [" + direction + "]");
        }
        if( direction == SyncDirection.REMOTE_TO_LOCAL ) {
            if( gastroElementExchange == null ) {
                gastroElementExchange = new GastroElementStore(this, dataSource.getLocalQueue(), dataSource.getMainQueue(), direction, "GastroSetProductId", "LastUpdate", 100);
            }
            return exchangeData(gastroElementExchange, this.syncMode, "GastroElement");
        } else { // kasa -> serwer
            if( gastroElementExchangeRemote == null ) {
                gastroElementExchangeRemote = new GastroElementStore(this, dataSource.getLocalQueue(), dataSource.getDayQueue(), direction, "GastroSetProductId", "LastUpdate", 100);
            }
            return exchangeData(gastroElementExchangeRemote, this.syncMode, "GastroElement");
        }
    }

    private void handleSyncFailure()
    {
        // The current task title goes to standard output without a newline. This is called only
        // from the one-shot passes, which always have a progress bar to end.
        System.out.print("cosPoszloNieTak:" + currentTask);
        progressBar.end();
    }

    private void setCurrentTask(String what)
    {
        // With no progress bar, as in permanent mode, neither the title nor currentTask changes.
        // When a bar is present, the bar is reset to 0 percent for each new step.
        if( progressBar != null ) {
            currentTask = what;
            progressBar.setTitle2(what);
            progressBar.setProgress(ProgressUnit.PERCENT, 0);
            getLogger().log(Level.FINE, "Synchronizuje: " + what);
        }
    }

    /**
     * Timerkowa metoda do synchronizacji
     */
    private void runSyncLoop()
    {
        long iteration = 0;
        // The loop ends only when the data source reports busy, checked at the top of each pass
        // and before each table kind. One pass costs at least 10300 ms of sleeps: the 10000 ms
        // pause plus three sleepMillis waits. syncDataType adds 100 ms per table kind.
        while (!dataSource.isBusy()) {
            // czekaj, dopoki synchronizacja jest wstrzymana
            waitWhileEnabled();
            try {
                Thread.sleep(sleepMillis);
            } catch (InterruptedException exc) {
            }
            try {
                // The clock check runs when iteration is a multiple of 100, starting with pass 0.
                // On desync, continue skips the increment at the end of the pass, so iteration
                // stays the same and the check repeats on every pass, after a 200 ms pause, until
                // the clocks agree.
                if( (iteration % 100L) == 0L ) {
                    // Jeśli czas jest nie zsynchronizowany w czasie, to nie wykonuj dalszych działań
                    if( !dataSource.isClockInSync() ) {
                        dataSource.reportError(new Exception("Zbyt duża różnica czasu pomiędzy kasą i Posadminem, ponad " + this.timeToleranceMinutes + " min."));
                        try {
                            Thread.sleep((long) 2 * sleepMillis);
                        } catch (InterruptedException exc) {
                        }
                        continue;
                    }
                }
            } catch (Throwable th) {
            }
            // Each table kind is tried in enum order. A failure in one kind is logged, followed by
            // a 5 s pause, and the loop moves to the next kind. The failed kind's schedule is not
            // advanced, so it is retried on the next pass.
            for (int i = 0; i < SyncTableKind.values().length; i++) {
                if( dataSource.isBusy() )
                {
                    break;
                }
                // poszczegolne funkcje synchronizacji dla danych tabel
                try {
                    syncDataType(i);
                } catch (Throwable ex) {
                    getLogger().log(Level.INFO, "Blad w petli synchronizacji 1 dla i=" + i + " : " + ex.getMessage(), ex);
                    try {
                        Thread.sleep((long) 5000);
                    } catch (InterruptedException exc) {
                    }
                }
            }
            // After the table round the reported error is cleared with null, even if some kinds
            // failed in this pass.
            dataSource.reportError((Exception) null);
            // synchronizacja dokumentow
            try {
                Thread.sleep(sleepMillis);
                updateDocuments(remoteDate);
            } catch (Throwable ex) {
                getLogger().log(Level.INFO, "Blad w petli synchronizacji 2: " + ex.getMessage(), ex);
            }
            try {
                Thread.sleep(sleepMillis);
                // executeRemoteCommands handles its own exceptions. The catch here only covers
                // interruption of the preceding sleep, which would also skip the command run for
                // that pass.
                executeRemoteCommands();
            } catch (InterruptedException exc) {
            }
            //czekaj 10 s do nastepnego bloczka synchronizacyjnego
            try {
                Thread.sleep((long) 10000);
            } catch (InterruptedException exc) {
            }
            ++iteration;
        }
    }

    /**
     * Synchronizacja dokumentów
     */
    private synchronized void updateDocuments(Value2 _checkDate)
    {
        try {
            // The database type flags come from the backup queue, not from the local or main
            // queue, and are passed to each document call below.
            boolean bpostgres = false;
            boolean bmssql = false;
            if( dataSource.getBackupQueue().getDbType() == DatabaseType.POSTGRESQL ) {
                bpostgres = true;
            }
            if( this.dataSource.getBackupQueue().getDbType() == DatabaseType.MS_SQL_SERVER ) {
                bmssql = true;
            }
            boolean bUpdate = this.dataSource.isSynchronizeOverwrite();
            // Documents, fiscal reports, the configuration cache and frozen receipts are synced in
            // this order. Each call gets fresh connections from the local and main queues. The
            // overwrite flag and the login-control flag come from the data source.
            ReceiptCounters dokIKorekty = SynchronizeDoc.synchronize(
                this.dataSource.getLocalQueue().acquireResource(),
                this.dataSource.getMainQueue().acquireResource(),
                _checkDate,
                this.dataSource.getCurrentLocation(),
                PosPremiumDb.getSessionProvider(),
                bpostgres,
                bmssql,
                true, bUpdate, this.dataSource.isLoginControlOn());
            SynchronizeDoc.synchronizeFiscalReport(
                this.dataSource.getLocalQueue().acquireResource(),
                this.dataSource.getMainQueue().acquireResource(),
                ReceiptRecordType.RECEIPT,
                PosPremiumDb.getSessionProvider(), bpostgres, bmssql, true);
            ConfigCache.getInstance(this.dataSource.getLocalQueue().acquireResource(), true).synchronize(this.dataSource.getMainQueue().acquireResource(), true, this.dataSource.getLocalQueue().acquireResource(), true);
            int orderSynced = SynchronizeDoc.syncFrozenReceiptsToLocalDb(
                this.getLogger(),
                this.dataSource.getMainQueue().acquireResource(),
                this.dataSource.getLocalQueue().acquireResource(),
                _checkDate,
                this.dataSource.getCurrentLocation(),
                PosPremiumDb.getSessionProvider(),
                bpostgres, bmssql, true, bUpdate, this.dataSource.isLoginControlOn());
            // The log line combines the document and correction counters with the number of frozen
            // receipts imported. It is written only when all four steps succeed.
            getLogger().log(Level.INFO, "[aktualizacjaDokumentow] " +
                                        dokIKorekty.toString() +
                                        "; Import Zamr:" + Integer.toString(orderSynced));
        } catch (DetailedException ex) {
            // Only DetailedException and PosPremiumException are caught and logged. Any other
            // exception propagates to the caller, which in the loop is logged as error 2.
            this.getLogger().log(Level.SEVERE, "[TRunPosPremiumSynchronized.aktualizacjaDokumentow] " + ex.getMessage(), ex);
        } catch (PosPremiumException ex) {
            this.getLogger().log(Level.SEVERE, "[TRunPosPremiumSynchronized.aktualizacjaDokumentow] " + ex.getMessage(), ex);
        }
    }

    private void syncDataType(int index) throws DetailedException
    {
        try {
            // The sleep happens for every table kind on every pass, whether or not the kind is
            // due.
            Thread.sleep(sleepMillis);
        } catch (InterruptedException ex) {
        }
        try {
            SyncDirection direction = SyncDirection.REMOTE_TO_LOCAL;
            long timeNow = System.currentTimeMillis();

            // A kind runs only once the current time has passed its lastRunTime. Remote-to-local
            // is always used, and an empty label means no progress updates.
            if( timeNow > syncSchedules[index].lastRunTime ) {
                switch (SyncTableKind.values()[index]) {
                case barcodeFormat:
                    syncBarcodeFormats(direction, "");
                    break;
                case codeDefinition:
                    syncCodeDefinitions(direction, "");
                    break;
                case category:
                    syncCategories(direction, "");
                    break;
                case currency:
                    syncCurrencies(direction, "");
                    break;
                case consent:
                    syncConsents(direction, "");
                    break;
                case consentText:
                    syncConsentTexts(direction, "");
                    break;
                case personType:
                    syncPersonTypes(direction, "");
                    break;
                case customer:
                    syncCustomers(direction, "");
                    break;
                case printer:
                    syncPrinters(direction, "");
                    break;
                case operator:
                    syncOperators(direction, "");
                    break;
                case params:
                    syncParams(direction, "");
                    break;
                case paymentForm:
                    syncPaymentForms(direction, "");
                    break;
                case posGroup:
                    syncPosGroups(direction, "");
                    break;
                case product:
                    syncProducts(direction, "");
                    // After products are imported, any articles remembered by an earlier article
                    // step are merged again and the cache is cleared. This only has an effect when
                    // the article kind ran before product, in this pass or an earlier one.
                    if( this.articleCache != null && this.articleCache.size() > 0 ) {
                        syncArticles(direction, "");
                        this.articleCache.clear();
                    }
                    break;
                case productGroup:
                    syncProductGroups(direction, "");
                    break;
                case unitName:
                    syncUnitNames(direction, "");
                    break;
                case vatRate:
                    syncVatRates(direction, "");
                    break;
                case country:
                    syncCountries(direction, "");
                    break;
                case categoryGroup:
                    syncCategoryGroups(direction, "");
                    break;
                case discountLevel:
                    syncDiscountLevels(direction, "");
                    break;
                case customerCardFormat:
                    syncCardFormats(direction, "");
                    break;
                case stock:
                    syncStocks(direction, "");
                    break;
                case pricePlan:
                    syncPricePlans(direction, "");
                    break;
                case ingredient:
                    syncIngredients(direction, "");
                    break;
                case article:
                    // The article step stores the articles that still lacked their main product,
                    // for the product step to re-merge.
                    this.articleCache = syncArticles(direction, "");
                    break;
                case operatorProfile:
                    syncOperatorProfiles(direction, "");
                    break;
                case paramsSpecial:
                    syncSpecialParams(direction, "");
                    break;
                case pointsRule:
                    syncPointsRules(direction, "");
                    break;
                case gastroElement:
                    syncGastroElements(direction, "");
                    break;
                default:
                    getLogger().log(Level.SEVERE, "Pojawil sie nieobslugiwany typ danych do synchronizacji:" + SyncTableKind.values()[index] + ". Należy go dodać");
                    break;
                }
                // The next due time is set from the moment this run began: with a 15000 ms
                // interval and a start at 100000, the kind is due again after 115000. An exception
                // skips this update, so the kind stays due.
                syncSchedules[index].lastRunTime = timeNow;
                syncSchedules[index].lastRunTime += syncSchedules[index].intervalMillis;
            }
        } catch (DetailedException ex) {
            getLogger().log(Level.SEVERE, "[TRunPosPremiumSynchronized.aktualizacjaDanych] " + ex.getMessage(), ex);
            throw ex;
        }
    }

    /**
     * Uruchamianie zdalnych zleceń
     */
    private void executeRemoteCommands()
    {
        // No orders are handled while the data source is busy, when there is no order store, or
        // when the main queue's connection check fails.
        if( dataSource.isBusy() || remoteOrders == null || !dataSource.getMainQueue().checkConnection() ) {
            return;
        }
        try {
            List orders = remoteOrders.findAll();
            Task2 reportListener = dataSource.getStatusListener();
            RecordProcessor periodReportListener = dataSource.getDataListener();
            for (Iterator orderIt = orders.iterator(); orderIt.hasNext();) {
                ReceiptLine4 order = (ReceiptLine4) orderIt.next();
                CalendarDate currentTime = DateFactory.now();
                // An order whose date, moved forward by plusMonths(20), still compares earlier
                // than now is rejected with the message below. The method then returns, so the
                // remaining orders wait for the next loop pass.
                if( DateFactory.copyOf( order.getDate()).plusMonths(20).compareDates(currentTime) < 0 )
                {
                    //  anuluj zlecenie
                    remoteOrders.saveWithName( order.getSourceId(), "Zlecenie zdalne zostało odrzucone z powodu: Zlecenie starsze niż 20 min." );
                    return;
                }
                if( (reportListener != null) && (order.getKind() == RemoteTaskKind.FiscalReportDaily) && !dataSource.isBusy() )
                {
                    // Each order is marked through save() before it runs and deleted after
                    // success. On a report failure it is saved with the error text instead. The
                    // busy check is repeated for each kind, so an order is not started once the
                    // data source becomes busy.
                    remoteOrders.save(order.getSourceId());
                    try {
                        reportListener.execute();
                        remoteOrders.delete(order.getSourceId());
                    } catch (FiscalReportException ex) {
                        PosPremiumDb.getLogger().log(Level.SEVERE, "[wykonajZdalnePolecenia]" + dataSource.getLogPrefix(), ex);
                        remoteOrders.saveWithName( order.getSourceId(), ex.getDetail() );
                    }
                }
                if( (periodReportListener != null) && (order.getKind() == RemoteTaskKind.PeriodReportShort) && !dataSource.isBusy() )
                {
                    remoteOrders.save(order.getSourceId());
                    try {
                        // Period reports use the order's date range. SHORT and FULL are the only
                        // difference between this branch and the one below.
                        periodReportListener.process(order.getRange().getFrom(), order.getRange().getTo(), ReceiptLength.SHORT);
                        remoteOrders.delete(order.getSourceId());
                    } catch (FiscalReportException2 ex) {
                        PosPremiumDb.getLogger().log(Level.SEVERE, "[wykonajZdalnePolecenia]" + dataSource.getLogPrefix(), ex);
                        remoteOrders.saveWithName( order.getSourceId(), ex.getDetail() );
                    } catch (EReceiptStateException ex) {
                        PosPremiumDb.getLogger().log(Level.SEVERE, "[wykonajZdalnePolecenia]" + dataSource.getLogPrefix(), ex);
                        remoteOrders.saveWithName( order.getSourceId(), "Kasa nie może pobrać parametru zakresu dat raportu" );
                    }
                }
                if( (periodReportListener != null) && (order.getKind() == RemoteTaskKind.PeriodReportFull) && !dataSource.isBusy() )
                {
                    remoteOrders.save(order.getSourceId());
                    try {
                        periodReportListener.process(order.getRange().getFrom(), order.getRange().getTo(), ReceiptLength.FULL);
                        remoteOrders.delete(order.getSourceId());
                    } catch (FiscalReportException2 ex) {
                        PosPremiumDb.getLogger().log(Level.SEVERE, "[wykonajZdalnePolecenia]" + dataSource.getLogPrefix(), ex);
                        remoteOrders.saveWithName( order.getSourceId(), ex.getDetail() );
                    } catch (EReceiptStateException ex) {
                        PosPremiumDb.getLogger().log(Level.SEVERE, "[wykonajZdalnePolecenia]" + dataSource.getLogPrefix(), ex);
                        remoteOrders.saveWithName( order.getSourceId(), "Kasa nie może pobrać parametru zakresu dat raportu" );
                    }
                }
            }
        } catch (DetailedException | ReceiptHandledException ex) {
            PosPremiumDb.getLogger().log(Level.SEVERE, "[wykonajZdalnePolecenia]" + dataSource.getLogPrefix(), ex);
        }
    }

    /**
     * Wykonuje synchronizacje do i z bazy zdalnej
     *
     * @param sourceToTarget kolejka zrodlowa
     * @param witchScope tryb pracy kolejki
     */
    private boolean exchangeData(PosPremiumExchanger sourceToTarget, SyncScope witchScope, String what) throws DetailedException
    {
        // A busy data source makes the step return false at once, before any waiting or database
        // access. Callers treat that false as a failed step.
        if( dataSource.isBusy() ) {
            return false;
        }
        waitWhileEnabled();
        // For "Product" and "Customer" the progress bar is updated every 100 records instead of
        // every record, so a large import calls the bar a hundredth as often.
        boolean moveProgressFrequently = (what.compareToIgnoreCase("Product") == 0) || (what.compareToIgnoreCase("Customer") == 0);
        boolean bWynik = true;
        RefreshableView sourceCursor = null;
        DbConnection targetConnection = null;
        FieldAccessor record = null;
        StopWatch stopWatch = DateFactory.newStopwatch();
        if( debugExchange ) {
            System.out.println("Jestes w funkcji exchangeData" + sourceToTarget.describeDirection() + " dla " + what);
        }
        CalendarDate dateKey;
        // The watermark is the date of the last completed exchange for this table. Regeneration
        // reads it from the local side; every other scope reads it from the remote side.
        if( witchScope == SyncScope.REGENERATEREMOTEDATA ) {
            // Bierze wartośc z lokalnej bazy
            dateKey = sourceToTarget.loadRecord(false);
        } else {
            // Bierze wartość zdalną
            dateKey = sourceToTarget.loadRecord(true); // pobierz date z zdalnej bazy danych
        }
        int recordsCount = 0;
        int maxRecords = 1000;
        try {
            int countProgress = 0;
            DatabaseUpdateMode updateMode = DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK;
            // The cases fall through on purpose. ALL resets the key to epoch and then runs the
            // FIRST logic. FIRST switches to plain SYNCHRONIZATION when the exchanger reports
            // empty, compares records when there is a progress bar, and then opens the cursor like
            // PERMANENT.
            switch (witchScope) {
            case ALL:
                dateKey = DateFactory.fromMillis(0);
            case FIRST:
                if( sourceToTarget.isEmpty() ) {
                    updateMode = DatabaseUpdateMode.SYNCHRONIZATION;
                }
                if( this.progressBar != null ) {
                    sourceToTarget.compareRecord(dateKey);
                }
            case PERMANENT:
                sourceCursor = sourceToTarget.openCursorByKey(dateKey);
                break;
            case REGENERATEREMOTEDATA:
                // The emptiness result is discarded here. Regeneration always writes with
                // REGENERATEDATABASE.
                sourceToTarget.isEmpty();
                if( progressBar != null ) {
                    sourceToTarget.compareRecord(dateKey);
                }
                sourceCursor = sourceToTarget.openCursorByKey(dateKey);
                updateMode = DatabaseUpdateMode.REGENERATEDATABASE;
                break;
            }
            stopWatch.start();
            targetConnection = sourceToTarget.getTargetConnection();
            try {
                if( witchScope == SyncScope.PERMANENT ) {
                    // zaciaganie dla cursorow zrodlowych
                    sourceToTarget.getSettings().setLastTimestamp(dateKey);
                    List sourceRecords = sourceToTarget.getSettings().readChanges(sourceCursor);
                    for (int index = 0; index < sourceRecords.size(); ++index) {
                        record = (FieldAccessor) sourceRecords.get(index);
                        try {
                            sourceToTarget.importRecords(record, targetConnection, updateMode);
                        } catch (DeviceException4 ex) {
                            sourceToTarget.applyRecord(targetConnection, record);
                            continue;
                        }
                        if( sourceToTarget.getType() != null ) {
                            dataSource.notifyListeners(openCursor(record), sourceToTarget.getType(), false);
                        }
                        ++recordsCount;
                        // Every 1000 records the current last timestamp is written as the
                        // watermark. A failure later in the run does not then force those 1000
                        // records to be read again.
                        if( (recordsCount % maxRecords) == 0 ) {
                            sourceToTarget.writeRecord(sourceToTarget.getSettings().getLastTimestamp(), targetConnection);
                        }
                    }
                    // wypełnij niepełne czasy synchronizacji
                    if( recordsCount > 0 ) {
                        // Writes last timestamp + k0 milliseconds for k0 = 1, 2, … until the
                        // remote watermark is at least last + 1 ms. With last = T, the first write
                        // stores T + 1, and if the reread returns T + 1 the loop ends after that
                        // single write.
                        int k0 = 1;
                        boolean ready0 = false;
                        CalendarDate dateKey2 = DateFactory.fromMillis((sourceToTarget.getSettings().getLastTimestamp()).toJavaDate().getTime() + 1);
                        while (!ready0) {
                            sourceToTarget.writeRecord(DateFactory.fromMillis((sourceToTarget.getSettings().getLastTimestamp()).toJavaDate().getTime() + k0), targetConnection);
                            if( (dateKey2.compareDates(sourceToTarget.loadRecord(true))) <= 0 ) {
                                ready0 = true;
                            }
                            ++k0;
                        }
                    }
                } else {
                    // The one-shot scopes stream the cursor record by record. The date key follows
                    // the last imported record: every 1000th record it comes from importRecord,
                    // and otherwise from extractValue.
                    while (sourceCursor.next()) {
                        record = sourceCursor.getModel();
                        try {
                            sourceToTarget.importRecords(record, targetConnection, updateMode);
                        } catch (DeviceException4 ex) {
                            sourceToTarget.applyRecord(targetConnection, record);
                            continue;
                        }
                        ++recordsCount;
                        if( (recordsCount % maxRecords) == 0 ) {
                            dateKey = sourceToTarget.importRecord(record, targetConnection); // pobierz date
                        } else {
                            dateKey = sourceToTarget.extractValue(record);
                        }
                        if( this.progressBar != null ) {
                            if( moveProgressFrequently ) {
                                ++countProgress;
                                if( (countProgress % 100) == 0 ) {
                                    progressBar.setProgress(ProgressUnit.COUNT, recordsCount);
                                }
                            } else {
                                progressBar.setProgress(ProgressUnit.COUNT, recordsCount);
                            }
                        }
                    }
                    if( recordsCount > 0 ) {
                        // The stored watermark is one millisecond after the last imported record,
                        // so the next run starts just after it. Example: a last record at
                        // 12:00:00.500 stores 12:00:00.501. Nothing is written when no record was
                        // imported.
                        sourceToTarget.writeRecord(DateFactory.fromMillis(dateKey.toJavaDate().getTime() + 1), targetConnection);
                    }
                }
                if( sourceCursor != null ) {
                    // The cursor is closed and nulled here so the finally block below does not
                    // close it a second time.
                    sourceCursor.close();
                    sourceCursor = null;
                }
                // ponowny import rekordów wskazanych przez bazę docelową
                boolean repeatImport = true;
                while (repeatImport) {
                    repeatImport = false;
                    // The target connection supplies a cursor of ids whose rows are fetched again
                    // from the source by id, imported with SYNCHRONIZATION_WITH_CHECK and then
                    // marked with fillRecord.
                    RefreshableView qq = sourceToTarget.openCursor(targetConnection);
                    FieldAccessor saved = null;
                    try {
                        while (qq.next()) {                            
                            Value2 key = qq.getModel().getValue("Id");
                            saved = sourceToTarget.readDataById(key);
                            sourceToTarget.importRecords(saved, targetConnection, DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK);
                            sourceToTarget.fillRecord(targetConnection, key);
                        }
                    } catch (DeviceException4 ex) {
                        // On a DeviceException4 the record being handled is applied directly. In
                        // every scope except PERMANENT the whole re-import pass then starts over;
                        // in PERMANENT the loop ends after this one pass.
                        if( witchScope != SyncScope.PERMANENT ) {
                            repeatImport = true;
                        }
                        if( saved != null ) {
                            sourceToTarget.applyRecord(targetConnection, saved);
                        }
                    } finally {
                        qq.close();
                    }
                }
            }
            finally {
                if( sourceCursor != null ) {
                    sourceCursor.close();
                }
                // The target connection is closed on every path once it has been obtained.
                targetConnection.close();
            }
        } catch (DetailedException ex) {
            throw ex;
        } catch (DataException ex) {
            ex.printStackTrace();
            throw new DetailedException("[exchangeData]" + sourceToTarget.describeDirection() + what);
        } catch (CauseWrappedException ex) {
            throw new DetailedException("[exchangeData]" + sourceToTarget.describeDirection() + what);
        } finally {
            stopWatch.stop();
        }
        // bWynik is never changed, so any call that gets past the busy check and does not throw
        // returns true.
        return bWynik;
    }
    
    /**
     * Kopiuje rekord i zwraca go jako kursor
     */
    private RefreshableView openCursor(FieldAccessor record) throws DataException
    {
        // Listeners get a one-row cursor over a deep copy of the record, not the record object
        // itself.
        return DataUtils.asCursor(DataUtils.deepCopy(record));
    }

    /**
     * Runs the same document synchronization the permanent loop performs, with the check date
     * fixed in the constructor. Because updateDocuments is synchronized, a call from another
     * thread waits for any run already in progress.
     */
    public void synchronizeDocuments()
    {
        updateDocuments(remoteDate);
    }

    private boolean readSupportCustomerAccount()
    {
        boolean supported = false;
        try {
            // Customer-account support is on only when the server's "_pcm" configuration value for
            // this key is exactly "1". A null or any other value leaves it off. If the read
            // throws, the local payment types' isValidCoupon() decides instead.
            String value = DocFormatConfig.readParamValue(dataSource.getMainQueue().acquireResource(), "Config", "_pcm",
                    SettingKey.supportCustomerAccount.toString(), true);
            if( value != null && value.equals("1") ) {
                supported = true;
            }
        } catch (Exception e) {
            supported = MainApplication.getDatabase().getPaymentTypes().isValidCoupon();
        }
        return supported;
    }

    // CheckDate
    private Value2 checkDate = null;
    // Data synchronizacji
    Value2 syncDate = null;
    // lista zgloszonych aktualizacji, obslugiwanych po pierwszej synchronizacji
    ArrayList pendingUpdates = new ArrayList();
    // ostatni blad wykrtyty przez synchronizator
    public DetailedException lastError = null;
    // instancja kontrolera na bazę danych
    private PosPremiumDbController3 dataSource = null;
    // porzadana strategia synchronizacji
    private SyncScope syncMode = null;
    /**
     * Null in permanent mode. setCurrentTask checks for null, while the one-shot passes and
     * handleSyncFailure call it without a check.
     */
    private AwaitableProgress progressBar = null;
    /**
     * Holds the last progress title set while a progress bar exists. handleSyncFailure prints it.
     */
    private String currentTask;
    private final String kasaMarker = "27";

    /**
     * Store of remote orders on the main queue, created in the constructor with the check date.
     * executeRemoteCommands reads, marks and deletes orders through it.
     */
    private RecordStore remoteOrders = null;
    /**
     * Check date for document synchronization: the current operator when the remote side was ready
     * at construction, otherwise the current location.
     */
    private Value2 remoteDate;

    /**
     * The 15 is replaced in the constructor by the data source's maximum time difference.
     */
    private int timeToleranceMinutes = 15;
    /**
     * False until enable() is called. While true, waitWhileEnabled blocks unless the data source
     * is busy.
     */
    private boolean enabled;
    // [ms] przerwa miedzy krokami synchronizacji
    private int sleepMillis = 100;
    /**
     * One timing per SyncTableKind, indexed by enum position. Each holds the interval and the next
     * due time that syncDataType compares against the current time.
     */
    private SyncTiming[] syncSchedules = new SyncTiming[SyncTableKind.values().length];

    /**
     * Exchangers come in pairs: the plain field serves remote to local and the Remote field serves
     * local to remote. Each is created on first use by its syncX method and reused for the life of
     * this synchronizer.
     */
    PosPremiumExchanger posGroupExchange = null;
    PosPremiumExchanger posGroupExchangeRemote = null;
    PosPremiumExchanger printerExchange = null;
    PosPremiumExchanger printerExchangeRemote = null;
    PosPremiumExchanger operatorExchange = null;
    PosPremiumExchanger operatorExchangeRemote = null;
    PosPremiumExchanger operatorProfileExchange = null;
    PosPremiumExchanger operatorProfileExchangeRemote = null;
    PosPremiumExchanger paramsExchange = null;
    PosPremiumExchanger paramsExchangeRemote = null;
    PosPremiumExchanger paramsSpecialExchange = null;
    PosPremiumExchanger paramsSpecialExchangeRemote = null;
    PosPremiumExchanger vatRateExchange = null;
    PosPremiumExchanger vatRateExchangeRemote = null;
    PosPremiumExchanger countryExchange = null;
    PosPremiumExchanger countryExchangeRemote = null;
    PosPremiumExchanger categoryGroupExchange = null;
    PosPremiumExchanger categoryGroupExchangeRemote = null;
    PosPremiumExchanger discountLevelExchange = null;
    PosPremiumExchanger discountLevelExchangeRemote = null;
    PosPremiumExchanger cardFormatExchange = null;
    PosPremiumExchanger cardFormatExchangeRemote = null;
    PosPremiumExchanger stockExchange = null;
    PosPremiumExchanger stockExchangeRemote = null;
    PosPremiumExchanger unitNameExchange = null;
    PosPremiumExchanger unitNameExchangeRemote = null;
    PosPremiumExchanger productGroupExchange = null;
    PosPremiumExchanger productGroupExchangeRemote = null;
    PosPremiumExchanger categoryExchange = null;
    PosPremiumExchanger categoryExchangeRemote = null;
    PosPremiumExchanger paymentFormExchange = null;
    PosPremiumExchanger paymentFormExchangeRemote = null;
    PosPremiumExchanger pricePlanExchange = null;
    PosPremiumExchanger pricePlanExchangeRemote = null;
    PosPremiumExchanger codeDefinitionExchange = null;
    PosPremiumExchanger codeDefinitionExchangeRemote = null;
    PosPremiumExchanger pointsRuleExchange = null;
    PosPremiumExchanger pointsRuleExchangeRemote = null;
    PosPremiumExchanger currencyExchange = null;
    PosPremiumExchanger currencyExchangeRemote = null;
    PosPremiumExchanger consentExchange = null;
    PosPremiumExchanger consentExchangeRemote = null;
    PosPremiumExchanger consentTextExchange = null;
    PosPremiumExchanger consentTextExchangeRemote = null;
    PosPremiumExchanger personTypeExchange = null;
    PosPremiumExchanger personTypeExchangeRemote = null;
    PosPremiumExchanger customerExchange = null;
    PosPremiumExchanger customerExchangeRemote = null;
    PosPremiumExchanger barcodeFormatExchange = null;
    PosPremiumExchanger barcodeFormatExchangeRemote = null;
    PosPremiumExchanger productExchange = null;
    PosPremiumExchanger productExchangeRemote = null;
    PosPremiumExchanger ingredientExchange = null;
    PosPremiumExchanger ingredientExchangeRemote = null;
    PosPremiumExchanger spareExchange = null;
    PosPremiumExchanger spareExchangeRemote = null;
    PosPremiumExchanger gastroElementExchange = null;
    PosPremiumExchanger gastroElementExchangeRemote = null;
    
    /**
     * Filled by the article step of the permanent loop with articles still lacking their main
     * product. The product step re-merges them and clears the map.
     */
    HashMap articleCache = null;
    
    /**
     * When true, exchangeData prints the direction and table name to standard output on each call.
     */
    private boolean debugExchange = false;
}
