/*
 * Holds the shared UI context of the sales application: one instance, static fonts and one main
 * window, filled by initialize and cleared by dispose. initialize must run before getSettings, the
 * font getters or any builder that reads settings, because those read the instance or the statics
 * it sets. The private constructor builds the settings from the session, reads the icon scale,
 * loads icons and fonts, then picks the Swing look and feel. Most other methods combine the
 * caller's data with the standard key definitions, icons, fonts and list style and return a dialog
 * or panel; a few show it on the host and read a result from it after showTabDialog returns.
 * createStoreForm and createSafeJournal also turn raw records into table models, each with a
 * separate totals row.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyboardReader;
import pl.com.galnolix.paramconfig.ImageConfigManager;
import pl.com.galnolix.petrol.common.IDispenser;
import pl.com.galnolix.petrol.common.ITank;
import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.pcpos7.application.main.StartupReason;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;
import pl.com.galnolix.pinpad.PinpadDriver;
import pl.com.galnolix.pinpad.PinpadResult;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ApplicationContext {

    /**
     * Static and shared by every caller. initialize creates it at most once, as either the
     * embedded IconButtonFactory window or a plain MainAppFrame, and dispose disposes and clears
     * it. Several builders below call getMainWindow().getLogger(), so they need it to be set.
     */
    private static MainAppFrame mainWindow = null;
    /**
     * The single context object. It is null before the first initialize and again after dispose,
     * so getInstance and getDialogFactory can return null.
     */
    private static ApplicationContext instance = null;
    /**
     * The configuration store given to initialize. It is read here for single boolean entries and
     * handed on to the settings, the list column configurations and the parameter editor.
     */
    private ConfigStore5 session = null;
    /**
     * Created in the constructor from the session. If a HeadlessException stops the constructor
     * before this point it stays null, and every method that reads settings then fails.
     */
    private Settings2 settings = null;
    private ProgramEdition mainApp = null;
    /**
     * The font statics are written only by loadSettings and outlive dispose. Some getters return
     * fields with other names: getHeaderFont returns captionFont (the text field font),
     * getButtonFont returns headerFont (the primary button font), getTableFont returns buttonFont
     * (the secondary button font), and getLabelFont returns labelFont (the menu font).
     */
    private static Font captionFont = null;
    private static Font labelFont = null;
    private static Font baseFont = null;
    private static Font headerFont = null;
    private static Font buttonFont = null;
    private static Font scaledFont = null;
    private static Font derivedFont = null;
    private static Font menuFont = null;
    private static Font inputFont = null;
    private static Font tooltipFont = null;
    /**
     * The button image scale in percent. It stays 100 until the constructor reads the configured
     * factor, and dispose does not reset it.
     */
    private static int fontScale = 100;
    /**
     * Copied from the settings' switch-panels flag by loadSettings and returned by isCompact.
     */
    private boolean compactMode = false;
    private int receiptLineLimit = 0;
    private boolean customDesktop = false;
    /**
     * Read each time a shop info panel is built. Panels created after the embedded window was
     * chosen therefore get the embedded layout.
     */
    private static boolean embeddedLayout = false;
    /**
     * Copied from the settings' key-info-on-button flag by loadSettings and returned by isDebug.
     */
    private static boolean debugMode = false;

    /**
     * The window is disposed before the references are cleared. After this call getInstance()
     * returns null and the next initialize() builds everything anew.
     */
    public static void dispose() {
        if (mainWindow != null) {
            mainWindow.dispose();
            mainWindow = null;
        }
        // Only the instance, the window and embeddedLayout are cleared. The fonts, fontScale and
        // debugMode keep their last values until a new context runs loadSettings.
        instance = null;
        embeddedLayout = false;
    }

    /**
     * The session goes both to the context and to the window. The logger, keyboard reader, sound
     * handler, totals and demo flag go only to the window, mainApp goes to the context, and
     * runContext reaches only the settings through the constructor.
     */
    public static void initialize(ConfigStore5 session,
                                  String runContext,
                                  ProgramEdition mainApp,
                                  boolean something,
                                  CalendarDate timer,
                                  Logger2 logger,
                                  KeyboardReader keyboardReader,
                                  SoundEventHandler soundHandler,
                                  Describable totals,
                                  boolean demoEnabled,
                                  boolean useEmbedded) {
        // Only the first call creates the instance. Later calls keep the existing context and
        // ignore the new session, app and timer until dispose() clears it.
        if (instance == null) {
            instance = new ApplicationContext(session, runContext, mainApp, something, timer);
        }

        // The window is created once as well. useEmbedded chooses between the IconButtonFactory
        // window and a plain MainAppFrame, and only the embedded path sets embeddedLayout.
        if (mainWindow == null) {
            if (useEmbedded) {
                mainWindow = new IconButtonFactory(session, logger, keyboardReader, soundHandler, totals, demoEnabled);
                // embeddedLayout is static and is never reset here, so once it is set it stays
                // true for later shop info panels until dispose() clears it.
                embeddedLayout = true;
            } else {
                mainWindow = new MainAppFrame(session, logger, keyboardReader, soundHandler, totals, demoEnabled);
            }
        }
    }

    /**
     * Returns null before initialize and after dispose. Callers that chain calls on the result
     * need initialize to have run.
     */
    public static ApplicationContext getInstance() {
        return instance;
    }

    /** The context builds the dialogs (its create...Dialog members); callers reach it under this name too. */
    public static ApplicationContext getDialogFactory() {
        return instance;
    }

    /**
     * Null until initialize has run. The list configuration builders below take their logger from
     * it.
     */
    public static MainAppFrame getMainWindow() {
        return mainWindow;
    }

    public static Settings2 getSettings() {
        // This needs initialize() to have run first. With no instance this dereferences null and
        // throws NullPointerException.
        return instance.settings;
    }

    /**
     * Runs only from initialize, and only while no instance exists. The field is assigned after
     * this constructor returns, so getInstance still returns null during it; the steps here
     * therefore read the settings field directly.
     */
    private ApplicationContext(ConfigStore5 session,
                        String runContext,
                        ProgramEdition mainApp,
                        boolean something,
                        CalendarDate timer) {
        // A HeadlessException anywhere in setup is swallowed. Fields assigned before the failure
        // keep their values and later ones stay null.
        try {
            this.mainApp = mainApp;
            this.session = session;

            // MainApplication's database and logger must be ready before initialize. The cache
            // gets the database configuration, no default image and the application logger, and it
            // becomes the button image store of the settings.
            ImageCache buttonStore = ImageCacheFactory.create(
                    new ImageConfigManager(MainApplication.getDatabase().getConfig()),
                    (BufferedImage) null,
                    MainApplication.getLogger());
            // runContext is used only here. If Settings2 throws anything other than
            // HeadlessException, the exception leaves the constructor and initialize, and instance
            // stays null because the assignment never happens.
            settings = new Settings2(this.session, MainApplication.getLogger(),
                    runContext, MainApplication.getDatabase(), buttonStore);
            // The scale is read before the icons load because IconRegistry.loadIcons uses it to
            // size the icons.
            fontScale = settings.getButtonImageScaleFactor();
            IconRegistry.loadIcons("/pl/com/galnolix/pcpos7/application/resources/", fontScale);

            // Fonts are taken from the settings before the look and feel is chosen, so the static
            // font getters are filled even if the look and feel setup fails.
            loadSettings();


            // Look-and-feel failures stay inside this block. Any Throwable from the chosen setter,
            // including a missing class, prints its trace and triggers a retry with the
            // cross-platform look and feel; a failure of that retry is ignored.
            try {

                // A null value would make the switch throw NullPointerException. The catch below
                // then applies the cross-platform look and feel.
                LookAndFeelType lnf = settings.getLookAndFeel();
                switch (lnf) {
	                // The cases that pass a class name refer to classes that may be absent from
	                // the runtime. UIManager then throws, and the catch below applies the
	                // cross-platform look and feel.
	                case LnF_Motif:
	                	UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
	                	break;
	                case LnF_Default:
	                	UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
	                	break;
	                case LnF_Metal:
	                	UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
	                	break;
	                case LnF_System:
	                	UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	                	break;
	                case LnF_Gtk:
	                	UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
	                	break;
	                case LnF_Windows:
	                	UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
	                	break;
	                case LnF_Substance:
	                	UIManager.setLookAndFeel("org.jvnet.substance.SubstanceLookAndFeel");
	                	break;
	                case LnF_Web: {
		                // The Web look and feel is probed with Class.forName first. When the class
		                // is absent, the stored setting is switched to LnF_Default and the
		                // cross-platform look and feel is used instead.
		                boolean webLafInstalled = false;
		                try {
			                // The class is only loaded to test that it is present. Catching
			                // Throwable also covers errors such as NoClassDefFoundError raised
			                // while loading it.
			                Class.forName("com.alee.laf.WebLookAndFeel");
			                webLafInstalled = true;
		                } catch (Throwable th) {
			                System.out.println("Brak biblioteki dla Web LookAndFeel");
		                }
		                if (webLafInstalled) {
			                UIManager.setLookAndFeel("com.alee.laf.WebLookAndFeel");
		                } else {
			                settings.setLookAndFeel(LookAndFeelType.LnF_Default);
	                		UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		                }
	                	break;
	                }
	                // Covers any look and feel type that has no case of its own.
	                default:
	                	UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
	                	break;
	                }
                } catch (Throwable e) {
	                e.printStackTrace();
	                try {
		                UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
	                } catch (Throwable th1) {
	                }
                }

        } catch (HeadlessException e) {
        }
    }

    /**
     * Public so that the fonts can be refreshed after the settings change. It overwrites the
     * shared statics, so every later font getter call returns the new values. The settings field
     * must be non-null when this runs.
     */
    public void loadSettings() {
        compactMode = settings.isSwitchPanels();
        // baseFont must be non-null, because the scaled font and the plain font below are both
        // derived from it.
        baseFont = settings.getLabelFont();
        captionFont = settings.getTextFieldFont();
        headerFont = settings.getPrimaryButtonFont();
        buttonFont = settings.getSecondaryButtonFont();
        labelFont = settings.getMenuFont();
        // This is the label font enlarged to 133 percent, so a 12 pt label font yields a 15 pt
        // scaled font.
        scaledFont = scaleFont(baseFont, 133);
        // Same family and size as the base font but plain, so a bold 14 pt base font yields a
        // plain 14 pt one.
        derivedFont = new Font(baseFont.getName(), Font.PLAIN, baseFont.getSize());
        // menuFont holds the total font, and inputFont and tooltipFont hold the numeric label font
        // and the numeric text field font, whatever the field names suggest.
        menuFont = settings.getTotalFont();
        inputFont = settings.getNumericLabelFont();
        tooltipFont = settings.getNumericTextFieldFont();
        debugMode = settings.isKeyInfoOnButton();
    }

    /**
     * Returns the edition given to the first initialize call; later calls do not replace it.
     */
    ProgramEdition getApp() {
        return this.mainApp;
    }

    static Font getLabelFont() {
        return labelFont;
    }

    public static Font getBaseFont() {
        return baseFont;
    }

    public static Font getHeaderFont() {
        return captionFont;
    }

    /** The base font in plain style, built in loadSettings. */
    static Font getInheritedFont() {
        return derivedFont;
    }

    public static Font getButtonFont() {
        return headerFont;
    }

    static Font getTableFont() {
        return buttonFont;
    }

    /**
     * The label font at 133 percent, rounded down by scaleFont's integer arithmetic.
     */
    static Font getScaledFont() {
        return scaledFont;
    }

    static Font getMenuFont() {
        return menuFont;
    }

    static Font getInputFont() {
        return inputFont;
    }

    static Font getTooltipFont() {
        return tooltipFont;
    }

    /**
     * The configured button image scale in percent, which is also the size the icons were loaded
     * at. It is 100 before the constructor has read it.
     */
    static int getFontScale() {
        return fontScale;
    }

    /**
     * Reads the settings on every call, so it needs an initialized context; without one,
     * getSettings throws NullPointerException.
     */
    static int getLayoutMode() {
        return ApplicationContext.getSettings().getLayoutMode();
    }

    static boolean isWideLayout() {
        return ApplicationContext.getSettings().isWideLayout();
    }

    ImageIcon getCashIcon() {
        return IconRegistry.drawerCash.getIcon(-1, false);
    }

    boolean isCompact() {
        return compactMode;
    }

    /**
     * Asks the settings on each call, so a changed price scale is seen at once.
     */
    public int getPriceScale() {
        return settings.getPriceScale();
    }

    /**
     * Number of unpaid gastronomy bills: the frozen receipts of all rooms, read from the same store
     * GastroMainPanel lists them from.
     */
    public int getUnpaidGastroSegmentsCount() {
        // Queries the database on every call and counts the returned array, so a store with no
        // frozen receipts gives 0.
        return pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getLineOptions().getOptionValues(null, true).length;
    }

    /** No stored limit: 0 switches the check off, as the other receipt builders pass. */
    public int getReceiptLineLimit() {
        return receiptLineLimit;
    }

    /** No desktop is stored to restore, so the default receipt desktop is built. */
    public boolean isCustomDesktop() {
        return customDesktop;
    }

    /**
     * The price mode of the station handed to the loyalty services: true when the station sells
     * at gross prices. A station without the entry prices gross.
     */
    public boolean isGrossPricing() {
        return session.getBooleanOr("Application", "GrossPricing", true);
    }

    /**
     * The loyalty point service works on the local loyalty database, so it runs offline unless its
     * section says otherwise.
     */
    public boolean getLoyaltyPointSettings() {
        return session.getBooleanOr("LoyaltyPointService", "Offline", true);
    }

    static boolean isDebug() {
        return debugMode;
    }

    /**
     * The create methods in this group only build the window and hand it back; the caller decides
     * when to show it. Here keyEdit and keyEscape are passed as the window's keys, and editable is
     * passed through unchanged.
     */
    WindowHandle createUnitNameDialog(PosWindow dialogHost, UnitNameEditor3 unitName, boolean editable, FieldList actionLog) {
        return new UnitNameEditor(dialogHost, unitName, PosKeyDefinitions.keyEdit, PosKeyDefinitions.keyEscape, editable, actionLog);
    }

    WindowHandle createVatRateWindow(PosWindow dialogHost, VatRateEditor vatRate, boolean editable, FieldList actionLog) {
        return new VatRateEditPanel(dialogHost, vatRate, PosKeyDefinitions.keyEdit, PosKeyDefinitions.keyEscape, PosKeyDefinitions.upKey, PosKeyDefinitions.downKey, editable, actionLog);
    }

    /**
     * The list editors take the same key set in the same positional order: Edit, Escape, Enter,
     * Page Up, Page Down and Delete, followed by the readOnly flag and the action log.
     */
    WindowHandle createVatRateList(PosWindow dialogHost, VatRateList vatRates, boolean readOnly, MonitoringBuilder actionLog) {
        return new VatRateListEditor(dialogHost, vatRates,
                PosKeyDefinitions.keyEdit, PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyEnter,
                PosKeyDefinitions.keyPageUp,
                PosKeyDefinitions.keyPageDown, PosKeyDefinitions.keyDelete, readOnly, actionLog);
    }

    WindowHandle createUnitNameList(PosWindow dialogHost, UnitNameList unitNames, boolean readOnly, MonitoringBuilder actionLog) {
        return new UnitNameListEditor(dialogHost, unitNames,
                PosKeyDefinitions.keyEdit, PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyEnter,
                PosKeyDefinitions.keyPageUp,
                PosKeyDefinitions.keyPageDown, PosKeyDefinitions.keyDelete, readOnly, actionLog);
    }

    /**
     * Also needs the settings' list style and the base and header fonts, all read at call time, so
     * it relies on initialize having run.
     */
    WindowHandle createProductGroupList(PosWindow dialogHost, ReceiptPrinter productGroups, boolean readOnly, MonitoringBuilder actionLog) {
        return new ProductGroupListPanel(
                dialogHost, productGroups,
                PosKeyDefinitions.keyEdit, PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyEnter,
                PosKeyDefinitions.keyPageUp,
                PosKeyDefinitions.keyPageDown, PosKeyDefinitions.keyDelete, IconRegistry.iconCancel,
                IconRegistry.upIcon, IconRegistry.delete, IconRegistry.downIcon,
                getSettings().getListStyle(), PosKeyDefinitions.upKey, PosKeyDefinitions.downKey,
                getBaseFont(), getHeaderFont(), IconRegistry.edit, readOnly, actionLog);
    }

    public WindowHandle createProductEditor(PosWindow dialogHost, DeviceStore dataList, UiConfiguration configuration, BarcodeReader controls, ScreenStyles componentStyle,
            boolean readOnly, boolean modal, MonitoringBuilder actionLog) {
        boolean isDatabaseConnected = false;
        EventHandler2 adapter = null;
        // A product catalog adapter is passed only when the database is available and the catalog
        // option is enabled. Otherwise the factory receives null.
        if (MainApplication.hasLocalDatabase()) isDatabaseConnected = MainApplication.getDatabase().getConfig().isStrict();
        if (isDatabaseConnected) adapter = new ActionForwarder(this);
        return ComponentFactory5.createGroupEditor(dialogHost, dataList, configuration, controls, componentStyle, readOnly, modal, actionLog, adapter);

    }

    /**
     * Uses the same adapter rule as createProductEditor: an ActionForwarder only when there is a
     * local database whose configuration is strict, otherwise null.
     */
    public TveProductListPanel createProductListPanel(PosWindow dialogHost, DeviceStore productGroup, boolean createMode, UiConfiguration detailsForCreateProduct, BarcodeReader detailsForCreateReceiptProductItem, ScreenStyles windowType, boolean closeAfterChoice,  boolean deletePosition, ArrayList unitNames, boolean setPriceOnWindow, boolean multiMode) {
        boolean isDatabaseConnected = false;
        EventHandler2 adapter = null;
        if (MainApplication.hasLocalDatabase()) isDatabaseConnected = MainApplication.getDatabase().getConfig().isStrict();
        if (isDatabaseConnected) adapter = new ActionForwarder(this);
        return ComponentFactory5.createGroupEditorWithList(dialogHost, productGroup, createMode, detailsForCreateProduct, detailsForCreateReceiptProductItem, windowType, closeAfterChoice, deletePosition, unitNames, setPriceOnWindow, multiMode, adapter);
    }

    /**
     * Uses the same adapter rule again; the category editor receives the adapter as its last
     * argument.
     */
    public TveProductListPanel createTradeDocumentDialog(PosWindow dialogHost, TradeDocument category, boolean actionType, UiConfiguration detailsForDownloadItem, BarcodeReader detailsForUploadItem, ScreenStyles windowType, boolean closeAfterChoice, boolean deletePosition) {
        boolean isDatabaseConnected = false;
        EventHandler2 adapter = null;
        if (MainApplication.hasLocalDatabase()) isDatabaseConnected = MainApplication.getDatabase().getConfig().isStrict();
        if (isDatabaseConnected) adapter = new ActionForwarder(this);
        return ComponentFactory5.createCategoryEditor(dialogHost, category, actionType, detailsForDownloadItem, detailsForUploadItem, windowType, closeAfterChoice, deletePosition, adapter);
    }

    /**
     * Runs the whole lookup and shows the lot viewer on parent. It returns nothing, so the caller
     * cannot tell whether the dialog appeared or the privilege was refused.
     */
    public void showAllProductsList(PosWindow parent, Value2 productDescription) {
        try {

            // The second argument is the privilege description shown when the privilege is
            // checked. Nothing is shown if it is denied.
            if (AppSettings.getAppSettings().checkPrivilege(PrivilegeController.showLotViewerFromProductList, "Poka\u017c wszystkie produkty")) {
                // The lots of the described product, read through the database session and handed
                // to the viewer.
                ArrayList listOfProducts = MainApplication.getDatabase().getSession().listLotsOf(productDescription);

                // The product record is looked up by its description and wrapped with a fresh item
                // provider.
                StockItemSource creatorOfNameOnlyProduct = new StockItemSource(MainApplication.getDatabase().getDevice().requireRecord(productDescription), PosServices.createItemProvider());

                // The source is then reloaded from the record found at its own rank. The name,
                // unit and category shown below come from that record.
                creatorOfNameOnlyProduct.load(MainApplication.getDatabase().getDevice().getRecordByIndex(creatorOfNameOnlyProduct.getRank()));
                // The purchase price is shown only when the session reports that privilege as
                // AVAILABLE.
                boolean showPurchasePrice = MainApplication.getSessionHolder().getPrivilegeState(PrivilegeController.showPriceFieldOnLotViewerFromProductList) == AvailabilityStatus.AVAILABLE;
                SettingsView category = creatorOfNameOnlyProduct.getCategory();
                // The unit info is passed twice, once in its string form and once by name,
                // followed by the unit name, the purchase price flag and two fixed flags.
                LotViewerPanel dialogContent = new LotViewerPanel(parent, listOfProducts, category, creatorOfNameOnlyProduct.getName(), creatorOfNameOnlyProduct.getUnitInfo().toString(), creatorOfNameOnlyProduct.getUnitInfo().getName(), creatorOfNameOnlyProduct.getUnitName(), showPurchasePrice, false, true);
                parent.showTabDialog(dialogContent, true);

            }
        } catch (Exception e) {
            // Any failure during lookup or display is printed and the dialog is simply not shown.
            e.printStackTrace();

        }


    }

    /**
     * The two strings are the keys under which the list and its new layout keep their column
     * settings in the session.
     */
    public ItemList5 createCustomerList() {
        // Builds a fresh configuration on each call. It takes the main window's logger, so it
        // fails before initialize has created the window.
        return ScreenFactory.createColumnConfig(session, getMainWindow().getLogger(), "CustomerList", "CustomerListNew");
    }

    public ItemList5 createDeliveryCustomerList() {
        return ScreenFactory.createColumnConfig(session, getMainWindow().getLogger(), "DeliveryCustomerList", "DeliveryCustomerListNew");
    }

    /**
     * Editable unless the session manager marks the product list read only. The last flag is false
     * here and true in createItemListWithStock; that flag is the only difference between the two,
     * which share the ItemList keys.
     */
    public UiConfiguration createItemList() {
        return new ProductListConfig(session, getMainWindow().getLogger(), "ItemList", "ItemListNew",
                !MainApplication.getSessionManager().isReadOnlyListProduct(), false);
    }

    public UiConfiguration createItemListWithStock() {
        return new ProductListConfig(session, getMainWindow().getLogger(), "ItemList", "ItemListNew",
                !MainApplication.getSessionManager().isReadOnlyListProduct(), true);
    }

    /**
     * Same as createItemList without stock, but stored under the receipt item list keys.
     */
    public UiConfiguration createReceiptItemList() {
        return new ProductListConfig(session, getMainWindow().getLogger(), "ReceiptItemList", "ReceiptItemListNew",
                !MainApplication.getSessionManager().isReadOnlyListProduct(), false);
    }

    public ReceiptPositionColumns createCustomerDataProvider() {
        return new ReceiptPositionColumns(session, getMainWindow().getLogger());
    }

    /**
     * Builds a new UiStyleProvider on each call; the declared CategoryException can only come from
     * that constructor.
     */
    public ScreenStyles createNullDataProvider() throws CategoryException {
        return new UiStyleProvider();
    }

    /**
     * Passes the key set, then the edit, cancel, up, down and delete icons, the base and header
     * fonts, the list style, the readOnly flag and the action log, in that order.
     */
    WindowHandle createInventoryView(PosWindow dialogHost, BarcodeFormat2 vcsMode, boolean readOnly, MonitoringBuilder actionLog) {

        return CurrencyEditorFactory.createEditor(dialogHost, vcsMode,
                PosKeyDefinitions.keyEdit, PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyEnter, PosKeyDefinitions.keyPageUp,
                PosKeyDefinitions.keyPageDown, PosKeyDefinitions.keyDelete, PosKeyDefinitions.upKey,
                PosKeyDefinitions.downKey, IconRegistry.edit, IconRegistry.iconCancel, IconRegistry.upIcon,
                IconRegistry.downIcon, IconRegistry.delete, getBaseFont(), getHeaderFont(), getSettings().getListStyle(), readOnly, actionLog);
    }

    /**
     * Passes Escape, Enter and the additional-parameters key with the caller's payment types; the
     * panel is returned, not shown.
     */
    public AdditionalParamsPanel createPaymentPanel(PosWindow dialogHost, ReceiptAmounts paymentTypes) {
        return new AdditionalParamsPanel(dialogHost,
                PosKeyDefinitions.keyEscape,

                PosKeyDefinitions.keyEnter, PosKeyDefinitions.keyAdditionalParams, paymentTypes);
    }

    BuyerAddressDialog createAddressDialog(PosWindow dialogHost, CustomerInfo2 buyerAddress) {
        return new BuyerAddressDialog(dialogHost, PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyEnter, buyerAddress);
    }

    /**
     * This method and createShopInfoReadOnly differ only in the last flag, true here and false
     * there. embeddedLayout is read at the moment the panel is made.
     */
    WindowHandle createPrintConsentView(PosWindow dialogHost, CompanyEditor shopSettings) {
        return new ShopInfoEditorPanel(dialogHost,
                shopSettings, PosKeyDefinitions.keyEdit, PosKeyDefinitions.keyEscape, PosKeyDefinitions.upKey, PosKeyDefinitions.downKey, embeddedLayout, true);
    }

    WindowHandle createShopInfoReadOnly(PosWindow dialogHost, CompanyEditor shopSettings) {
        return new ShopInfoEditorPanel(dialogHost, shopSettings,
                PosKeyDefinitions.keyEdit, PosKeyDefinitions.keyEscape, PosKeyDefinitions.upKey, PosKeyDefinitions.downKey, embeddedLayout, false);
    }

    /**
     * Takes its settings first and the host second, the reverse of the other builders here.
     */
    WindowHandle createFontPanel(DocumentType7 fontSettings, PosWindow dialogHost) {
        return new CommentPanel(fontSettings, dialogHost, PosKeyDefinitions.keyEdit, PosKeyDefinitions.keyEscape);
    }

    /**
     * Uses the same keys, icons and fonts as the list editors, but ControlFactory receives them in
     * its own order, with the list style before the fonts.
     */
    DialogContent createFormView(PosWindow parent, PaymentFormList2 formData, boolean readOnly, MonitoringBuilder actionLog) {
        return ControlFactory.createPanel(parent, formData,
                PosKeyDefinitions.keyEdit, PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyEnter,
                PosKeyDefinitions.keyPageUp,
                PosKeyDefinitions.keyPageDown, PosKeyDefinitions.keyDelete, IconRegistry.edit, IconRegistry.iconCancel, IconRegistry.upIcon,
                IconRegistry.downIcon, IconRegistry.delete, getSettings().getListStyle(), getBaseFont(),
                getHeaderFont(), readOnly, actionLog);
    }

    /**
     * Builds an inventory report from the form's DocItems list. Two column sets are made:
     * outFields has 19 columns, including the over and shortage figures, and inFields has the 9
     * columns shown in the table, titled by columnNamesModel. Each item gets an LP field, the
     * quantity and value sums are computed, and a one-row totals table is built on inFields. A
     * DataException is passed to the caller.
     */
    WindowHandle createStoreForm(PosWindow dialogHost, FieldAccessor form, String[] outColumnNames, String[] inColumnNames, String title) throws DataException {

        ArrayList outFields = new ArrayList();
        // Each selector names the record key, its column type and the column title. LP uses the
        // literal title LP and stays empty in every row.
        outFields.add(TableModelFactory.createSelector("LP", ColumnType4.String, "LP"));
        outFields.add(TableModelFactory.createSelector("ProductName", ColumnType4.String, Translations.getInstance().getString("TNonFoodUiToolkit.Nazwa")));
        outFields.add(TableModelFactory.createSelector("ProductGroupName", ColumnType4.String, Translations.getInstance().getString("TNonFoodUiToolkit.Asortyment")));
        outFields.add(TableModelFactory.createSelector("Barcode", ColumnType4.String, Translations.getInstance().getString("TVEInventoryAnalisator.Kod")));
        outFields.add(TableModelFactory.createSelector("Index", ColumnType4.String, Translations.getInstance().getString("TVEInventoryAnalisator.Indeks")));
        outFields.add(TableModelFactory.createSelector("vatratevalue", ColumnType4.BigDecimal, Translations.getInstance().getString("TVEInventoryAnalisator.Vat")));
        outFields.add(TableModelFactory.createSelector("UnitName", ColumnType4.String, Translations.getInstance().getString("TVEInventoryAnalisator.JM")));
        outFields.add(TableModelFactory.createSelector("originaldeliveryquantity", ColumnType4.BigDecimal, Translations.getInstance().getString("TVEInventoryAnalisator.Ilosc_oryginalna")));
        outFields.add(TableModelFactory.createSelector("correcteddeliveryquantity", ColumnType4.BigDecimal, Translations.getInstance().getString("TVEInventoryAnalisator.Ilosc_rzeczywista2")));
        outFields.add(TableModelFactory.createSelector("differance", ColumnType4.BigDecimal, Translations.getInstance().getString("TVEInventoryAnalisator.Roznica")));
        outFields.add(TableModelFactory.createSelector("RetailPriceNetto",ColumnType4.BigDecimal, Translations.getInstance().getString("TVEInventoryAnalisator.Cena_netto2")));
        outFields.add(TableModelFactory.createSelector("RetailPriceBrutto", ColumnType4.BigDecimal, Translations.getInstance().getString("TVEInventoryAnalisator.Cena_brutto2")));
        outFields.add(TableModelFactory.createSelector("originaltotalretailnetto", ColumnType4.BigDecimal, Translations.getInstance().getString("TVEInventoryAnalisator.Wartosc_poczatkowa2")));
        outFields.add(TableModelFactory.createSelector("correctedtotalretailbrutto", ColumnType4.BigDecimal, Translations.getInstance().getString("TVEInventoryAnalisator.Wartosc_koncowa")));
        outFields.add(TableModelFactory.createSelector("overQuantity", ColumnType4.BigDecimal, Translations.getInstance().getString("TVEInventoryAnalisator.Nadwyzka_ilosc2")));
        outFields.add(TableModelFactory.createSelector("overValue", ColumnType4.BigDecimal, Translations.getInstance().getString("TVEInventoryAnalisator.Nadwyzka_Wartosc")));
        outFields.add(TableModelFactory.createSelector("shortageQuantity", ColumnType4.BigDecimal, Translations.getInstance().getString("TVEInventoryAnalisator.Nadwyzka_ilosc2")));
        outFields.add(TableModelFactory.createSelector("shortageValue", ColumnType4.BigDecimal, Translations.getInstance().getString("TVEInventoryAnalisator.Niedobor_wartosc")));
        outFields.add(TableModelFactory.createSelector("Value", ColumnType4.BigDecimal, Translations.getInstance().getString("TVEInventoryAnalisator.Wartosc_roznicy2")));
        // The table columns: a subset of outFields in the same relative order, with their own
        // translated titles.
        ArrayList inFields = new ArrayList();
        inFields.add(TableModelFactory.createSelector("LP", ColumnType4.String, "LP"));
        inFields.add(TableModelFactory.createSelector("ProductName", ColumnType4.String, Translations.getInstance().getString("TNonFoodUiToolkit.Nazwa")));
        inFields.add(TableModelFactory.createSelector("ProductGroupName", ColumnType4.String, Translations.getInstance().getString("TVEInventoryAnalisator.Asortyment")));
        inFields.add(TableModelFactory.createSelector("Barcode", ColumnType4.String, Translations.getInstance().getString("TVEInventoryAnalisator.Kod")));
        inFields.add(TableModelFactory.createSelector("Index", ColumnType4.String, Translations.getInstance().getString("TVEInventoryAnalisator.Indeks")));
        inFields.add(TableModelFactory.createSelector("UnitName", ColumnType4.String, Translations.getInstance().getString("TVEInventoryAnalisator.JM")));
        inFields.add(TableModelFactory.createSelector("correcteddeliveryquantity", ColumnType4.BigDecimal, Translations.getInstance().getString("TVEInventoryAnalisator.Ilosc_spisana")));
        inFields.add(TableModelFactory.createSelector("RetailPriceBrutto", ColumnType4.BigDecimal, Translations.getInstance().getString("TVEInventoryAnalisator.Cena_brutto2")));
        inFields.add(TableModelFactory.createSelector("correctedtotalretailbrutto", ColumnType4.BigDecimal, Translations.getInstance().getString("TVEInventoryAnalisator.Wartosc_brutto")));


        String[] columnNamesModel = new String[]{"LP",
        Translations.getInstance().getString("TVEInventoryAnalisator.Nazwa_towaru"),
        Translations.getInstance().getString("TVEInventoryAnalisator.Nazwa_grupy_asortymentowej"),
        Translations.getInstance().getString("TVEReceipt.Kod_towaru"),
        Translations.getInstance().getString("TVEInventoryAnalisator.Index_towaru_grupy_asortymentowej2"),
        Translations.getInstance().getString("TVEInventoryAnalisator.Jednostka_miary2"),
        Translations.getInstance().getString("TVEInventoryAnalisator.Ilosc_spiana"),
        Translations.getInstance().getString("TVEInventoryAnalisator.Cena_brutto2"),
        Translations.getInstance().getString("TVEInventoryAnalisator.Wartosc_brutto2")
    };

        // An empty DocItems list gives an empty item table, zero sums and a totals row holding
        // zeros.
        ValueList3 document_items = form.getList("DocItems");
        // Every item is copied into a new list with an empty "LP" field merged in, so the table
        // model always finds that column. The copy then replaces document_items for the rest of
        // the method.
        StructValue docItems = new StructValue(DataType4.STRUCT);
        for (int i = 0; i < document_items.size(); ++i) {
            FieldAccessor item = (FieldAccessor) document_items.getItem(i);
            FieldStruct fs = new FieldStruct();
            fs.setString("LP", "");
            docItems.add(DataUtils.merge(item, fs));
        }
        document_items = docItems;
        // Column titles in columnNamesModel must line up one to one with inFields: nine entries
        // each, in the same order.
        SortableTableModel3 sortableTableModel = new SortableTableModel3(this, TableModelFactory.createTableModel(document_items, inFields), columnNamesModel, null);

        // Collects the single totals row built after the loop.
        StructValue docItemsSum = new StructValue(DataType4.STRUCT);
        // All ten sums start from zero and use INumber arithmetic; each add result is assigned
        // back to its sum.
        INumber originalDeliveryQuantitySum = TNumbersFactory.ZERO;
        INumber correctedDeliveryQuantitySum = TNumbersFactory.ZERO;
        INumber differanceDeliveryQuantitySum = TNumbersFactory.ZERO;
        INumber originalTotalRetailBruttoSum = TNumbersFactory.ZERO;
        INumber correctedTotalRetailBruttoSum = TNumbersFactory.ZERO;
        INumber OverQuantity = TNumbersFactory.ZERO;
        INumber OverValue = TNumbersFactory.ZERO;
        INumber ShortageQuantity = TNumbersFactory.ZERO;
        INumber ShortageValue = TNumbersFactory.ZERO;
        INumber differanceDeliveryValueSum = TNumbersFactory.ZERO;
        // sumy ilosci i wartosci pozycji; nadwyzki i niedobory liczone z roznic
        for (int i = 0; i < document_items.size(); ++i) {
            FieldAccessor item = (FieldAccessor) document_items.getItem(i);
            originalDeliveryQuantitySum = originalDeliveryQuantitySum.add(TNumbersFactory.createNumber(item.getBigDecimal("originaldeliveryquantity")));
            correctedDeliveryQuantitySum = correctedDeliveryQuantitySum.add(TNumbersFactory.createNumber(item.getBigDecimal("correcteddeliveryquantity")));
            // The per-item difference is corrected minus original. An original of 10 with a
            // corrected 7 gives -3, which leaves OverQuantity unchanged and adds 3 to
            // ShortageQuantity.
            INumber quantityDifference = TNumbersFactory.createNumber(item.getBigDecimal("correcteddeliveryquantity"))
                    .subtract(TNumbersFactory.createNumber(item.getBigDecimal("originaldeliveryquantity")));
            differanceDeliveryQuantitySum = differanceDeliveryQuantitySum.add(quantityDifference);
            INumber originalValue = TNumbersFactory.createNumber(item.getBigDecimal("originaltotalretailBrutto"));
            originalTotalRetailBruttoSum = originalTotalRetailBruttoSum.add(originalValue);
            INumber correctedValue = TNumbersFactory.createNumber(item.getBigDecimal("correctedTotalRetailBrutto"));
            correctedTotalRetailBruttoSum = correctedTotalRetailBruttoSum.add(correctedValue);
            // Only growth counts here. An original 7 with a corrected 10 gives +3, which is added
            // to OverQuantity while ShortageQuantity stays unchanged.
            if (quantityDifference.isPositive()) {
                OverQuantity = OverQuantity.add(quantityDifference);
            }
            // The value difference is corrected minus original retail brutto. Original 50 and
            // corrected 35 give -15, so itemOverValue is 0 and itemShortageValue is -15.
            INumber valueDifference = correctedValue.subtract(originalValue);
            // Negative differences are clamped to zero, so OverValue only ever grows.
            INumber itemOverValue = valueDifference.isNegative() ? TNumbersFactory.ZERO : valueDifference;
            OverValue = OverValue.add(itemOverValue);
            if (quantityDifference.isNegative()) {
                ShortageQuantity = ShortageQuantity.add(quantityDifference.negate());
            }
            // A non-positive difference is kept with its sign, so ShortageValue accumulates zero
            // or negative amounts.
            INumber itemShortageValue = valueDifference.isPositive() ? TNumbersFactory.ZERO : valueDifference;
            // One of itemOverValue and itemShortageValue is always zero, so the value difference
            // sum below grows by the size of each change. Items of +20 and -15 add 35 in total.
            ShortageValue = ShortageValue.add(itemShortageValue);
            // This adds itemOverValue minus itemShortageValue. For the example above that is 0 -
            // (-15) = 15.
            differanceDeliveryValueSum = differanceDeliveryValueSum.add(itemOverValue.subtract(itemShortageValue));
        }


        // The summary row fills only the corrected quantity and corrected brutto value. The other
        // columns are empty strings so the single-row total table renders blank cells there.
        FieldStruct memRecord = new FieldStruct();
        memRecord.setString("LP", "");
        memRecord.setString("ProductName", "");
        memRecord.setString("ProductGroupName", "");
        memRecord.setString("barcode", "");
        memRecord.setString("Index", "");
        memRecord.setString("UnitName", "");
        memRecord.setBigDecimal("correcteddeliveryquantity", correctedDeliveryQuantitySum.asBigDecimal());
        memRecord.setString("RetailPriceBrutto", "");
        memRecord.setBigDecimal("correctedtotalretailbrutto", correctedTotalRetailBruttoSum.asBigDecimal());

        docItemsSum.add(memRecord);
        // The totals row is built on the same inFields as the item table so its columns line up
        // under the item columns.
        AbstractTableModel am = TableModelFactory.createTableModel(docItemsSum, inFields);

        // The item table uses the copy with LP merged in, not the list read from the form. The
        // totals model is wrapped for price formatting. The copy, the totals row, outFields, the
        // form and memRecord are handed over too, with the Delete, Escape, arrow and Print keys.
        return new InventoryReport(dialogHost, sortableTableModel, new PriceFormattingTableModel(this, am),
                outColumnNames, inColumnNames, title, 3, PosKeyDefinitions.keyDelete,
                PosKeyDefinitions.keyEscape, PosKeyDefinitions.rightKey,
                PosKeyDefinitions.leftKey, PosKeyDefinitions.upKey,
                PosKeyDefinitions.downKey, false, null, null,
				document_items, docItemsSum, outFields, PosKeyDefinitions.keyPrint, form, memRecord);


    }

    /**
     * Reads the journal cursor to its end and splits the records by type code into an incoming and
     * an outgoing table, each with a one-row total. Both branches of useHeader read, label, split
     * and total the records in the same way.
     */
    WindowHandle createSafeJournal(PosWindow dialogHost, RefreshableView form, String title, boolean useHeader,
                                    ReportField[] filters) throws DataException2, DataException {

        // Five columns shared by both tables and both totals rows. The Type column shows the
        // translated label, not the numeric code.
        ArrayList fields = new ArrayList();
        fields.add(TableModelFactory.createSelector("Type", ColumnType4.String, "Type"));
        fields.add(TableModelFactory.createSelector("DocumentNumber", ColumnType4.String, Translations.getInstance().getString("TMainAppFrame.Nr_dokumentu")));
        fields.add(TableModelFactory.createSelector("DocumentDate", ColumnType4.Date, Translations.getInstance().getString("TMainAppFrame.Data")));
        fields.add(TableModelFactory.createSelector("Value", ColumnType4.BigDecimal, Translations.getInstance().getString("TMainAppFrame.Wartosc")));
        fields.add(TableModelFactory.createSelector("Comment", ColumnType4.String, Translations.getInstance().getString("TVEDocDescriptions.Komentarz_button")));
        StructValue inData = new StructValue(DataType4.STRUCT);
        StructValue outData = new StructValue(DataType4.STRUCT);

        // The running totals are BigDecimal, which is immutable, so each add is assigned back to
        // its total.
        BigDecimal totalinvalue = new BigDecimal(0);
        BigDecimal totaloutvalue = new BigDecimal(0);

        if (useHeader == true) {
            while (form.next()) {

                // getModel gives the current row once next has returned true.
                FieldAccessor item = form.getModel();
                FieldStruct fs = new FieldStruct();
                // Value is copied even when it is absent; only the totals check hasValue.
                fs.setBigDecimal("Value", item.getBigDecimal("Value"));
                fs.setString("DocumentNumber", item.getString("DocumentNumber"));
                fs.setDate("DocumentDate", item.getDate("DocumentDate"));
                fs.setString("Comment", item.getString("Comment"));
                String dt = "";

                // Type codes 21 to 27 each map to a safe operation label. Any other code gets an
                // empty label.
                switch (item.getInt("Type")) {
                    case 21:
                        dt = Translations.getInstance().getString("TVEReceiptActionBtnPanel.Otwarcie_sejfu");
                        break;
                    case 22:
                        dt = Translations.getInstance().getString("TVEReceiptActionBtnPanel.Zamkniecie_sejfu");
                        break;
                    case 23:
                        dt = Translations.getInstance().getString("TVEReceiptActionBtnPanel.Wplata_do_sejfu");
                        break;
                    case 24:
                        dt = Translations.getInstance().getString("TVEReceiptActionBtnPanel.Wyplata_gotowki_z_sejfu");
                        break;
                    case 25:
                        dt = Translations.getInstance().getString("TVEReceiptActionBtnPanel.Przyjecie_z_sejfu");
                        break;
                    case 26:
                        dt = Translations.getInstance().getString("TVEReceiptActionBtnPanel.Wydanie_do_sejfu");
                        break;
                    case 27:
                        dt = Translations.getInstance().getString("TVEReceiptActionBtnPanel.Rozliczenie_sejfu");
                        break;

                }

                fs.setString("Type", dt);
                // Codes 21, 23, 25 and 27 go to the incoming table and 22, 24 and 26 go to the
                // outgoing one. Records with other codes appear in neither table and are not
                // totalled.
                switch (item.getInt("Type")) {
                    case 21:
                    case 23:
                    case 25:
                    case 27:
                        inData.add(fs);
                        // Only records that carry a value are added to the totals, so a missing
                        // value never reaches BigDecimal.add.
                        if (item.hasValue("Value")) {
                            totalinvalue = totalinvalue.add(item.getBigDecimal("Value"));
                        }
                        break;
                    case 22:
                    case 24:
                    case 26:
                        outData.add(fs);
                        if (item.hasValue("Value")) {
                            totaloutvalue = totaloutvalue.add(item.getBigDecimal("Value"));
                        }
                        break;

                }
            }
            // The cursor is closed only after every record has been read. An exception thrown
            // during iteration leaves it open.
            form.close();

        } else {

            // Each record is handled here exactly as in the loop above.
            while (form.next()) {

                FieldAccessor item = form.getModel();
                FieldStruct fs = new FieldStruct();
                fs.setBigDecimal("Value", item.getBigDecimal("Value"));
                fs.setString("DocumentNumber", item.getString("DocumentNumber"));
                fs.setDate("DocumentDate", item.getDate("DocumentDate"));
                fs.setString("Comment", item.getString("Comment"));
                String dt = "";

                switch (item.getInt("Type")) {
                    case 21:
                        dt = Translations.getInstance().getString("TVEReceiptActionBtnPanel.Otwarcie_sejfu");
                        break;
                    case 22:
                        dt = Translations.getInstance().getString("TVEReceiptActionBtnPanel.Zamkniecie_sejfu");
                        break;
                    case 23:
                        dt = Translations.getInstance().getString("TVEReceiptActionBtnPanel.Wplata_do_sejfu");
                        break;
                    case 24:
                        dt = Translations.getInstance().getString("TVEReceiptActionBtnPanel.Wyplata_gotowki_z_sejfu");
                        break;
                    case 25:
                        dt = Translations.getInstance().getString("TVEReceiptActionBtnPanel.Przyjecie_z_sejfu");
                        break;
                    case 26:
                        dt = Translations.getInstance().getString("TVEReceiptActionBtnPanel.Wydanie_do_sejfu");
                        break;
                    case 27:
                        dt = Translations.getInstance().getString("TVEReceiptActionBtnPanel.Rozliczenie_sejfu");
                        break;

                }

                fs.setString("Type", dt);
                switch (item.getInt("Type")) {
                    case 21:
                    case 23:
                    case 25:
                    case 27:
                        inData.add(fs);
                        if (item.hasValue("Value")) {
                            totalinvalue = totalinvalue.add(item.getBigDecimal("Value"));
                        }
                        break;
                    case 22:
                    case 24:
                    case 26:
                        outData.add(fs);
                        if (item.hasValue("Value")) {
                            totaloutvalue = totaloutvalue.add(item.getBigDecimal("Value"));
                        }
                        break;

                }
            }
            form.close();

        }

        // Each totals row carries only its running total; the other columns hold empty strings or
        // the Suma label.
        StructValue inSumData = new StructValue(DataType4.STRUCT);
        FieldStruct fms = new FieldStruct();
        fms.setString("DocumentNumber", "");
        fms.setString("Comment", "");
        // The totals row puts the "Suma" label in the date column, so that column holds a string
        // in this row.
        fms.setString("DocumentDate", Translations.getInstance().getString("TNonFoodUiToolkit.Suma"));
        fms.setBigDecimal("Value", totalinvalue);
        fms.setString("Type", "");
        inSumData.add(fms);
        // Holds the outgoing total; records of 100 and 40 in the outgoing codes would give 140 in
        // its Value column.
        StructValue outSumData = new StructValue(DataType4.STRUCT);
        FieldStruct fmo = new FieldStruct();
        fmo.setString("DocumentNumber", "");
        fmo.setString("Comment", "");
        fmo.setString("DocumentDate", Translations.getInstance().getString("TNonFoodUiToolkit.Suma"));
        fmo.setBigDecimal("Value", totaloutvalue);
        outSumData.add(fmo);

        // The five widths follow the field order: type, number, date, value, comment.
        int[] columnSizes = new int[]{100, 200, 150, 90, 150};
        String[] columnNamesModel = new String[]{Translations.getInstance().getString("TVEPriceCheck.Typ"), Translations.getInstance().getString("TMainAppFrame.Nr_dokumentu"),
            Translations.getInstance().getString("TVEReceiptRefund.Data_wystawienia"), Translations.getInstance().getString("TMainAppFrame.Wartosc"), Translations.getInstance().getString("TVEDocDescriptions.Komentarz_button")};

        // Both tables share the fields and the titles. SafeJournalTableModel wraps each generated
        // model together with this context.
        SafeJournalTableModel in = new SafeJournalTableModel(this, TableModelFactory.createTableModel(inData, fields), columnNamesModel, null);
        SafeJournalTableModel out = new SafeJournalTableModel(this, TableModelFactory.createTableModel(outData, fields), columnNamesModel, null);

        // Only the incoming table has its date column index set; index 2 is DocumentDate.
        in.setDateColumnIndex(2);
        // The totals are built on the same fields, so their Value column sits under the tables'
        // Value column, and each is wrapped in AmountColumnTableModel.
        AbstractTableModel am = TableModelFactory.createTableModel(inSumData, fields);
        AbstractTableModel sm = TableModelFactory.createTableModel(outSumData, fields);
        // The incoming table and its total come first, then the outgoing pair, followed by the
        // column widths, the navigation and Print keys, the ReportSafe type and the caller's
        // filters.
        return new ReportPanel(dialogHost, in, new AmountColumnTableModel(this, am), title,
                columnSizes, PosKeyDefinitions.keyDelete, PosKeyDefinitions.keyEscape,
                PosKeyDefinitions.rightKey, PosKeyDefinitions.leftKey, PosKeyDefinitions.upKey,
                PosKeyDefinitions.downKey, out, new AmountColumnTableModel(this, sm), null,
                null, null, PosKeyDefinitions.keyPrint, ReportType2.ReportSafe, filters);

    }

    /** Okno karty lojalnościowej dla bieżącej sesji lojalnościowej; anulowanie klawiszem Escape. */
    public WindowHandle createProfitCardWindow(PosWindow dialogHost, PosSession2 loyaltyContext) {
        return new ProfitCardPanel2(dialogHost, loyaltyContext, PosKeyDefinitions.keyEscape);
    }

    WindowHandle createIoView(PosWindow dialogHost, ViewState2 io, boolean useHeader, MonitoringBuilder actionLog) {
        // A new PosUiSettings is made for each editor.
        return EditorFactory.createEditor(dialogHost, io, new PosUiSettings(), useHeader, actionLog);
    }

    WindowHandle createOperatorView(final PosWindow parent, final OperatorSession3 operator) {
        return EditorFactory.createEditor(parent, operator, new PosUiSettings());
    }

    WindowHandle createCashierView(final PosWindow parent, final CustomerRepository bill, final ItemList5 billQuery, final MonitoringBuilder actionLog) {

        // The fiscal register is used unless the station settings disable it.
        final boolean useRegister = MainApplication.getSessionManager().isFiscalOnLine();
        // Each call rebuilds the card rules, the standard check settings and the consent sender,
        // so the configuration and printer settings are read anew. The consent sender may be null
        // when no A4 printer qualifies.
        return CustomerPanelFactory.createDetailPanel(parent, bill, true,
                new CustomerListSettings(getSettings().getCustomerListOptions(), MainApplication.isPetrolProduct(), useRegister), billQuery,
                true, getSettings().getCustomerListMode(), true, true, actionLog, MainApplication.getDatabase().getCustomerCards().getCardSettings(),
                MainApplication.getDatabase().getCustomerCards().acceptsInactiveCards(), MainApplication.getCustomerImporter(), MainApplication.getPoller(),
                createPriceSettings(), createDefaultSettings(), createPrintConsent());
    }

    /**
     * Reads the card rules from the terminal configuration. If any getter throws, the trace is
     * printed; the values read so far are kept, and the remaining ones keep their defaults.
     */
    public CardRules createPriceSettings(){
    	// These are the defaults used when the parameters cannot be read: PIN check off, field
    	// rules NO, and the card number rule and options null.
    	boolean doPinCheck = false;
    	RiskLevel demo1 = null;
    	RiskLevel demo2 = RiskLevel.NO;
    	RiskLevel demo3 = RiskLevel.NO;
    	RiskLevel demo4 = RiskLevel.NO;
    	RiskLevel demo5 = RiskLevel.NO;
    	RiskLevel demo6 = RiskLevel.NO;
    	RiskLevel demo9 = RiskLevel.NO;
    	BlockPolicy demo7 = BlockPolicy.NO;
    	CheckResult2 demo8 = null;
    	try {
     		TerminalConfig pc = MainApplication.getDatabase().getConfig();
    		// The PIN check flag comes from the configuration's isLocal.
    		doPinCheck = pc.isLocal();
    		demo1 = pc.getNetwork();
    		demo2 = pc.getSync();
    		demo3 = pc.getAudit();
    		demo4 = pc.getReports();
    		demo5 = pc.getExport();
    		demo6 = pc.getImport();
    		demo9 = pc.getLabels();
    		demo7 = pc.getBackup();
    		demo8 = pc.getLogging();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	// Argument order matters here: the value read by getLabels is passed before the values
    	// from getBackup and getLogging.
    	return CustomerPanelFactory.createChangeRules(demo1, doPinCheck, demo2, demo3, demo4,
    			demo5, demo6, demo9, demo7, demo8);

    }

   private PrinterSettings2 createDefaultSettings(){
	   // Each call returns the factory's standard check settings. The customer search builders
	   // take caller-supplied settings instead.
	   return CustomerCheckFactory.createStandard();
   }



    /**
     * Like createCashierView, but builds the customer list panel with the caller's bonus flag, one
     * flag false instead of true, and no action log.
     */
    WindowHandle createCustomerView(final PosWindow parent, final TerminalOperations customer, final boolean isBonusEnabled, final ItemList5 billQuery) {
        final boolean useRegister = MainApplication.getSessionManager().isFiscalOnLine();
        return CustomerPanelFactory.createCustomerListPanel(parent, customer, isBonusEnabled,
                new CustomerListSettings(getSettings().getCustomerListOptions(), MainApplication.isPetrolProduct(), useRegister), billQuery,
                true, getSettings().getCustomerListMode(), true, false, MainApplication.getDatabase().getCustomerCards().getCardSettings(),
                MainApplication.getDatabase().getCustomerCards().acceptsInactiveCards(), MainApplication.getCustomerImporter(),
                MainApplication.getPoller(), createPriceSettings(), createDefaultSettings(), createPrintConsent());

    }

    /**
     * Reaches itself through getInstance for the list and the card rules; once initialized, that
     * is the same object. The panel settings are built with fixed flags plus the petrol product
     * flag, and the caller's settings replace the standard checks.
     */
    public WindowHandle createCustomerSearch(
            final PosWindow parent, final TerminalOperations commandStack, final PrinterSettings2 customerSettings, final String title) {
        return CustomerPanelFactory.createNamedCustomerListPanel(parent, commandStack, false,
                ScreenFactory.createSettings(getSettings().getPanelOptions(), false, true, false, true, false, false, MainApplication.isPetrolProduct()),
                ApplicationContext.getInstance().createCustomerList(), true, title, getSettings().getCustomerListMode(),
                true, false, MainApplication.getDatabase().getCustomerCards().getCardSettings(),
                MainApplication.getDatabase().getCustomerCards().acceptsInactiveCards(),
                MainApplication.getCustomerImporter(), MainApplication.getPoller(), ApplicationContext.getInstance().createPriceSettings(), customerSettings, ApplicationContext.getInstance().createPrintConsent());

    }

    /**
     * Same as createCustomerView, but with the caller's customer settings in place of
     * createDefaultSettings.
     */
    WindowHandle createCustomerSearchPlain(final PosWindow parent, final TerminalOperations commandStack, final boolean isBonusEnabled, final ItemList5 billQuery, final PrinterSettings2 customerSettings) {
        final boolean useRegister = MainApplication.getSessionManager().isFiscalOnLine();
        return CustomerPanelFactory.createCustomerListPanel(parent, commandStack, isBonusEnabled,
                new CustomerListSettings(getSettings().getCustomerListOptions(), MainApplication.isPetrolProduct(), useRegister), billQuery,
                true, getSettings().getCustomerListMode(), true, false, MainApplication.getDatabase().getCustomerCards().getCardSettings(),
                MainApplication.getDatabase().getCustomerCards().acceptsInactiveCards(), MainApplication.getCustomerImporter(),
                MainApplication.getPoller(), createPriceSettings(), customerSettings, createPrintConsent());

    }

    /**
     * Sprawdza, czy kod pozwala rozpoznac kontrahenta.
     * @param code
     * @return
     */
    public boolean isKnownCode(String code) {

        try {
            // validateNip classifies the code through its flags. An exception there also ends in
            // the catch and a false result.
            CustomerSearchOptions cso =  DocumentFactory4.validateNip(code);

            // A digits-only code with a valid checksum is accepted without any lookup. Other digit
            // or alphanumeric codes need a company found by the business info service.
            if(cso.useFilter && cso.exactMatch) {
            	return true;
            } else if (cso.showDeleted || cso.useFilter) {
    			// Reached only when showDeleted or useFilter is set and the code was not already
    			// accepted above. A found company makes the code known; a null result falls
    			// through to false.
    			pl.com.galnolix.businfo.CustomerInfo ci = MainApplication.getCustomerImporter().findCustomer(code, new ConsoleProgressListener());
    			if (ci != null) return true;
            }

        } catch (Exception e) {
           // Any exception makes the code count as unknown.
           e.printStackTrace();
        }

        return false;
    }

    /**
     * Wyszukuje kontrahenta po kodzie i pokazuje okno jego danych.
     * @param dialogHost
     * @param status
     * @param barCode
     * @return
     */
    public boolean loadAndShowCode(final PosWindow dialogHost, final TransactionContext status, final String barCode) {

        try{
            // The lookup runs on every call through the customer importer and reports its progress
            // to the console.
            final pl.com.galnolix.businfo.CustomerInfo ci = MainApplication.getCustomerImporter().findCustomer(barCode, new ConsoleProgressListener());
            // When no company is found the method returns false without showing a dialog.
            if (ci == null) return false;
            // A new customer is created in the transaction's repository, given the found company,
            // and marked editable and verified before the panel shows it.
            final CustomerInfo ciE = status.getRepository().createCustomer();
            ciE.setCompany(ci);
            ciE.setEditable(true);
            ciE.setVerified(true);
            boolean enableLotInDocuments = false;
            // Lots in documents are enabled only when the main window reports the documentLots
            // privilege as AVAILABLE.
            if(getMainWindow().getAvailability(PrivilegeController.showLotViewer) ==  AvailabilityStatus.AVAILABLE) enableLotInDocuments = true;
            final boolean useRegister = MainApplication.getSessionManager().isFiscalOnLine();
            // The panel receives the new customer and the lot flag. The selection is read from
            // that customer after showTabDialog returns.
            dialogHost.showTabDialog(CustomerPanelFactory.createCustomerPanel(dialogHost, ciE, true,
                    new CustomerListSettings(getSettings().getCustomerListOptions(), MainApplication.isPetrolProduct(), useRegister),
                     MainApplication.getCustomerImporter(), true,
                     getSettings().getCustomerListMode(), enableLotInDocuments, MainApplication.getPoller(), createPriceSettings(),
                     true ,createPrintConsent()), true);
            // The customer is applied only when one was selected in the dialog. An empty or
            // missing selection returns false.
            if (ciE.getSelectedCustomer() == null || ciE.getSelectedCustomer().isEmpty()) return false; else status.findByNip(ciE.getSelectedCustomer(),null,false);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // True means a customer was selected and findByNip ran without throwing. Any exception
        // returns false after its trace is printed.
        return true;
    }


    /**
     * Ustawienia wydruku zgody na podstawie konfiguracji drukarki dokumentow A4.
     * @return
     */
    public DocumentSender createPrintConsent() {

        try {
            // The configured A4 printer name selects which section is read. It defaults to
            // DocumentPrinter1.
            final String operationName = MainApplication.getCurrentOperation().getValue("Printers", "A4Documents", "DocumentPrinter1");
            // The match ignores case, so documentprinter2 is accepted as well.
            final boolean isInnerPrinter = ((operationName.equalsIgnoreCase("DocumentPrinter1")) || (operationName.equalsIgnoreCase("DocumentPrinter2")));
            // Printers other than DocumentPrinter1 and DocumentPrinter2 give no consent sender.
            if (!isInnerPrinter) return null;
            boolean useMatrix = false;
            String templateSize = "";
            if (operationName.equalsIgnoreCase("DocumentPrinter1")) {
                // Only an exact "Y" turns on the matrix printer; "y" or any other value counts as
                // no.
                if (MainApplication.getCurrentOperation().getValue("DocumentPrinter", "UseMatrixPrinter", "N").equals("Y")) {
                    useMatrix = true;
                } else {
                    // A graphic printer whose device type is "Spoof", or has no device type set,
                    // also gives null.
                    if(MainApplication.getCurrentOperation().getValue("DocumentPrinter", "DeviceType", "Spoof").equals("Spoof")) return null;
                }
                // Matrix printers read the text template size key and graphic printers read the
                // graphic one, both from the same printer section.
                final String templateName = (useMatrix ? "TxtTemplateSize" : "GraphicTemplateSize");
                // The template size defaults to "A4".
                templateSize = MainApplication.getCurrentOperation().getValue("DocumentPrinter", templateName ,"A4");
            } else
                if (operationName.equalsIgnoreCase("DocumentPrinter2")) {
                    // Same checks as for DocumentPrinter1, read from the DocumentPrinter2 section.
                    if(MainApplication.getCurrentOperation().getValue("DocumentPrinter2", "UseMatrixPrinter", "N").equals("Y")) {
                        useMatrix = true;
                    } else {
                        if(MainApplication.getCurrentOperation().getValue("DocumentPrinter2", "DeviceType", "Spoof").equals("Spoof")) return null;
                    }
                    final String templateName = (useMatrix ? "TxtTemplateSize" : "GraphicTemplateSize");
                    templateSize = MainApplication.getCurrentOperation().getValue("DocumentPrinter2", templateName ,"A4" );
                }

            // Templates are loaded through the application listener. A failure here or below
            // returns null through the catch.
            final PrintService2 ps = MainApplication.getAppListener();
            PrintFormat3 fpf =  null;
            PrintFormat2 tpf = null;

            if (useMatrix) {
                // Matrix printers use the A4 text template for "A4" and the 40 variant for every
                // other size.
                if (templateSize.equals("A4")) {
                    tpf= ps.loadReportTemplate("TxtConsent_pl");
                } else {
                    tpf= ps.loadReportTemplate("TxtConsent_pl_40");
                }
            } else {
                // Graphic printers support only "A4", "80mm" and "57mm". Any other size leaves fpf
                // null while tpf is also null.
                if (templateSize.equals("A4")) {
                    fpf = ps.loadOrCreateTemplate("FiscalConsent_pl_A4");
                } else if (templateSize.equals("80mm")) {
                    fpf = ps.loadOrCreateTemplate("FiscalConsent_pl_80");
                } else if (templateSize.equals("57mm")) {
                    fpf = ps.loadOrCreateTemplate("FiscalConsent_pl_57");
                }
            }

            final PrintService2 ps2 = MainApplication.getAppListener();
            final Company cp = MainApplication.getDatabase().getDiscounts().getPaymentTotal();
            // The sender receives both template slots, at most one of them set, plus the listener
            // and the company data.
            return new DocumentSender(fpf, tpf, ps2, cp);
        } catch (Exception e) {
            // Any configuration or database failure yields null, as does every other no-printer
            // case.
            e.printStackTrace();
            return null;
        }
    }

    WindowHandle createTransportView(final PosWindow dialogHost, final DataSource3 dispatchTool, final MonitoringBuilder actionLog) {
        // A new ButtonConfig is made for each view.
        return CustomerPanelFactory.createListView(dialogHost, dispatchTool, new ButtonConfig(), actionLog);
    }


    WindowHandle createBarcodeFormatView(PosWindow dialogHost, BarcodeFormatCollection barcodeFormats, boolean readOnly, MonitoringBuilder actionLog) {
        // The six toolbar items are built on the host from key and icon pairs and passed in this
        // order. Their variable names differ from what they hold; for example, cfgBtnAdd carries
        // Escape with the cancel icon.
        ToolbarItem cfgBtnEdit = dialogHost.createSimpleAction(PosKeyDefinitions.keyEdit, IconRegistry.edit);
        ToolbarItem cfgBtnAdd = dialogHost.createSimpleAction(PosKeyDefinitions.keyEscape, IconRegistry.iconCancel);
        ToolbarItem cfgBtnDelete = dialogHost.createSimpleAction(PosKeyDefinitions.keyEnter, IconRegistry.edit);
        ToolbarItem cfgBtnNext = dialogHost.createSimpleAction(PosKeyDefinitions.keyPageUp, IconRegistry.upIcon);
        ToolbarItem cfgBtnPrev = dialogHost.createSimpleAction(PosKeyDefinitions.keyPageDown, IconRegistry.downIcon);
        ToolbarItem cfgBtnClose = dialogHost.createSimpleAction(PosKeyDefinitions.keyDelete, IconRegistry.delete);
        return new BarcodeFormatListPanel(dialogHost, barcodeFormats, cfgBtnEdit, cfgBtnAdd, cfgBtnDelete,
                cfgBtnNext, cfgBtnPrev, cfgBtnClose, getSettings().getListStyle(), getBaseFont(), getHeaderFont(), readOnly, actionLog);
    }

    public WindowHandle createItemChooser(PosWindow dialogHost, ProductTableModel9 selection, int viewMode, int columnIndex, int rowIndex, boolean readOnly, String title, UiConfiguration configuration) {
        // The two chooser methods differ only in the flag before configuration, false here and
        // true in createExtendedItemChooser.
        return ComponentFactory5.createItemSelector(dialogHost, selection, viewMode, columnIndex, rowIndex, readOnly, title, false, configuration);
    }

    WindowHandle createExtendedItemChooser(PosWindow dialogHost, ProductTableModel9 selection, int viewMode, int columnIndex, int rowIndex, boolean readOnly, String title, UiConfiguration configuration) {
        return ComponentFactory5.createItemSelector(dialogHost, selection, viewMode, columnIndex, rowIndex, readOnly, title, true, configuration);
    }

    public WindowHandle createProductSearch(PosWindow dialogHost, SplitTablePanel tableObject, OptionTableModel tableModelUiModel, UiConfiguration detailSettings, int[] columnWidths) {
        return ComponentFactory5.createTableView(dialogHost, tableObject, tableModelUiModel, detailSettings, columnWidths);
    }

    WindowHandle createDataView(PosWindow dialogHost, BarcodeFormatStore2 dataStructure, ScreenStyles windowMode, boolean options, MonitoringBuilder actionLog) {
        return ComponentFactory5.createPriceList(dialogHost, dataStructure, windowMode, options, actionLog);
    }

    /**
     * The payment options come from the receipt itself, and the set of payment modes without a
     * software invoice is passed on unchanged.
     */
    public ReceiptPaymentDialog createPaymentView(PosWindow dialogHost, SaleTransaction receipt, MatchPredicate customer, GastroReceiptPanel callback, boolean requireFDSave, String paymentMode, HashSet paymentModeWOSoftwareInvoice, boolean isFractional, boolean isNotCash) {
        // The ten payment keys are passed in a fixed order; the position in this array is the
        // payment key number.
        Key2[] paymentKeys =
        {
            PosKeyDefinitions.PMT_01,
            PosKeyDefinitions.PMT_02,
            PosKeyDefinitions.PMT_03,
            PosKeyDefinitions.PMT_04,
            PosKeyDefinitions.PMT_05,
            PosKeyDefinitions.PMT_06,
            PosKeyDefinitions.PMT_07,
            PosKeyDefinitions.PMT_08,
            PosKeyDefinitions.PMT_09,
            PosKeyDefinitions.PMT_10
        };
        return new ReceiptPaymentDialog(dialogHost, receipt, PosKeyDefinitions.keyEscape,
                PosKeyDefinitions.keyPaymentMenu, paymentKeys, customer, callback, requireFDSave, paymentMode, receipt.getPaymentOptions(), paymentModeWOSoftwareInvoice, isFractional, isNotCash);
    }

    /**
     * This variant passes the VAT registration method instead of a payment mode, and empty sets
     * for the two HashSet parameters.
     */
    public DialogContent createPaymentViewByCode(final PosWindow dialogHost, final SaleTransaction receipt, final MatchPredicate customer, final GastroReceiptPanel callback, final boolean requireFDSave, final int vatRegistrationMethod) {
        Key2[] paymentKeys =
        {
            PosKeyDefinitions.PMT_01,
            PosKeyDefinitions.PMT_02,
            PosKeyDefinitions.PMT_03,
            PosKeyDefinitions.PMT_04,
            PosKeyDefinitions.PMT_05,
            PosKeyDefinitions.PMT_06,
           	PosKeyDefinitions.PMT_07,
            PosKeyDefinitions.PMT_08,
            PosKeyDefinitions.PMT_09,
            PosKeyDefinitions.PMT_10
        };
        return new ReceiptPaymentDialog(dialogHost, receipt,
                PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyPaymentMenu, paymentKeys, customer, callback, requireFDSave, vatRegistrationMethod, new HashSet(), new HashSet());
    }

    /**
     * Builds the payment dialog for an order with no callback, no fiscal save requirement, no
     * payment mode, empty sets and both trailing flags false.
     */
    DialogContent createKeyboardView(PosWindow dialogHost, SaleContext newOrder, MatchPredicate customer) {
        Key2[] paymentKeys =
        {
            PosKeyDefinitions.PMT_01,
            PosKeyDefinitions.PMT_02,
            PosKeyDefinitions.PMT_03,
            PosKeyDefinitions.PMT_04,
            PosKeyDefinitions.PMT_05,
            PosKeyDefinitions.PMT_06,
            PosKeyDefinitions.PMT_07,
            PosKeyDefinitions.PMT_08,
            PosKeyDefinitions.PMT_09,
            PosKeyDefinitions.PMT_10
        };
        return new ReceiptPaymentDialog(dialogHost, newOrder,
                PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyPaymentMenu, paymentKeys, customer, null, false, null, new HashSet(), new HashSet(), false,
                false);
    }

    PaymentDialog createSafeAmountDialog(PosWindow dialogHost, ReceiptCutLine newOrder, boolean isFractional, boolean requireFDSave) {
        boolean isAmount = false;
        // Every title starts with this prefix. Operation types not listed keep the bare prefix and
        // leave isAmount false.
        String dialogTitle = "Podaj kwot\u0119";
        switch (newOrder.getCutter()) {
            // Each listed case appends a space and a translated label to the prefix and sets
            // isAmount. PAY_IN, for instance, gives the prefix, one space and its label.
            case PAY_IN:
                dialogTitle = dialogTitle + " " + Translations.getInstance().getString("TMainAppFrame.Wplaty");
                isAmount = true;
                break;
            case PAY_OUT:
                dialogTitle = dialogTitle + " " + Translations.getInstance().getString("TMainAppFrame.Wyplaty");
                isAmount = true;
                break;
            case SAFE_OPEN:
                isAmount = true;
                dialogTitle = dialogTitle + " " + Translations.getInstance().getString("TVEReceiptActionBtnPanel.Otwarcia_sejfu");
                break;
            case SAFE_CLOSE:
                isAmount = true;
                dialogTitle = dialogTitle + " " + Translations.getInstance().getString("TVEReceiptActionBtnPanel.Zamkniecia_sejfu");
                break;
            case SAFE_PAY_IN:
                isAmount = true;
                dialogTitle = dialogTitle + " " + Translations.getInstance().getString("TMainAppFrame.Wplaty_do_sejfu");
                break;
            case SAFE_PAY_OUT:
                isAmount = true;
                dialogTitle = dialogTitle + " " + Translations.getInstance().getString("TMainAppFrame.Wyplaty_z_sejfu");
                break;
            case SAFE_ACCEPTATION:
                isAmount = true;
                dialogTitle = dialogTitle + " " + Translations.getInstance().getString("MainAppFrame.Przyjecia_do_sejfu");
                break;
            case SAFE_RELEASE:
                isAmount = true;
                dialogTitle = dialogTitle + " " + Translations.getInstance().getString("TMainAppFrame.Wydania_z_sejfu");
                break;
            case SAFE_INVENTORY:
                isAmount = true;
                dialogTitle = dialogTitle + " " + Translations.getInstance().getString("TVEReceipt.Rozliczenia_sejfu");
                break;
            default:
                break;

        }
        Key2[] paymentKeys =
        {
            PosKeyDefinitions.PMT_01,
            PosKeyDefinitions.PMT_02,
            PosKeyDefinitions.PMT_03,
            PosKeyDefinitions.PMT_04,
            PosKeyDefinitions.PMT_05,
            PosKeyDefinitions.PMT_06,
            PosKeyDefinitions.PMT_07,
            PosKeyDefinitions.PMT_08,
            PosKeyDefinitions.PMT_09,
            PosKeyDefinitions.PMT_10
        };
        // The title and isAmount chosen above go to the dialog with the Escape, accept, Clear and
        // Enter keys and a ReportsContext bound to this context.
        return new PaymentDialog(dialogHost, newOrder, PosKeyDefinitions.keyEscape,
                PosKeyDefinitions.acceptKey, PosKeyDefinitions.keyClear, paymentKeys, PosKeyDefinitions.keyEnter, dialogTitle, new ReportsContext(this), isAmount, requireFDSave);
    }

    PriceCheckPanel createPriceCheckPanel(PosWindow dialogHost, ReceiptSummary5 productDetails) {

        // The purchase price flag and both photo settings are read on each call.
        final boolean showPurchasePrice = getSettings().isShowPurchasePrice();
        final boolean showProductPhoto = MainApplication.getSessionManager().isProductPhotoShown();
        final String[] priceTags = MainApplication.getSessionManager().getProductImageUrl();
        return new PriceCheckPanel(dialogHost, PosKeyDefinitions.keyEscape, productDetails, showProductPhoto, priceTags, showPurchasePrice);
    }

    PriceCheckPanel2 createNumberDialog(final PosWindow dialogHost, final INumber price, final ReceiptSummary5 productDetails) {
        return new PriceCheckPanel2(dialogHost, price, productDetails);
    }

    WindowHandle createCardRegistrationView(PosWindow dialogHost, PosSession2 customerCard, boolean forceFullPreview) {
        return new LoyaltyCheckPanel(dialogHost, customerCard, PosKeyDefinitions.keyEscape, forceFullPreview);
    }

    TransactionHistoryPanel createTransactionHistoryPanel(PosWindow dialogHost, TransactionContext cancelTransactionQuery) {
        return new TransactionHistoryPanel(dialogHost, cancelTransactionQuery, PosKeyDefinitions.keyEscape);
    }

    DialogContent createNamedCustomerView(PosWindow dialogHost, PosSession2 namedPurchaseLimit, String prodName) {
        return new CardRegistrationPanel(dialogHost, namedPurchaseLimit,
                PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyEnter, prodName);
    }

    DialogContent createCustomerInfoView(PosWindow dialogHost, String prodName, CustomerInfo prepaidVoucher) {
        return new CardRegistrationPanel2(dialogHost,
                PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyEnter, prodName, prepaidVoucher);
    }

    WindowHandle createRecordView(PosWindow dialogHost, SaleTransaction receipt, AmountSummary2 orderLock) {
        return new DiscountDialog(dialogHost, receipt, orderLock);
    }

    DialogContent createLoyaltyCardView(PosWindow dialogHost, PosSession2 namedPurchaseLimit) {
        return new ProfitCardPanel(dialogHost, namedPurchaseLimit, PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyEnter);
    }

    /** Okno bonów (nagród) karty ProfitCard: sprawdzenie karty i lista bonów do wydruku. */
    DialogContent createGiftCardWindow(PosWindow dialogHost, PosSession2 namedPurchaseLimit) {
        return new ProfitCardPanel2(dialogHost, namedPurchaseLimit, PosKeyDefinitions.keyEscape);
    }

    public ReceiptHistoryPanel createTransactionHistoryView(PosWindow dialogHost, Receipt4 transactionDetails, boolean isExtendedFiscalInfo, TransactionContext onLoyaltyCardRegistration, boolean limited) {

        // Built unstacked (false) with limited taken from the caller.
        // createTransactionHistoryViewStacked is the stacked form and always passes limited as
        // false.
        return new ReceiptHistoryPanel(dialogHost, transactionDetails, isExtendedFiscalInfo, PosKeyDefinitions.keyEscape, false, onLoyaltyCardRegistration, limited);
    }

    /**
     * History of a loyalty customer's sale receipts (type 1), read through the document service
     * with the customer bound as a parameter, newest first: the newest receipt is shown, alone when
     * latest, else in the stacked view. Without a customer, a document service or a receipt of the
     * customer there is no history (RECEIPT_HISTORY_NOT_SET).
     */
    ReceiptHistoryPanel loadReceiptHistory(PosWindow dialogHost, Value2 customerId, boolean latest, TransactionContext loyaltyCard) throws ReceiptException2 {
        if (customerId == null || customerId.isNull() || !(MainApplication.getDatabase() instanceof DocumentService)) {
            throw new ReceiptException2(SaleErrorCode.RECEIPT_HISTORY_NOT_SET);
        }
        try {
            // Asks for document type 1 only, filtered by the customer id and dated by operation
            // date. Only the first row is used.
            RefreshableView rows = ((DocumentService) MainApplication.getDatabase()).createDocumentIterator(new int[] { 1 }, null, null, false,
                    DocumentDateType.OperationDate, customerId, null, null);
            if (!rows.next()) {
                throw new ReceiptException2(SaleErrorCode.RECEIPT_HISTORY_NOT_SET);
            }
            // The DocId of that first row identifies the receipt that is shown.
            Value2 docId = rows.getModel().getValue("DocId");
            // As in the document list: the receipt is the last one when it is the last receipt of its POS.
            Value2 lastId = MainApplication.getDatabase().getDiscounts().getLineKey(UdrIdFactoryProvider.create().getIntArray(docId)[0], 1);
            // isLast needs a non-null last id that equals docId, so a null last id gives false.
            boolean isLast = !lastId.isNull() && docId.compareTo(lastId) == 0;
            Receipt5 newest = MainApplication.getDatabase().getDiscounts().getLineState(docId, false);
            // The receipt is built with zero amounts, a count of 1, its own fiscal flag and
            // isLast.
            SaleReceipt history = ReceiptFactory.create(newest, false, TNumbersFactory.ZERO, TNumbersFactory.ZERO, 1, newest.isFiscalized(), isLast);
            return latest ? createTransactionHistoryView(dialogHost, history, true, loyaltyCard, true)
                    : createTransactionHistoryViewStacked(dialogHost, history, true, loyaltyCard);
        } catch (ReceiptException2 e) {
            // This method's own exceptions are rethrown unchanged; any other exception is wrapped
            // with the same code and kept as the cause.
            throw e;
        } catch (Exception e) {
            throw new ReceiptException2(SaleErrorCode.RECEIPT_HISTORY_NOT_SET, e);
        }
    }

    ReceiptHistoryPanel createTransactionHistoryViewStacked(PosWindow dialogHost, Receipt4 documentHeaders, boolean isExtendedFiscalInfo, TransactionContext onLoyaltyCardRegistration) {

        return new ReceiptHistoryPanel(dialogHost, documentHeaders, isExtendedFiscalInfo, PosKeyDefinitions.keyEscape, true, onLoyaltyCardRegistration, false);
    }

    WindowHandle createStartWindow(PosWindow dialogHost, LoginProvider device, StartupReason sessionContext) {
        // A new LoginFormConfig carrying the startup reason is made on each call.
        return EditorFactory.createEditor(dialogHost, device, new LoginFormConfig(sessionContext));
    }

    /**
     * Static, so it does not use this instance, but it still needs getSettings. The terminal
     * service is looked up by the payment's terminal id before the server type is checked.
     */
    public static DialogContent createCardPaymentDialog(PosWindow dialogHost, TransactionData payment) throws ServiceException7 {
        PaymentTerminalType server = getSettings().getCardPaymentServer();
        CardReader2 terminal = MainApplication.getPaymentServices().getService(payment.getTerminalId());
        // Only the listed EFT servers get a dialog. Any other value, including an unset one,
        // throws ServiceException7.
        switch (server) {
            case CP_UposDemo:
            case CP_Upos:
            case CP_UposEMV:
            case CP_UposEMV3:
            case CP_Celto:
            case CP_CeltoI3070:
            case CP_CSTicket:
            case CP_SkiWin:
            case CP_MPay:
            case CP_Elavon:
            case CP_ElavonTCPIP:
            case CP_Polcard26:
            case CP_EService:
            case CP_PayTel:
            case CP_Smoopay:
            case CP_PeP:
            case CP_PolePlatn:
            case CP_Elavon2:
            case CP_Vemat:
            case CP_FirstData:
            case CP_EService2:
            case CP_ITCard:
            case CP_PayTel2:
            case CP_ITCard2:
            case CP_PmtSense:
            case CP_Pekao:
            case CP_PayTel3:
            case CP_SIXPayment:
            case CP_Przelewy24: {
                // One panel type serves every listed server. The server type is passed in, and the
                // false flag is fixed.
                CardPaymentPanel dialog = new CardPaymentPanel(dialogHost, payment, server, false, PosKeyDefinitions.keyEscape,
                        PosKeyDefinitions.keyEnter, PosKeyDefinitions.keyCardTerminal,
                        PosKeyDefinitions.keyManualCard, PosKeyDefinitions.keyCardRetry);
                // The handler is created after the dialog exists because terminal.createHandler takes the
                // dialog as its argument.
                dialog.setListener(terminal.createHandler(dialog));
                return dialog;
            }
            default:
                throw new ServiceException7("TNonFoodUiToolkit.createCardPaymentDialog:\nNie ustawiony typ serwera EFT!");
        }
    }

    DialogContent createCardOperationView(PosWindow dialogHost, CardOperation operation) {
        return new GiftCardPanel(dialogHost, operation, PosKeyDefinitions.keyEscape);
    }

    WindowHandle createServiceInfoView(PosWindow dialogHost) {
        return new MsrTestPanel(dialogHost, PosKeyDefinitions.keyEscape);
    }

    WindowHandle createVoucherDialog(PosWindow dialogHost, CouponCodeTableModel voucherCollection) {
        return new CouponCodesPanel(dialogHost, voucherCollection,
                PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyEnter, PosKeyDefinitions.keyPageUp, PosKeyDefinitions.keyPageDown, PosKeyDefinitions.BTN_SET_LOYALTY_COUPON_CODE, PosKeyDefinitions.upKey, PosKeyDefinitions.downKey);
    }

    BonusCouponDialog createBonusCouponDialog(PosWindow dialogHost, ArrayList entries) {
        return new BonusCouponDialog(dialogHost,
                entries, PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyEnter, PosKeyDefinitions.keyPageUp,
                PosKeyDefinitions.keyPageDown, PosKeyDefinitions.upKey, PosKeyDefinitions.downKey);
    }

    void showCouponDialog(final PosWindow dialogHost, final DocumentService4 customer, final SaleItemState couponSettings, final INumber totalAmount, SaleTransaction paymentDetails) {
        // Shows the coupon dialog on the host at once and returns nothing; the total and the
        // payment details go to the dialog.
        final CouponDialog cd = new CouponDialog(customer, couponSettings, dialogHost, PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyPageDown, PosKeyDefinitions.upKey, PosKeyDefinitions.downKey, totalAmount, paymentDetails);
        dialogHost.showTabDialog(cd, true);
    }

    CouponListPanel createCouponListPanel(PosWindow dialogHost, String ucCardNo, DiscountCouponTableModel couponsData, boolean showPurchaseInfo, CouponType coupontype) {
        // The coupon length limit and the edit permission are read from the settings each time the
        // panel is created.
        final int maxCodeLength = (getSettings()).getMaxCouponCodeLength();
        final boolean editCouponsEnable = (getSettings()).isCouponEditEnabled();
        return new CouponListPanel(dialogHost, ucCardNo, couponsData,
                PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyEnter, PosKeyDefinitions.keyPageUp,
                PosKeyDefinitions.keyPageDown, PosKeyDefinitions.upKey, PosKeyDefinitions.downKey,
                maxCodeLength, editCouponsEnable, showPurchaseInfo, coupontype);
    }

    boolean createDeviceDialog(PosWindow dialogHost, DispenserItem[] pumps) {
        // The panel receives the pumps and the Escape and Enter keys; its confirmed flag becomes
        // the result.
        final PriceUpdatePanel ps = new PriceUpdatePanel(pumps, dialogHost, PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyEnter);
        dialogHost.showTabDialog(ps, true);
        // The confirmed flag is read after showDialog returns, so it reflects the user's choice in the
        // panel.
        return ps.isConfirmed();

    }

    void showProductPanel(PosWindow dialogHost, ProductCatalog src) {

        dialogHost.showTabDialog(new ProductPanel(src, dialogHost, PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyEnter), true);

    }

    /**
     * Returns whether the panel reports its data as saved once showTabDialog returns.
     */
    boolean runTankDialog(PosWindow dialogHost, StationStatusApi tanks) {
        final PetrolStationPanel fuelTankStatusPanel = new PetrolStationPanel(dialogHost, tanks, PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyEnter);
        dialogHost.showTabDialog(fuelTankStatusPanel, true);
        return fuelTankStatusPanel.isSaved();

    }

    void showExportPanel(DeviceController scales, PosWindow dialogHost) {
        dialogHost.showTabDialog(new LabelScalesExportPanel(scales, dialogHost, PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyEnter), true);

    }

    void showTransmissionPanel(DeviceController scales, PosWindow dialogHost) {
        dialogHost.showTabDialog(new TransmissionProgressTab(scales, dialogHost, PosKeyDefinitions.keyEscape), true);

    }

    HoseSelection runFuelDialog(PosWindow dialogHost, IDispenser[] disp, ITank[] tanks, String minimalReserve) {
        final HoseSelectDialog fuelSaleCodesPanel = new HoseSelectDialog(disp, tanks, minimalReserve, dialogHost, PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyEnter);
        dialogHost.showTabDialog(fuelSaleCodesPanel, true);
        // The selected hose is read after the dialog closes; it comes from the dialog's own state.
        return fuelSaleCodesPanel.getSelection();
    }

    PinpadResult createPinpadDialog(final PosWindow dialogHost, final PinpadDriver driver) {
        final CardPaymentPanel2 pinpadDialog = new CardPaymentPanel2(dialogHost, driver, PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyEnter, PosKeyDefinitions.keyCardTerminal, PosKeyDefinitions.keyManualCard);
        // The pinpad dialog is shown exclusively, and the result is taken from it afterwards.
        dialogHost.showTabDialog(pinpadDialog, true);
        return pinpadDialog.getPinpadListener();
    }


    public INumber getNumberInput(PosWindow dialogHost, String title, String info, INumber initialValue, NumberAcceptCallback callback, int allowedDecimalDigits, int allowedFractionDigits,  boolean isOnlyPositiveNumber, boolean isWholeNumbers, boolean isIncrementalInput,  boolean isEntryAccepted, boolean withConfirmation) {
        // The two number input methods differ only in the altDesign flag passed to
        // NumericEntryScreen.create.
        boolean altDesign = false;
        // The sixth argument is always null here. The result is the dialog's number once
        // showTabDialog returns.
        NumericEntryScreen keypadDialog = NumericEntryScreen.create(dialogHost, title, info, initialValue, callback, null, allowedDecimalDigits, allowedFractionDigits, isOnlyPositiveNumber, isWholeNumbers, isIncrementalInput, isEntryAccepted, PosKeyDefinitions.keyEscape, withConfirmation, altDesign) ;
        dialogHost.showTabDialog(keypadDialog, true);
        return keypadDialog.getNumber();
    }

    public INumber getNumberInputAlt(PosWindow dialogHost, String title, String info, INumber initialValue, NumberAcceptCallback callback, int allowedDecimalDigits, int allowedFractionDigits,  boolean isOnlyPositiveNumber, boolean isWholeNumbers, boolean isIncrementalInput, boolean isEntryAccepted, boolean withConfirmation) {
        boolean altDesign = true;
        // Identical to getNumberInput except that altDesign is true.
        NumericEntryScreen keypadDialog = NumericEntryScreen.create(dialogHost, title, info, initialValue, callback, null, allowedDecimalDigits, allowedFractionDigits, isOnlyPositiveNumber, isWholeNumbers, isIncrementalInput, isEntryAccepted, PosKeyDefinitions.keyEscape, withConfirmation, altDesign) ;
        dialogHost.showTabDialog(keypadDialog, true);
        return keypadDialog.getNumber();
    }

    public String getTextInput(PosWindow dialogHost, String title, String info, String initialValue, ValueReceiver callback, int allowedDigits, int allowedFractionDigits,  boolean isOnlyPositiveNumber, boolean isWholeNumbers, boolean isIncrementalInput,  boolean isEntryAccepted, boolean withConfirmation) {

        // The text keypad takes the same limits as the number keypad but returns the dialog's
        // text.
        TextEntryScreen alphaKeypadDialog = TextEntryScreen.create(dialogHost, title, info, initialValue, callback, allowedDigits, allowedFractionDigits, isOnlyPositiveNumber, isWholeNumbers, isIncrementalInput, isEntryAccepted, PosKeyDefinitions.keyEscape, withConfirmation) ;
        dialogHost.showTabDialog(alphaKeypadDialog, true);
        return alphaKeypadDialog.getText();
    }

    public String getFontTextInput(PosWindow dialogHost, final Font valueFont, String title, String info, String initialValue, boolean isOnlyPositiveNumber, ValueReceiver callback) {

        // The caller's font is passed to the panel, and the result is the panel's search text once
        // showTabDialog returns.
        CustomerSearchPanel alphaKeypadDialog = new CustomerSearchPanel(dialogHost, valueFont, title, info, initialValue, isOnlyPositiveNumber, callback) ;
        dialogHost.showTabDialog(alphaKeypadDialog, true);
        return alphaKeypadDialog.getSearchText();
    }

    PaymentSection createCurrencyDialog(PosWindow dialogHost, CurrencyScope currencyScope, boolean ocj,boolean onlyForSt81OrStp) {

        final ReceiptHolder cs;
        final CurrencyOption vco;

        // Any scope not listed is handled exactly like ALL.
        switch (currencyScope) {
            // Each scope picks its currency option and a document handler created for the same
            // scope and the onlyForSt81OrStp flag.
            case ONLYDEFAULTCURRENCY:
                vco = CurrencyOption.ONLYCASHINDEFAULTCURRENCY;
                cs = ReceiptRefundFactory.createDocumentHandler(CurrencyScope.ONLYDEFAULTCURRENCY, onlyForSt81OrStp);
                break;

            case ALL:
                vco = CurrencyOption.DIFFERENTPAYMENTONLYONDEFAULTCURRENCY;
                cs = ReceiptRefundFactory.createDocumentHandler(CurrencyScope.ALL, onlyForSt81OrStp);

                break;
            case ALL_CURRENCIES_ONLY_CASH:
                vco = CurrencyOption.ALL_CURRENCIES_ONLY_CASH;
                cs = ReceiptRefundFactory.createDocumentHandler(CurrencyScope.ALL_CURRENCIES_ONLY_CASH, onlyForSt81OrStp);


                break;
            default:
                vco = CurrencyOption.DIFFERENTPAYMENTONLYONDEFAULTCURRENCY;
                cs = ReceiptRefundFactory.createDocumentHandler(CurrencyScope.ALL, onlyForSt81OrStp);

                break;
        }

        // The dialog works on a wrapper around the handler, and the caller's ocj flag is passed
        // through.
        final ItemSource2 vcs = ReceiptRefundFactory.wrapHandler(cs);
        dialogHost.showTabDialog(new CashOutOnClose(dialogHost, vcs, vco, ocj), true);
        // The selection is read from the receipt holder after the currency dialog closes.
        return cs.getOwnerNode();
    }

    void showRowTableDialog(PosWindow dialogHost, RowTable rs) {

        dialogHost.showTabDialog(new ReceiptHistoryView(rs, dialogHost, PosKeyDefinitions.keyEscape, PosKeyDefinitions.leftKey, PosKeyDefinitions.rightKey ), true);
    }

    WindowHandle createLoaderView(PosWindow dialogHost, PaymentContext io, boolean readOnly, MonitoringBuilder actionLog) {
        // A new ThemeStyleProvider is made for each panel.
        return CustomerPanelFactory.createDiscountLevelPanel(dialogHost, io, new ThemeStyleProvider(), readOnly, actionLog);
    }

    WindowHandle createPumpSessionView(PosWindow dialogHost, PumpSession s) {
        final boolean showPurchasePrice = getSettings().isShowPurchasePrice();
        // The purchase price flag is read from the settings each time the panel is built.
        return new InventoryPanel(dialogHost, s, PosKeyDefinitions.keyEdit, PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyDelete, showPurchasePrice);
    }

    DialogContent createPumpSessionAltView(PosWindow dialogHost, PumpSession s) {
        return new CollectorListPanel(dialogHost, s, PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyPageDown);
    }

    public WindowHandle createDatabaseReportsWindow(final PosWindow dialogHost) {
        // -1 is passed as the button style when the search view is built from the report menu.
        return new DocumentSearchPanel(dialogHost, new ReportMenuModel(this), -1, PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyEnter, PosKeyDefinitions.upKey, PosKeyDefinitions.downKey);

    }

    public DialogContent createSelectionDialog(final PosWindow dialogHost, final SelectableItems pt, final int buttonStyle) {
        // Uses the caller's selection model and button style. createDatabaseReportsWindow builds
        // the same panel on the report menu.
        return new DocumentSearchPanel(dialogHost, pt, buttonStyle, PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyEnter, PosKeyDefinitions.upKey, PosKeyDefinitions.downKey);
    }

    WindowHandle createDocumentListView(PosWindow dialogHost, DocumentRecord3 pageTable, boolean typeParentRelation, TransactionContext customerCases, CustomerPanelSettings refFinder, ItemList5 unifiedView, Authorized calendarResult, ValueHolder agentSettings, PrintService2 waitCursor, Company eckasaColorsKiller, boolean firedUp, TableSettings flagProvider) {
        // Each document list gets freshly built fonts and a fresh key and icon scheme.
        final FontSet fonts = createFonts();
        final KeyboardSettings layout = createColorScheme();
        // firedUp is passed third, before typeParentRelation, so the argument order differs from
        // this method's parameter order.
        return new DocumentListPanel2(dialogHost, pageTable, firedUp, typeParentRelation, customerCases, refFinder, unifiedView, calendarResult, agentSettings, flagProvider, waitCursor, eckasaColorsKiller, null, fonts, layout);
    }

	public DocumentListPanel2 createDocumentListDialog(PosWindow dialogHost,
			DocumentRecord3 pageTable,
			boolean typeParentRelation,
			TransactionContext customerCases,
			CustomerPanelSettings toolTipText,
			ItemList5 unifiedView,
			boolean firedUp,
			Authorized calendarResult,
			ValueHolder waitCursor,
			TableSettings triggerEvent
			) {
		final FontSet fonts = createFonts();
		final KeyboardSettings layout = createColorScheme();
		// Same panel as createDocumentListView, but with three nulls after triggerEvent where that
		// method passes the print service and the company.
		return new DocumentListPanel2(
				dialogHost,
				pageTable,
				firedUp,
				typeParentRelation,
				customerCases,
				toolTipText,
				unifiedView,
				calendarResult,
				waitCursor,
				triggerEvent,
				null, null, null, fonts, layout);
	}

    WindowHandle createSelectableDocumentListDialog(PosWindow dialogHost, DocumentRecord3 pageTable, boolean typeParentRelation, TransactionContext customerCases, CustomerPanelSettings toolTipText, ItemList5 unifiedView, Authorized calendarResult, ValueHolder waitCursor, TableSettings triggerEvent, boolean multiSelect) {
        final FontSet fonts = createFonts();
        final KeyboardSettings layout = createColorScheme();
        // Always built with firedUp set to true; multi-select is set after construction.
        DocumentListPanel2 listView = new DocumentListPanel2(dialogHost, pageTable, true, typeParentRelation, customerCases, toolTipText, unifiedView, calendarResult, waitCursor, triggerEvent, null, null, null, fonts, layout);
        listView.setMultiSelect(multiSelect);
        return listView;
    }

    WindowHandle createDocumentListReturnView(PosWindow dialogHost, DocumentRecord3 eckasaColors, CalendarDate holidays, Authorized calendarResult, TableSettings flagProvider) {
        final FontSet fonts = createFonts();
        final KeyboardSettings layout = createColorScheme();
        // A fixed setup for returns: both flags true and most collaborators null. The initial date
        // is then set and navigation hidden before the panel is returned.
        DocumentListPanel2 listView = new DocumentListPanel2(dialogHost, eckasaColors, true, true, null, null, null, calendarResult, null, flagProvider, null, null, null, fonts, layout);
        listView.setInitialDate(holidays);
        listView.setShowNavigation(false);
        return listView;
    }

    /**
     * The panel uses the base font, the side panel font, the header font, and the side panel mode
     * and height from the settings.
     */
    private FontSet createFonts() {
        // The base and header fonts come from the statics that loadSettings filled.
        final Font timeFont = getBaseFont();
        final Font yearFont = getSettings().getSidePanelFont();
        final Font labelFont = getHeaderFont();
        final int pieHeight = getSettings().getSidePanelHeight();
        return new FontSet(timeFont, yearFont, labelFont, getSettings().getSidePanelMode(), pieHeight);

    }

    public FontSet createDefaultFonts() {
        final Font timeFont = getSettings().getSidePanelFont();
        // "Default" is a logical name; when no such font exists, Font falls back to the platform
        // default family.
        final Font yearFont = new Font("Default", Font.PLAIN, 12);
        final Font labelFont = new Font("Default", Font.PLAIN, 12);
        final int pieHeight = getSettings().getSidePanelHeight();
        // The fonts are passed in the order label, side panel, year, with side panel mode 0.
        return new FontSet(labelFont, timeFont, yearFont, 0, pieHeight);

    }

    /** Keys E and F as CashierShiftStatePanel's KeyboardSettings hold them: E accepts (Enter), F exits (Escape). */
    public KeyboardSettings createColorScheme() {
        // Builds a new object on each call from the fixed key and icon definitions. The arguments
        // are positional, so their order must not change.
        return new KeyboardSettings(
                PosKeyDefinitions.keyHome,
                PosKeyDefinitions.keyEnd,
                PosKeyDefinitions.STD_FOCUS_CYCLE,
                PosKeyDefinitions.STD_FOCUS_CYCLE_REVERT,
                PosKeyDefinitions.keyEnter,
                PosKeyDefinitions.keyEscape,
                PosKeyDefinitions.keyMenu,
                PosKeyDefinitions.keyPrint,
                PosKeyDefinitions.keyFind,
                PosKeyDefinitions.BTN_INFO,
                PosKeyDefinitions.helpKey,
                PosKeyDefinitions.keyOptions,
                PosKeyDefinitions.keyPageDown,
                PosKeyDefinitions.keyPageUp,
                IconRegistry.iconCancel,
                IconRegistry.edit,
                IconRegistry.iconHome,
                IconRegistry.iconEnd,
                IconRegistry.calendar,
                IconRegistry.clock,
                IconRegistry.operator,
                IconRegistry.iconFilter,
                IconRegistry.iconSort,
                IconRegistry.print,
                IconRegistry.iconInfo,
                IconRegistry.warningIcon,
                IconRegistry.upIcon,
                IconRegistry.forceReloadLists,
                IconRegistry.options);
    }

    /**
     * Fixed AWT colors, independent of the settings.
     */
    Color getBlue() {
        return Color.BLUE;
    }

    Color getWhite() {
        return Color.WHITE;
    }

    Color getYellow() {
        return Color.YELLOW;
    }

    Color getBlack() {
        return Color.BLACK;
    }

    /**
     * The font must be non-null unless scale is 100. A scale of 0 gives a 0 pt font, and 50 turns
     * a 13 pt font into 6 pt.
     */
    public static Font scaleFont(Font f, int scale) {
        // At 100 the same Font instance is returned rather than a new one.
        if (scale == 100) {
            return f;
        }
        // Integer arithmetic truncates the result: a 12 pt font at scale 133 gives 12 * 133 / 100
        // = 1596 / 100 = 15 pt. The style is kept and only the size changes.
        return new Font(f.getName(), f.getStyle(), f.getSize() * scale / 100);
    }

    WindowHandle showShiftView(PosWindow dialogHost, Value2 cashHandReportReceipt) throws ConfigException2, DocumentException3, LoginException, ShiftException, MessageException {
        // The customer data service also answers the shift queries below.
        final PosDataService dataService = MainApplication.getDatabase().getCustomers();
        try{
            // Only closed or open shifts produce a checkout dialog. Any other status shows a
            // message and returns null.
            if ((dataService.findPrice(cashHandReportReceipt) == ShiftStatus.SHIFT_STATUS_CLOSED) || (dataService.findPrice(cashHandReportReceipt) == ShiftStatus.SHIFT_STATUS_OPEN)) {

                // The shift document is looked up for the station resolved from the same id, with
                // null as the second argument.
                final SaleDocument2 cj = dataService.findDocument(dataService.resolveStation(cashHandReportReceipt), null);
                return new CashierCheckOutDialog(dialogHost, cj, PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyCashierReport);

            } else {
                // The message goes to the main window, not to the dialog host, with an empty first
                // argument.
                ApplicationContext.getMainWindow().showMessage("", "Zmiana rozliczona lub brak danych ze sprzeda\u017cy");
                return null;
            }
        } catch (ShiftException ce) {
            throw ce;
        } catch (ConfigException2 ce) {
            throw ce;
        }  catch (LoginException ce) {
            throw ce;
        } catch (DocumentException3  ce) {
            throw ce;
        }

    }

    WindowHandle createDeliveryView(PosWindow dialogHost, PaymentFormListModel deliveryRecord) {
        // Passes the Print key, which createWaybillView does not; otherwise the keys, list style,
        // icons and fonts are the same.
        return ComponentFactory3.createWidePanel(dialogHost, deliveryRecord,
                PosKeyDefinitions.keyEdit,
                PosKeyDefinitions.keyEscape,
                PosKeyDefinitions.keyEnter,
                PosKeyDefinitions.keyPageUp,
                PosKeyDefinitions.keyPageDown,
                PosKeyDefinitions.keyDelete,
                PosKeyDefinitions.keyPrint,
                PosKeyDefinitions.upKey,
                PosKeyDefinitions.downKey,
                ApplicationContext.getSettings().getListStyle(),
                IconRegistry.edit,
                IconRegistry.iconCancel,
                IconRegistry.upIcon,
                IconRegistry.downIcon,
                IconRegistry.delete,
                ApplicationContext.getBaseFont(),
                ApplicationContext.getHeaderFont());

    }

      WindowHandle createWaybillView(PosWindow dialogHost, PaymentFormFieldList waybillRecord) {
        return ComponentFactory3.createGroupPanel(dialogHost, waybillRecord,
                PosKeyDefinitions.keyEdit,
                PosKeyDefinitions.keyEscape,
                PosKeyDefinitions.keyEnter,
                PosKeyDefinitions.keyPageUp,
                PosKeyDefinitions.keyPageDown,
                PosKeyDefinitions.keyDelete,
                PosKeyDefinitions.upKey,
                PosKeyDefinitions.downKey,
                ApplicationContext.getSettings().getListStyle(),
                IconRegistry.edit,
                IconRegistry.iconCancel,
                IconRegistry.upIcon,
                IconRegistry.downIcon,
                IconRegistry.delete,
                ApplicationContext.getBaseFont(),
                ApplicationContext.getHeaderFont());

    }

    WindowHandle createImageView(PosWindow dialogHost, ImageCache imageCache, boolean writable, MonitoringBuilder actionLog) {

        // If the configured size cannot be parsed, an error is shown and 0 is passed to the image
        // manager.
        int maxImageSize = 0;
        try {
            // The size arrives as a string; null or non-numeric text makes parseInt throw, and the
            // catch handles it.
            maxImageSize = Integer.parseInt(MainApplication.getSessionManager().getMaximumImageSize());
        } catch (Exception e) {
            dialogHost.showError(
                    Translations.getInstance().getString("TVEExternalDelivery.Blad"),
                    Translations.getInstance().getString("TVEShortCutsEditor.Niepoprawny_maksymalny_rozmiar_obrazka"));
        }

        return ImageManagerDialogs.createWindow(dialogHost, imageCache, writable, actionLog, maxImageSize);

    }

    public InputDialog createTextInput(PosWindow dialogHost, String title, String message) {
        return new InputDialog(dialogHost, title, PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyEnter, message);
    }

    public void showRequestDialog(PosWindow dialogHost, CpdOperation data) {
         // Shown at once with the Escape, Enter and Clear keys; nothing is returned.
         dialogHost.showTabDialog(new CardPaymentManuallyPanel(dialogHost, data, PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyEnter,
                PosKeyDefinitions.keyClear), true);
    }

    public TveChooseListPanel createSelectionView(final PosWindow dialogHost, final ViewSettings provider, final int priceColumn) {
        // Both fonts are fixed 12 pt plain, whatever fonts are configured.
        return new TveChooseListPanel(dialogHost, provider, priceColumn,
                PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyEnter, true,
                IconRegistry.iconCancel, IconRegistry.edit, IconRegistry.itemList,
                false, 10, new Font("Default", Font.PLAIN, 12), new Font("Default", Font.PLAIN, 12));
    }

    public boolean editButtonLayout(final PosWindow dialogHost, final TabPanelType systemParams,
            final boolean exitApplicationOnCancel) {

        // Any failure while building the editor is logged and shown, and the method then returns
        // false as if the dialog had been cancelled.
        final OutputTarget protocolMask = new StorageTypeProvider(this);
        try {

            // The editor receives the database, this session, the logger, a storage type provider
            // and toolbar buttons bound to this context and host, the button theme and the system
            // parameters. exitApplicationOnCancel is only passed through.
            final ParamConfigEditor fcf = ComponentFactory2.newMainView(dialogHost, MainApplication.getDatabase(), session, MainApplication.getLogger(),
                    protocolMask, MainApplication.getButtonTheme(), new ToolbarButtons(this, dialogHost), systemParams,
                    exitApplicationOnCancel);
            dialogHost.showTabDialog(fcf, true);
            // The result is true only when the editor reports that it was saved.
            return fcf.isSaved();

        } catch (Exception e) {

            e.printStackTrace();
             // The failure is both logged at WARNING level and shown to the user together with the
             // exception.
             MainApplication.getLogger().log(Level.WARNING,
                     "B\u0142\u0105d podczas konstruowania okna parametr\u00f3w", e);
             dialogHost.showError(Translations.getInstance().getString("TMainAppFrame.Parametry_konfiguracji"),
                     Translations.getInstance().getString("TMainAppFrame.Nie_udalo_sie_odczytac_parametrow_konfiguracji"), e);
             return false;

        }

    }

}
