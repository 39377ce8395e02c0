/*
 * Connects the point-of-sale application to the SscoService interface, acting as its main window
 * and a database filter at the same time. The constructor reads the Port and Trace settings and
 * registers the module as a database filter. update then builds the engine, reports and product
 * search, waits for the payment and group lists, creates the ReceiptManager and starts the engine.
 * Receipt calls go straight to that manager, and messages and confirmations are routed through the
 * engine's request method, so those members need update to have run first. A successful login
 * stores the credentials encrypted in the settings, and loginIfNeeded uses them to sign in again
 * before a new receipt.
 */
package unnamed;

import java.awt.Dimension;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JPanel;

import lombok.SneakyThrows;
import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.Panel2;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.MainWindow;
import pl.com.galnolix.pcpos7.application.main.ReminderListener;
import pl.com.galnolix.pcpos7.application.main.StartupReason;

public class HtsPosModule implements ConnectListener, SscoService, MainWindow {

    // init data
    private final SectionParams settings;
    /**
     * Child logger under the application logger; showError and showInfo fall back to it while the
     * engine does not yet exist.
     */
    private final Logger2 logger;

    // engine components
    private PosEngine ui = null;
    /**
     * Limit on open receipts, handed unchanged to ReceiptManager in update.
     */
    private int receiptLimit = 0;
    /**
     * Port passed to the engine factory; 6661 unless the Port setting gives another value.
     */
    private final int port;
    private final boolean traceEnabled;
    /**
     * Null until update runs; the receipt methods, close and reset use it directly.
     */
    private ReceiptManager receiptManager = null;
    private CashierOperations2 reports;
    /**
     * Builds the payment and group lists that update waits for.
     */
    private AppConfig dataLoader;
    private ProductSearch productSearch;

    /**
     * Only reads settings and registers the filter; the engine, reports and receipt manager are
     * created later by update.
     */
    public HtsPosModule(SectionParams params, int receiptLimit) {
        this.settings = params;
        this.receiptLimit = receiptLimit;
        logger = LoggerFactory.createChildLogger("HTS", MainApplication.getLogger());
        dataLoader = new AppConfig(params, logger);

        port = this.settings.getIntOr("Port", 6661);
        traceEnabled = this.settings.getBooleanOr("Trace", false);

        // The registration is undone in dispose.
        MainApplication.getDatabase().addFilter(this);
    }

    @Override
    public EventQueueCallback createPanel(String section, int height, boolean add, boolean glass, boolean graph, boolean events) {
        // Both panel factories ignore their arguments and return a new callback with a prefixed
        // logger and fixed settings.
        return new EventQueueCallback(new PrefixedLogger(logger), 0L, true, 0);
    }

    @Override
    public EventQueueCallback createPanelWithHandler(String section, int height, boolean add, boolean glass, boolean graph, boolean events, KeyboardButton key) {
        return new EventQueueCallback(new PrefixedLogger(logger), 0L, true, 0);
    }

    @Override
    public void showMessage(String title, String text) {
        // The title is dropped; only the text reaches the engine, as a warning for the assistant.
        ui.request(MessageLevel.Warning, DataType.None, DisplayTarget.Assistant, text, true);
    }

    @Override
    public boolean askConfirmation(String type, String title, String message, boolean allowDo) {
        // Title and message are joined with a space into one prompt, and the engine's Bool answer
        // is unboxed as the result.
        return (Boolean) ui.request(MessageLevel.Warning, DataType.Bool, DisplayTarget.Assistant, title + " " + message, false);
    }

    @Override
    public void showWarning(String title, String message) {
        ui.request(MessageLevel.Warning, DataType.None, DisplayTarget.Assistant, message, true);
    }

    @Override
    public void showError(String title, String message, Exception e) {
        // Before update has created the engine, the message goes to the log at SEVERE level
        // instead, together with the exception text.
        if (ui != null) {
            ui.request(MessageLevel.Error, DataType.None, DisplayTarget.Assistant, message, true);
        } else {
            logger.log(Level.SEVERE, "Wystapił błąd przed zainicjowaniem interfejsu: " + title + " " + message + " " + e.toString());
        }
    }

    @Override
    public void showList(String title, String text, List list) {
        // Only the text is shown, at error level; the list items are not passed to the engine.
        ui.request(MessageLevel.Error, DataType.None, DisplayTarget.Assistant, text, true);
    }

    @Override
    public void showInfo(String title, String message) {
        if (ui != null) {
            // Info messages are sent at error level, the same way as showError.
            ui.request(MessageLevel.Error, DataType.None, DisplayTarget.Assistant, message, true);
        } else {
            logger.log(Level.SEVERE, "Wystapił błąd przed zainicjowaniem interfejsu: " + title + " " + message);
        }
    }

    @Override
    public void showKeyboardDialog(IconProvider pParent, Key2 pIgnored, String pLabelDeselect, String pLabelSelect, String pToken, String pMessage) {
    }

    @Override
    public YesNoOption createDialog(String message, String title) {
        // Delegates with no key; createKeyboardDialog shows only the title, so the message is not
        // displayed.
        return createKeyboardDialog(message, title, null);
    }

    @Override
    public YesNoOption createKeyboardDialog(String message, String title, Key2 key) {
        // The title is asked as a yes/no question; true maps to YES and false to NO.
        if ((Boolean) ui.request(MessageLevel.Warning, DataType.Bool, DisplayTarget.Assistant, title, false)) {
            return YesNoOption.YES;
        } else {
            return YesNoOption.NO;
        }
    }

    @Override
    public YesNoOption createLinkedDialog(String message, String title, IconProvider console,
            String pLabelDeselect, String pLabelSelect, IconProvider currencyIcon) {
        // Same yes/no mapping as createKeyboardDialog; the icons and labels are ignored.
        if ((Boolean) ui.request(MessageLevel.Warning, DataType.Bool, DisplayTarget.Assistant, title, false)) {
            return YesNoOption.YES;
        } else {
            return YesNoOption.NO;
        }
    }

    @Override
    public YesNoOption createKeyboardLinkedDialog(String message, String title, Key2 key,
            IconProvider console, String message2) {
        // Same yes/no mapping; only the title is shown.
        if ((Boolean) ui.request(MessageLevel.Warning, DataType.Bool, DisplayTarget.Assistant, title, false)) {
            return YesNoOption.YES;
        } else {
            return YesNoOption.NO;
        }
    }

    @Override
    public void addPanel(final String pName, final JPanel pPanel) {
    }

    @Override
    public Dimension getPreferredSize() {
        // Zero size: the module adds no Swing content of its own.
        return new Dimension(0, 0);
    }

    @Override
    public void onDbTypeChanged(DatabaseMode pQuickConnectMode) {
    }

    @Override
    public void onDbWriteModeChanged(ListenerB pDataBufferListener) {
    }

    @Override
    public void onItemAdded(DatabaseEvent pLoadFinishedListener) {
    }

    @Override
    public void onItemRemoved(DatabaseEvent pLoadFinishedListener) {
    }

    @Override
    public void onDbStateChanged(ListenerD pPanelChangeListener, Exception initException) {
    }

    @Override
    public void onError(Exception initException) {
    }

    @Override
    public PosSession3 getSession() {
        // A new session object is returned on every call.
        return new NullSessionFactory();
    }

    @Override
    public Panel2 getPanel() {
        // The panel is DataBufferLoader's instance for this module; setOption casts it back to
        // DataBufferLoader.
        return DataBufferLoader.getInstance(this);
    }

    /**
     * Order matters here: the core service is reinitialised first, the engine must exist before
     * the reports and ReceiptManager receive it, and the engine starts only after the lists are
     * loaded and the manager exists, so receipt calls arriving through it find a manager.
     */
    @Override
    public void update() throws PosOperationException {
        // Reload databuffer.
        MainApplication.getCoreService().init();

        ui = EngineFactory.createEngine(logger, this, port, traceEnabled);

        reports = new CashierOperations2(this, ui);
        productSearch = new ProductSearch(logger);

        dataLoader.generatePaymentsList();
        dataLoader.generateGroupsList(true);

        // Polls every 2.5 s with no timeout, so update blocks until both lists report ready.
        while (dataLoader.isGroupsReady() == false || dataLoader.isPaymentsReady() == false) {
            logger.log(Level.INFO, "Oczekiwanie na wygenerowanie listy płatności i produktów.");
            StringUtils.sleep(2500);
        }

        receiptManager = new ReceiptManager(this, ui, logger, settings, receiptLimit);
        ui.start();
    }

    @Override
    public void dispose() {
        // Removes the database filter added in the constructor.
        MainApplication.getDatabase().removeFilter(this);
    }

    @Override
    public void showMessage(String string) {
    }

    @Override
    public void setStatus(boolean b, boolean c) {
        try {
            // Both flags are ignored and the daily fiscal report runs; a report failure is only
            // logged, not thrown.
            reports.runDailyFiscalReport();
        } catch (FiscalReportException e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public SaleRef getSale() {
        // No sale reference is exposed.
        return null;
    }

    @Override
    public void setSelection(Integer pStationPlu, boolean pLan) {
    }

    @Override
    public void hide() {
    }

    /**
     * Login user
     */
    @Override
    public void setOption(String userId, String password) throws SscoException {
        // Login user
        ((DataBufferLoader) getPanel()).setCredentials(userId, password);

        // Load data and check access
        try {
            // If the core login throws, the credentials are not stored and the cause is rethrown
            // wrapped in an SscoException.
            MainApplication.getCoreService().login(StartupReason.LDC_ProgramStarting, new ShiftOpenPolicy());

            try {
                // Zapis danych logowania w pliku (dla trybu autologowania)
                String crypUserId = Crypto.encryptWithDefaultKey(userId);
                String crypPassword = Crypto.encryptWithDefaultKey(password);

                settings.setString("LastUserId", crypUserId);
                settings.setString("LastPassword", crypPassword);
            } catch (Exception e) {
                // A failure to store the credentials is only logged at INFO level and does not
                // undo the login.
                logger.log(Level.INFO, "Błąd zapisu danych ostatniego kasjera w pliku");
            }

            ((DataBufferLoader) getPanel()).checkAccess(ui.getSecondaryLanguage());
        } catch (Exception e) {
            // Any failure, including the access check, ends here; it is logged and then rethrown
            // wrapped.
            logger.log(Level.SEVERE, e.getMessage(), e);
            throw new SscoException(e);
        }
    }

    @Override
    @SneakyThrows
    public void close() {
        try {
            // Receipts are cancelled before logout, and each step's failure is only logged so that
            // logout is still attempted.
            receiptManager.cancelAllReceipts();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }

        try {
            // LogoutException is logged; @SneakyThrows lets any other checked exception leave
            // undeclared.
            MainApplication.getCoreService().logout(new DefaultFlagsProvider(), true);
        } catch (LogoutException e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    @Override
    @SneakyThrows
    public HtscReceipt findProduct(String receiptId) {
        // A COMPLETED state is reported once; ReceiptManager then drops the receipt, and a later
        // query returns IDLE.
        return receiptManager.getReceiptStatus(receiptId);
    }

    @Override
    public HtscReceipt getReceipt(String receiptId) throws SscoException {
        // An automatic login is tried first; its failure is only logged, so startReceipt runs
        // anyway.
        loginIfNeeded();

        return receiptManager.startReceipt(receiptId);
    }

    @Override
    public HtscProduct addItem(String pReceiptId, String pItemId, String pQuantity, String pPrice, String pOperator) throws SscoException {
        // The receipt calls pass through unchanged; ReceiptManager wraps PosReceipt failures in
        // SscoException with a localized message.
        return receiptManager.addItem(pReceiptId, pItemId, pQuantity, pPrice, pOperator);
    }

    @Override
    public void setVariable(String pReceiptId, String pItemId) throws SscoException {
        // Cancels the item pItemId on the given receipt.
        receiptManager.cancelItem(pReceiptId, pItemId);
    }

    @Override
    public HtscProduct[] listItems(String pReceiptId, String pNormalBag, String pThermoBag, String pInvSoftBag) throws SscoException {
        // Adds up to three bag products; a quantity of "0" skips that bag.
        return receiptManager.addPackaging(pReceiptId, pNormalBag, pThermoBag, pInvSoftBag);
    }

    @Override
    public HTSCCustomer lookupCustomer(String pReceiptId, String pLoyaltyCardId) throws SscoException {
        return receiptManager.findLoyaltyCard(pReceiptId, pLoyaltyCardId);
    }

    @Override
    public void storeRecord(String pReceiptId, String pNip) throws SscoException {
        receiptManager.setNip(pReceiptId, pNip);
    }

    @Override
    public void setFlag(String pReceiptId, boolean pConfirmation) throws SscoException {
        // Closes the receipt with the given confirmation flag and then forgets it.
        receiptManager.cancelReceipt(pReceiptId, pConfirmation);
    }

    @Override
    @SneakyThrows
    public HtscReceipt findCard(String pReceiptId) {
        // closeReceipt may ask for a tax number first, and it returns an empty HtscReceipt instead
        // of throwing when the receipt is missing.
        return receiptManager.closeReceipt(pReceiptId);
    }

    @Override
    public Payment3 addPayment(String pReceiptId, int pPaymentCode, int pAmount, String pTermId, String pCardHolder) {
        // pay can throw SscoException without declaring it, through ReceiptManager's sneakyThrow.
        return receiptManager.pay(pReceiptId, pPaymentCode, pAmount, pTermId, pCardHolder);
    }

    @Override
    public void removeItem(String pReceiptId) throws SscoException {
        // Resets all payments of the receipt.
        receiptManager.cancelPayment(pReceiptId);
    }

    @Override
    public HtscProduct[] findItemsByCode(String pBaseCode, int pCount, String pGlobalCode) {
        // Starts as an empty array, so a failed search returns no products rather than null.
        HtscProduct[] products = new HtscProduct[0];
        try {
            List result = productSearch.search(pBaseCode, pCount, pGlobalCode);
            // The raw list is copied into a typed array; any exception from the search or the copy
            // is logged and the empty array is kept.
            products = (HtscProduct[]) result.toArray(new HtscProduct[0]);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Błąd wyszukiwania produktów", e);
        }
        return products;
    }

    /**
     * The seven labels follow the same order as codes 0 to 6 in clearVariable, so a menu index can
     * be sent back as the code.
     */
    @Override
    public String[] getWarnings() {
        // This method returns static labels for generating menus.

        return new String[]{
            MessageBundle4.forLocale(ui.getSecondaryLanguage()).getMessage("TUiPosHTSC.Raport_fiskalny"),
            MessageBundle4.forLocale(ui.getSecondaryLanguage()).getMessage("TUiPosHTSC.Raport_okresowy"),
            MessageBundle4.forLocale(ui.getSecondaryLanguage()).getMessage("TUiPosHTSC.Raport_stanu_kasy"),
            MessageBundle4.forLocale(ui.getSecondaryLanguage()).getMessage("TUiPosHTSC.Raport_zmianowy_kasjera"),
            MessageBundle4.forLocale(ui.getSecondaryLanguage()).getMessage("TUiPosHTSC.Serwis_platnosci_raport_pokwitowan_kart_platniczych"),
            MessageBundle4.forLocale(ui.getSecondaryLanguage()).getMessage("TUiPosHTSC.Serwis_platnosci_zamkniecia_dnia"),
            MessageBundle4.forLocale(ui.getSecondaryLanguage()).getMessage("TUiPosHTSC.Serwis_platnosci_ostatnia_transakcja")
        };
    }

    @Override
    public void clearVariable(String pCode) throws SscoException {
        // A code that does not parse falls back to -1 and is ignored; for example, "x" returns
        // without running anything.
        int code = StringUtils.parseInt(pCode, -1);

        if (code == -1) {
            return;
        }

        try {
            // Codes match the getWarnings labels: 0 daily fiscal report, 1 period report, 2
            // cashier info, 3 cashier summary, 4 payment receipts, 5 day report document, 6 last
            // transaction document.
            switch (code) {
                case 0:
                    reports.runDailyFiscalReport();
                    break;
                case 1:
                    reports.runPeriodReport();
                    break;
                case 2:
                    reports.showCashierInfo();
                    break;
                case 3:
                    reports.showCashierSummary();
                    break;
                case 4:
                    reports.printPaymentReceipts();
                    break;
                case 5:
                    reports.runDocument(CpdOperation.CPD_DayReport);
                    break;
                case 6:
                    reports.runDocument(CpdOperation.CPD_LastTransaction);
                    break;
                default:
                    // An out-of-range code such as 7 is thrown here, then caught below and wrapped
                    // in a second SscoException.
                    throw new SscoException(MessageBundle4.forLocale(ui.getSecondaryLanguage()).getMessage("TUiPosHTSC.Niewlasciwa_pozycja_menu"));
            }
        } catch (Exception e) {
            // Every failure, including report errors, leaves as an SscoException that carries the
            // cause.
            throw new SscoException(e);
        }
    }

    /**
     * Checks if logged in. If not, tries logging in.
     */
    private void loginIfNeeded() {
        try {
            // A PosOperationException from getCashier is taken to mean no cashier is logged in; a
            // normal return skips the login.
            MainApplication.getCoreService().getCashier();
        } catch (PosOperationException e) {
            logger.log(Level.INFO, "Kasjer niezalogowany. Próba logowania.");

            // Try to autologin.
            try {
                // Fallback used only when no stored value exists; it is decrypted in the same way
                // as the stored values.
                String defUserId = "001255065131253133194095149212148027061051126013131069155083037180161047185059058234193224100003000092115223045164126016239014097226021139038037";
                String defPassword = defUserId;

                // Values saved by setOption are read back and decrypted with the same default key.
                String crypUserId = settings.getStringOr("LastUserId", defUserId);
                String crypPassword = settings.getStringOr("LastPassword", defPassword);

                String userId = Crypto.decryptWithDefaultKey(crypUserId);
                String password = Crypto.decryptWithDefaultKey(crypPassword);

                // setOption logs in, stores the credentials again and checks access.
                setOption(userId, password);
            } catch (Exception ex) {
                // Can't sign in; the error is only logged.
                logger.log(Level.SEVERE, "Nieudana próba logowania: " + ex.toString());
            }
        }
    }

    @Override
    @SneakyThrows
    public void reset() {
        // Runs the same cancel and logout steps as close, then releases resources and exits the
        // JVM with status 0, so nothing runs after this call.
        try {
            receiptManager.cancelAllReceipts();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }

        try {
            MainApplication.getCoreService().logout(new DefaultFlagsProvider(), true);
        } catch (LogoutException e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }

        MainApplication.releaseResources();
        System.exit(0);
    }

    @Override
    public String getStatus() {
        // The application version is used as the status string.
        return MainApplication.getVersion();
    }

    @Override
    public boolean isReady() {
        // Always reports not ready.
        return false;
    }

    @Override
    public ReminderListener getReminder() {
        // A new callback on each call; it ignores reminders.
        return new HtsNullCallback(this);
    }
}
