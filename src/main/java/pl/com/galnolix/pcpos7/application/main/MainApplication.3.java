package pl.com.galnolix.pcpos7.application.main;

import java.util.HashMap;
import java.util.Locale;
import java.util.logging.Level;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.serialport.SerialPortFactory;
import unnamed.CardReader;
import unnamed.CardReaderFactory;
import unnamed.ChainOperations;
import unnamed.Company;
import unnamed.Config;
import unnamed.ConfigException6;
import unnamed.ConfigException7;
import unnamed.ConfigStoreFactory;
import unnamed.ConfigurableLabel;
import unnamed.CriticalSection;
import unnamed.DefaultTemplates;
import unnamed.Display2;
import unnamed.DisplayFactory;
import unnamed.DocumentImporter2;
import unnamed.DocumentImporterFactory;
import unnamed.EntryHandler;
import unnamed.FiscalPrinter3;
import unnamed.FiscaltrustPrinterProxy;
import unnamed.LabelFileReader;
import unnamed.LabelPrinter;
import unnamed.Logger2;
import unnamed.MonitoringBuilder;
import unnamed.NullLabelPrinter;
import unnamed.OperationResult;
import unnamed.PageLayout;
import unnamed.PcPos7Database;
import unnamed.PrintEngine;
import unnamed.PrintService2;
import unnamed.Printer;
import unnamed.Printer2;
import unnamed.PrinterException2;
import unnamed.PrinterFactory2;
import unnamed.ReceiptController;
import unnamed.ReceiptException3;
import unnamed.ReceiptRefundFactory;
import unnamed.ReceiptSender2;
import unnamed.RemoteConfig;
import unnamed.ScaleDevice;
import unnamed.ScaleFactory;
import unnamed.ShiftException;
import unnamed.SoundEventHandler;

public class MainApplication {

	private static DocumentImporter2 activeDeviceInfo = null;

	static ReceiptSender2 appContext = null;
	private boolean initialized3 = false;
	static Logger2 logger2 = null;
	private static Logger2 fiscalPrinterLog1 = null;
	private static Logger2 deviceContext = null;
	private static ReceiptController cardPrinter = null;

	static AppResources configuration = null;

	private static ApplicationSettings settings = null;

	private static SoundEventHandler applicationContext = null;

	private static ScaleDevice cardTerminal = null;

	private static boolean initialized = false;

	private static CardReader cardReader = null;

	private static ConfigurableLabel cashDrawer = null;
	
	private static PrintEngine documentPrinter1 = null;
	
	private static PrintEngine documentPrinter2 = null;

	private static PrintEngine fiskaltrustPrinter = null;
	
	private static Printer matrixPrinter = null;

	private static EntryHandler configProvider = null;

	private static PrintEngine a4DocumentPrinter = null;
	
	private static PrintService2 appListener = null;

	private static ChainOperations fiscalPrinterPool = null;

	static PcPos7Database database = null;

	private static MainWindow licenseInfo = null;

	private static MonitoringBuilder logger = null;

	/**
	 * Picks the scale driver from ElectronicScales/DeviceType; it defaults to Spoof when the key
	 * is missing. Any failure, including an unknown type, falls back to an unconnected scale, so
	 * cardTerminal is never left null.
	 */
	private void initScales() {
		final Config rk10Cfg = ConfigStoreFactory.createSectionAccessor(getConfiguration(), "ElectronicScales");
		try {
			boolean nonFoodModel = false;
			if (settings.getUserInterface() == TerminalUiType.UiNonFood) {
				nonFoodModel = true;
			}

			final ISerialPort s = SerialPortFactory.create(getConfiguration().getString("LocalResources",
					"SerialPortDllPath"));
			final String scaleType = rk10Cfg.getStringOr("DeviceType", "Spoof");
			// Type names are matched case-insensitively, so "angel" and "ANGEL" both select the
			// same driver.
			if (scaleType.equalsIgnoreCase("Angel")) {
				cardTerminal = ScaleFactory.createSerialScale(rk10Cfg, s);
			} else if (scaleType.equalsIgnoreCase("BasicRK10")) {
				cardTerminal = ScaleFactory.createBalanceScale(rk10Cfg, s);
			} else if (scaleType.equalsIgnoreCase("CAT17")) {
				cardTerminal = ScaleFactory.createCat17Scale(rk10Cfg, s, this.logger2);
			} else if (scaleType.equalsIgnoreCase("CAT27")) {
				cardTerminal = ScaleFactory.createCat27Scale(rk10Cfg, s, this.logger2);
			} else if (scaleType.equalsIgnoreCase("DS860")) {
				cardTerminal = ScaleFactory.createDs860Scale(rk10Cfg, s, this.logger2);
			} else if (scaleType.equalsIgnoreCase("BizerbaCS")) {
				cardTerminal = ScaleFactory.createNullScale(rk10Cfg, s, this.logger2);
			} else if (scaleType.equalsIgnoreCase("ElzabPrima")) {
				cardTerminal = ScaleFactory.createElzabPrimaScale(rk10Cfg, s, nonFoodModel);
			} else if (scaleType.equalsIgnoreCase("Magellan")) {
				cardTerminal = ScaleFactory.createMagellanScale(rk10Cfg, s, this.logger2);
			} else if (scaleType.compareToIgnoreCase("Spoof") == 0) {
				cardTerminal = ScaleFactory.createUnconnectedScale();
				// initialized is set only when an unconnected scale is in use, either configured
				// as Spoof or used as the fallback after an error.
				initialized = true;
			} else {
				throw new Exception(MessagesBundle.getInstance()
						.getString("TApplication.Nie_ma_wagi_przykasowej_typu") + scaleType);
			}
		} catch (Exception e) {
			getLogger().log(Level.SEVERE, e.getMessage(), e);
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_sterownika_wagi_przykasowej"), e.getMessage(), e);
			cardTerminal = ScaleFactory.createUnconnectedScale();
			initialized = true;
		}

	}

	private void initReceiptImporter() {
		final Config importerConfig = ConfigStoreFactory.createSectionAccessor(getConfiguration(), "ReceiptImporter");
		try {
			activeDeviceInfo = new InventoryFileImporter(importerConfig);
			
		} catch (Exception e) {
			getLogger().log(Level.SEVERE, e.getMessage(), e);
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_importera_paragonu"), e.getMessage(), e);
			activeDeviceInfo = DocumentImporterFactory.create();
		}
	}

	
	/**
	 * The display falls back to a spoof display on any failure. The card reader is always built on
	 * top of whichever display resulted.
	 */
	private void initCustomerDisplay() {
		final Config displayConfig = ConfigStoreFactory.createSectionAccessor(getConfiguration(), "CustomerDisplay");
		final Config oposDevicesConfig = ConfigStoreFactory.createSectionAccessor(getConfiguration(), "OPOSDevices");

		Display2 display;
		try {
			final ISerialPort serialPort = SerialPortFactory.create(getConfiguration().getString(
					"LocalResources", "SerialPortDllPath"));
			display = DisplayFactory.createDisplay(displayConfig.getStringOr("DeviceType","Spoof"), displayConfig, oposDevicesConfig, this.logger2,
					serialPort);
		} catch (Exception e) {
			getLogger().log(Level.SEVERE, e.getMessage(), e);
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_sterownika_wyswietlacza_klienta"),
					e.getMessage(), e);
			display = DisplayFactory.createSpoofDisplay(displayConfig);
		}

		try {
			cardReader = CardReaderFactory.create(display);
		} catch (ConfigException7 e) {
			getLogger().log(Level.SEVERE, e.getMessage(), e);
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_sterownika_wyswietlacza_klienta"),
					e.getMessage(), e);
			// The second attempt uses a spoof display. If that also fails, cardReader keeps its
			// previous value, which may still be null.
			try {
				cardReader = CardReaderFactory.create(DisplayFactory.createSpoofDisplay(displayConfig));
			} catch (ConfigException7 e2) {
				getLogger().log(Level.SEVERE, e.getMessage(), e2);
			}
		}
	}

	/**
	 * Only DeviceType "System" (exact case) builds a real label printer from the format file. Any
	 * other value, or any Throwable, leaves a NullLabelPrinter in place.
	 */
	private void initLabelPrinter() {
		try {
			if (configuration.getStringOr("LabelPrinter", "DeviceType", "Spoof").equals("System")) {
				final String path = configuration.getStringOr("LabelPrinter", "FormatFileName", "");
				final PageLayout layout = new LabelFileReader().readFile(path);
				final Config labelPrinterConfig = ConfigStoreFactory.createSectionAccessor(getConfiguration(), "LabelPrinter");
				cashDrawer = new LabelPrinter(labelPrinterConfig, logger2, layout);
			} else {
				cashDrawer = new NullLabelPrinter();
			}
		} catch (Throwable e) {
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_kontrolera_drukarek_etykiet"), e.getMessage(),
					new Exception(e));
			cashDrawer = new NullLabelPrinter();
		}
	}

	/**
	 * Each document printer is created only once; later calls keep the existing instances.
	 */
	private void initDocumentPrinters() {
		final Config invoicePrinterConfig = ConfigStoreFactory.createSectionAccessor(getConfiguration(), "DocumentPrinter");
		if (documentPrinter1 == null) {
			documentPrinter1 = createDocumentPrinter(invoicePrinterConfig);
		}
		final Config matrixPrinterConfig = ConfigStoreFactory.createSectionAccessor(getConfiguration(), "DocumentPrinter2");
		if (documentPrinter2 == null) {
			documentPrinter2 = createDocumentPrinter(matrixPrinterConfig);
		}
	}

	
	/**
	 * This runs only once and only when fiscaltrust is enabled. Templates come from
	 * DocumentPrinter/DocumentFormatPath, which defaults to ./printFormats.
	 */
	private void initFiskaltrustPrinter() {
		if (null == fiskaltrustPrinter && isFiscaltrustEnabled()) {
			String templatesPath = ConfigStoreFactory.createSectionAccessor(getConfiguration(), "DocumentPrinter").getStringOr("DocumentFormatPath",
					"." + System.getProperty("file.separator") + "printFormats");
			final Config invoicePrinterConfig = ConfigStoreFactory.createSectionAccessor(getConfiguration(), "FiscaltrustService");
			fiskaltrustPrinter = createDocumentPrinter(invoicePrinterConfig);
			// matrixPrinter is passed in here, so initMatrixPrinter should run first or the job
			// gets a null matrix printer.
			ReceiptRefundFactory.setInvoicePrinter(PrinterFactory2.createReportJob(fiskaltrustPrinter, matrixPrinter, templatesPath, this.logger2, false));
		}
	}
	
	
	private void initMatrixPrinter() {
		final Config matrixPrinterConfig = ConfigStoreFactory.createSectionAccessor(getConfiguration(), "MatrixPrinter");
		try {
			final ISerialPort serialPort = SerialPortFactory.create(getConfiguration().getString(
					"LocalResources", "SerialPortDllPath"));
			matrixPrinter = new Printer2(matrixPrinterConfig, this.logger2, serialPort);
		} catch (Exception e) {
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_podczas_inicjacji_drukarki_tekstowej"), e.getMessage(), e);
			// If the serial port cannot be created, the text printer is still built, but without a
			// port.
			matrixPrinter = new Printer2(matrixPrinterConfig, this.logger2, null);
		}
	}

	private void initPrintServices() {
		final Config invoicePrinterConfig = ConfigStoreFactory.createSectionAccessor(getConfiguration(), "DocumentPrinter");
		String templatesPath = invoicePrinterConfig.getStringOr("DocumentFormatPath",
				"." + System.getProperty("file.separator") + "printFormats");

		boolean useMatrixPrinter = invoicePrinterConfig.getBooleanOr("UseMatrixPrinter", false);
		// The print service uses a4DocumentPrinter together with matrixPrinter. The document
		// printers should be initialized before this step, because their current values are
		// captured into the report jobs now.
		appListener = PrinterFactory2.createReportJob(a4DocumentPrinter, matrixPrinter, templatesPath, this.logger2, useMatrixPrinter);
		ReceiptRefundFactory.setMainPrinter(appListener);
		ReceiptRefundFactory.setSecondaryPrinter(PrinterFactory2.createReportJob(documentPrinter1, matrixPrinter, templatesPath, this.logger2, useMatrixPrinter));
		ReceiptRefundFactory.setReportPrinter(PrinterFactory2.createReportJob(documentPrinter2, matrixPrinter, templatesPath, this.logger2, useMatrixPrinter));
	}
	
	private void initFiscalPrinters() throws ConfigException6 {
		final PrinterManager pm = PrinterManager.getInstance();
		boolean isFiscal = false;
		Company company = null;
		try {
			// Without a company context the fiscal printers cannot be built, so a ShiftException
			// here aborts the whole fiscal setup.
			company = database.getCompanyContext().getCompany();
		} catch (ShiftException e) {
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_drukarek_fiskalnych"), e.getMessage(), e);
			throw new ConfigException6(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_drukarek_fiskalnych"), e);
		}

		final String primaryDriverType = getConfiguration().getStringOr("Printers",
				"FiscalPrimary", "FiscalPrinter");
		final FiscalPrinter3 primaryPrinter = createPrinter(false, primaryDriverType, company);
		final FiscalPrinter3 secondaryPrinter = createPrinter(true, getConfiguration()
				.getStringOr("Printers", "FiscalSecondary",
						"FiscalPrinter"), company);

		final String cashierReportPrinterType = getConfiguration().getStringOr("Printers",
				"CashierReportPrinter", "FiscalPrinter");
		final FiscalPrinter3 cashierReportPrinter;
		// The primary printer instance is reused for cashier reports only when both types are
		// FiscalPrinter. Any other combination opens a separate driver on the configured type.
		if (cashierReportPrinterType.equalsIgnoreCase("FiscalPrinter")
				&& primaryDriverType.equalsIgnoreCase("FiscalPrinter")) {
			cashierReportPrinter = primaryPrinter;
		} else {
			cashierReportPrinter = createPrinter(false, cashierReportPrinterType, company);
		}
		
		String printerName = configuration.getStringOr("DocumentPrinter", "MatrixPrinter",
				"MatrixPrinter");
		// Only FiscalPrinter1 and FiscalPrinter2 redirect the main print service to a fiscal
		// printer. Any other value, including the MatrixPrinter default, leaves it unchanged.
		if (printerName.compareToIgnoreCase("FiscalPrinter1") == 0) {
			getAppListener().setMainPrinter(primaryPrinter);
		} else if (printerName.compareToIgnoreCase("FiscalPrinter2") == 0) {
			getAppListener().setMainPrinter(secondaryPrinter);
		}

		try {
			// pm.initialize must run before the flags are applied to cardPrinter. If it fails, no
			// flags are set and startup gets a ConfigException6.
			pm.initialize(primaryPrinter, secondaryPrinter, cashierReportPrinter, configuration,
					new ConfirmationHandler(this), fiscalPrinterLog1, deviceContext);
			// The single isFiscal variable is reused for two independent settings,
			// PrintLineDiscount and DrukujNarzut. Both default to true.
			isFiscal = getConfiguration().getBooleanOr("PrimaryFiscalPrinterParams",
					"PrintLineDiscount", true);
			cardPrinter.setRefund(isFiscal);
			isFiscal = getConfiguration().getBooleanOr("PrimaryFiscalPrinterParams",
					"DrukujNarzut", true);
			cardPrinter.setTraining(isFiscal);
		} catch (ReceiptException3 e) {
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_drukarek_fiskalnych"), e.getMessage(), e);
			throw new ConfigException6(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_drukarek_fiskalnych"), e);
		}
	}

	/**
	 * This throws ConfigException6 for an unknown driver type. Type names are matched
	 * case-insensitively.
	 */
	private FiscalPrinter3 createPrinter(boolean isSecondary, final String primaryDriverType, Company company)
			throws ConfigException6 {

		HashMap graphicTemplates = new HashMap<>();
		HashMap textualTemplates = new HashMap<>();
		
		loadPrintTemplates(primaryDriverType, graphicTemplates, textualTemplates);

		FiscalPrinter3 printer;
		// Both PrimaryFiscalPrinterParams and the side-specific section are read. So the secondary
		// printer takes its printer settings from the primary section and only its port settings
		// from its own section.
		final Config documentPrinterConfig = ConfigStoreFactory.createSectionAccessor(getConfiguration(),
				"PrimaryFiscalPrinterParams");
		final Config primaryPrinterConfig = ConfigStoreFactory.createSectionAccessor(getConfiguration(), isSecondary ? "SecondaryFiscalPrinterParams" : "PrimaryFiscalPrinterParams");
		
		if( primaryDriverType.equalsIgnoreCase("FiscalPrinter") ) {
			printer = createFiscalPrinter(documentPrinterConfig, primaryPrinterConfig, isSecondary);
		} else if( primaryDriverType.equalsIgnoreCase("DocumentPrinter1") ) {
			printer = DefaultTemplates.createDocumentDriver(documentPrinter1, graphicTemplates, false,
					documentPrinterConfig, company);
		} else if( primaryDriverType.equalsIgnoreCase("DocumentPrinter2") ) {
			printer = DefaultTemplates.createDocumentDriver(documentPrinter2, graphicTemplates, false,
					documentPrinterConfig, company);
		} else if( primaryDriverType.equalsIgnoreCase("MatrixPrinter") ) {
			printer = DefaultTemplates.createMatrixDriver(matrixPrinter, textualTemplates, documentPrinterConfig, company);
		} else {
			throw new ConfigException6("Nieprawid\u0142owy typ sterownika drukarki: " + primaryDriverType);
		}
		
		
		//fiskaltrust
		try {
			Config fiskalTrustService = ConfigStoreFactory.createSectionAccessor(getConfiguration(), "FiscaltrustService");
			// The fiskaltrust proxy only ever replaces the primary printer, never the secondary.
			// If building it throws, the exception is printed and the plain driver chosen above is
			// returned unchanged.
			if (fiskalTrustService.getBooleanOr("IsFiskaltrustON" , false) && !isSecondary)
			{
				HashMap GraphicTemplatesFiscaltrust = new HashMap<>();
				HashMap TextualTemplatesFiscaltrust = new HashMap<>();
				int policy = fiskalTrustService.getIntOr("PrinterPolicy", 2);
				String graphicSize = fiskalTrustService.getStringOr("GraphicTemplateSize", "57mm");
				// Only PrinterPolicy 0 turns on the sale-failed override. The default of 2, and
				// any other value, leaves it off.
				boolean sale_failed_override = policy == 0 ? true: false;

				loadPrintTemplates("DocumentPrinterFiskaltrust", GraphicTemplatesFiscaltrust, TextualTemplatesFiscaltrust);

				FiscaltrustPrinterProxy fp = new FiscaltrustPrinterProxy(documentPrinterConfig, primaryPrinterConfig, fiscalPrinterLog1, getSerialPort(), sale_failed_override, graphicSize);
				// The delegate wraps fiskaltrustPrinter, which initFiskaltrustPrinter assigns. If
				// that method has not run, a null engine is passed in here.
				fp.setDelegate(DefaultTemplates.createDocumentDriver(fiskaltrustPrinter, GraphicTemplatesFiscaltrust, false, fiskalTrustService, company));
				
				printer = fp;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return printer;
	}
	
	private void loadPrintTemplates(final String primaryDriverType, HashMap graphicTemplates,
			HashMap textualTemplates) {
		
		PrintService2 templateLoader = getAppListener();
		
		String graphicSize = getCurrentOperation().getStringOr("DocumentPrinter", "GraphicTemplateSize", "A4");
		// The template language is chosen from the JVM default locale: Polish if it is "pl",
		// English for everything else. Document-type drivers get graphic templates and all other
		// drivers get textual ones.
		if( Locale.getDefault().getLanguage().equals("pl") ) {
			if( primaryDriverType.startsWith("DocumentPrinter") ) {
				// The size-specific custom report is looked up first and falls back to the generic
				// one. For example, A4 in Polish tries FiscalCustomReport_pl_A4, then
				// FiscalCustomReport_pl.
				if( graphicSize.equals("A4") ) {
					graphicTemplates.put("FiscalCustomReport", templateLoader.getTemplate("FiscalCustomReport_pl_A4", "FiscalCustomReport_pl"));
				} else if( graphicSize.equals("80mm") ) {
					graphicTemplates.put("FiscalCustomReport", templateLoader.getTemplate("FiscalCustomReport_pl_80", "FiscalCustomReport_pl"));
				} else {
					graphicTemplates.put("FiscalCustomReport", templateLoader.getTemplate("FiscalCustomReport_pl"));
				}
				
				graphicTemplates.put("FiscalLogInOut", templateLoader.getTemplate("FiscalLogInOut_pl"));
				graphicTemplates.put("FiscalCashInOut", templateLoader.getTemplate("FiscalCashInOut_pl"));
				graphicTemplates.put("FiscalReceipt", templateLoader.getTemplate("FiscalReceipt_pl"));
				graphicTemplates.put("FiscalItemsInfo", templateLoader.getTemplate("FiscalItemsInfo_pl"));
				graphicTemplates.put("FiscalDailyReport", templateLoader.getTemplate("FiscalDailyReport_pl"));
			} else {
				textualTemplates.put("FiscalCustomReport", templateLoader.getTextTemplate("TxtFiscalCustomReport_pl"));
				textualTemplates.put("FiscalLogInOut", templateLoader.getTextTemplate("TxtFiscalLogInOut_pl"));
				textualTemplates.put("FiscalCashInOut", templateLoader.getTextTemplate("TxtFiscalCashInOut_pl"));
				textualTemplates.put("FiscalReceipt", templateLoader.getTextTemplate("TxtFiscalReceipt_pl"));
				textualTemplates.put("FiscalItemsInfo", templateLoader.getTextTemplate("TxtFiscalItemsInfo_pl"));
				textualTemplates.put("FiscalDailyReport", templateLoader.getTextTemplate("TxtFiscalDailyReport_pl"));
			}
		} else {
			if( primaryDriverType.startsWith("DocumentPrinter") ) {
				if( graphicSize.equals("A4") ) {
					graphicTemplates.put("FiscalCustomReport", templateLoader.getTemplate("FiscalCustomReport_en_A4", "FiscalCustomReport_en"));
				} else if( graphicSize.equals("80mm") ) {
					graphicTemplates.put("FiscalCustomReport", templateLoader.getTemplate("FiscalCustomReport_en_80", "FiscalCustomReport_en"));
				} else {
					graphicTemplates.put("FiscalCustomReport", templateLoader.getTemplate("FiscalCustomReport_en"));
				}
				graphicTemplates.put("FiscalLogInOut", templateLoader.getTemplate("FiscalLogInOut_en"));
				graphicTemplates.put("FiscalCashInOut", templateLoader.getTemplate("FiscalCashInOut_en"));
				graphicTemplates.put("FiscalReceipt", templateLoader.getTemplate("FiscalReceipt_en"));
				graphicTemplates.put("FiscalItemsInfo", templateLoader.getTemplate("FiscalItemsInfo_en"));
				graphicTemplates.put("FiscalDailyReport", templateLoader.getTemplate("FiscalDailyReport_en"));
			} else {
				textualTemplates.put("FiscalCustomReport", templateLoader.getTextTemplate("TxtFiscalCustomReport_en"));
				textualTemplates.put("FiscalLogInOut", templateLoader.getTextTemplate("TxtFiscalLogInOut_en"));
				textualTemplates.put("FiscalCashInOut", templateLoader.getTextTemplate("TxtFiscalCashInOut_en"));
				textualTemplates.put("FiscalReceipt", templateLoader.getTextTemplate("TxtFiscalReceipt_en"));
				textualTemplates.put("FiscalItemsInfo", templateLoader.getTextTemplate("TxtFiscalItemsInfo_en"));
				textualTemplates.put("FiscalDailyReport", templateLoader.getTextTemplate("TxtFiscalDailyReport_en"));
			}
		}

		// When fiskaltrust is enabled, the German fiskaltrust receipt template always replaces
		// FiscalReceipt. This happens regardless of locale, and also for matrix drivers that
		// otherwise only fill the textual map.
		if( isFiscaltrustEnabled() ) {
			graphicTemplates.put("FiscalReceipt", templateLoader.getTemplate("FiscalReceiptFiskaltrust_de"));
		}
	}

	private FiscalPrinter3 createFiscalPrinter(final Config printerConfig, final Config portConfig,
			final boolean isSecondary) throws ConfigException6 {
		try {
			String printerClassName = getConfiguration().getStringOr("FiscalPrinter",
					(isSecondary ? "SecondaryPrinter" : "PrimaryPrinter"),
					"SpoofFiscalPrinter");
			// When initialized3 is set, the primary fiscal printer is always created as
			// RemoteFiscalPrinter, whatever the configured class name; the secondary printer keeps
			// its configured class.
			if (initialized3 && isSecondary == false) {
				printerClassName = "RemoteFiscalPrinter";
			}
			RemoteConfig remoteClient = null;
			// A failure to connect the remote client is swallowed here, so remoteClient stays null
			// and printer creation still goes ahead with a null remote configuration.
			try {
				if (printerClassName.equals("RemoteFiscalPrinter")) {
					remoteClient = connectFiscalPrinter(
							(isSecondary ? "SecondaryFiscalPrinterParams"
									: "PrimaryFiscalPrinterParams"), getLogger(), null);
				}
			} catch (Exception e) {
			}

			String typ = (isSecondary ? "SecondaryFiscalPrinterParams"
					: "PrimaryFiscalPrinterParams");
			final String interfaceType = getConfiguration().getStringOr(typ, "ConnectionType", "RS232");
			boolean connectEveryCmd = getConfiguration().getBooleanOr(typ, "DisconnectEveryCmd", false);
			CriticalSection cieniowanie = new CriticalSection(fiscalPrinterLog1);

			// Only the RS232 connection type uses the shared serial port and a CriticalSection;
			// any other connection type gets a fresh default serial port and a null critical
			// section.
			if (interfaceType.equals("RS232")) {
				return OperationResult.createPrinter(printerClassName, printerConfig, portConfig, isSecondary ? deviceContext: fiscalPrinterLog1, getSerialPort(),
						isSecondary, remoteClient, connectEveryCmd, cieniowanie);
			} else {
				return OperationResult.createPrinter(printerClassName, printerConfig, portConfig, isSecondary ? deviceContext: fiscalPrinterLog1, createDefaultSerialPort(),
						isSecondary, remoteClient, connectEveryCmd, null);
			}
		} catch (PrinterException2 y) {
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_drukarek_fiskalnych"), y.getMessage(), y);
			throw new ConfigException6(MessagesBundle.getInstance().getString("TApplication.Blad_inicjalizacji_drukarek_fiskalnych"), y);
		}
	}

	/**
	 * Only System and ElzabTalos (case-insensitive) give real engines. Any other type, or a
	 * failure while creating the serial port or the printer, yields a null printer instead of an
	 * exception.
	 */
	private PrintEngine createDocumentPrinter(Config invoicePrinterConfig) {
		PrintEngine documentPrinter;
		try {
			final ISerialPort serverSerialPort = SerialPortFactory.create(getConfiguration().getString(
					"LocalResources", "SerialPortDllPath"));

			final String invoicePrinterClassName = invoicePrinterConfig.getStringOr("DeviceType", "Spoof");
			if (invoicePrinterClassName.compareToIgnoreCase("System") == 0) {
				documentPrinter = PrinterFactory2.createSystemPrinter(invoicePrinterConfig, this.logger2);
			} else if (invoicePrinterClassName.compareToIgnoreCase("ElzabTalos") == 0) {
				documentPrinter = PrinterFactory2.createElzabPrinter(invoicePrinterConfig, this.logger2, serverSerialPort);
			} else {
				documentPrinter = PrinterFactory2.createNullPrinter();
			}
		} catch (Exception e) {
			showError(MessagesBundle.getInstance().getString("TApplication.Blad_podczas_inicjacji_drukarki_dokumentow"), e.getMessage(), e);
			documentPrinter = PrinterFactory2.createNullPrinter();
		}
		return documentPrinter;
	}

}
