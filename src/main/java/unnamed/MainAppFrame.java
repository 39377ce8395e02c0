package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Window;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import pl.com.galnolix.keyboard.KeyboardReader;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.MainWindow;
import pl.com.galnolix.pcpos7.application.main.Panel2;
import pl.com.galnolix.pcpos7.application.main.ReminderListener;
import pl.com.galnolix.pcpos7.application.main.Shift;
import pl.com.galnolix.pos72db.QuantityPolicy;

/** Główne okno programu POS (interfejs Windows): akcje dokumentów, raportów i wydruków
 * na bazie BaseMainAppFrame.
 */
public class MainAppFrame extends BaseMainAppFrame implements MainWindow {

    /** Tryb diagnostyczny (dodatkowe pytania administracyjne przy otwarciu zmiany). */
    public static boolean debugMode = false;
    /** Numer nowej wersji programu dostępnej do instalacji; null lub pusty, gdy brak. */
    public static String availableVersion = null;


    private static Value2 defaultPrinter = null;

    /** Stan okna używany przez zadania i panele. */
    public volatile boolean busy = false;
    public volatile boolean closing = false;
    public int lastSelection = -1;
    public Exception printer = null;
    public Object activeImport = null;
    public PosSession2 operatorSession = null;
    public DeliveryDocumentController documentController = null;
    private String infoLine = "";
    private String statusLine = "";
    private boolean editingLocked = false;
    private boolean readOnly = false;
    private final java.util.Set<Integer> blockedKeys = new java.util.HashSet<>();
    private final java.util.Map<ViewMode, ImageCache> viewSettings = new java.util.EnumMap<>(ViewMode.class);
    private PetrolClient petrolClient = null;
    private boolean tertiaryPrinter = false;
    private boolean fiscalOperationsAllowed = true;
    private boolean exchangeEnabled = false;
    private boolean priceMapLoaded = false;

    private final ConfigStore5 session;
    private final SoundEventHandler soundHandler;
    private final Describable uiCallback;
    private final boolean demoEnabled;

    /** Obiekty okna głównego, tworzone przy pierwszym użyciu. */
    private PosSession3 exchangeSession = null;
    private ReminderListener dailyReportReminder = null;
    private Panel2 mainPanel = null;
    private SaleRef kitchenListener = null;
    private String statusText = "";
    private boolean shiftOpened = false;
    private boolean shiftClosed = false;
    private Integer selectedStep = null;
    private boolean autoSkip = false;

    public MainAppFrame(ConfigStore5 session, Logger2 logger, KeyboardReader keyboard,
            SoundEventHandler soundHandler, Describable uiCallback, boolean demoEnabled) {
        super(logger, keyboard);
        this.session = session;
        this.soundHandler = soundHandler;
        this.uiCallback = uiCallback;
        this.demoEnabled = demoEnabled;
        // Otwarcie okna uruchamia sesję (logowanie), zamknięcie przechodzi przez exitProgram.
        addWindowListener(new MainWindowListener(this));
    }

    /** The program's main window, as the application context created it. */
    public static MainAppFrame getInstance() {
        return ApplicationContext.getMainWindow();
    }

    /** Konfiguracja programu, z którą okno zostało utworzone. */
    public ConfigStore5 getConfig() {
        return session;
    }

    // --- MainWindow ------------------------------------------------------------------------

    /** Wywołania wymiany danych: okna postępu importu tego okna. */
    @Override
    public synchronized PosSession3 getSession() {
        if (exchangeSession == null) {
            exchangeSession = new ImportStepProvider(this);
        }
        return exchangeSession;
    }

    /** Przypomnienie o raporcie dobowym, pokazywane w tym oknie. */
    @Override
    public synchronized ReminderListener getReminder() {
        if (dailyReportReminder == null) {
            dailyReportReminder = new DailyReportNotifier(this);
        }
        return dailyReportReminder;
    }

    /** Kontroler logowania, wylogowania i blokady sesji tego okna. */
    @Override
    public synchronized Panel2 getPanel() {
        if (mainPanel == null) {
            mainPanel = new MainAppController(this);
        }
        return mainPanel;
    }

    /** Odbiorca komunikatów z serwera kuchni (powiadomienia o zamówieniach). */
    @Override
    public synchronized SaleRef getSale() {
        if (kitchenListener == null) {
            kitchenListener = new KitchenMessageListener(this);
        }
        return kitchenListener;
    }

    /** Pokazuje okno po inicjalizacji aplikacji; otwarcie okna uruchamia sesję. */
    @Override
    public void update() {
        showWindow();
    }

    /** Pokazuje okno. */
    public void showWindow() {
        setVisible(true);
    }

    /** Tekst stanu okna. */
    @Override
    public void showMessage(String msg) {
        statusText = msg == null ? "" : msg;
        statusLine = statusText;
    }

    /** Stan zmiany pokazywany przez okno: otwarta, zamknięta. */
    @Override
    public void setStatus(boolean opened, boolean closed) {
        shiftOpened = opened;
        shiftClosed = closed;
    }

    @Override
    public void setSelection(Integer step, boolean autoSkip) {
        this.selectedStep = step;
        this.autoSkip = autoSkip;
    }

    /** Okno jest gotowe, gdy nie wykonuje operacji i nie jest zamykane. */
    @Override
    public boolean isReady() throws PosOperationException {
        return !busy && !closing;
    }

    public Describable getUiCallback() {
        return uiCallback;
    }

    public boolean isDemoEnabled() {
        return demoEnabled;
    }

    /** Okno sprzedaży oferuje sprzedaż dla gościa, bez karty klienta (LoyaltyDataContext.isGuestMode). */
    public boolean aL() {
        return session.getBooleanOr("DefaultLoyaltyService", "GuestSale", false);
    }

    @Override
    protected ImageIcon getIcon() {
        return null;
    }

    @Override
    protected SoundEventHandler getStatusPanel() {
        return soundHandler;
    }

    @Override
    protected boolean isCompact() {
        return false;
    }

    @Override
    protected Font getDialogFont() {
        return ApplicationContext.getBaseFont();
    }

    @Override
    protected Font getButtonFont() {
        return ApplicationContext.getButtonFont();
    }

    @Override
    protected Font getDocumentFont() {
        return ApplicationContext.getBaseFont();
    }

    @Override
    protected Font getFieldFont() {
        return ApplicationContext.getBaseFont();
    }

    @Override
    protected int getDocumentLimit() {
        return 100;
    }

    @Override
    protected boolean isDialogAlwaysOnTop() {
        return false;
    }

    @Override
    protected int getButtonSize() {
        return 100;
    }

    @Override
    protected boolean isIconTextVisible() {
        return true;
    }

    @Override
    protected boolean isFlatButtons() {
        return true;
    }

    // --- Uprawnienia operatora -------------------------------------------------------------

    /** Sprawdza uprawnienie zalogowanego operatora do operacji; gdy operacja wymaga
     * autoryzacji, kontroler uprawnień pyta o nią z podanym tytułem.
     * @return true, gdy operacja jest dozwolona
     */
    public boolean checkPrivilege(Identifiable operation, String title) {
        NameMatchContract privileges = MainApplication.getSessionHolder();
        if (privileges == null) {
            return false;
        }
        return privileges.authorize(operation, "", new AuthorizationRequest(title, operation, this));
    }

    /** Dostępność operacji dla zalogowanego operatora, bez pytania o autoryzację. */
    public AvailabilityStatus getAvailability(Identifiable operation) {
        NameMatchContract privileges = MainApplication.getSessionHolder();
        if (privileges == null) {
            return AvailabilityStatus.UNAAVAILABLEE;
        }
        return privileges.checkAccess(operation);
    }

    /** Prośba o potwierdzenie (PIN) z podanym tekstem. */
    public TextHolder3 createConfirmation(String prompt) {
        return new PinRequest(this, prompt);
    }

    /** Czy operator ma zawieszone (otwarte) rachunki, liczone jak na listach zawieszonych paragonów. */
    public boolean hasItemsWithStock(Operator2 operator) {
        return MainApplication.getDatabase().getLineOptions().getOptionValues(operator.getId(), true).length > 0;
    }

    // --- Okno ------------------------------------------------------------------------------

    public JFrame getFrame() {
        return this;
    }

    public ViewTabs getTabs() {
        return uiEnvironment.getModel();
    }

    public String getVersion() {
        return MainApplication.getVersion();
    }

    /** Identyfikator drukarki domyślnej stanowiska dla ustawień w bazie; null, gdy nieustalony. */
    public static Value2 getDefaultPrinter() {
        return defaultPrinter;
    }

    public static void setDefaultPrinter(Value2 printer) {
        defaultPrinter = printer;
    }

    /** Szuka otwartego okna programu o podanej nazwie (Component.getName()). */
    public Window findWindow(String name) {
        if (name == null) {
            return null;
        }
        for (Window window : Window.getWindows()) {
            if (window.isDisplayable() && name.equals(window.getName())) {
                return window;
            }
        }
        return null;
    }

    /** Same as findWindow. */
    public Window findReceipt(String name) {
        return findWindow(name);
    }

    public String getInfoLine() {
        return infoLine;
    }

    public String getStatusLine() {
        return statusLine;
    }

    public boolean isEditingLocked() {
        return editingLocked;
    }

    public void setLocked(boolean locked) {
        this.editingLocked = locked;
    }

    public boolean isBusy() {
        return busy;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /** Blokada klawisza; żaden klawisz nie jest zablokowany, dopóki okno go nie zablokuje. */
    public boolean isKeyBlocked(int key) {
        return blockedKeys.contains(key);
    }

    public void runTask(Shift task, boolean wait, String message) {
        unavailable("runTask");
    }

    public void logout(Shift task, boolean wait, String message) {
        unavailable("logout");
    }


    /** Ustawienia widoku (pamięć podręczna wartości) dla trybu widoku, tworzone przy pierwszym użyciu. */
    public ImageCache getViewSetting(ViewMode mode) {
        ImageCache setting = viewSettings.get(mode);
        if (setting == null) {
            setting = new ImageCacheImpl(new MemoryObjectStore(), null, getLogger());
            viewSettings.put(mode, setting);
        }
        return setting;
    }

    /** Nowe ustawienia widoku (pamięć podręczna obrazków) dla trybu widoku, z których dostawca paneli czyta zawartość. */
    public ImageCache createView(ViewMode mode) {
        return new ImageCacheImpl(new MemoryObjectStore(), null, getLogger());
    }

    public boolean getTertiaryPrinter() {
        return tertiaryPrinter;
    }

    /** Pyta o rodzaj wydruku faktury VAT (zwykła lub gastronomiczna); null, gdy okno zamknięto bez wyboru. */
    public ServiceMode getFiscalPrinter() {
        InvoicePrintChoice choice = new InvoicePrintChoice(this);
        showTabDialog(choice, true);
        return choice.getPrintType();
    }

    public PetrolClient getPetrolClient() {
        return petrolClient;
    }

    public void setPetrolClient(PetrolClient client) {
        this.petrolClient = client;
    }

    public boolean canPerformFiscalOperation() {
        return fiscalOperationsAllowed;
    }

    public boolean hasFrozenReceiptsView() {
        return findWindow("FrozenReceipts") != null;
    }

    public boolean isExchangeEnabled() {
        return exchangeEnabled;
    }

    public boolean isPriceMapLoaded() {
        return priceMapLoaded;
    }

    /** Edytor paragonu nie jest dostępny w tej wersji okna: zapis do logu, bez edytora. */
    public GastroReceiptPanel openReceiptEditor(ReceiptState document, QuantityPolicy policy, int mode) {
        unavailable("openReceiptEditor");
        return null;
    }

    // --- Funkcje, których okna docelowe nie są dostępne w tej wersji ----------------------

    /** Uruchamia zadanie w osobnym wątku i czeka w oknie postępu, aż zadanie je zamknie. */
    private void runWithProgress(Runnable task, EventQueueCallback progress, String threadName) {
        new Thread(task, threadName).start();
        try {
            progress.await();
        } catch (RequestException e) {
            if (getLogger() != null) {
                getLogger().log(Level.WARNING, threadName + ": " + e.getMessage(), e);
            }
        }
    }

    /** Zapisuje do logu wywołanie funkcji, której okno docelowe nie jest dostępne. */
    private void unavailable(String function) {
        if (getLogger() != null) {
            getLogger().log(Level.INFO, "MainAppFrame: " + function);
        }
    }

    public void releaseTab() {
        unavailable("releaseTab");
    }

    public void openCashDrawer() {
        unavailable("openCashDrawer");
    }

    public void refreshCurrent() {
        unavailable("refreshCurrent");
    }

    public void accept() {
        unavailable("accept");
    }

    public void showPospremium() {
        unavailable("showPospremium");
    }

    public void repairReturnDocuments() {
        unavailable("repairReturnDocuments");
    }

    public void showAbout() {
        unavailable("showAbout");
    }

    public void invoiceFromReceipt() {
        unavailable("invoiceFromReceipt");
    }

    public void showPaymentsList() {
        unavailable("showPaymentsList");
    }

    public void cleanDatabase() {
        unavailable("cleanDatabase");
    }

    public void printCollectedCardReceipts() {
        unavailable("printCollectedCardReceipts");
    }

    public void repairStockBalances() {
        unavailable("repairStockBalances");
    }

    public void openPaymentFormListEditor() {
        unavailable("openPaymentFormListEditor");
    }

    public void openOperatorListEditor() {
        unavailable("openOperatorListEditor");
    }

    public void changeOperator() {
        unavailable("changeOperator");
    }

    public void showDocumentList(StockDataSource arg0) {
        unavailable("showDocumentList");
    }

    public void printDocumentObject(String arg0, CpdOperation arg1) {
        unavailable("printDocumentObject");
    }

    public void emergencyCashierLogout() {
        unavailable("emergencyCashierLogout");
    }

    public void exitProgram(boolean arg0) {
        unavailable("exitProgram");
    }

    public void showOptions() {
        unavailable("showOptions");
    }

    public void loadPrepaidList() {
        unavailable("loadPrepaidList");
    }

    public void openInventory() {
        unavailable("openInventory");
    }

    public void openAssortmentListEditor() {
        unavailable("openAssortmentListEditor");
    }

    public void openCurrencyListEditor() {
        unavailable("openCurrencyListEditor");
    }

    public void openDomesticReleaseDocument() {
        unavailable("openDomesticReleaseDocument");
    }

    public void openExternalDeliveryDocument() {
        unavailable("openExternalDeliveryDocument");
    }

    public void openExternalIssueDocument() {
        unavailable("openExternalIssueDocument");
    }

    public void openExternalOrderDocument() {
        unavailable("openExternalOrderDocument");
    }

    public void openInternalDeliveryCorrectionDocument() {
        unavailable("openInternalDeliveryCorrectionDocument");
    }

    public void openInternalDeliveryDocument() {
        unavailable("openInternalDeliveryDocument");
    }

    public void openInternalIssueDocument() {
        unavailable("openInternalIssueDocument");
    }

    public void openInternalOrderDocument() {
        unavailable("openInternalOrderDocument");
    }

    public void openInventoryDocument() {
        unavailable("openInventoryDocument");
    }

    public void openKitchenOrderDocument() {
        unavailable("openKitchenOrderDocument");
    }

    public void openLoyaltyMenu() {
        unavailable("openLoyaltyMenu");
    }

    public void openMarkdownTransferDocument() {
        unavailable("openMarkdownTransferDocument");
    }

    public void openProductEditor() {
        unavailable("openProductEditor");
    }

    public void openProductListEditor() {
        unavailable("openProductListEditor");
    }

    public void openReclamationDocument() {
        unavailable("openReclamationDocument");
    }

    public void openRefundReceiptDocument() {
        unavailable("openRefundReceiptDocument");
    }

    public void openSafeAcceptanceDocument() {
        unavailable("openSafeAcceptanceDocument");
    }

    public void openSafeCloseDocument() {
        unavailable("openSafeCloseDocument");
    }

    public void openSafeInventoryDocument() {
        unavailable("openSafeInventoryDocument");
    }

    public void openSafeOpenDocument() {
        unavailable("openSafeOpenDocument");
    }

    public void openSafePayInDocument() {
        unavailable("openSafePayInDocument");
    }

    public void openSafePayOutDocument() {
        unavailable("openSafePayOutDocument");
    }

    public void openSafeReleaseDocument() {
        unavailable("openSafeReleaseDocument");
    }

    public void openSettings() {
        unavailable("openSettings");
    }

    public void openSupplierReturnDocument() {
        unavailable("openSupplierReturnDocument");
    }

    public void openVatGroupEditor() {
        unavailable("openVatGroupEditor");
    }

    public void openVatRateListEditor() {
        unavailable("openVatRateListEditor");
    }

    public void openWasteDocument() {
        unavailable("openWasteDocument");
    }

    /** Odświeża dane z serwera CLPS w osobnym wątku; okno postępu czeka na jego koniec. */
    public void refreshDiscountCards() {
        EventQueueCallback progress = createPanel(
                NonFoodMessages.getInstance().getString("TMainAppFrame.Karty_rabatowe"), 0, true, false, true, true);
        runWithProgress(new RefreshDiscountCardsTask(this, progress), progress, "refreshDiscountCards");
    }

    /** Odświeża dane z serwera CLPS w osobnym wątku; okno postępu czeka na jego koniec. */
    public void refreshDiscountRules() {
        EventQueueCallback progress = createPanel(
                NonFoodMessages.getInstance().getString("TMainAppFrame.Reguly_rabatowe"), 0, true, false, true, true);
        runWithProgress(new RefreshDiscountRulesTask(this, progress), progress, "refreshDiscountRules");
    }

    /** Odświeża dane z serwera CLPS w osobnym wątku; okno postępu czeka na jego koniec. */
    public void refreshMaxDiscount() {
        EventQueueCallback progress = createPanel(
                NonFoodMessages.getInstance().getString("TMainAppFrame.Maksymalny_rabat"), 0, true, false, true, true);
        runWithProgress(new RefreshMaxDiscountTask(this, progress), progress, "refreshMaxDiscount");
    }

    /** Odświeża dane z serwera CLPS w osobnym wątku; okno postępu czeka na jego koniec. */
    public void refreshMessageCodes() {
        EventQueueCallback progress = createPanel(
                NonFoodMessages.getInstance().getString("TMainAppFrame.Kody_wiadomosci"), 0, true, false, true, true);
        runWithProgress(new RefreshMessageCodesTask(this, progress), progress, "refreshMessageCodes");
    }

    public void requestLock() {
        unavailable("requestLock");
    }

    public void openDocumentList(MainAppFrame arg0, int arg1) {
        unavailable("openDocumentList");
    }

    public void showLoyaltyItemsReport() {
        unavailable("showLoyaltyItemsReport");
    }

    public void showLoyaltyRulesReport() {
        unavailable("showLoyaltyRulesReport");
    }

    public void showPlatformReport() {
        unavailable("showPlatformReport");
    }

    public void showSalesReport() {
        unavailable("showSalesReport");
    }

    public void showSalesReport2() {
        unavailable("showSalesReport2");
    }

    public void showStockReport() {
        unavailable("showStockReport");
    }

    public void printXmlGraphic() {
        unavailable("printXmlGraphic");
    }

    public void printXmlText() {
        unavailable("printXmlText");
    }

    public void openDefaultView() {
        unavailable("openDefaultView");
    }

    public void adjust() {
        unavailable("adjust");
    }

    public void reprintInvoiceToReceipt(Value2 arg0, boolean arg1, boolean arg2) {
        unavailable("reprintInvoiceToReceipt");
    }

    public void reprintCorrectionInvoice(Value2 arg0) {
        unavailable("reprintCorrectionInvoice");
    }

    public void reprintReceiptCorrection(Value2 arg0) {
        unavailable("reprintReceiptCorrection");
    }

    public void reprintWZ(PosWindow arg0, Value2 arg1, int arg2) {
        unavailable("reprintWZ");
    }

    public void apply() {
        unavailable("apply");
    }

    public void openItemEditor(Integer arg0, boolean arg1) {
        unavailable("openItemEditor");
    }

    public void returnToMainScreen() {
        unavailable("returnToMainScreen");
    }

    public void closeEditor() {
        unavailable("closeEditor");
    }

    public void openCategoryEditor() {
        unavailable("openCategoryEditor");
    }

    public void hideWindow() {
        unavailable("hideWindow");
    }

    public void finishDocument(boolean arg0, Object arg1, int arg2) {
        unavailable("finishDocument");
    }

    public void closeDocument(boolean arg0, Object arg1) {
        unavailable("closeDocument");
    }

    public void closeWindow() {
        unavailable("closeWindow");
    }

    public void closeSession(Object arg0, boolean arg1, String arg2) {
        unavailable("closeSession");
    }

    public void showMenu() {
        unavailable("showMenu");
    }

    public void openCodeFormatEditor() {
        unavailable("openCodeFormatEditor");
    }

    public void showPanel(ConditionsEditorPanel arg0, boolean arg1) {
        unavailable("showPanel");
    }

    public void runCommand(MainAppFrame arg0, int arg1) {
        unavailable("runCommand");
    }

    public void openCustomerListEditor() {
        unavailable("openCustomerListEditor");
    }

    public void createDeliveryReceipt(boolean arg0, EventQueueCallback arg1, String arg2) {
        unavailable("createDeliveryReceipt");
    }

    public void createNewReceipt(boolean arg0, EventQueueCallback arg1) {
        unavailable("createNewReceipt");
    }

    public void showReportNS() {
        unavailable("showReportNS");
    }

    public void showReportOU() {
        unavailable("showReportOU");
    }

    public void showDepositReport() {
        unavailable("showDepositReport");
    }

    public void printDeviceTest() {
        unavailable("printDeviceTest");
    }

    public void showDisplayPanel() {
        unavailable("showDisplayPanel");
    }

    public void reprintDocument(Value2 arg0, int arg1) {
        unavailable("reprintDocument");
    }

    public void refresh() {
        unavailable("refresh");
    }

    public void finishSession() {
        unavailable("finishSession");
    }

    public void showForm(AbstractDocumentForm arg0, boolean arg1) {
        unavailable("showForm");
    }

    public void hideCardPanel(boolean arg0) {
        unavailable("hideCardPanel");
    }

    public void printOperationHistoryReport() {
        unavailable("printOperationHistoryReport");
    }

    public void openImportConfig() {
        unavailable("openImportConfig");
    }

    public void showInventoryAnalysis(FieldAccessor arg0) {
        unavailable("showInventoryAnalysis");
    }

    public void createInvoice(Value2 arg0, Receipt5[] arg1) {
        unavailable("createInvoice");
    }

    public void printInvoice(Value2 arg0, boolean arg1, boolean arg2) {
        unavailable("printInvoice");
    }

    public void showAdminReports() {
        unavailable("showAdminReports");
    }

    public void showAdminSettings() {
        unavailable("showAdminSettings");
    }

    public void showAdminTools() {
        unavailable("showAdminTools");
    }

    public void onConfirmKey() {
        unavailable("onConfirmKey");
    }

    public void onReturnKey() {
        unavailable("onReturnKey");
    }

    public void playSoundIfReady() {
        unavailable("playSoundIfReady");
    }

    public void printLabelScale() {
        unavailable("printLabelScale");
    }

    public void setLoginActive(boolean arg0) {
        unavailable("setLoginActive");
    }

    public void registerRcp(boolean arg0) {
        unavailable("registerRcp");
    }


    public void restoreWindowBounds() {
        unavailable("restoreWindowBounds");
    }

    public void logout(boolean arg0) {
        unavailable("logout");
    }

    public void showMainMenuDialog() {
        unavailable("showMainMenuDialog");
    }

    public void runFunction(MainAppFrame arg0, int arg1) {
        unavailable("runFunction");
    }

    public void showStock(Object arg0) {
        unavailable("showStock");
    }

    public void createReceipt(boolean arg0, EventQueueCallback arg1, int arg2) {
        unavailable("createReceipt");
    }

    public void openCashierMenu() {
        unavailable("openCashierMenu");
    }

    public void openDatabase() {
        unavailable("openDatabase");
    }

    public void openDocumentBrowser() {
        unavailable("openDocumentBrowser");
    }

    public void openExtraFunctions() {
        unavailable("openExtraFunctions");
    }

    public void openMoreFunctions() {
        unavailable("openMoreFunctions");
    }

    public void openReportsMenu() {
        unavailable("openReportsMenu");
    }

    public void openSettingsMenu() {
        unavailable("openSettingsMenu");
    }

    public void openCustomerEditor() {
        unavailable("openCustomerEditor");
    }

    public void showReceipt(Integer arg0, boolean arg1) {
        unavailable("showReceipt");
    }

    public void registerCashOperation(DocumentType7 arg0) {
        unavailable("registerCashOperation");
    }

    public void showPayments() {
        unavailable("showPayments");
    }

    public void printPosReceipt() {
        unavailable("printPosReceipt");
    }

    public void printReceipt(Value2 arg0, int arg1) {
        unavailable("printReceipt");
    }

    public void printRefund(Value2 arg0) {
        unavailable("printRefund");
    }

    public void printInvoice(Value2 arg0) {
        unavailable("printInvoice");
    }

    public void printRefundInvoice(Value2 arg0) {
        unavailable("printRefundInvoice");
    }

    public void printVatInvoice(Value2 arg0) {
        unavailable("printVatInvoice");
    }

    public void printDocument(Value2 arg0) {
        unavailable("printDocument");
    }

    public void processReceipt(KitchenLine2 arg0, EventQueueCallback arg1) {
        unavailable("processReceipt");
    }

    public void cancelReceipt(boolean arg0) {
        unavailable("cancelReceipt");
    }

    public void printReceipt(Receipt5 arg0) {
        unavailable("printReceipt");
    }

    public void printReceipt(Object arg0, boolean arg1, String arg2) {
        unavailable("printReceipt");
    }

    public void printReceipt(KitchenLine2 arg0, EventQueueCallback arg1) {
        unavailable("printReceipt");
    }

    public void updateReceipt() {
        unavailable("updateReceipt");
    }

    public void recordActionFive(boolean arg0) {
        unavailable("recordActionFive");
    }

    public void recordActionFour(Integer arg0, boolean arg1) {
        unavailable("recordActionFour");
    }

    public void recordActionOne() {
        unavailable("recordActionOne");
    }

    public void recordActionThree() {
        unavailable("recordActionThree");
    }

    public void recordActionTwo() {
        unavailable("recordActionTwo");
    }

    public void showProductSalesReport() {
        unavailable("showProductSalesReport");
    }

    public void showHourlyReport() {
        unavailable("showHourlyReport");
    }

    public void showPcLoyaltyRulesReport() {
        unavailable("showPcLoyaltyRulesReport");
    }

    public void showMPlatformRulesReport() {
        unavailable("showMPlatformRulesReport");
    }

    public void showHotelReceiptsReport() {
        unavailable("showHotelReceiptsReport");
    }

    public void showPclProductDiscountReport() {
        unavailable("showPclProductDiscountReport");
    }

    public void showPclRuleUsageReport() {
        unavailable("showPclRuleUsageReport");
    }

    public void showMplProductDiscountReport() {
        unavailable("showMplProductDiscountReport");
    }

    public void reprintShiftReport() throws DataException {
        unavailable("reprintShiftReport");
    }

    public void resetView() {
        unavailable("resetView");
    }

    public void resetDiscount() {
        unavailable("resetDiscount");
    }

    public void resetReceiptState() {
        unavailable("resetReceiptState");
    }

    public void reset() {
        unavailable("reset");
    }

    public void resetReceipt() {
        unavailable("resetReceipt");
    }

    public void restoreReceipt(KitchenLine2 arg0, EventQueueCallback arg1) {
        unavailable("restoreReceipt");
    }

    public void runItemFunction() {
        unavailable("runItemFunction");
    }

    public void runItemOperation() {
        unavailable("runItemOperation");
    }

    public void runReceiptFunction() {
        unavailable("runReceiptFunction");
    }

    public void runReceiptOperation() {
        unavailable("runReceiptOperation");
    }

    public void runSafeOperation(DocumentType7 arg0) {
        unavailable("runSafeOperation");
    }

    public void printSafeReport() {
        unavailable("printSafeReport");
    }

    public void closeCurrent() {
        unavailable("closeCurrent");
    }

    public void callService() {
        unavailable("callService");
    }

    public void openSetup(boolean arg0) {
        unavailable("openSetup");
    }

    public void closeShift() {
        unavailable("closeShift");
    }


    public void runBackup(String arg0) {
        unavailable("runBackup");
    }

    public void endWork(boolean arg0) {
        unavailable("endWork");
    }

    public void showShortcuts() {
        unavailable("showShortcuts");
    }

    public void showCardPanel(boolean arg0) {
        unavailable("showCardPanel");
    }

    public void showCashier() {
        unavailable("showCashier");
    }

    public void showDiscounts() {
        unavailable("showDiscounts");
    }

    public void showTables() {
        unavailable("showTables");
    }

    public void openMenu(MainAppFrame arg0, int arg1) {
        unavailable("openMenu");
    }

    public void showReports() {
        unavailable("showReports");
    }

    public void showSummary() {
        unavailable("showSummary");
    }

    public void reloadInventories() {
        unavailable("reloadInventories");
    }

    public void reprintDocument(MainAppFrame arg0, int arg1) {
        unavailable("reprintDocument");
    }


    public void runCommand(String arg0) {
        unavailable("runCommand");
    }

    public void closeApplication(boolean arg0) {
        unavailable("closeApplication");
    }


    public void printPeriodicReport() {
        unavailable("printPeriodicReport");
    }

    public void showCashDrawerDialog() {
        unavailable("showCashDrawerDialog");
    }

    public void feedPaper() {
        unavailable("feedPaper");
    }

    public void turnOnSelfServiceMode(boolean arg0) {
        unavailable("turnOnSelfServiceMode");
    }

    public void turnOffSelfServiceMode(boolean arg0) {
        unavailable("turnOffSelfServiceMode");
    }

    public void startPendingTask() {
        unavailable("startPendingTask");
    }

    public void changeState() {
        unavailable("changeState");
    }

    public void runFullSynchronization() {
        unavailable("runFullSynchronization");
    }

    public void toggleDrawer(boolean arg0) {
        unavailable("toggleDrawer");
    }

    public void openPayInDocument() {
        unavailable("openPayInDocument");
    }

    public void checkConfigurationAccess() {
        unavailable("checkConfigurationAccess");
    }

    public void openShopEditor() {
        unavailable("openShopEditor");
    }

    public void openCardFormatEditor() {
        unavailable("openCardFormatEditor");
    }

    public void openConfigEditor() {
        unavailable("openConfigEditor");
    }

    public void openCompanyDataEditor() {
        unavailable("openCompanyDataEditor");
    }

    public void openPayOutDocument() {
        unavailable("openPayOutDocument");
    }

    public void openCustomerInvoiceDocument() {
        unavailable("openCustomerInvoiceDocument");
    }

    public void openVatInvoiceDocument() {
        unavailable("openVatInvoiceDocument");
    }

    public void showProfilesList() {
        unavailable("showProfilesList");
    }

    public void handleAction() {
        unavailable("handleAction");
    }
}
