/*
 * Adapts the point-of-sale application to a remote PosEngine. It acts as the main window, turning
 * dialogs into cashier messages and log lines, and as the gateway whose methods drive login,
 * receipts, payments and cash movements. The constructor reads connection settings with defaults
 * and registers itself as a database filter. update must then initialise the core service, create
 * the engine and build the cash and receipt handlers on it; dispose stops the engine threads and
 * removes the filter. Most gateway calls delegate to sessionManager or financeHandler, logging
 * failures at SEVERE and rethrowing them wrapped in PosException.
 */
package unnamed;

import java.awt.Dimension;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JPanel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.MainWindow;
import pl.com.galnolix.pcpos7.application.main.Panel2;
import pl.com.galnolix.pcpos7.application.main.ReminderListener;
import pl.com.galnolix.pcpos7.application.main.StartupReason;
import pl.com.galnolix.postpiscan.Audience;
import pl.com.galnolix.postpiscan.EngineFactory;
import pl.com.galnolix.postpiscan.GlobalPropertiesData;
import pl.com.galnolix.postpiscan.InputMode;
import pl.com.galnolix.postpiscan.ItemDetailsData;
import pl.com.galnolix.postpiscan.PosEngine;
import pl.com.galnolix.postpiscan.PosException;
import pl.com.galnolix.postpiscan.PosGateway;
import pl.com.galnolix.postpiscan.PosStatusData;
import pl.com.galnolix.postpiscan.PriceData;
import pl.com.galnolix.postpiscan.SaleItem;
import pl.com.galnolix.postpiscan.WeighedItemData;
import pl.com.galnolix.utilities.numbers.INumber;

public class PostPisHostController implements ConnectListener, MainWindow, PosGateway {

    private final SectionParams settings;
    /**
     * Stays null until update runs; the dialog methods check for null so they can run before
     * the engine exists, and other engine-backed methods assume update has already run.
     */
    private PosEngine postPisConnection = null;
    /**
     * Built in update from the engine, logger, discount mode and financeHandler; the
     * receipt-related gateway methods dereference it without a null check, so they need update to
     * have run.
     */
    private ReceiptController2 sessionManager = null;
    /**
     * Also created in update, before sessionManager, because the receipt controller takes it as a
     * constructor argument.
     */
    private CashierOperations4 financeHandler;
    private final Logger2 logger;

    private final String host;
    private final int mainPort;
    private final int cancelPort;
    private final int posEventsPort;
    private final int cancelPosEventsPort;
    /**
     * Read from the DiscountModeAll setting and passed to the receipt controller when update
     * builds it.
     */
    private final boolean discountModeAll;
    /**
     * Read from the NIPBeforePayment setting and handed to finishReceipt whenever closeSession
     * runs.
     */
    private final boolean nipBeforePayment;

    public PostPisHostController(SectionParams settings) {
        this.settings = settings;
        this.logger = LoggerFactory.createChildLogger("TPS", MainApplication.getLogger());
        this.host = settings.getStringOr("Host", "127.0.0.1");
        this.mainPort = settings.getIntOr("PortMainGroup", 17002);
        this.cancelPort = settings.getIntOr("PortCancelGroup", 17003);
        this.posEventsPort = settings.getIntOr("PortPosEventsGroup", 17004);
        this.cancelPosEventsPort = settings.getIntOr("PortCancelPosEventsGroup", 17005);
        this.discountModeAll = settings.getBooleanOr("DiscountModeAll", false);
        this.nipBeforePayment = settings.getBooleanOr("NIPBeforePayment", false);

        // This registration is undone only in dispose.
        MainApplication.getDatabase().addFilter(this);
    }

    // Zamiast okna zwraca dialog, który jedynie zapisuje postęp do logu.
    @Override
    public EventQueueCallback createPanel(String preOperationMessage, int minValue, boolean maxValue, boolean statusChangeCallback, boolean showCancel, boolean showStatus) {
        return new EventQueueCallback(new LogAdapter2(logger), 0L, true, 0);
    }

    @Override
    public EventQueueCallback createPanelWithHandler(String preOperationMessage, int minValue, boolean maxValue, boolean statusChangeCallback, boolean showCancel, boolean showStatus, KeyboardButton dialogCapabilityIndex) {
        // Same as createPanel: the keyboard button and all captions and flags are ignored.
        return new EventQueueCallback(new LogAdapter2(logger), 0L, true, 0);
    }

    @Override
    public void showMessage(String title, String cancelButtonCaption) {
        // Only the second argument is sent to the cashier; the title reaches only the log line.
        // Before update there is no engine, so the text is just logged.
        if (postPisConnection != null) {
            postPisConnection.sendMessage(Audience.CASHIER, cancelButtonCaption);
        }
        logger.log(Level.FINE, "Próba wyświetlenia okna: " + title + " | " + cancelButtonCaption);
    }

    @Override
    public boolean askConfirmation(String title, String confirmButtonCaption, String cancelButtonCaption, boolean cancelButtonCaptionIndex) {
        if (postPisConnection != null) {
            // The confirm caption is sent as a plain message, not as a question, and the method
            // returns false whatever the cashier does.
            postPisConnection.sendMessage(Audience.CASHIER, confirmButtonCaption);
        }
        logger.log(Level.FINE, "Próba wyświetlenia okna z pytaniem: " + title + " | " + confirmButtonCaption + " | " + cancelButtonCaption);
        return false;
    }

    @Override
    public void showWarning(String title, String message) {
        if (postPisConnection != null) {
            postPisConnection.sendMessage(Audience.CASHIER, message);
        }
        logger.log(Level.FINE, "Próba wyświetlenia okna z przyciskiem OK: " + title + " | " + message);
    }

    @Override
    public void showError(String title, String message, Exception ex) {
        if (postPisConnection != null) {
            postPisConnection.sendMessage(Audience.CASHIER, message);
        }
        // ex must be non-null, since its toString is concatenated into the log line.
        logger.log(Level.FINE, "Próba wyświetlenia okna z wyjątkiem: " + title + " | " + message + " | " + ex.toString());
    }

    @Override
    public void showList(String title, String message, List aModuleList) {
        if (postPisConnection != null) {
            postPisConnection.sendMessage(Audience.CASHIER, message);
        }
        // aModuleList must be non-null; the list is only logged, so no choice is offered to the
        // cashier.
        logger.log(Level.FINE, "Próba wyświetlenia okna z listą wyboru: " + title + " | " + message + " | " + aModuleList.toString());
    }

    @Override
    public void showInfo(String title, String message) {
        if (postPisConnection != null) {
            postPisConnection.sendMessage(Audience.CASHIER, message);
        }
        logger.log(Level.FINE, "Próba wyświetlenia okna z wyjątkiem: " + title + " | " + message);
    }

    @Override
    public void showKeyboardDialog(IconProvider icon, Key2 altIcon, String index, String message, String style, String val) {
    }

    @Override
    public YesNoOption createDialog(String okButton, String cancelButton) {
        // Delegates with a null caption key; all the dialog forms send only the question text and
        // ignore the other captions and icons.
        return createKeyboardDialog(okButton, cancelButton, (Key2) null);
    }

    @Override
    public YesNoOption createKeyboardDialog(String header, String question, Key2 captionIndex) {
        boolean tryLogout = false;
        if (postPisConnection != null) {
            // The question is put to the cashier through the engine and the header only reaches
            // the log; without an engine, as on any call before update, the answer is NO.
            tryLogout = postPisConnection.askConfirmation(Audience.CASHIER, question, null);
        }
        logger.log(Level.FINE, "Próba wyświetlenia okna z pytaniem: " + header + " | " + question);
        return tryLogout ? YesNoOption.YES : YesNoOption.NO;
    }

    @Override
    public YesNoOption createLinkedDialog(String header, String question, IconProvider caption, String cancelButton, String iconSet, IconProvider iconProvider) {
        boolean tryLogout = false;
        if (postPisConnection != null) {
            tryLogout = postPisConnection.askConfirmation(Audience.CASHIER, question, null);
        }
        logger.log(Level.FINE, "Próba wyświetlenia okna z pytaniem: " + header + " | " + question);
        return tryLogout ? YesNoOption.YES : YesNoOption.NO;
    }

    @Override
    public YesNoOption createKeyboardLinkedDialog(String header, String question, Key2 captionIndex, IconProvider caption, String cancelButton) {
        boolean tryLogout = false;
        if (postPisConnection != null) {
            tryLogout = postPisConnection.askConfirmation(Audience.CASHIER, question, null);
        }
        logger.log(Level.FINE, "Próba wyświetlenia okna z pytaniem: " + header + " | " + question + " | " + cancelButton);
        return tryLogout ? YesNoOption.YES : YesNoOption.NO;
    }

    @Override
    public void addPanel(String title, JPanel panel) {
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(0, 0);
    }

    @Override
    public void onDbTypeChanged(DatabaseMode mode) {
    }

    @Override
    public void onDbWriteModeChanged(ListenerB listener) {
    }

    @Override
    public void onItemAdded(DatabaseEvent listener) {
    }

    @Override
    public void onItemRemoved(DatabaseEvent listener) {
    }

    @Override
    public void onDbStateChanged(ListenerD listener, Exception ex) {
    }

    @Override
    public void onError(Exception ex) {
    }

    @Override
    public void showMessage(String dbName) {
    }

    @Override
    public void setStatus(boolean termsAccepted, boolean on) {
        // Both flags are ignored, so any call prints the daily report. A FiscalReportException is
        // logged and not rethrown, so callers never see it. financeHandler is null until update
        // runs.
        try {
            financeHandler.printDailyReport();
        } catch (FiscalReportException ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public SaleRef getSale() {
        return null;
    }

    @Override
    public void setSelection(Integer itemIndex, boolean preserveText) {
    }

    @Override
    public void hide() {
    }

    @Override
    public GlobalPropertiesData getGlobalProperties() {
        // Reads terminal information from sessionManager, so update must have run.
        return sessionManager.getTerminalInfo();
    }

    @Override
    public PosStatusData getSettings() {
        // Needs update to have run, since sessionManager is null before it.
        boolean tryLogout = ((DataLoader2) getPanel()).tryLogout();
        return sessionManager.buildPrintRequest(tryLogout);
    }

    /**
     * Stores the two strings as credentials on the panel, logs in through the core service with a
     * stub shift opener, then asks the panel to check the result, so a rejected login surfaces as
     * an exception here; permissionGranted is not used. Every failure is logged and wrapped in
     * PosException.
     */
    @Override
    public void addItem(String documentNumber, String userName, boolean permissionGranted) throws PosException {
        ((DataLoader2) getPanel()).setCredentials(documentNumber, userName);

        try {
            MainApplication.getCoreService().login(StartupReason.LDC_ProgramStarting, new StubShiftOpener());

            //Sprawdzenie, czy zalogowano poprawnie
            ((DataLoader2) getPanel()).checkLoginResult();

        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            throw new PosException(ex);
        }
    }

    @Override
    public void commitTransaction() throws PosException {
        try {
            // The receipt is reset with true before the core service logs out; if the reset
            // throws, the logout is skipped.
            sessionManager.resetReceipt(true);
            MainApplication.getCoreService().logout(new StubPosCallbacks(), true);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            throw new PosException(ex);
        }
    }

    @Override
    public void setOnline(String reserved, boolean vatExempt) throws PosException {
        try {
            // Opens a receipt with both arguments passed through unchanged.
            sessionManager.openReceipt(reserved, vatExempt);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            throw new PosException(ex);
        }
    }

    @Override
    public ItemDetailsData findItem(String barcode, boolean dbConn) throws PosException {
        try {
            if (false) {
                throw (PosException) null;
            }
            return sessionManager.lookupProduct(barcode, dbConn);
        } catch (PosException ex) {
            // A PosException from the lookup is rethrown as it is instead of being logged and
            // wrapped a second time.
            throw ex;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            throw new PosException(ex);
        }
    }

    @Override
    public PriceData findPrice(String saleLine, String quantityStr, Integer documentRef, Integer totalAmountStr) throws PosException {
        try {
            // Returns whatever the receipt controller's weighItem computes from the four
            // arguments, passed through unchanged.
            return sessionManager.weighItem(saleLine, quantityStr, documentRef, totalAmountStr);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            throw new PosException(ex);
        }
    }

    @Override
    public WeighedItemData getWeighedItem(String barcode, String customMessage) throws PosException {
        try {
            return sessionManager.getItemWeightInfo(barcode, customMessage);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            throw new PosException(ex);
        }
    }

    @Override
    public void sendTransaction(SaleItem location) throws PosException {
        try {
            // Adds a single sale item; loadTransactionItems below passes a whole list to addItems
            // instead.
            sessionManager.addItem(location);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            throw new PosException(ex);
        }
    }

    @Override
    public void loadTransactionItems(List zones) throws PosException {
        try {
            // The list is raw, so its element type is checked only inside addItems.
            sessionManager.addItems(zones);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            throw new PosException(ex);
        }
    }

    @Override
    public void addTender(String transactionId, String itemIdentifier, long i) throws PosException {
        try {
            // Sets an item's price; the long value is passed through unchanged, so its units are
            // those setItemPrice expects.
            sessionManager.setItemPrice(transactionId, itemIdentifier, i);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            throw new PosException(ex);
        }
    }

    @Override
    public void addReduction(String transactionId, String itemIdentifier, long i) throws PosException {
        try {
            // Same shape as addTender, but sets an item discount instead of a price.
            sessionManager.setItemDiscount(transactionId, itemIdentifier, i);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            throw new PosException(ex);
        }
    }

    @Override
    public void setChange(String customerTaxNbr, long currencyCode) throws PosException {
        try {
            // Applies a receipt-level discount with both arguments passed through.
            sessionManager.setReceiptDiscount(customerTaxNbr, currencyCode);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            throw new PosException(ex);
        }
    }

    @Override
    public void cancelTransaction() throws PosException {
        try {
            // Asks the customer, through the engine, for an alphanumeric card number and attaches
            // it to the receipt; postPisConnection is used without a null check, so update must
            // have run.
            String cardNumberStr = postPisConnection.askInput(Audience.CUSTOMER, InputMode.ALPHANUMERIC_INPUT, "Proszę podać numer karty.", null);
            sessionManager.setCustomerCard(cardNumberStr);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            throw new PosException(ex);
        }
    }

    @Override
    public void selectItem(String selectedIndex) throws PosException {
        try {
            // Unlike cancelTransaction, the card number comes straight from the argument without
            // prompting anyone.
            sessionManager.setCustomerCard(selectedIndex);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            throw new PosException(ex);
        }
    }

    @Override
    public void endTransaction() throws PosException {
        try {
            sessionManager.removeCustomerCard();
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            throw new PosException(ex);
        }
    }

    @Override
    public void setReceiptCount(int count) {
        // Outside any try block, so an exception from setMode is neither logged nor wrapped in
        // PosException.
        sessionManager.setMode(count);
    }

    @Override
    public void printText(String itemIds) throws PosException {
        try {
            sessionManager.removeItem(itemIds);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            throw new PosException(ex);
        }
    }

    @Override
    public void removeEntry(String entry) throws PosException {
        try {
            // entry is ignored; the receipt is reset with false, where commitTransaction passes
            // true.
            sessionManager.resetReceipt(false);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            throw new PosException(ex);
        }
    }

    @Override
    public void closeSession() throws PosException {
        try {
            // Whether the customer tax number is handled before payment is fixed by the setting
            // read in the constructor.
            sessionManager.finishReceipt(nipBeforePayment);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            throw new PosException(ex);
        }
    }

    @Override
    public void openSession() throws PosException {
        try {
            // Cancels the current receipt through the receipt controller.
            sessionManager.cancelReceipt();
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            throw new PosException(ex);
        }
    }

    @Override
    public void setTotal(String paymentName, long paymentTypeId) throws PosException {
        try {
            // The payment is added before the receipt is accepted; if addPayment throws,
            // acceptReceipt is never reached.
            sessionManager.addPayment(paymentName, paymentTypeId);
            sessionManager.acceptReceipt();
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            throw new PosException(ex);
        }
    }

    @Override
    public void beginSale() {
    }

    @Override
    public void setMode(int mode) throws PosException {
        // Always throws; setLayout below does the same.
        throw new PosException("Operacja nie jest wspierana");
    }

    @Override
    public void setLayout(String transaction) throws PosException {
        throw new PosException("Operacja nie jest wspierana");
    }

    @Override
    public void setQuantity(INumber quantity) throws PosException {
        try {
            // Deposits the given amount as a LOAN; setPrice below does the same with PICKUP.
            financeHandler.depositCash(CashOperationType.LOAN, quantity);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            throw new PosException(ex);
        }
    }

    @Override
    public void setPrice(INumber itemCode) throws PosException {
        try {
            financeHandler.depositCash(CashOperationType.PICKUP, itemCode);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            throw new PosException(ex);
        }
    }

    @Override
    public void setAttributes(String indexes, List aPosEventListener) throws PosException {
        try {
            // Prints each list element as a message line; a non-String element makes toArray throw
            // ArrayStoreException, which ends up wrapped in PosException. indexes is ignored.
            MainApplication.getCardPrinter().printMessages((String[]) aPosEventListener.toArray(new String[]{}), null);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            throw new PosException(ex);
        }
    }

    @Override
    public void resetSale() {
    }

    @Override
    public void addMarks(String fullMessage, List textForEndingEqualJournalCallback, String message) throws PosException {
        try {
            // Only the first argument reaches the receipt controller; the list and the last string
            // are unused.
            sessionManager.runSpecialOperation(fullMessage);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            throw new PosException(ex);
        }
    }

    @Override
    public void showMessage4(String sPath, String sExt) {
    }

    @Override
    public byte[] loadImage(String imageName) {
        return null;
    }

    @Override
    public void abortSale() {
    }

    @Override
    public void update() throws PosOperationException {
        // The core service is initialised before the engine is created, and financeHandler is
        // built before sessionManager, which takes it as an argument.
        MainApplication.getCoreService().init();
        postPisConnection = EngineFactory.create(
                logger,
                this,
                host,
                mainPort,
                cancelPort,
                posEventsPort,
                cancelPosEventsPort);

        financeHandler = new CashierOperations4(this, postPisConnection);
        sessionManager = new ReceiptController2(this, postPisConnection, logger, discountModeAll, financeHandler);
    }

    @Override
    public void dispose() {
        // Throws if update never ran, since the connection is still null then.
        postPisConnection.stopThreads();
        // Undoes the filter registration made in the constructor.
        MainApplication.getDatabase().removeFilter(this);
    }

    @Override
    public Panel2 getPanel() {
        // Every call goes through DataLoader2.getInstance with this window, and the gateway
        // methods cast the result to DataLoader2.
        return DataLoader2.getInstance(this);
    }

    @Override
    public ReminderListener getReminder() {
        // A new callback object is created on each call.
        return new HostDelegateCallback(this);
    }

    @Override
    public PosSession3 getSession() {
        // A new stub handler is created on each call.
        return new StubTransactionHandler();
    }

    @Override
    public boolean isReady() {
        // Always reports not ready.
        return false;
    }
}
