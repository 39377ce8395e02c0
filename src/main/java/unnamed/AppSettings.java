/*
 * Holds the application's shared UI configuration and builds the document, table, list and search
 * panels from it. initialize must run first: it creates the single instance from a ConfigStore5
 * and stores the main frame. While MainApplication reports a mode set, every call replaces both;
 * otherwise only the first call sets them. The private constructor reads the UI config and the
 * button image scale factor, switches Swing to Metal when a mode is set, initializes document
 * icons and copies fonts into static fields. The factory methods combine those fonts and menu
 * settings with key bindings, icons and application-wide services, then hand off to panel
 * constructors or factories.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.OptionSet;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Konfiguracja wyglądu aplikacji, pobierana przy inicjalizacji programu.
 */
public class AppSettings {

	/**
	 * Main frame stored by initialize; createItemList and createCustomerList take their logger
	 * from it, so both need it set.
	 */
	private static MainAppFrame appSettings = null;

	/**
	 * Single instance built by initialize; getMenuConfig and every search-window method read
	 * through it, so initialize must run before them.
	 */
	private static AppSettings instance = null;

	/**
	 * The font fields are static and written only by the constructor, so each new instance
	 * overwrites them for all callers; reset() leaves them untouched.
	 */
	private static Font titleFont = null;
	private static Font tableFont = null;
	private static Font summaryTableFont = null;
	private static Font titleTableFont = null;
	/**
	 * Filled from the menu config panel color by the constructor; reset() does not clear it.
	 */
	private static Color fontEditFieldColor = null;
	/**
	 * Config source given to initialize and passed on to the UI config and screen factories; when
	 * null, loadButtonScaleFactor returns the static fallback.
	 */
	private ConfigStore5 dataSource = null;
	private UiConfig menuConfig = null;
	/**
	 * Static fallback for the scale factor, 100 until a load succeeds; reset() never restores 100,
	 * so after a failed later load the last loaded value is returned.
	 */
	private static int buttonScaleFactor = 100;

	/** 
	 * Resetuje instancje klasy AppSettings.
	 */
	public static void reset() {
		// Only the instance and frame are cleared, which makes the next initialize call rebuild
		// both even when no mode is set.
		instance = null;
		appSettings = null;
	}

	/** 
	 * Inicjalizuje instancje klasy AppSettings i zapamietuje okno glowne.
	 * Przy ustawionym trybie obie wartosci sa tworzone ponownie.
	 * 
	 * @param appWin okno glowne aplikacji
	 * @param ds zrodlo konfiguracji
	 */
	public static void initialize(MainAppFrame appWin, ConfigStore5 ds) {
		// Without a mode set, a second initialize with another ConfigStore5 keeps the first
		// instance; with a mode set every call rebuilds it and also switches to Metal.
		if (instance == null || MainApplication.isModeSet()) {
			instance = new AppSettings(ds, MainApplication.isModeSet());
		}
		// The frame follows the same rule, so a second frame passed without a mode set is not
		// stored.
		if (appSettings == null || MainApplication.isModeSet()) {
			appSettings = appWin;
		}
	}

	public static AppSettings getInstance() {
		return instance;
	}

	public static MainAppFrame getAppSettings() {
		return appSettings;
	}

	/**
	 * Dereferences instance, so calling this before initialize throws NullPointerException.
	 */
	public static UiConfig getMenuConfig() {
		return instance.menuConfig;
	}

	public static Font getTitleFont() {
		return titleFont;
	}

	public static Font getTableFont() {
		return tableFont;
	}

	public static Font getSummaryTableFont() {
		return summaryTableFont;
	}

	public static Font getTitleTableFont() {
		return titleTableFont;
	}

	/**
	 * Reads ButtonImageScaleFactor from section UiNonFood; with no data source, or when the read
	 * throws ConfigException2, it returns the current static value.
	 */
	private int loadButtonScaleFactor() {
		if (dataSource != null) {
			try {
				return dataSource.getInt("UiNonFood", "ButtonImageScaleFactor");
			} catch (ConfigException2 e) {
				return buttonScaleFactor;
			}
		}
		return buttonScaleFactor;
	}

	private AppSettings(ConfigStore5 ds, boolean initDefaultLookAndFeel) {
		dataSource = ds;

		// Built first because the font fields below are read from it.
		menuConfig = new UiConfig(ds, MainApplication.getLogger());
		// Loaded before DocumentIcons.initialize, which receives it.
		buttonScaleFactor = loadButtonScaleFactor();

		// Any of the four caught look-and-feel exceptions leaves the block at once and takes no
		// further action, so DocumentIcons and the font fields then keep their earlier values.
		try {
			// True only when initialize saw a mode set; otherwise the current look and feel stays.
			if (initDefaultLookAndFeel) {
				UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
			}

			DocumentIcons
					.initialize("/pl/com/galnolix/minimarket/resources/",
							buttonScaleFactor);

			// titleFont gets the primary button font, tableFont the text field font,
			// summaryTableFont the table font and titleTableFont the label font.
			titleFont = menuConfig.getPrimaryButtonFont();
			tableFont = menuConfig.getTextFieldFont();
			summaryTableFont = menuConfig.getTableFont();
			titleTableFont = menuConfig.getLabelFont();
			fontEditFieldColor = menuConfig.getPanelColor();

		} catch (ClassNotFoundException e) {
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		} catch (UnsupportedLookAndFeelException e) {
		}
	}


	/**
	 * Tworzenie okna dokumentu
	 */
	public TveProductListPanel createDocumentWindow(final PosWindow session,
			final TradeDocument model, boolean allowHeaderEdit, UiConfiguration itemListModel,
			BarcodeReader ctrls, ScreenStyles componentStyle) {
		// True only with a local database whose config is strict; without a local database that
		// config is never consulted.
		boolean showReportButton = MainApplication.hasLocalDatabase()
				? MainApplication.getDatabase().getConfig().isStrict()
				: false;
		ObserverAdapter reportsObserver = null;
		
		if (showReportButton) {
			// The observer exists only when the report button is shown; otherwise null is passed
			// to the editor.
			reportsObserver = new ObserverAdapter(this);
		}
		// Product list editing is allowed exactly when the session manager does not mark the
		// product list read-only.
		return ComponentFactory5
				.createCategoryEditor(session, model,
						allowHeaderEdit, itemListModel, ctrls,
						componentStyle,
						!MainApplication.getSessionManager().isReadOnlyListProduct(),
						MainApplication.isGastronomyOrLicensed(),
						reportsObserver);
	}
	public UiConfiguration createItemList(boolean advancedMode) {
		// Reads column settings under key ItemListNew; the edit flag is the inverse of the
		// read-only product list setting, and advancedMode is passed through.
		return ScreenFactory
				.createSearchModel(
						dataSource,
						appSettings.getLogger(),
						"ItemListNew",
						!MainApplication.getSessionManager().isReadOnlyListProduct(),
						advancedMode);
	}
	/**
	 * Tworzenie panelu Paragonu
	 */
	public DocumentListPanel2 createReceiptPanel(final PosWindow dslg,
			DocumentRecord3 axCreator, ValueHolder recIdToGridItems, boolean netData,
			Authorized columnToResource, TableSettings model,
			TransactionContext reportData, CustomerPanelSettings ds, ItemList5 config) {
		Company shop = null;
		// On ShiftException only a stack trace is printed, and the panel is built with a null
		// shop.
		try {
			shop = MainApplication.getDatabase().getDiscounts().getPaymentInfo();
		} catch (ShiftException e) {
			e.printStackTrace();
		}
		PrintService2 listener = MainApplication.getAppListener();
		OperatorSelectionList operators = new OperatorSelectionList(dslg);
		// The header uses the label font, cells the settings cell font and the third slot the text
		// field font held in tableFont; row height comes from the settings.
		FontSet style = new FontSet(getTitleTableFont(),
				ApplicationContext.getSettings().getCellFont(),
				getTableFont(),
				0, 
				ApplicationContext.getSettings().getRowHeight());
		// The order of keys and icons must match the parameter order of KeyboardSettings.
		KeyboardSettings layout = new KeyboardSettings(
				PosKeyDefinitions.upKey,
				PosKeyDefinitions.downKey,
				PosKeyDefinitions.keyPageUp,
				PosKeyDefinitions.keyPageDown,
				PosKeyDefinitions.keyEnter,
				PosKeyDefinitions.keyEscape,
				PosKeyDefinitions.keyLoyaltyCard,
				PosKeyDefinitions.configKey,
				PosKeyDefinitions.keyRecipient, 
				PosKeyDefinitions.keyPrint,
				PosKeyDefinitions.keyCashierShift,
				PosKeyDefinitions.keyItemList,
				PosKeyDefinitions.keySearch,
				PosKeyDefinitions.keyAdd,
				IconRegistry.ok24,
				IconRegistry.cancel24,
				IconRegistry.up24,
				IconRegistry.down24,
				IconRegistry.loyaltyCard,
				IconRegistry.recipient,
				IconRegistry.specialFunctions,
				IconRegistry.threeDots,
				IconRegistry.printer,
				IconRegistry.openCashierShift, 
				IconRegistry.itemList, 
				IconRegistry.search, 
				IconRegistry.add24,
				IconRegistry.clear24,
				IconRegistry.reportsFromDb);
		// The third argument is fixed at true, while netData comes from the caller.
		return new DocumentListPanel2(dslg,
				axCreator, true, netData,
				reportData, ds, config, columnToResource, recIdToGridItems,
				model, listener, shop, operators,
				style, layout);
	}
	/**
	 * Tworzenie tabeli edytowalnej
	 */
	public DialogContent createEditableTable(String[] columnNames, String[] paths,
			int[] resID, int[] column, PosWindow dialogHost,
			Selectable data,
			boolean multiRowSelection, CheckBoxSetting checkBoxSetting,
			DialogContent dialogontentInterface) {
		// These locals shadow the static fields; currentFont is read from the menu config on each
		// call, while summaryTableFont comes from the same getter but holds the value read at
		// construction.
		Font titleTableFont = getTitleTableFont();
		Font currentFont = getMenuConfig().getTableFont();
		Font tableFont = getTableFont();
		// Unlike createTable, this panel also binds configKey with the specialFunctions icon and
		// receives the caller's DialogContent.
		return new DocumentListPanel(
				columnNames,
				paths,
				resID,
				column,
				dialogHost,
				data,
				PosKeyDefinitions.upKey,
				PosKeyDefinitions.downKey,
				PosKeyDefinitions.keyPageUp,
				PosKeyDefinitions.keyPageDown,
				PosKeyDefinitions.keyEnter,
				PosKeyDefinitions.keyEscape,
				PosKeyDefinitions.configKey,
				multiRowSelection,
				IconRegistry.ok24,
				IconRegistry.cancel24,
				IconRegistry.up24,
				IconRegistry.down24,
				IconRegistry.specialFunctions,
				getMenuConfig()
						.isShowPanelNames(),
				0, 
				titleTableFont,
				currentFont,
				tableFont, checkBoxSetting, dialogontentInterface);
	}
	/**
	 * Tworzenie tabeli nieedytowalnej
	 */
	public DialogContent createTable(String[] columnNames, String[] paths,
			int[] resID, int[] column, PosWindow dialogHost, ContractList data,
			boolean multiRowSelection, CheckBoxSetting checkBoxSetting) {
		// Builds the list over ContractList data, resolving fonts the same way as
		// createEditableTable.
		return new ContractsListPanel(
				columnNames,
				paths,
				resID,
				column,
				dialogHost,
				data,
				PosKeyDefinitions.upKey,
				PosKeyDefinitions.downKey,
				PosKeyDefinitions.keyPageUp,
				PosKeyDefinitions.keyPageDown,
				PosKeyDefinitions.keyEnter, PosKeyDefinitions.keyEscape,
				multiRowSelection, IconRegistry.ok24, IconRegistry.cancel24, IconRegistry.up24,
				IconRegistry.down24, getMenuConfig().isShowPanelNames(),
				0, getTitleTableFont(), getMenuConfig().getTableFont(),
				getTableFont(), checkBoxSetting);
	}
	/**
	 * Tworzenie okna z ModalnyWindow
	 */
	public TveChooseListPanel createRowPanel(ViewSettings modelRow, int rowsVisible,
			PosWindow dslg, boolean selectableRecord) {
		// Only Enter and Escape are bound, with ok, cancel and newReceipt icons; rowsVisible and
		// selectableRecord are passed through unchanged.
		return new TveChooseListPanel( dslg,
				modelRow, rowsVisible, PosKeyDefinitions.keyEnter,
				PosKeyDefinitions.keyEscape, selectableRecord, IconRegistry.ok24, IconRegistry.cancel24, 
				IconRegistry.newReceipt,
				getMenuConfig()
						.isShowPanelNames(),
				0, getMenuConfig().getTableFont(),
				getTableFont());
	}
	/**
	 * Tworzenie okna wyszukiwarki
	 */
	public DialogContent createSearchWindowWithOptions(PosWindow dialogHost, TerminalOperations terminalOperations,
			String formTitle, CustomerPanelSettings settings, PrinterSettings2 favoritePrintSettings) {
		// Every search-window method calls this factory with the customer list from the singleton
		// instance, not necessarily this one. Apart from the caller's host, operations and title,
		// they differ only in panel settings, print settings and the flag after the list. Here
		// both settings come from the caller.
		return CustomerPanelFactory
				.createNamedCustomerListPanel(dialogHost, terminalOperations, 
						false, settings,
						getInstance().createCustomerList(), false,
						formTitle, ApplicationContext.getSettings().isCustomerCardsEnabled(), true, false,
						MainApplication.getDatabase().getCustomerCards().getCardSettings(),
						MainApplication.getDatabase().getCustomerCards().acceptsInactiveCards(), 
						MainApplication.getCustomerImporter(),
						MainApplication.getPoller(), 
						ApplicationContext.getInstance().createPriceSettings(), 
						favoritePrintSettings,
						ApplicationContext.getInstance().createPrintConsent());
	}
	/**
	 * Tworzenie okna wyszukiwarki
	 */
	public DialogContent createSearchWindow(PosWindow session, TerminalOperations settings,
	               String formTitle, CustomerPanelSettings ds) {
		// Panel settings come from the caller, but print settings are always the standard ones
		// from getDefaultOptions.
		return CustomerPanelFactory
				.createNamedCustomerListPanel(session, settings, 
					false, ds,
					getInstance().createCustomerList(), false,
					formTitle, ApplicationContext.getSettings().isCustomerCardsEnabled(), true, false,
					MainApplication.getDatabase().getCustomerCards().getCardSettings(),
					MainApplication.getDatabase().getCustomerCards().acceptsInactiveCards(), 
					MainApplication.getCustomerImporter(),
					MainApplication.getPoller(), 
					ApplicationContext.getInstance().createPriceSettings(), 
					getDefaultOptions(),
					ApplicationContext.getInstance().createPrintConsent());
	}
	/**
	 * Tworzenie okna wyszukiwarki
	 */
	public DialogContent createSearchWindowDefault(PosWindow session, TerminalOperations settings,
			String formTitle) {
		// Panel flags come from the search-by-barcode setting plus a fixed pattern, the same one
		// createSearchWindowFiltered uses; print settings are the standard ones.
		return CustomerPanelFactory
				.createNamedCustomerListPanel(session, settings, 
						false, ScreenFactory.createSettings(ApplicationContext.getSettings().isSearchByBarcode(), false, true,
								false, true, false, false, 
								MainApplication.isPetrolProduct()),
						getInstance().createCustomerList(),
						false, formTitle, ApplicationContext.getSettings().isCustomerCardsEnabled(), true, false,
						MainApplication.getDatabase().getCustomerCards().getCardSettings(),
						MainApplication.getDatabase().getCustomerCards().acceptsInactiveCards(), 
						MainApplication.getCustomerImporter(),
						MainApplication.getPoller(), 
						ApplicationContext.getInstance().createPriceSettings(), 
						getDefaultOptions(),
						ApplicationContext.getInstance().createPrintConsent());
	}
	/**
	 * Tworzenie okna wyszukiwarki
	 */
	public DialogContent createBranchSearchWindow(PosWindow dialogHost,
			TerminalOperations terminalOperations, String formTitle) {
		// Print settings are built with createForSelf for the shop's number. The first panel flag
		// comes from the global-barcodes-only setting and the next six from
		// getCustomerListConfigOnInternalIssue.
		PrinterSettings2 favoritePrintSettings = CustomerCheckFactory
				.createForSelf(MainApplication
						.getDatabase().getShopNumber());
		boolean globalBarcodesOnly = ApplicationContext.getSettings().isGlobalBarcodesOnly();
		OptionSet optionSet = getMenuConfig().getCustomerListConfigOnInternalIssue();
		return CustomerPanelFactory
				.createNamedCustomerListPanel(dialogHost, terminalOperations,
							false, ScreenFactory.createSettings(
									globalBarcodesOnly,
									optionSet.getOptionA(),
									optionSet.getOptionB(),
									optionSet.getOptionC(),
									optionSet.getOptionD(),
									optionSet.getOptionE(),
									optionSet.getOptionF(),
									MainApplication
											.isPetrolProduct()),
							getInstance().createCustomerList(), false,
							formTitle, ApplicationContext.getSettings().isCustomerCardsEnabled(), true, false,
							MainApplication
									.getDatabase().getCustomerCards().getCardSettings(),
							MainApplication
									.getDatabase().getCustomerCards().acceptsInactiveCards(), MainApplication.getCustomerImporter(),
							MainApplication.getPoller(), 
							ApplicationContext.getInstance().createPriceSettings(), 
							favoritePrintSettings,
							ApplicationContext.getInstance().createPrintConsent());
	}
	
	/**
	 * Tworzenie okna wyszukiwarki.
	 */
	public DialogContent createFilteredSearchWindow(PosWindow session, TerminalOperations terminalOperations,
			String formTitle) {
		// Uses createForOwnStore for the shop number. The first panel flag is fixed at false
		// rather than taken from a barcode setting.
		PrinterSettings2 favoritePrintSettings = CustomerCheckFactory.createForOwnStore(
				MainApplication.getDatabase().getShopNumber());
		return CustomerPanelFactory.createNamedCustomerListPanel(session, terminalOperations,
				false,
				ScreenFactory.createSettings(
						false,
						true,
						false,
						false,
						false,
						true, 
						false,
						MainApplication.isPetrolProduct()),
				getInstance().createCustomerList(),
				false, 
				formTitle,
				ApplicationContext.getSettings().isCustomerCardsEnabled(),
				true, false,
				MainApplication.getDatabase().getCustomerCards().getCardSettings(),
				MainApplication.getDatabase().getCustomerCards().acceptsInactiveCards(), 
				MainApplication.getCustomerImporter(), 
				MainApplication.getPoller(), 
				ApplicationContext.getInstance().createPriceSettings(),				
				favoritePrintSettings,
				ApplicationContext.getInstance().createPrintConsent());
	}
	/**
	 * Tworzenie okna wyszukiwarki
	 */
	public DialogContent createSearchWindowFiltered(PosWindow session, TerminalOperations settings,
			 PrinterSettings2 favoritePrintSettings, String formTitle) {
		// The only search window that passes true right after the customer list; its panel flags
		// match createSearchWindowDefault, but print settings come from the caller.
		return CustomerPanelFactory
				.createNamedCustomerListPanel(session, settings, 
						false, ScreenFactory.createSettings(ApplicationContext.getSettings().isSearchByBarcode(),
								false, 
								true,
								false,
								true, 
								false,
								false,
								MainApplication.isPetrolProduct()),
										 getInstance().createCustomerList(), 
									 	true, formTitle, 
										ApplicationContext.getSettings().isCustomerCardsEnabled(),
										true, 
										false,
										MainApplication.getDatabase().getCustomerCards().getCardSettings(),
										MainApplication.getDatabase().getCustomerCards().acceptsInactiveCards(), 
										MainApplication.getCustomerImporter(),
										MainApplication.getPoller(), 
										ApplicationContext.getInstance().createPriceSettings(), 
										favoritePrintSettings,
										ApplicationContext.getInstance().createPrintConsent());
	}
	/**
	 * Tworzenie okna wyszukiwarki
	 */
	public DialogContent createSearchWindowPlain(PosWindow session, TerminalOperations settings,
			 PrinterSettings2 favoritePrintSettings, String formTitle) {
		// The first panel flag comes from the global-barcodes-only setting, followed by a fixed
		// pattern of its own; print settings come from the caller.
		return CustomerPanelFactory
				.createNamedCustomerListPanel(session, settings, 
						false, ScreenFactory.createSettings(ApplicationContext.getSettings().isGlobalBarcodesOnly(),
								true,
								false,
								true, 
								false,
								false,
								false,
								MainApplication.isPetrolProduct()),
										 getInstance().createCustomerList(), 
										 false, formTitle, 
										ApplicationContext.getSettings().isCustomerCardsEnabled(),
										true, 
										false,
										MainApplication.getDatabase().getCustomerCards().getCardSettings(),
										MainApplication.getDatabase().getCustomerCards().acceptsInactiveCards(), 
										MainApplication.getCustomerImporter(), 
										MainApplication.getPoller(), 
										ApplicationContext.getInstance().createPriceSettings(), 
										favoritePrintSettings,
										ApplicationContext.getInstance().createPrintConsent());
	}
	/**
	 * Tworzenie okna wyszukiwarki
	 */
	public DialogContent createSearchWindowCustom(PosWindow dialogHost,
			TerminalOperations terminalOperations, String formTitle,
			CustomerPanelSettings settings, PrinterSettings2 favoritePrintSettings) {
		// Passes exactly the arguments that createSearchWindowWithOptions passes.
		return CustomerPanelFactory
				.createNamedCustomerListPanel(dialogHost, terminalOperations,
						false, settings,
						getInstance().createCustomerList(),
						false, formTitle, ApplicationContext.getSettings().isCustomerCardsEnabled(),
						true, false,
						MainApplication
								.getDatabase().getCustomerCards().getCardSettings(),
								MainApplication
								.getDatabase().getCustomerCards().acceptsInactiveCards(),
								MainApplication.getCustomerImporter(),
								MainApplication.getPoller(), 
								ApplicationContext.getInstance().createPriceSettings(), 
								favoritePrintSettings,
								ApplicationContext.getInstance().createPrintConsent());
	}
	/**
	 * Tworzenie Listy Kolumn
	 */
	public ItemList5 createCustomerList() {
		// Column configuration is read under CustomerList and CustomerListNew, using this
		// instance's data source and the main frame's logger.
		return ScreenFactory
				.createColumnConfig(
						dataSource,
						appSettings.getLogger(),
						"CustomerList",
						"CustomerListNew");
	}
	/**
	 * Tworzenie ustawienia drukowania
	 */
	private PrinterSettings2 getDefaultOptions() {
		// Standard print settings for search windows whose caller supplies none.
		return CustomerCheckFactory.createStandard();
	}
}
