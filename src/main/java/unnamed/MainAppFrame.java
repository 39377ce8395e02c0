package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Window;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyboardReader;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.MainWindow;
import pl.com.galnolix.pcpos7.application.main.OperatorLoginService;
import pl.com.galnolix.pcpos7.application.main.Panel2;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;
import pl.com.galnolix.pcpos7.application.main.ReminderListener;
import pl.com.galnolix.pcpos7.application.main.Shift;
import pl.com.galnolix.pos72db.QuantityPolicy;
import pl.com.galnolix.pos72db.RecordTypeCodes;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/** Główne okno programu POS (interfejs Windows): akcje dokumentów, raportów i wydruków
 * na bazie BaseMainAppFrame.
 */
public class MainAppFrame extends BaseMainAppFrame implements MainWindow, PetrolService {

    /** POS może być elementem PosAdmin (posAdminAvailable startu): kierownik przy otwarciu zmiany
     * może wybrać okno administrowania siecią kas i rozliczania kasjerów. Ustawiane w konstruktorze. */
    public static boolean debugMode = false;
    /** Numer nowej wersji programu dostępnej do instalacji; null lub pusty, gdy brak. */
    public static String availableVersion = null;
    /** Główne okno programu (ustawiane w konstruktorze); wyłączane, gdy start sesji się nie powiedzie. */
    public static MainAppFrame mainController = null;


    /** Stan okna używany przez zadania i panele. */
    public volatile boolean busy = false;
    public volatile boolean closing = false;
    public int lastSelection = -1;
    public Exception printer = null;
    public Object activeImport = null;
    public boolean operatorSession = false;
    /** Pulpit okna (tapeta): komunikat blokady sesji oraz zlecenia z kuchni, gdy nikt nie jest zalogowany. */
    final StatusPanel documentsPanel;
    private String infoLine = "";
    private String statusLine = "";
    private boolean editingLocked = false;
    private boolean readOnly = false;
    private final java.util.Set<Integer> blockedKeys = new java.util.HashSet<>();
    private final java.util.Map<ViewMode, ImageCache> viewSettings = new java.util.EnumMap<>(ViewMode.class);
    private PetrolClient petrolClient = null;
    private boolean tertiaryPrinter = false;
    private boolean fiscalOperationsAllowed = true;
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
    /** Przyciski okna włączane ponownie po przeładowaniu, odświeżeniu i resecie. */
    public final javax.swing.JButton reloadButton = new javax.swing.JButton();
    public final javax.swing.JButton refreshButton = new javax.swing.JButton();
    public final javax.swing.JButton firstButton = new javax.swing.JButton();
    public final javax.swing.JButton secondButton = new javax.swing.JButton();

    public MainAppFrame(ConfigStore5 session, Logger2 logger, KeyboardReader keyboard,
            SoundEventHandler soundHandler, Describable uiCallback, boolean demoEnabled) {
        super(logger, keyboard);
        this.session = session;
        this.soundHandler = soundHandler;
        this.uiCallback = uiCallback;
        this.demoEnabled = demoEnabled;
        debugMode = demoEnabled;
        mainController = this;
        // Otwarcie okna uruchamia sesję (logowanie), zamknięcie przechodzi przez exitProgram.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new MainWindowListener(this));
        documentsPanel = new StatusPanel(this, null, null);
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

    /** Pokazuje okno po inicjalizacji aplikacji; otwarcie okna uruchamia sesję. Program ustawień
     * (PcPos7_Param_Config) pokazuje zamiast niego okno ustawień; jego zamknięcie kończy program. */
    @Override
    public void update() {
        if (MainApplication.getAppMode() == ProgramEdition.PcPos7_Param_Config) {
            openSettings();
            MainApplication.releaseResources();
            System.exit(0);
        }
        showWindow();
    }

    /** Pokazuje okno. */
    public void showWindow() {
        restoreWindowBounds();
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

    /**
     * Uchwyt ustawień list w bazie (DbSettingValue, filtr dat list): kasjer sesji, jak przy
     * kolumnach list (DocumentListActions.getCurrentDocument); null, gdy nieustalony.
     */
    public static Value2 getDefaultPrinter() {
        return DocumentListActions.getCurrentDocument();
    }

    /**
     * Zakładka paragonu (GastroReceiptPanel): wybrana, gdy jest paragonem, inaczej pierwsza otwarta;
     * null, gdy żadna otwarta zakładka nie jest paragonem.
     */
    @Override
    public ReceiptPageView getReceiptView() {
        if (uiEnvironment == null) {
            return null;
        }
        int selected = getSelectedIndex();
        if (selected >= 0 && selected < getTabCount() && getTabs().getHandler(selected) instanceof GastroReceiptPanel) {
            return (GastroReceiptPanel) getTabs().getHandler(selected);
        }
        for (int i = 0; i < getTabCount(); i++) {
            if (getTabs().getHandler(i) instanceof GastroReceiptPanel) {
                return (GastroReceiptPanel) getTabs().getHandler(i);
            }
        }
        return null;
    }

    /**
     * Szuka otwartej zakładki paragonu o podanym UUID rachunku (zakładki paragonów dodaje
     * PlusTabCreator), a gdy jej nie ma, okna programu o podanej nazwie (Component.getName()).
     */
    public Object findWindow(String name) {
        if (name == null) {
            return null;
        }
        if (uiEnvironment != null) {
            for (int i = 0; i < getTabCount(); i++) {
                WindowHandle handle = getTabs().getHandler(i);
                if (handle instanceof GastroReceiptPanel && ((GastroReceiptPanel) handle).receipt != null
                        && name.equals(String.valueOf(((GastroReceiptPanel) handle).receipt.getSaleId()))) {
                    return handle;
                }
            }
        }
        for (Window window : Window.getWindows()) {
            if (window.isDisplayable() && name.equals(window.getName())) {
                return window;
            }
        }
        return null;
    }

    /** Same as findWindow. */
    public Object findReceipt(String name) {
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

    /** Przyciski SpecBtn_Rcp_Start / SpecBtn_Rcp_Stop pulpitu (UnlockHandler, LockHandler): RCP, jak registerRcp. */
    public void setLocked(boolean locked) {
        registerRcp(locked);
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

    /** Zamknięcie sesji kasjera z krokami zadania (wyjście z programu, blokada sesji). */
    public void runTask(Shift task, boolean wait, String message) {
        logout(task, wait, message);
    }

    /** Wylogowanie kasjera z krokami zamknięcia zmiany podanymi przez zadanie. */
    public void logout(Shift task, boolean wait, String message) {
        try {
            MainApplication.getCoreService().logout(task, wait);
        } catch (LogoutException e) {
            getLogger().log(Level.INFO, "MainAppFrame.logout: " + e.getMessage(), e);
            if (e.isOtherError()) {
                showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
            }
        }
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

    /** Uprawnienie operatora do akcji na dystrybutorze (przywileje Petrol... PrivilegeController2). */
    public boolean checkPermission(DispenserAction item, String title) {
        Identifiable[] privileges = {PrivilegeController2.petrolFreeDispenser, PrivilegeController2.petrolForceUnlockDispenser,
                PrivilegeController2.petrolForceLockReadyDispenser, PrivilegeController2.petrolForceLockWorkingDispenser,
                PrivilegeController2.petrolChangeDayNightMode, PrivilegeController2.petrolPricesProgramming};
        return checkPrivilege(privileges[item.ordinal()], title);
    }

    public pl.com.galnolix.utilities.numbers.INumber inputNumber(String title, String message, pl.com.galnolix.utilities.numbers.INumber defaultValue,
            int decimals, int maxLength, boolean flag) {
        return ApplicationContext.getInstance().getNumberInput(this, title, message, defaultValue, null, decimals, maxLength, true, false, false, true, flag);
    }

    public void playSound(TankEvent petrolTank) {
        java.awt.Toolkit.getDefaultToolkit().beep();
    }

    /**
     * Dokument Stan Stacji (operacja RcptOperType_PetrolDocumentSS, StationStateListener): odczyt
     * automatyki stacji do nowego dokumentu, okno zbiorników i dystrybutorów (runTankDialog), a po
     * zapisie w oknie zapis dokumentu. Jedyny wywołujący podaje true i puste klawisze; okno ma
     * stałe klawisze runTankDialog, więc parametry nie zmieniają przebiegu.
     */
    public void createStationState(boolean show, Key2 cancelKey, Key2 saveKey) throws StationException {
        StationStatusApi stationState = StationStatusFactory.create(MainApplication.getPetrolClient(),
                MainApplication.getDatabase().getStorage(), getLogger());
        stationState.createDocument(createPanel(
                NonFoodMessages.getInstance().getString("TVEPetrolSSDocument.Stan_Stacji"), 0, true, false, true, true));
        if (ApplicationContext.getInstance().runTankDialog(this, stationState)) {
            stationState.saveDocument(createPanel(
                    NonFoodMessages.getInstance().getString("TVEPetrolSSDocument.Stan_Stacji"), 0, true, false, true, true));
        }
    }

    public boolean canPerformFiscalOperation() {
        return fiscalOperationsAllowed;
    }

    public boolean hasFrozenReceiptsView() {
        return findWindow("FrozenReceipts") != null;
    }

    /** Czy działa moduł wymiany danych (ExchangeEngine DataFormat inny niż None); z PCM72_ImportConfigParam edytor
     * parametrów jest wtedy tylko do odczytu (parametry przychodzą z PC Market). */
    public boolean isExchangeEnabled() {
        return MainApplication.getDataExchange() != null;
    }

    public boolean isPriceMapLoaded() {
        return priceMapLoaded;
    }

    /**
     * Zakładka nowego paragonu z pozycjami dokumentu (realizacja zamówienia: paragon 1, WZ 14, faktura
     * do paragonu 9; "Zapisz jako paragon" dokumentu): każdy towar dokumentu z ilością wg polityki
     * ilości (bez polityki: ilość dokumentu), zaznaczona; null, gdy paragonu nie udało się zbudować.
     */
    public GastroReceiptPanel openReceiptEditor(ReceiptState document, QuantityPolicy policy, int mode) {
        try {
            GastroReceiptPanel panel = new PlusTabCreator(this).createPanel();
            ReceiptEditor2 editor = (ReceiptEditor2) panel.receipt;
            ReceiptItemAccessor lines = ((DeliveryDocument) document).getLineItems();
            for (int i = 0; i < lines.getCount(); i++) {
                DocumentItem item = lines.getItem(i);
                if (item.getDescription() == null || item.getDescription().length() == 0) {
                    // pozycja bez kodu (towar bez kodów w karcie pozycji): kod domyślny towaru, pod którym paragon ją sprzeda
                    item.setDescription(ReceiptRefundFactory.createSaleEditorById(item.getItemInfo().getProductId()).getDefaultBarcode());
                    item.setActive(lines.isLocked(i));
                }
            }
            // pozycje dokumentu (ilość wg polityki, rabat, komentarz) przenosi ImportOrderItemsTask w osobnym wątku
            EventQueueCallback progress = createPanel(NonFoodMessages.getInstance().getString("TMainAppFrame.Import_danych"), 0, true, false, true, true);
            ImportOrderItemsTask task = new ImportOrderItemsTask(editor, (DeliveryDocument) document, policy, editor.getLines(), progress);
            new Thread(task).start();
            progress.await();
            if (document.getDocumentType() == 33) {
                // paragon realizujący zamówienie od odbiorcy niesie jego id (OrderFromCustomerDocumentId)
                editor.receipt.setGroup(document.getId());
            } else if (document.getDocumentType() == 13) {
                // paragon z WZ paragonowej ("Zapisz jako paragon"): powiązany z nią (ExternalReceiptIssueDocumentId,
                // ReceiptToReceipt Type 24), bez zmiany stanu, który WZ już zdjęła (IsNotChangeStockOnPcmSynchronization)
                editor.receipt.setCurrencyCode(document.getId());
                editor.receipt.setSplit(true);
            }
            lastSelection = addTab(panel, true);
            panel.refreshView();
            if (mode == 9) {
                // faktura do paragonu z NIP: paragon niesie NIP odbiorcy zamówienia
                editor.getTransactionContext().setNip(((DeliveryDocument) document).getCustomer().getNip());
                // faktura do paragonu: paragon przyjmowany jak klawiszem "Zapisz jako fakturę VAT" (po otwarciu zakładki),
                // po płatności okno faktury do niego
                javax.swing.SwingUtilities.invokeLater(() -> panel.accept2(DocumentType6.INVOICE_VAT, null));
            }
            return panel;
        } catch (Exception error) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), NonFoodMessages.getInstance().getString("TMainAppFrame.Blad_podczas_tworzenia_paragonu"), error);
            return null;
        }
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

    /** Buduje zakładkę gastronomiczną (rachunki, GastroMainPanel) z postępem budowy; zwraca indeks zakładki.
     * Klienci i potwierdzenie przekazania rachunków jak w przekazaniu rachunków (ReceiptTransferListener). */
    public int showReceiptTab(boolean showAll, EventQueueCallback progress) {
        return addTab(new GastroMainPanel(this, progress, ApplicationContext.getInstance().createCustomerList(),
                createConfirmation(NonFoodMessages.getInstance().getString("TMainAppFrame.Potwierdz_przekazanie_rachunkow"))), showAll);
    }

    /** Czy trzeba otworzyć zakładkę gastronomiczną: żadna otwarta zakładka nie jest GastroMainPanel. */
    public boolean needsReceipt() {
        return getOrderManager() == null;
    }

    /** Otwarta zakładka gastronomiczna (GastroMainPanel), która otwiera przypisanie rachunków do innego kasjera
     * (openReceiptDialog); null, gdy żadna otwarta zakładka nie jest GastroMainPanel. */
    public GastroMainPanel getOrderManager() {
        if (uiEnvironment != null) {
            for (int i = 0; i < getTabCount(); i++) {
                if (getTabs().getHandler(i) instanceof GastroMainPanel) {
                    return (GastroMainPanel) getTabs().getHandler(i);
                }
            }
        }
        return null;
    }

    /** Przywrócenie własnego pulpitu nie jest dostępne w tej wersji okna: zapis do logu. */
    public void restoreDesktop(String startupParam, EventQueueCallback progress) {
        unavailable("restoreDesktop");
    }

    /** Edytor paragonu dla dokumentu dostawy (jak openReceiptEditor). */
    public GastroReceiptPanel createReceiptPanel(DeliveryDocument document, int mode) {
        return openReceiptEditor(document, null, mode);
    }

    public void reload() {
        unavailable("reload");
    }

    public void save() {
        unavailable("save");
    }

    /** Uruchamia wątek, który pilnuje, by była otwarta zakładka paragonu gastronomicznego (PlusTabCreator). */
    public void startWorker() {
        new Thread(new PlusTabCreator(this), "TPlusTabCreator").start();
    }

    public void releaseTab() {
        unavailable("releaseTab");
    }

    /** Otwiera szufladę, gdy operator ma do tego prawo, i zapisuje zdarzenie otwarcia szuflady. */
    public void openCashDrawer() {
        if (!checkPrivilege(PrivilegeController2.openDrawer, "Otwarcie szuflady")) {
            return;
        }
        MainApplication.getCardPrinter().openDrawer();
        // zaznacz otwarcie szuflady
        MainApplication.getDatabase().getDiscounts().clearEditor();
        // zapisz zdarzenie otwarcia szuflady
        try {
            MainApplication.getCashierEventSource().openDrawer(MainApplication.getCoreService().getSession().getOperator().getCode());
        } catch (PosOperationException e) {
            getLogger().log(Level.INFO, "Błąd podczas zapisu zdarzenia otwarcia szuflady", e);
        }
    }

    /** Lista raportów dobowych (fiskalnych); wybór wiersza otwiera raport w nowej zakładce. */
    public void refreshCurrent() {
        if (!checkPrivilege(PrivilegeController.dailyReportList, "Lista raportów dobowych")) {
            return;
        }
        try {
            DailyReportListAction source = new DailyReportListAction(this, new FiscalReportProcessor(MainApplication.getDatabase()));
            ArrayList columns = MiniMarketFunctions.loadColumns(RecordTypeCodes.transactionHistoryReport, false, null);
            ColumnsEditorPanel columnEditor = ComponentFactory.createColumnsEditor(this, MiniMarketFunctions.addSpecialColumns(new ArrayList()),
                    columns, UiMessages.getInstance().getString("TMiniMarketFunctions.Konfiguracja_kolumn"));
            showTab(ApplicationContext.getInstance().createDocumentListDialog(this, source, false, null, null, null, true,
                    columnEditor, null, new ColumnTable(columns)), true);
        } catch (Exception e) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
        }
    }

    /** Stan kasy zalogowanego kasjera (SpecBtn_DrawerStatus): okno stanu kasy jego bieżącej zmiany, z wydrukiem. */
    public void accept() {
        if (checkPrivilege(PrivilegeController2.cashChecking, NonFoodMessages.getInstance().getString("TVECashierCheckOutDialog.Stan_kasy"))) {
            showShiftReport(false, true);
        }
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

    /**
     * Faktura do paragonu (przycisk RcptOperType_Invoice, menu): okno faktury z wyborem paragonu, na
     * edytorze faktury z tekstami dokumentu faktury do paragonu (jak widok zwrotu, RefundPrintListener).
     */
    public void invoiceFromReceipt() {
        showInvoiceDialog(null, UdrIdFactoryProvider.create().nullId());
    }

    /**
     * Okno faktury do podanych paragonów (bez wyboru paragonu, z ich pozycjami); receipts null: z
     * wyborem paragonu. buyer: odbiorca ustawiony z góry (pusty: wybierany w oknie).
     */
    private void showInvoiceDialog(Receipt5[] receipts, Value2 buyer) {
        ValueList3 texts;
        boolean commentObligatory = false;
        try {
            FieldAccessor config = MainApplication.getDatabase().getDiscounts().findSale(DocumentType7.INVOICE_FOR_CUSTUMER);
            texts = config.getTable("Texts");
            if (config.contains("CommentObligatory")) {
                commentObligatory = config.getBoolean("CommentObligatory");
            }
        } catch (ShiftException | DataException ex) {
            texts = new StructValue(DataType4.STRING);
        }
        String[] comments = new String[texts.size()];
        for (int i = 0; i < comments.length; i++) {
            comments[i] = (String) texts.getItem(i);
        }
        ReceiptDocument3 document;
        String numbers = null;
        if (receipts == null) {
            document = ReceiptRefundFactory.createSessionEditorDefault(comments, commentObligatory);
        } else {
            try {
                document = ReceiptRefundFactory.createSessionEditor(receipts[0], comments, commentObligatory);
                numbers = receipts[0].getNumber();
                for (int i = 1; i < receipts.length; i++) {
                    document.setReceipt(receipts[i]);
                    numbers += "," + receipts[i].getNumber();
                }
            } catch (ShiftException | ReceiptEditingException ex) {
                showError(NonFoodMessages.getInstance().getString("TVEInvoice.Faktura_do_paragonu"), ex.getMessage(), ex);
                return;
            }
        }
        showTab(new InvoiceDialog(this, document, numbers, true, false, NonFoodMessages.getInstance().getString("TVEInvoice.Faktura_do_paragonu"),
                false, false, buyer), true);
    }

    /** Lista dokumentów wpłat i wypłat; wybór wiersza otwiera dokument, drugi przycisk go drukuje. */
    public void showPaymentsList() {
        if (!checkPrivilege(PrivilegeController.cashInOutList, "Lista wpłat i wypłat")) {
            return;
        }
        try {
            showTab(ClosedShiftsAction.createListView(this,
                    new PaymentDocumentListAction(this, new ReceiptAdapter(MainApplication.getDatabase()) {
                        // Lista wpłat i wypłat (PAY_IN: readPayInPayOutList bazy), nie lista paragonów.
                        @Override
                        RefreshableView fetchDocument(ApplicationState state, CalendarDate from, CalendarDate to, Value2 filter) throws ShiftException {
                            try {
                                return state.getDiscounts().getRounding(from, to);
                            } catch (DetailedException e) {
                                throw new ShiftException(e.getMessage(), e);
                            }
                        }
                    })), true);
        } catch (DataException e) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
        }
    }

    public void cleanDatabase() {
        unavailable("cleanDatabase");
    }

    /** Raport zbiorczy pokwitowań kart płatniczych na drukarce. */
    public void printCollectedCardReceipts() {
        try {
            MainApplication.getCustomerDisplay().finishDocument(true, null);
        } catch (FiscalException3 e) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
        }
    }

    public void repairStockBalances() {
        unavailable("repairStockBalances");
    }

    /** Edytor listy form płatności; bez edycji, gdy lista jest w ustawieniach tylko do odczytu. */
    public void openPaymentFormListEditor() {
        try {
            PaymentFormList2 forms = ReceiptRefundFactory.createDocumentWithFlags(MainApplication.getDatabase().getDiscounts(),
                    MainApplication.getSessionManager().isMultipleCardPaymentServices(),
                    MainApplication.getFuelPumpLink().getPaymentMethods(), MainApplication.getCouponPaymentServices().getServices());
            showTab(ApplicationContext.getInstance().createFormView(this, forms,
                    !MainApplication.getSettings().isReadOnlyListPaymentForm(), MainApplication.getAuditLog()), true);
        } catch (PhoneException e) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
        }
    }

    /** Edytor listy operatorów; bez edycji, gdy lista jest w ustawieniach tylko do odczytu. */
    public void openOperatorListEditor() {
        try {
            ViewState2 operators = OperatorFactory.createEditorList(
                    new OperatorLoginService(MainApplication.getDatabase().getCustomers()), ReceiptRefundFactory.getSettings());
            showTab(ApplicationContext.getInstance().createIoView(this, operators,
                    !MainApplication.getSettings().isReadOnlyListOperator(), MainApplication.getAuditLog()), true);
        } catch (OperatorEditingException e) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
        }
    }

    /** Zmiana operatora: kończy (albo zawiesza przy otwartym dokumencie) sesję bieżącego operatora,
     * okno wraca do ekranu logowania. */
    public void changeOperator() {
        try {
            MainApplication.getCoreService().endSession();
        } catch (PosOperationException e) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
        }
    }

    public void showDocumentList(StockDataSource arg0) {
        unavailable("showDocumentList");
    }

    /** Operacja terminala płatniczego bez kwoty (raport dobowy, ostatnia transakcja, parowanie)
     * dla formy płatności o podanym kodzie, w oknie płatności kartą. */
    public void printDocumentObject(String paymentFormCode, CpdOperation terminalOperation) {
        TransactionData operation = PaymentFactory.createOperation(terminalOperation, true, TNumbersFactory.ZERO, TNumbersFactory.ZERO,
                MainApplication.getCardPrinter().getRegisterNumber(), 0, 0, "", null, paymentFormCode, null,
                MainApplication.getProgramTitle(), MainApplication.getVersion(), MainApplication.getLicenseDate());
        try {
            showTabDialog(ApplicationContext.createCardPaymentDialog(this, operation), true);
        } catch (ServiceException7 e) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
        }
    }

    public void emergencyCashierLogout() {
        unavailable("emergencyCashierLogout");
    }

    /** Zakończenie działania programu; bez pytania, gdy confirmed (wywołujący już potwierdził albo
     * poinformował o zamknięciu). */
    public void exitProgram(boolean confirmed) {
        if (!confirmed && askQuestion(NonFoodMessages.getInstance().getString("TMainAppFrame.Pytanie"),
                NonFoodMessages.getInstance().getString("TMainAppFrame.Czy_chcesz_zakonczyc_dzialanie_aplikacji")) != YesNoOption.YES) {
            return;
        }
        MainApplication.releaseResources();
        System.exit(0);
    }

    /** Przycisk SpecBtn_LockSession pulpitu (ActionListenerX): blokada sesji, jak requestLock. */
    public void showOptions() {
        requestLock();
    }

    public void loadPrepaidList() {
        unavailable("loadPrepaidList");
    }

    /** Inwentaryzacja: kasa liczy towary jak kolektor danych (InventoryPanel, eksport do pliku
     * MiniMarket InventoryExportFile), po potwierdzeniu uprawnienia. */
    public void openInventory() {
        if (checkPrivilege(PrivilegeController2.inventory, NonFoodMessages.getInstance().getString("TVECollector.Inwentaryzacja"))) {
            showTab(ApplicationContext.getInstance().createPumpSessionView(this, PosServices.createDataReader(true, MainApplication.getDatabase())), true);
        }
    }

    /** Edytor listy asortymentów (grup towarowych); bez edycji, gdy lista jest w ustawieniach
     * tylko do odczytu. */
    public void openAssortmentListEditor() {
        try {
            ReceiptPrinter groups = ComponentFactory4.createLoader(PosServices.createCashierSource(), getLogger());
            showTab(ApplicationContext.getInstance().createProductGroupList(this, groups,
                    !MainApplication.getSettings().isReadOnlyListProductGroup(), MainApplication.getAuditLog()), true);
        } catch (ProductSaveException e) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
        }
    }

    /** Edytor listy walut; bez edycji, gdy lista jest w ustawieniach tylko do odczytu. */
    public void openCurrencyListEditor() {
        try {
            BarcodeFormat2 currencies = ReceiptRefundFactory.createCashDocument(MainApplication.getDatabase().getCards());
            showTab(ApplicationContext.getInstance().createInventoryView(this, currencies,
                    !MainApplication.getSettings().isReadOnlyListCurrency(), MainApplication.getAuditLog()), true);
        } catch (PhoneException e) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
        }
    }

    public void openDomesticReleaseDocument() {
        unavailable("openDomesticReleaseDocument");
    }

    /** Nowa dostawa zewnętrzna (jak pozycja menu NewExternalDelivery). */
    public void openExternalDeliveryDocument() {
        try {
            MiniMarketFunctions.createExternalDelivery(this);
        } catch (DataException | DbException e) {
            showError("", e.getMessage(), e);
        }
    }

    /** Nowy dokument wydania zewnętrznego (jak pozycja menu NewWydanieZewnetrzne). */
    public void openExternalIssueDocument() {
        try {
            MiniMarketFunctions.createExternalIssue(this);
        } catch (DataException | DbException e) {
            showError("", e.getMessage(), e);
        }
    }

    /** Nowe zamówienie zewnętrzne (jak pozycja menu NewZamowienieZewnetrzne). */
    public void openExternalOrderDocument() {
        try {
            MiniMarketFunctions.createExternalOrder(this);
        } catch (DataException | DbException e) {
            showError("", e.getMessage(), e);
        }
    }

    /** Nowa rozbieżność dostawy wewnętrznej (jak pozycja menu InternalDeliveryManualCorrection). */
    public void openInternalDeliveryCorrectionDocument() {
        try {
            MiniMarketFunctions.internalDeliveryCorrection(this);
        } catch (DataException | DbException e) {
            showError("", e.getMessage(), e);
        }
    }

    /** Nowa dostawa wewnętrzna (jak pozycja menu NewInternalDelivery). */
    public void openInternalDeliveryDocument() {
        try {
            MiniMarketFunctions.createInternalDelivery(this);
        } catch (DataException | DbException e) {
            showError("", e.getMessage(), e);
        }
    }

    /** Nowy dokument wydania wewnętrznego (jak pozycja menu NewInternalIssue). */
    public void openInternalIssueDocument() {
        try {
            MiniMarketFunctions.createInternalIssue(this);
        } catch (DataException | DbException e) {
            showError("", e.getMessage(), e);
        }
    }

    /** Nowe zamówienie wewnętrzne (jak pozycja menu NewInternalOrder). */
    public void openInternalOrderDocument() {
        try {
            MiniMarketFunctions.createInternalOrder(this);
        } catch (DataException | ShiftException | DbException e) {
            showError("", e.getMessage(), e);
        }
    }

    /** Nowy remanent (jak pozycja menu NewInventory). */
    public void openInventoryDocument() {
        try {
            MiniMarketFunctions.createInventory(this);
        } catch (DataException | DbException e) {
            showError("", e.getMessage(), e);
        }
    }

    public void openKitchenOrderDocument() {
        unavailable("openKitchenOrderDocument");
    }

    public void openLoyaltyMenu() {
        unavailable("openLoyaltyMenu");
    }

    /** Nowe przesunięcie towarów przecenionych (jak pozycja menu NewPrzesuniecieTowarowPrzecenionych). */
    public void openMarkdownTransferDocument() {
        try {
            MiniMarketFunctions.createDiscountedProductTransfer(this);
        } catch (DataException | PosOperationException e) {
            showError("", e.getMessage(), e);
        }
    }

    /** Nowy towar w edytorze towaru (jak dodanie towaru na liście towarów, TveProductListPanel). */
    public void openProductEditor() {
        DeviceStore store = null;
        try {
            store = DocumentListActions.openDbSession();
            Sale product = store.createProduct();
            MonitoringBuilder changeLog = MainApplication.getAuditLog();
            showTab(new ProductEditPanel(this, true, product, ApplicationContext.getInstance().createItemListWithStock(),
                    MainApplication.getPrinterHost(), new UiStyleProvider(), !MainApplication.getSessionManager().isReadOnlyListProduct(),
                    MainApplication.isGastronomyOrLicensed(), changeLog, false, true), true);
            if (null != changeLog) {
                changeLog.addSubjectRecord(ModuleRegistry.undefinedModule, product.getId(), TableNameRegistry.productTable,
                        OperationTypeRegistry.addProduct, "");
            }
        } catch (Exception e) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
        } finally {
            if (store != null) {
                store.getTable().dispose();
                store.close();
            }
        }
    }

    /** Edytor listy towarów (zmiany do monitoringu); bez edycji, gdy lista jest w ustawieniach
     * tylko do odczytu. */
    public void openProductListEditor() {
        DeviceStore store = null;
        try {
            store = DocumentListActions.openDbSession();
            showTab(ApplicationContext.getInstance().createProductEditor(this, store,
                    ApplicationContext.getInstance().createItemListWithStock(), MainApplication.getPrinterHost(), new UiStyleProvider(),
                    !MainApplication.getSessionManager().isReadOnlyListProduct(), MainApplication.isGastronomyOrLicensed(),
                    MainApplication.getAuditLog()), true);
        } catch (Exception e) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
        } finally {
            if (store != null) {
                store.getTable().dispose();
                store.close();
            }
        }
    }

    /** Nowa reklamacja (jak pozycja menu NewReclamation). */
    public void openReclamationDocument() {
        try {
            MiniMarketFunctions.createComplaint(this);
        } catch (DataException | DbException e) {
            showError("", e.getMessage(), e);
        }
    }

    /** Zwrot do paragonu (jak przycisk zwrotu na panelu gastronomicznym, RefundPrintListener). */
    public void openRefundReceiptDocument() {
        RefundPrintListener.openRefundView(this);
    }

    /** Przyjęcie do sejfu (jak SafeAcceptAction): po potwierdzeniu uprawnienia. */
    public void openSafeAcceptanceDocument() {
        if (checkPrivilege(PrivilegeController.safeAcceptation, NonFoodMessages.getInstance().getString("TVEReceipt.Czy_chcesz_wykonac_przyjecie_do_sejfu"))) {
            runSafeOperation(DocumentType7.SAFE_ACCEPTATION);
        }
    }

    /** Zamknięcie sejfu (jak SafeCloseAction): po potwierdzeniu uprawnienia. */
    public void openSafeCloseDocument() {
        if (checkPrivilege(PrivilegeController.closeSafe, NonFoodMessages.getInstance().getString("TVEReceipt.Czy_zamknac_sejf"))) {
            runSafeOperation(DocumentType7.SAFE_CLOSE);
        }
    }

    /** Rozliczenie sejfu (jak SafeInventoryAction): po potwierdzeniu uprawnienia. */
    public void openSafeInventoryDocument() {
        if (checkPrivilege(PrivilegeController.safeInventory, NonFoodMessages.getInstance().getString("TVEReceipt.Czy_chcesz_wykonac_rozliczenie_sejfu"))) {
            runSafeOperation(DocumentType7.SAFE_INVENTORY);
        }
    }

    /** Otwarcie sejfu (jak SafeOpenAction): po potwierdzeniu uprawnienia. */
    public void openSafeOpenDocument() {
        if (checkPrivilege(PrivilegeController.openSafe, NonFoodMessages.getInstance().getString("TVEReceipt.Czy_otworzyc_sejf"))) {
            runSafeOperation(DocumentType7.SAFE_OPEN);
        }
    }

    /** Wpłata do sejfu (jak SafePayInAction): po potwierdzeniu uprawnienia. */
    public void openSafePayInDocument() {
        if (checkPrivilege(PrivilegeController.safePayIn, Translations.getBundle().getString("TVEReceipt.Czy_chcesz_dokonac_wplaty_do_sejfu"))) {
            runSafeOperation(DocumentType7.SAFE_PAY_IN);
        }
    }

    /** Wypłata z sejfu (jak SafePayOutAction): po potwierdzeniu uprawnienia. */
    public void openSafePayOutDocument() {
        if (checkPrivilege(PrivilegeController.safePayOut, Translations.getBundle().getString("TVEReceipt.Czy_chcesz_dokonac_wyplaty_do_sejfu"))) {
            runSafeOperation(DocumentType7.SAFE_PAY_OUT);
        }
    }

    /** Wydanie z sejfu (jak SafeReleaseAction): po potwierdzeniu uprawnienia. */
    public void openSafeReleaseDocument() {
        if (checkPrivilege(PrivilegeController.safeRelease, Translations.getBundle().getString("TVEReceipt.Czy_chcesz_wykonac_wydanie_z_sejfu"))) {
            runSafeOperation(DocumentType7.SAFE_RELEASE);
        }
    }

    /** Okno ustawień programu: wszystkie zakładki parametrów (TabPanelType.ALL). */
    public void openSettings() {
        ApplicationContext.getInstance().editButtonLayout(this, TabPanelType.ALL, false);
    }

    /** Nowy zwrot do dostawcy (jak pozycja menu NewZwrotDoDostawcy, DocumentLoadAction). */
    public void openSupplierReturnDocument() {
        try {
            MiniMarketFunctions.createReturnToSupplier(this);
        } catch (DataException | DbException e) {
            showError("", e.getMessage(), e);
        }
    }

    public void openVatGroupEditor() {
        unavailable("openVatGroupEditor");
    }

    /** Edytor listy stawek VAT; bez edycji, gdy lista jest w ustawieniach tylko do odczytu. */
    public void openVatRateListEditor() {
        try {
            VatRateList rates = PosServices.createReportSink(MainApplication.getDatabase().getScale(), false);
            showTab(ApplicationContext.getInstance().createVatRateList(this, rates,
                    !MainApplication.getSessionManager().isReadOnlyListVatRate(), MainApplication.getAuditLog()), true);
        } catch (PhoneException e) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
        }
    }

    /** Nowy dokument straty (jak pozycja menu NewWaste, DocumentJAction). */
    public void openWasteDocument() {
        try {
            MiniMarketFunctions.createWasteDocument(this);
        } catch (DataException | DbException e) {
            showError("", e.getMessage(), e);
        }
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

    /** Blokada sesji (przerwa), jak przycisk SpecBtn_LockSession: zadanie LockSessionTask. */
    public void requestLock() {
        runTask(new LockSessionTask(null), true, "");
    }

    /** Lista dokumentów wybranego typu (DocumentListActions.showDocumentList). */
    public void openDocumentList(MainAppFrame frame, int docType) {
        DocumentListActions.showDocumentList(frame, docType);
    }

    /** Raport użyć promocji PC-Loyalty (towary), pozycja menu raportów. */
    public void showLoyaltyItemsReport() {
        showPclProductDiscountReport();
    }

    public void showLoyaltyRulesReport() {
        unavailable("showLoyaltyRulesReport");
    }

    /** Raport użyć promocji M/platform, pozycja menu raportów. */
    public void showPlatformReport() {
        showMplProductDiscountReport();
    }

    /** Pozycja "Zwrot do paragonu" menu minimarketu (ReturnToReceiptAction, po uprawnieniu): widok zwrotu do paragonu. */
    public void showSalesReport() {
        openRefundReceiptDocument();
    }

    /** Pozycja "Raport ilości towarów" menu minimarketu (MenuHAction): stany ilościowo-wartościowe. */
    public void showSalesReport2() {
        showStockReport();
    }

    /** Raport "Stany ilościowo-wartościowe" z menu Raporty: stan magazynowy towarów i jego wartość netto. */
    public void showStockReport() {
        String title = NonFoodMessages.getInstance().getString("TMainAppFrame.Stany_ilosciowo_wartosciowe");
        if (!checkPrivilege(PrivilegeController.quantityOfProductInStoreReport, title)) {
            return;
        }
        try {
            RefreshableView view = MainApplication.getDatabase().getPrinterQueue().buildSummary(false, false, false);
            showTabDialog(ReportFactory2.buildSaleReport(this, view, title, true, ReportColumns.createReport(ReportType2.ReportQuantity, true), new OperatorSelectionList(this),
                    ReportType2.ReportQuantity, new ReportField[0]), true);
        } catch (ShiftException | DataException e) {
            showError(title, e.getMessage(), e);
        }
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

    /** Przycisk SpecBtn_PrintInvoice (PrintInvoiceAction, AdjustListener): faktura do paragonu. */
    public void adjust() {
        invoiceFromReceipt();
    }

    /** Ponowny wydruk (duplikat) faktury do paragonu odczytanej z bazy, edytorem faktury jak w jej oknie. */
    public void reprintInvoiceToReceipt(Value2 invoiceId, boolean arg1, boolean arg2) {
        try {
            Invoice invoice = new Invoice(MainApplication.getDatabase().getDiscounts().getSaleInfo(invoiceId), false,
                    PosServices.createFiscalService(), PosServices.createPaymentService());
            ReceiptDocument3 editor = ReceiptRefundFactory.createSessionEditorFromParts(invoice, invoice.getCreatedAt(),
                    Integer.toString(ReceiptRefundFactory.getSession().getCount()), MainApplication.getCoreService().getSession().getOperator(),
                    "", invoice.getAmountDue(), MainApplication.getDatabase().getDiscounts().getPaymentTotal(), invoice.getOwner2(), new String[0], false);
            editor.setDuplicate(true);
            editor.print(createPanel(NonFoodMessages.getInstance().getString("TVEInvoice.Wydruk_faktury"), 100, true, false, false, true), invoice.getName(), true);
        } catch (Exception e) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
        }
    }

    /** Ponowny wydruk faktury do zwrotu (FVK) odczytanej z bazy, jak przy jej wystawieniu (RefundInvoiceTask): z jej numerem. */
    public void reprintCorrectionInvoice(Value2 invoiceId) {
        try {
            Receipt6 saved = MainApplication.getDatabase().getDiscounts().getItemPrice(invoiceId);
            Operator2 seller = MainApplication.getCoreService().getSession().getOperator();
            RefundInvoiceTask task = new RefundInvoiceTask(saved.getReceipt(), PosServices.createPaymentService(), MainApplication.getDatabase().getDiscounts(),
                    PosServices.createFiscalService(), Integer.toString(ReceiptRefundFactory.getSession().getCount()), seller.getFirstName() + " " + seller.getLastName());
            task.refundInvoice.setDocument(saved.getName(), invoiceId);
            task.printRefundInvoice();
        } catch (Exception e) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
        }
    }

    /** Ponowny wydruk zwrotu do paragonu odczytanego z bazy, jak po jego zapisie. */
    public void reprintReceiptCorrection(Value2 refundId) {
        try {
            ReceiptRefundFactory.printReturnDocument(MainApplication.getDatabase().getDiscounts().getItemInfo(refundId), null, new NoOpCallback3());
        } catch (Exception e) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
        }
    }

    /** Ponowny wydruk WZ (dokument typu 14 z listy WZ), jak reprintDocument. */
    public void reprintWZ(PosWindow arg0, Value2 documentId, int arg2) {
        reprintDocument(documentId, 14);
    }

    /** Pozycja "Lista wpłat i wypłat" menu minimarketu (ApplyAction): lista dokumentów wpłat i wypłat. */
    public void apply() {
        showPaymentsList();
    }

    /** Zmiana formy płatności dowolnego paragonu (BlockOrderEdit): ta sama funkcja co przycisk "Zmień formę płatności" (showReceipt). */
    public void openItemEditor(Integer receiptNumber, boolean arg1) {
        showReceipt(receiptNumber, arg1);
    }

    /** Powrót do ekranu głównego (po anulowaniu paragonu, po zapisie rachunku z dostawą): zakładka rachunków (GastroMainPanel). */
    public void returnToMainScreen() {
        for (int i = 0; i < getTabCount(); i++) {
            if (getTabs().getHandler(i) instanceof GastroMainPanel) {
                selectTab(i);
                return;
            }
        }
    }

    public void closeEditor() {
        unavailable("closeEditor");
    }

    /** Edytor listy kategorii; bez edycji, gdy lista jest w ustawieniach tylko do odczytu. */
    public void openCategoryEditor() {
        try {
            BarcodeFormatStore2 categories = CategoryFactory.createListEditor(PosServices.createSalesEngine(), getLogger());
            showTab(ApplicationContext.getInstance().createDataView(this, categories, new UiStyleProvider(),
                    !MainApplication.getSettings().isReadOnlyListCategory(), MainApplication.getAuditLog()), true);
        } catch (RecordException e) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
        }
    }

    /** Stan kasy z ekranu paragonu (RcptOperType_DrawerStatus, CloseAndHideAction): to samo co accept. */
    public void hideWindow() {
        accept();
    }

    /** Nowy paragon w trybie gastronomicznym (SpecBtn_NewReceipt, CloseAndRefreshListener): nowy rachunek bez stolika. */
    public void finishDocument(boolean select, Object progress, int tableNumber) {
        createReceipt(select, (EventQueueCallback) progress, tableNumber);
    }

    /** Nowy paragon (SpecBtn_NewReceipt, CloseAndRefreshListener): zakładka nowego paragonu. */
    public void closeDocument(boolean select, Object progress) {
        createNewReceipt(select, (EventQueueCallback) progress);
    }

    public void closeWindow() {
        unavailable("closeWindow");
    }

    /** Zamknięcie i rozliczenie zmiany kasjera (SpecBtn_ShiftClose): wylogowanie z krokami CashierShiftCloseHandler;
     * bez sprawdzania uprawnień i pytania, gdy askConfirmation jest false. */
    public void closeSession(Object arg0, boolean askConfirmation, String message) {
        logout(new CashierShiftCloseHandler(this, message, askConfirmation), true, message);
    }

    /** Przycisk operatora okna kierownika ("Zmienia aktywnego operatora"): zmiana operatora. */
    public void showMenu() {
        changeOperator();
    }

    /** Edytor listy formatów kodów kreskowych; bez edycji, gdy lista jest w ustawieniach tylko do odczytu. */
    public void openCodeFormatEditor() {
        try {
            showTab(ApplicationContext.getInstance().createBarcodeFormatView(this, PosServices.createItemCatalog(),
                    !MainApplication.getSettings().isReadOnlyListBarcodeFormat(), MainApplication.getAuditLog()), true);
        } catch (BarcodeFormatException e) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
        }
    }

    /** Okno filtrów kolumny paragonu, pokazywane jako dialog (jak ColumnFilterListener). */
    public void showPanel(ConditionsEditorPanel panel, boolean showAll) {
        showTabDialog(panel, showAll);
    }

    /** Lista dokumentów danego typu (przyciski Rachunków, np. SpecBtn_RePrintInvoice): to samo co openMenu. */
    public void runCommand(MainAppFrame frame, int docType) {
        openMenu(frame, docType);
    }

    public void openCustomerListEditor() {
        unavailable("openCustomerListEditor");
    }

    /** Nowy paragon dostawy na telefon (SpecBtn_Delivery, połączenie przychodzące): zakładka nowego paragonu z dostawą, bez stolika. */
    public void createDeliveryReceipt(boolean select, EventQueueCallback progress, String arg2) {
        try {
            GastroReceiptPanel panel = new PlusTabCreator(this).createPanel();
            panel.receipt.setDelivery(true);
            lastSelection = addTab(panel, true);
        } catch (Exception error) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), NonFoodMessages.getInstance().getString("TMainAppFrame.Blad_podczas_tworzenia_paragonu"), error);
        }
    }

    /** Otwiera zakładkę nowego paragonu (jak PlusTabCreator), zaznaczoną, gdy select. */
    public void createNewReceipt(boolean select, EventQueueCallback progress) {
        try {
            lastSelection = addTab(new PlusTabCreator(this).createPanel(), select);
        } catch (Exception error) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), NonFoodMessages.getInstance().getString("TMainAppFrame.Blad_podczas_tworzenia_paragonu"), error);
        }
    }

    /** Pozycja "Raport sprzedaży" menu minimarketu (MenuJAction): raport sprzedaży towarów. */
    public void showReportNS() {
        showProductSalesReport();
    }

    /** "Raport wg kasjerów" menu minimarketu i przycisk SpecBtn_AddCashiersReport: sprzedaż wg kasjerów głównych i dodatkowych
     * (SalesByCashierReport, jak "Sprzedaż wg handlowców" panelu raportów). */
    public void showReportOU() {
        try {
            SalesByCashierReport report = new SalesByCashierReport(this, SwingComponents.labelFont, false);
            // its data come from the supervision (PosAdmin) database only, which a till without one (PC Market) lacks
            if (report.posContext == null) {
                showMessage(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), "Funkcje te moga dzialac tylko jezeli program pracuje na bazie zdalnej");
                return;
            }
            showTabDialog(report, true);
        } catch (ShiftException e) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
        }
    }

    public void showDepositReport() {
        unavailable("showDepositReport");
    }

    public void printDeviceTest() {
        unavailable("printDeviceTest");
    }

    /** Przycisk paragonu RcptOperType_DispenserTransactions ("Ostatnie tankowanie", DisplayPanelAction):
     * lista transakcji paliwowych zapisanych w bazie. */
    public void showDisplayPanel() {
        try {
            ApplicationContext.getInstance().showRowTableDialog(this, new DispenserTransactionTable(MainApplication.getDatabase().getDiscounts()));
        } catch (ShiftException | DetailedException e) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
        }
    }

    /** Ponowny wydruk paragonu (WZ, RW paragonowej) odczytanego z bazy jako dokumentu sklepu, jak wydruk zamówienia (MiniMarketFunctions.printCustomerOrder). */
    public void reprintDocument(Value2 documentId, int documentType) {
        try {
            DocumentService documents = (DocumentService) MainApplication.getDatabase();
            DeliveryDocument document = DocumentFactory2.createDocumentFromQuery(documents.loadDocument(documentId, (EventQueueCallback) null), documents,
                    MainApplication.getLogger(), MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT);
            document.print(DeliveryDocumentFactory2.createOrderDocument(document, new DocumentNumberStore(Integer.toString(documentType))),
                    createPanel("Wydruk", 100, true, false, false, false));
        } catch (Exception e) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
        }
    }

    @Override
    public void showShiftStart() {
        unavailable("showShiftStart");
    }

    @Override
    /** Stan kasy (rozliczenie) bieżącej zmiany zalogowanego operatora w oknie z wydrukiem (ApplicationContext.showShiftView),
     * gdy preview; jedyny wywołujący podaje print false. */
    public void showShiftReport(boolean print, boolean preview) {
        if (!preview) {
            return;
        }
        try {
            WindowHandle view = ApplicationContext.getInstance().showShiftView(this,
                    MainApplication.getCoreService().getSession().getOperator().getId());
            if (view != null) {
                showTabDialog(view, true);
            }
        } catch (Exception e) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
        }
    }

    /** Obsługa wag metkujących (MenuOperation.LabelScales): okno eksportu do wag, jak przycisk oczekującego eksportu. */
    public void refresh() {
        printLabelScale();
    }

    /** Stan kasy z ekranu paragonu (SpecBtn_DrawerStatus): to samo co accept. */
    public void finishSession() {
        accept();
    }

    /** Pokazuje dokument w nowej zakładce i ją wybiera (jak RecipeDocumentPicker). */
    public void showForm(AbstractDocumentForm form, boolean showAll) {
        addTab(form, showAll);
        if (getTabCount() > 0) {
            selectTab(getTabCount() - 1);
        }
    }

    public void hideCardPanel(boolean arg0) {
        unavailable("hideCardPanel");
    }

    /** Raport historii operacji na sejfie (SafeBtn_OperationHistory, po uprawnieniu): dokumenty sejfu bieżącego dnia
     * (typy 21-27, raport bazy buildRange) w dzienniku sejfu, przychody i rozchody z sumami, z wydrukiem. */
    public void printOperationHistoryReport() {
        String title = "Raport historii operacji na sejfie";
        try {
            CalendarDate day = DateFactory.parse("yyyy-MM-dd", DateFactory.now().format("yyyy-MM-dd"));
            CalendarDate next = DateFactory.parse("yyyy-MM-dd", day.format("yyyy-MM-dd"));
            next.addDays(1);
            RefreshableView view = MainApplication.getDatabase().getPrinterQueue().buildRange(day, next);
            showTabDialog(ApplicationContext.getInstance().createSafeJournal(this, view, title, true, new ReportField[] {
                    ReportFieldFactory.createLabel(Translations.getInstance().getString("TMainAppFrame.Data"), day.format("yyyy-MM-dd")) }), true);
        } catch (Exception e) {
            showError(title, e.getMessage(), e);
        }
    }

    public void openImportConfig() {
        unavailable("openImportConfig");
    }

    /** Analiza remanentu wczytanego dokumentu (pozycje DocItems) w zakładce okna. */
    public void showInventoryAnalysis(FieldAccessor document) throws DataException {
        showTab(ApplicationContext.getInstance().createStoreForm(this, document, null, null,
                UiMessages.getInstance().getString("TMiniMarketFunctions.Analiza_remanentu")), true);
    }

    /** Faktura do wskazanych paragonów (lista paragonów, paragon zapisany jako faktura VAT): okno faktury z ich pozycjami. */
    public void createInvoice(Value2 buyer, Receipt5[] receipts) {
        showInvoiceDialog(receipts, buyer);
    }

    /** Wydruk faktury do paragonu z listy dokumentów okna kierownika (InvoiceOrReceiptPrintCommand): jej duplikat. */
    public void printInvoice(Value2 invoiceId, boolean arg1, boolean arg2) {
        reprintInvoiceToReceipt(invoiceId, arg1, arg2);
    }

    /** Przycisk "Zwrot do paragonu" panelu administratora: widok zwrotu do paragonu (RefundPrintListener). */
    public void showAdminReports() {
        RefundPrintListener.openRefundView(this);
    }

    /** Przycisk "Faktura do paragonu" panelu administratora. */
    public void showAdminSettings() {
        invoiceFromReceipt();
    }

    /** Przycisk "Faktura kor. do paragonu" okna kierownika: faktura do zwrotu, jak SpecBtn_RefundInvoice (updateReceipt). */
    public void showAdminTools() {
        updateReceipt();
    }

    public void onConfirmKey() {
        unavailable("onConfirmKey");
    }

    public void onReturnKey() {
        unavailable("onReturnKey");
    }

    /** Sygnał dźwiękowy wykonanego zamówienia z kuchni, gdy jest włączony w ustawieniach programu. */
    public void playSoundIfReady() {
        if (MainApplication.getSessionManager().isPlaySoundNotificationOfCompletedOrder()) {
            soundHandler.handleEvent(SoundEvent.st_Error);
        }
    }

    /** Przycisk oczekującego eksportu do wag etykietujących: okno eksportu kontrolera wag (ApplicationContext.showExportPanel). */
    public void printLabelScale() {
        ApplicationContext.getInstance().showExportPanel(MainApplication.getLabelScaleController(), this);
    }

    /** Wyjście z ekranu logowania (LoginPanel.exitProgram): zakończenie programu. */
    public void setLoginActive(boolean confirmed) {
        exitProgram(confirmed);
    }

    /** RCP: rozpoczęcie (false) albo zakończenie (true) pracy; operator loguje się w oknie RcpLoginDialogConfig,
     * a jego startSession zapisuje zdarzenie RCP (OperatorSession2, PosDocumentService.getOperatorSession). */
    public void registerRcp(boolean finishing) {
        try {
            OperatorSession3 session = MainApplication.createOperation(finishing);
            session.clearSession();
            showTabDialog(EditorFactory.createEditor(this, session, new RcpLoginDialogConfig(finishing)), true);
        } catch (ItemCreationException | ProductSaveException | MessageException e) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
        }
    }


    /** Rozmiar okna z ustawień: pełny ekran albo WindowWidth x WindowHeight, na środku ekranu. */
    public void restoreWindowBounds() {
        if (ApplicationContext.getSettings().getFullScreen().booleanValue()) {
            setExtendedState(MAXIMIZED_BOTH);
        } else {
            setSize(ApplicationContext.getSettings().getWindowSize());
            centerOnScreen();
        }
    }

    /** Wyloguj w oknie wyboru pulpitu (MainAppController.chooseDesktop): wylogowanie jak blokada sesji, zmiana zostaje otwarta. */
    public void logout(boolean wait) {
        logout(new LockSessionTask(null), wait, "");
    }

    public void showMainMenuDialog() {
        unavailable("showMainMenuDialog");
    }

    public void runFunction(MainAppFrame arg0, int arg1) {
        unavailable("runFunction");
    }

    /** Karta magazynowa (MenuOperation.ProductHistory): raport historii produktu, jak w panelu raportów (ReportsPanel). */
    public void showStock(Object arg0) {
        String title = MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Raport_karta_magazynowa");
        if (!checkPrivilege(PrivilegeController.reportProductHistory, title)) {
            return;
        }
        try {
            showTabDialog(new ProductHistoryReport(this, SwingComponents.labelFont, false), true);
        } catch (ShiftException e) {
            showError(title, e.getMessage(), e);
        }
    }

    /** Nowy rachunek stolika (Nowy rachunek okna stolika sali): zakładka nowego paragonu z numerem stolika (gdy większy od zera), zaznaczona. */
    public void createReceipt(boolean select, EventQueueCallback progress, int tableNumber) {
        try {
            GastroReceiptPanel panel = new PlusTabCreator(this).createPanel();
            if (tableNumber > 0)
                panel.receipt.setTableNumber(tableNumber);
            lastSelection = addTab(panel, true);
        } catch (Exception error) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), NonFoodMessages.getInstance().getString("TMainAppFrame.Blad_podczas_tworzenia_paragonu"), error);
        }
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

    /**
     * Zmiana formy płatności zapisanego paragonu (przycisk "Zmień formę płatności"): paragon o podanym
     * numerze tej kasy albo, gdy receiptNumber jest null, wybrany w oknie wyszukiwania paragonu
     * (PaymentFormChangeHandler); nowe kwoty form płatności podane w oknie płatności (bez zapisu
     * i wydruku dokumentu kasowego) zastępują płatności paragonu w bazie (setSaleSource), gdy ich suma
     * jest równa wartości paragonu.
     */
    public void showReceipt(Integer receiptNumber, boolean arg1) {
        String title = NonFoodMessages.getInstance().getString("TMainAppFrame.Nie_mozna_zmienic_formy_platnosci");
        if (!checkPrivilege(PrivilegeController.changePaymentMethodForAnyReceipt, "Zmiana formy płatności")) {
            return;
        }
        try {
            ReceiptDocument3 document = ReceiptRefundFactory.createSessionEditorDefault(new String[0], false);
            PaymentFormChangeHandler handler = new PaymentFormChangeHandler(this, document);
            if (receiptNumber == null) {
                showTab(new BarcodeSearchDialog(this, handler, MainApplication.getDatabase().getDiscounts(), PosKeyDefinitions.acceptKey,
                        PosKeyDefinitions.keyEscape, false, MainApplication.getAppMode(), MainApplication.getDatabase().getSettings(), true,
                        ApplicationContext.getSettings().getInputMode(), false, false), true);
            } else {
                int posId = UdrIdFactoryProvider.create().getIntValue(MainApplication.getDatabase().getStationId());
                handler.accept(MainApplication.getDatabase().getDiscounts().getLineState(UdrIdFactoryProvider.create().pairId(posId, receiptNumber.intValue()), false));
            }
            if (!handler.isChanged()) {
                return;
            }
            Receipt5 receipt = document.getItem(0);
            // płatności paragonu w walucie domyślnej: kwota każdej formy płatności, reszta do zapłaty jako podpowiedź
            ReceiptPayments payments = new ReceiptPayments(receipt, false, false, null);
            SaleItemView currency = payments.getDefaultCurrency();
            for (int i = 0; i < currency.getLineCount(); i++) {
                SaleItemState line = currency.getLine(i);
                pl.com.galnolix.utilities.numbers.INumber rest = payments.getRemaining().isPositive() ? payments.getRemaining() : TNumbersFactory.ZERO;
                pl.com.galnolix.utilities.numbers.INumber amount = inputNumber("Zmiana formy płatności " + receipt.getNumber(),
                        line.getPaymentType().getName(), rest, 2, 10, false);
                if (amount == null) {
                    return;
                }
                line.setAmount(amount);
            }
            if (!payments.getRemaining().isZero()) {
                showWarning(title, "Suma płatności jest różna od wartości paragonu " + payments.getReceiptTotal().toStringFormatted("0.00"));
                return;
            }
            MainApplication.getDatabase().getDiscounts().setSaleSource(payments, receipt.getId());
            showInfo("", "Zmieniono formę płatności paragonu " + receipt.getNumber());
        } catch (Exception e) {
            showError(title, e.getMessage(), e);
        }
    }

    /** Wpłata lub wypłata gotówki (PAY_IN, PAY_OUT) zalogowanego kasjera: dokument kasowy jak w NcrPosHandler,
     * kwoty w oknie PaymentDialog (jak przy otwarciu zmiany), które zatwierdza dokument. */
    public void registerCashOperation(DocumentType7 type) {
        try {
            ReceiptFormView document = ReceiptRefundFactory.createDocumentByType(type);
            document.setOwner(MainApplication.getCoreService().getCashier().getOperator());
            ReceiptCutLine cashDocument = PosServices.createCashDocumentFromHeader(document,
                    MainApplication.getCashierEventSource(), ApplicationContext.getSettings().getSaleOptions(), false);
            showTabDialog(ApplicationContext.getInstance().createSafeAmountDialog(this, cashDocument, false, true), true);
        } catch (Exception e) {
            showError("", e.getMessage(), e);
        }
    }

    public void showPayments() {
        unavailable("showPayments");
    }

    public void printPosReceipt() {
        unavailable("printPosReceipt");
    }

    /** "Wydruk" podglądu dokumentu (DocumentReceiptPanel): ponowny wydruk paragonu o tym id (typ dokumentu documentType). */
    public void printReceipt(Value2 documentId, int documentType) {
        reprintDocument(documentId, documentType);
    }

    /** "Wydruk" podglądu zwrotu do paragonu: ponowny wydruk zwrotu. */
    public void printRefund(Value2 refundId) {
        reprintReceiptCorrection(refundId);
    }

    /** "Wydruk" podglądu faktury do paragonu: jej duplikat. */
    public void printInvoice(Value2 invoiceId) {
        reprintInvoiceToReceipt(invoiceId, false, false);
    }

    /** "Wydruk" podglądu faktury do zwrotu (FVK): ponowny wydruk faktury korygującej. */
    public void printRefundInvoice(Value2 invoiceId) {
        reprintCorrectionInvoice(invoiceId);
    }

    /** "Wydruk" podglądu faktury VAT (typ 31): jej duplikat na drukarce faktur, szablonem rozmiaru z ustawień, jak w edytorze faktury VAT. */
    public void printVatInvoice(Value2 invoiceId) {
        try {
            DocumentService documents = (DocumentService) MainApplication.getDatabase();
            VatInvoiceDocument invoice = DocumentFactory2.createDocumentFromQueryUnpriced(documents.loadDocument(invoiceId, (EventQueueCallback) null),
                    documents, MainApplication.getLogger(), DocumentType7.INACTIVE_RECEIPT);
            DeliveryDocumentType properties = DocumentPropertiesFactory.createProperties(true, true, true, new DocumentNumberStore(RecordTypeCodes.code31));
            String size = MainApplication.getCurrentOperation().readString("DocumentPrinter", "GraphicTemplateSize", "A4");
            PrintFormat3 template = size.equals("A4") ? MainApplication.getAppListener().loadOrCreateTemplate("InvoiceVat", properties.createPanel(PaperSize2.SizeA4))
                    : size.equals("80mm") ? MainApplication.getAppListener().loadOrCreateTemplate("InvoiceVat80", properties.createPanel(PaperSize2.Size80mm))
                    : MainApplication.getAppListener().loadOrCreateTemplate("InvoiceVat57", properties.createPanel(PaperSize2.Size57mm));
            invoice.printInvoice(false, true, properties.getTitle(), template,
                    createPanel(Translations.getInstance().getString("TVEInvoiceVAT.Wydruk_faktury_vat"), 100, true, false, false, true), ServiceMode.NORMAL, false);
        } catch (Exception e) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
        }
    }

    /** Wydruk dokumentu wpłaty (KP) zapisanej faktury VAT, jak ponowny wydruk wpłaty z listy wpłat i wypłat. */
    public void printPaymentSlip(Value2 documentId) {
        printDocument(documentId);
    }

    /** Ponowny wydruk wpłaty lub wypłaty o podanym id (lista wpłat i wypłat, widok dokumentu kasowego): na drukarce
     * fiskalnej, jak po zapisie dokumentu (CashDocumentHandler); rodzaj dokumentu z listy wpłat i wypłat jego dnia. */
    public void printDocument(Value2 documentId) {
        try {
            ClearingDocument document = MainApplication.getDatabase().getDiscounts().getLineReference(DocumentType7.PAY_IN, documentId);
            CalendarDate day = DateFactory.parse("yyyy-MM-dd", document.getShiftPeriod().format("yyyy-MM-dd"));
            CalendarDate next = DateFactory.parse("yyyy-MM-dd", day.format("yyyy-MM-dd"));
            next.addDays(1);
            RefreshableView list = MainApplication.getDatabase().getDiscounts().getRounding(day, next);
            boolean payOut = false;
            while (list.next()) {
                FieldAccessor row = list.getModel();
                if (row.getValue("receiptId").toString().equals(documentId.toString())) {
                    payOut = row.getInteger("type").intValue() == 4;
                }
            }
            SaleTotals[] components = document.getCashDrawers();
            CashMovement[] movements = new CashMovement[components.length];
            for (int i = 0; i < components.length; i++) {
                movements[i] = new ReceiptItemAdapter(components[i]);
            }
            Operator2 owner = document.getCashier();
            Cashier cashier = PrinterFactory3.createPaymentEntry(owner.getCode(), owner.getFirstName(), owner.getLastName(),
                    owner.getId().toString(), owner.getDescription());
            if (payOut) {
                MainApplication.getCardPrinter().printFooter(cashier, "", document.getNote(), movements);
            } else {
                MainApplication.getCardPrinter().printLine(cashier, "", document.getNote(), movements);
            }
        } catch (Exception e) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
        }
    }

    /** Przywraca zamrożony rachunek (wiersz listy rachunków) na zakładkę paragonu, zaznaczoną. */
    public void processReceipt(KitchenLine2 line, EventQueueCallback progress) {
        try {
            lastSelection = addTab(new PlusTabCreator(this).createPanel(MainApplication.getDatabase().getLineOptions().getOptionFlags(line.getContainerId(), false)), true);
        } catch (Exception error) {
            line.setPrinted(false);
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), error.getMessage(), error);
        }
    }

    /** Przycisk SpecBtn_LockSession / RcptOperType_LockSession ekranu paragonu (ReceiptCancelListener): blokada sesji. */
    public void cancelReceipt(boolean arg0) {
        requestLock();
    }

    /** Wydruk paragonu z listy dokumentów okna kierownika (ReceiptPrintCommand): ponowny wydruk, jak z listy paragonów. */
    public void printReceipt(Receipt5 receipt) {
        reprintDocument(receipt.getId(), 1);
    }

    /** Ponowny wydruk paragonu odczytanego z bazy: drukowany tą samą ścieżką co paragon (printReceipt). */
    public void reprintReceipt(Receipt5 receipt, UdrIdFactory idFactory, java.util.Date printTime) {
        printReceipt(receipt);
    }

    /** Zamknięcie zmiany z pulpitu rachunków (SpecBtn_ShiftClose): to samo co closeSession. */
    public void printReceipt(Object arg0, boolean askConfirmation, String message) {
        closeSession(arg0, askConfirmation, message);
    }

    public void printReceipt(KitchenLine2 arg0, EventQueueCallback arg1) {
        unavailable("printReceipt");
    }

    /** Faktura do zwrotu (SpecBtn_RefundInvoice): lista zwrotów do paragonu; wybór wiersza wystawia fakturę (RefundInvoiceAction). */
    public void updateReceipt() {
        try {
            showTab(ClosedShiftsAction.createListView(this,
                    new RefundInvoiceAction(this, new ReceiptDocumentTemplate(MainApplication.getDatabase()))), true);
        } catch (DataException e) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
        }
    }

    /** Przycisk SpecBtn_ExitProgram pulpitu: zakończenie programu, jak pozycja menu Quit. */
    public void recordActionFive(boolean confirmed) {
        exitProgram(confirmed);
    }

    /** Przycisk SpecBtn_ChangePaymentMethodForAnyReceipt pulpitu: to samo co na ekranie paragonu (BlockOrderEdit). */
    public void recordActionFour(Integer receiptNumber, boolean arg1) {
        openItemEditor(receiptNumber, arg1);
    }

    /** Przycisk SpecBtn_CardPaymentDayReport: raport dobowy serwisu płatności (pierwsza metoda online), jak NcrPosHandler.printCardPaymentDaily. */
    public void recordActionOne() {
        runCardReport(CpdOperation.CPD_DayReport, false);
    }

    /** Przycisk SpecBtn_ChangeOperator pulpitu: zmiana operatora, jak w SpecialButtonListener2. */
    public void recordActionThree() {
        changeOperator();
    }

    /** Przycisk SpecBtn_CardPaymentLastTransaction: raport ostatniej transakcji (pierwsza metoda ze zwrotami), jak NcrPosHandler.printCardPaymentLast. */
    public void recordActionTwo() {
        runCardReport(CpdOperation.CPD_LastTransaction, true);
    }

    /** Operacja terminala płatniczego bez kwot dla pierwszej pasującej formy płatności (printDocumentObject). */
    private void runCardReport(CpdOperation operation, boolean refundable) {
        for (PaymentMethod2 method : MainApplication.getFuelPumpLink().getPaymentMethods()) {
            if (refundable ? method.isRefundable() : method.isOnline()) {
                printDocumentObject(method.getCode(), operation);
                break;
            }
        }
    }

    /** Raport "Sprzedaż towarów" z menu Raporty: sprzedaż towarów z paragonów bieżącego dnia (ReportFactory2.buildSaleReport). */
    public void showProductSalesReport() {
        String title = NonFoodMessages.getInstance().getString("TMainAppFrame.Sprzedaz_towarow");
        if (!checkPrivilege(PrivilegeController.sellReport, title)) {
            return;
        }
        try {
            CalendarDate day = DateFactory.now();
            // Sprzedaż od początku do końca dnia, wszystkich operatorów listy wyboru kasjerów (baza Premium filtruje po ich identyfikatorach).
            OperatorSelectionList operators = new OperatorSelectionList(this);
            RefreshableView view = MainApplication.getDatabase().getPrinterQueue().buildReport(day.getDate(), day.withTimeOfDay(24 * 3600 - 1), false,
                    operators.getSelectedItems(), null, false);
            // Baza PC Market zwraca sprzedaż zsumowaną po towarach (bez pól pozycji paragonu, które filtruje raport ReportSale).
            ReportType2 type = MainApplication.getDatabase().getSettings() == DatabaseMode2.PCM72_SINGLEDB
                    || MainApplication.getDatabase().getSettings() == DatabaseMode2.PCM72_DBSYNCH ? ReportType2.ReportQuantity : ReportType2.ReportSale;
            showTabDialog(ReportFactory2.buildSaleReport(this, view, title, false, ReportColumns.createReport(type, true), operators, type,
                    new ReportField[] { ReportFieldFactory.createLabel(Translations.getInstance().getString("TMainAppFrame.Data"), day.format("yyyy-MM-dd")) }), true);
        } catch (ShiftException | DataException | DbConnectionException | DateException e) {
            showError(title, e.getMessage(), e);
        }
    }

    /** Raport godzinowy kas (HourlyCashReport), jak w panelu raportów (ReportsPanel). */
    public void showHourlyReport() {
        String title = NonFoodMessages.getInstance().getString("TMainAppFrame.Raport_godzinowy");
        if (!checkPrivilege(PrivilegeController.reportCashHour, title)) {
            return;
        }
        try {
            showTabDialog(new HourlyCashReport(this, SwingComponents.labelFont, false), true);
        } catch (ShiftException e) {
            showError(title, e.getMessage(), e);
        }
    }

    /** Statystyki kasjerów (CashierStatisticsReport), jak w panelu raportów (ReportsPanel). */
    public void showCashierStatisticsReport() {
        String title = ReportMessages.getInstance().getString("TReportStatystykiKasjerow.Statystyski_kasjerow");
        if (!checkPrivilege(PrivilegeController.reportStatisticCashiers, title)) {
            return;
        }
        try {
            showTabDialog(new CashierStatisticsReport(this, SwingComponents.labelFont, false), true);
        } catch (ShiftException e) {
            showError(title, e.getMessage(), e);
        }
    }

    /** Wykaz reguł PC-Loyalty z menu raportów: ten sam wykaz co RcptOperType_PCLoyaltyRuleList (ShowSummaryAction). */
    public void showPcLoyaltyRulesReport() {
        showSummary();
    }

    /** Wykaz reguł M/platform (menu raportów, RcptOperType_MPlatformRuleList): panel reguł (RuleListPanel), po uprawnieniu. */
    public void showMPlatformRulesReport() {
        if (checkPrivilege(PrivilegeController.mPlatformRuleList, "Wykaz reguł M/platform")) {
            showTab(PromoButtonFactory.createButton(this, PosKeyDefinitions.enterKey, PosKeyDefinitions.closeKey, null), true);
        }
    }

    /** Raport z wykazem rachunków na system hotelowy (menu raportów, gastronomia): lista rachunków z rezerwacją pokoju
     * (DocumentListModel, findRecordsByTypes) w kolumnach typu 2013 (numer rezerwacji i kolumny paragonów). */
    public void showHotelReceiptsReport() {
        showDocumentList(() -> new GenericDocumentPicker(new DocumentListModel(MainApplication.getDatabase()),
                NonFoodMessages.getInstance().getString("TNonFoodUiToolkit.Raport_z_wykazem_rachunkow_na_system_hotelowy"), this), 2013, "2013");
    }

    public void showPclProductDiscountReport() {
        if (checkPrivilege(PrivilegeController.reportProductDiscountedByRulePcl, "Raport użyć promocji PC-Loyalty-towary")) {
            ReportFactory2.createDefaultReport(this, true);
        }
    }

    public void showPclRuleUsageReport() {
        if (checkPrivilege(PrivilegeController.reportProductDiscountedByRulePclAlt, "Raport użyć promocji PC-Loyalty-reguły")) {
            ReportFactory2.createLoyaltyReport(this, true);
        }
    }

    public void showMplProductDiscountReport() {
        if (checkPrivilege(PrivilegeController.reportProductDiscountedByRuleMpl, "Raport użyć promocji M/platform")) {
            ReportFactory2.createDefaultReport(this, false);
        }
    }

    /**
     * Lista raportów zmianowych (kolumny wierszy zmiany: początek, koniec, kasjer); wybór wiersza
     * drukuje ponownie wybrany raport.
     */
    public void reprintShiftReport() throws DataException {
        ArrayList columns = new ArrayList();
        columns.add(new ColumnDefinition("ShiftStart", Messages2.getInstance().getString("TVECashierShiftStateDialog.Poczatek_zmiany"), 150, null, 0));
        columns.add(new ColumnDefinition("ShiftStop", Messages2.getInstance().getString("TVECashierShiftStateDialog.Koniec_zmiany"), 150, null, 0));
        columns.add(new ColumnDefinition("OperatorName", Messages2.getInstance().getString("TVECashierShiftStateDialog.Kasjer"), 150, null, 0));
        showTab(ApplicationContext.getInstance().createDocumentListDialog(this,
                new ShiftReportReprintAction(this, new ShiftReceiptReader(MainApplication.getDatabase())), false, null, null, null, true,
                MiniMarketFunctions.buildColumnConfig(this, columns, 0, false), null, new ColumnTable(columns)), true);
    }

    public void resetView() {
        unavailable("resetView");
    }

    /** Przycisk paragonu RcptOperType_Inventory (ResetDiscountListener): inwentaryzacja. */
    public void resetDiscount() {
        openInventory();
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

    public void restoreReceipt(KitchenLine2 line, EventQueueCallback progress) {
        processReceipt(line, progress);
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

    public void runSafeOperation(DocumentType7 documentType) {
        try {
            ReceiptCutLine safeDocument = PosServices.createCashDocument(documentType, MainApplication.getCashierEventSource(),
                    ApplicationContext.getSettings().getSafeDocumentSettings(),
                    documentType != DocumentType7.SAFE_PAY_IN && documentType != DocumentType7.SAFE_PAY_OUT, false);
            showTabDialog(ApplicationContext.getInstance().createSafeAmountDialog(this, safeDocument, false, true), true);
        } catch (Exception e) {
            showError("", e.getMessage(), e);
        }
    }

    public void printSafeReport() {
        try {
            showTab(new SafeReportDialog(this, PosKeyDefinitions.keyEscape), true);
        } catch (DateException e) {
            showMessage("", e.getMessage());
        }
    }

    public void closeCurrent() {
        showPaymentsList();
    }

    public void callService() {
        unavailable("callService");
    }

    /** Ceny na dystrybutorach (RcptOperType_PetrolPrices, SetupListener): ceny paliw serwera Petrol w oknie
     * PriceUpdatePanel; po zatwierdzeniu programowane na wężach (showResult: z komunikatem o wyniku). */
    public void openSetup(boolean showResult) {
        String title = "Programowanie cen na dystrybutorach";
        if (!checkPrivilege(PrivilegeController2.petrolPricesProgramming, title)) {
            return;
        }
        PetrolClient petrol = getPetrolClient();
        if (petrol == null) {
            showWarning(title, "Brak połączenia z serwerem Petrol");
            return;
        }
        try {
            DispenserItem[] pumps = petrol.getDispenserItems();
            // cena paliwa w PC POS: cena towaru o kodzie kreskowym paliwa (kod pozycji), do grosza, jak na paragonie
            // (zostaje cena dystrybutora, gdy towaru nie ma)
            RecordStore2 products = MainApplication.getDatabase().getDevice();
            for (DispenserItem pump : pumps) {
                try {
                    pump.setAmount(ReceiptRefundFactory.createSaleEditor(products.peekRecord(products.getKeysByName(pump.getCode())[0])).getBasePrice().round(2));
                } catch (MessageException | ArrayIndexOutOfBoundsException e) {
                    getLogger().log(Level.INFO, "Brak towaru paliwa o kodzie " + pump.getCode(), e);
                }
            }
            if (ApplicationContext.getInstance().createDeviceDialog(this, pumps)) {
                petrol.updateItems(pumps, showResult);
            }
        } catch (Exception e) {
            showError(title, e.getMessage(), e);
        }
    }

    /** Pozycja "Obsługa kolektora danych" menu minimarketu (ShiftCloseAction): eksport towarów na inwentaryzator
     * (StocktakingPanel): wszystkie towary albo wybrane asortymenty, na urządzenie kontrolera inwentaryzatorów. */
    public void closeShift() {
        showTabDialog(new StocktakingPanel(null, new PriceLabelFactory(MainApplication.getDatabase().getDevice(), MainApplication.getDatabase().getDisplay(), getLogger()),
                MainApplication.getInventoryController(), null, this, ApplicationContext.getSettings().getDialogFont()), true);
    }


    /** Kopia bazy danych do katalogu z ustawień (LocalDatabase DbBackupPath) przy zakończeniu pracy, jak kopia przed czyszczeniem bazy. */
    public void runBackup(String backupPath) {
        try {
            MainApplication.getDatabase().saveDocument(new NoOpCallback3(), backupPath, "", false);
        } catch (DetailedException ex) {
            getLogger().log(Level.SEVERE, NonFoodMessages.getInstance().getString("TMainAppFrame.Blad_podczas_Backupu_bazy_danych"), ex);
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"),
                    NonFoodMessages.getInstance().getString("TMainAppFrame.Blad_podczas_Backupu_bazy_danych"), ex);
        }
    }

    public void endWork(boolean confirmed) {
        exitProgram(confirmed);
    }

    /** Zwrot do paragonu z ekranu paragonu (RcptOperType_ReceiptRefund): widok zwrotu, jak showAdminReports. */
    public void showShortcuts() {
        RefundPrintListener.openRefundView(this);
    }

    /** Wyłączenie trybu samoobsługowego z ekranu paragonu (RcptOperType_TurnOffWorkModeSelfService, ShowCardPanelAction). */
    public void showCardPanel(boolean arg0) {
        turnOffSelfServiceMode(arg0);
    }

    public void showCashier() {
        updateReceipt();
    }

    /** Ostatnie transakcje (RcptOperType_TransactionHistory): lista paragonów (RecentTransactionsList); wybór
     * wiersza otwiera paragon w widoku historii transakcji. */
    public void showDiscounts() {
        showDocumentList(() -> new RecentTransactionsList(this, new DocumentListBase(new int[] { 1 }, DocumentType2.PARAGONY), this), 1, RecordTypeCodes.code1);
    }

    /** Zakładka listy dokumentów (DocumentListPanel2) w kolumnach typu columnType, z ustawieniami listy setting. */
    private void showDocumentList(java.util.concurrent.Callable<DocumentRecord3> list, int columnType, String setting) {
        DeviceStore store = null;
        try {
            store = DocumentListActions.openDbSession();
            ArrayList columns = MiniMarketFunctions.loadColumns(String.valueOf(columnType), false, null);
            ColumnTable columnTable = new ColumnTable(columns);
            DocumentListPanel2 view = new DocumentListPanel2(this, list.call(), true, false, null, null, null,
                    MiniMarketFunctions.buildColumnConfig(this, columns, columnType, false), new DbSettingValue(setting), columnTable,
                    MainApplication.getAppListener(), MainApplication.getDatabase().getDiscounts().getPaymentInfo(), new OperatorSelectionList(this),
                    ApplicationContext.getInstance().createDefaultFonts(), ApplicationContext.getInstance().createColorScheme());
            view.setProductFilter(DocumentListActions.createDocumentContext(this, store, false));
            showTab(view, true);
        } catch (Exception e) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
        } finally {
            if (store != null) {
                store.getTable().dispose();
                store.close();
            }
        }
    }

    /** Przycisk SpecBtn_PaperFeed pulpitu (ShowListener2): posuw papieru. */
    public void showTables() {
        feedPaper();
    }

    public void openMenu(MainAppFrame frame, int docType) {
        DocumentListActions.showDocumentList(frame, docType);
    }

    /** Przycisk paragonu RcptOperType_MPlatformRuleList (ShowReportsAction): wykaz reguł M/platform. */
    public void showReports() {
        showMPlatformRulesReport();
    }

    public void showSummary() {
        if (checkPrivilege(PrivilegeController.pclRuleList, "Wykaz reguł PC-Loyalty")) {
            showTab(ViewFactory.createPairView(this, PosKeyDefinitions.enterKey, PosKeyDefinitions.closeKey), true);
        }
    }

    public void reloadInventories() {
        openDatabase();
    }

    public void reprintDocument(MainAppFrame frame, int docType) {
        DocumentListActions.showDocumentList(frame, docType);
    }


    /** Kopia bazy danych przy wyjściu z programu z panelu serwisowego (SpecBtn_ExitProgram): to samo co runBackup. */
    public void runCommand(String backupPath) {
        runBackup(backupPath);
    }

    public void closeApplication(boolean confirmed) {
        exitProgram(confirmed);
    }


    /** Raport okresowy (SpecBtn_FiscalPeriod): zestawienie raportów dobowych drukarki fiskalnej za podany okres
     * (domyślnie poprzedni miesiąc, jak CashierOperations.runPeriodicReport). */
    public void printPeriodicReport() {
        String title = "Raport okresowy";
        if (!checkPrivilege(PrivilegeController.fiscalPeriodReport, title)) {
            return;
        }
        java.util.Calendar from = java.util.Calendar.getInstance();
        from.add(java.util.Calendar.MONTH, -1);
        from.set(java.util.Calendar.DAY_OF_MONTH, 1);
        java.util.Calendar to = (java.util.Calendar) from.clone();
        to.set(java.util.Calendar.DAY_OF_MONTH, to.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        // the dates as the document lists take them: the range dialog, "Z okresu od ... do" preset
        DateFilter range = new DateFilter();
        range.setPeriod(pl.com.galnolix.pos72db.DateRangeType.Beetwen);
        range.setFromDate(DateFactory.fromMillis(from.getTimeInMillis()));
        range.setToDate(DateFactory.fromMillis(to.getTimeInMillis()));
        DocumentSelectDatePanel dialog = new DocumentSelectDatePanel(null, range, null, null, ApplicationContext.getInstance().createColorScheme(), this);
        showTabDialog(dialog, true);
        if (!dialog.isConfirmed() || range.getDate() == null) {
            return;
        }
        try {
            MainApplication.getCardPrinter().transferAmount(DateFactory.fromMillis(range.getDate().getTime()),
                    range.getPeriod() == pl.com.galnolix.pos72db.DateRangeType.Beetwen ? range.getToDate() : DateFactory.now(), ReceiptLength.FULL);
        } catch (Exception e) {
            showError(title, "Blad podczas wydruku raportu okresowego: " + e.getMessage(), e);
        }
    }

    public void showCashDrawerDialog() {
        openCashDrawer();
    }

    /** Posuw papieru na drukarce fiskalnej (RcptOperType_PaperFeed, SpecBtn_PaperFeed). */
    public void feedPaper() {
        try {
            MainApplication.getCardPrinter().getFiscalPrinter().setTimeout(5);
        } catch (ReceiptException | ReceiptHandledException e) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
        }
    }

    /** Włączenie trybu samoobsługowego (SpecBtn_TurnOnWorkModeSelfService): parametr UiNonFood SelfServiceMode. */
    public void turnOnSelfServiceMode(boolean arg0) {
        setSelfServiceMode(true);
    }

    /** Wyłączenie trybu samoobsługowego (SpecBtn_TurnOffWorkModeSelfService). */
    public void turnOffSelfServiceMode(boolean arg0) {
        setSelfServiceMode(false);
    }

    private void setSelfServiceMode(boolean on) {
        if (!checkPrivilege(PrivilegeController.selfServiceTurnOnOffWorkMode, "Tryb samoobsługowy")) {
            return;
        }
        try {
            ApplicationContext.getSettings().setSelfServiceMode(on);
            showInfo("", on ? "Tryb samoobsługowy jest włączony." : "Tryb samoobsługowy jest wyłączony.");
            // the receipt pages laid out again, as after a change of their button settings (NumericButtonsConfigListener);
            // the service session has no pages
            for (int i = 0; uiEnvironment != null && i < getTabCount(); i++) {
                if (getTabs().getHandler(i) instanceof GastroReceiptPanel page && page.closeHandler != null) {
                    page.rebuildLayout(page.closeHandler);
                    page.refreshAll();
                }
            }
        } catch (ProcessingException e) {
            showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), e.getMessage(), e);
        }
    }

    public void startPendingTask() {
        unavailable("startPendingTask");
    }

    public void changeState() {
        showPaymentsList();
    }

    public void runFullSynchronization() {
        unavailable("runFullSynchronization");
    }

    public void toggleDrawer(boolean confirmed) {
        exitProgram(confirmed);
    }

    public void openPayInDocument() {
        if (checkPrivilege(PrivilegeController2.cashIn, GastroMessages.getGastroBundle().getString("TVEGastroMain.Wplata"))) {
            registerCashOperation(DocumentType7.PAY_IN);
        }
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
        if (checkPrivilege(PrivilegeController2.cashOut, GastroMessages.getGastroBundle().getString("TVEGastroMain.Wyplata"))) {
            registerCashOperation(DocumentType7.PAY_OUT);
        }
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
