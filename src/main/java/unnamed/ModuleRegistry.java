/*
 * Builds the catalogue of monitored modules. registerModules() clears a shared static list, then
 * creates each module through MonitoringFactory from a numeric code, a three-letter short name, a
 * Polish description and a localised text looked up in MonitoringMessages. Each new object is
 * stored both in its own static field and in the list. The undefined module from ModuleConstants
 * comes first, then codes 16001 to 16049 in steps of one, so the list holds 50 entries in that
 * order. getModules() returns the list as a new array. Because the fields and the list are static,
 * every constructor call or direct registerModules() call replaces them for all users.
 */
package unnamed;

import java.util.ArrayList;

public class ModuleRegistry
	implements ModuleProvider
{
	/**
	 * Public static handles to each registered module. They are null until registerModules() first
	 * runs and are reassigned on every later call.
	 */
	public static MonitoringObject undefinedModule;
	public static MonitoringObject fiscalPrinterDriver;
	public static MonitoringObject fiscalDriverParent;
	public static MonitoringObject cashierEventLoggerSerial;
	public static MonitoringObject cashierEventLoggerTcp;
	public static MonitoringObject cashierEventLoggerFile;
	public static MonitoringObject ibmSelfCheckout;
	public static MonitoringObject csTicketPayment;
	public static MonitoringObject skiWinPayment;
	public static MonitoringObject mobilePhonePayment;
	public static MonitoringObject elavonPayment;
	public static MonitoringObject celtoS1Payment;
	public static MonitoringObject celtoI3070Payment;
	public static MonitoringObject emvCardPayment;
	public static MonitoringObject polcardPayment;
	public static MonitoringObject eservicePayment;
	public static MonitoringObject magneticCardReader;
	public static MonitoringObject barcodeReader;
	public static MonitoringObject cashDrawer;
	public static MonitoringObject customerDisplay;
	public static MonitoringObject fuelDispenser;
	public static MonitoringObject fuelTank;
	public static MonitoringObject fuelVisualization;
	public static MonitoringObject pcMarketReader;
	public static MonitoringObject petrolClient;
	public static MonitoringObject webModule;
	public static MonitoringObject globsoftLoyalty;
	public static MonitoringObject labelPrinter;
	public static MonitoringObject externalApplication;
	public static MonitoringObject labelScale;
	public static MonitoringObject priceChecker;
	public static MonitoringObject fleetApplicationLevel;
	public static MonitoringObject fleetCommunicationLevel;
	public static MonitoringObject electronicCard;
	public static MonitoringObject omniKeyPinpad;
	public static MonitoringObject remoteDatabaseModule;
	public static MonitoringObject ePlatnosciLoyalty;
	public static MonitoringObject ePlatnosciLoyaltyComm;
	public static MonitoringObject ePlatnosciVoucher;
	public static MonitoringObject ePlatnosciVoucherComm;
	public static MonitoringObject ePlatnosciCoupon;
	public static MonitoringObject ePlatnosciCouponComm;
	public static MonitoringObject ilcCoupon;
	public static MonitoringObject ilcCouponComm;
	public static MonitoringObject lcdUserInterface;
	public static MonitoringObject userPanels;
	public static MonitoringObject kitchenServerComm;
	public static MonitoringObject kitchenClient;
	public static MonitoringObject androidApps;
	public static MonitoringObject freeBeeLoyalty;
	/**
	 * The order of registration is the order getModules() returns. The list is package-private, so
	 * code in the same package can reach it directly.
	 */
	static ArrayList<MonitoringObject> modules = new ArrayList<MonitoringObject>();

	/**
	 * Every new instance re-registers, replacing the contents of the shared static list with a fresh
	 * set of objects.
	 */
	public ModuleRegistry() {
		registerModules();
	}
	
	/**
	 * Clearing first means repeated calls never duplicate entries: the list always ends with
	 * exactly the 50 objects registered below.
	 */
	public static void registerModules() {
		modules.clear();
		// The undefined module is the shared constant and not a new object, so it is the same
		// instance across calls, while every other entry is created anew each time.
		undefinedModule = ModuleConstants.UNDEFINED_MODULE;
		modules.add(undefinedModule);
		// Every block follows the same pattern: create the object from code, short name,
		// description and message text, then append it. As a result, list index = code - 16000.
		// For example, 16001 lands at index 1, right after the undefined module at index 0.
		fiscalPrinterDriver = MonitoringFactory.createShortNamedObject(16001,
			"PRN", "Sterownik konkretnej drukarki fiskalnej",
			MonitoringMessages.getInstance().getString("TMonConstants.Sterownik_konretnej_drukarki_fiskalnej"));
		modules.add(fiscalPrinterDriver);

		// Code 16002 is the parent module over the fiscal printer drivers, while 16001 is one
		// specific driver.
		fiscalDriverParent = MonitoringFactory.createShortNamedObject(16002,
			"FEL", "Moduł nadrzędny nad sterownikami drukarek fiskalnych",
			MonitoringMessages.getInstance().getString("TMonConstants.Modul_nadrzedny_nad)sterownikami_drukarek_fiskalnych"));
		modules.add(fiscalDriverParent);

		// Codes 16003 to 16005 are three cashier event loggers that differ by output: serial port,
		// TCP/IP port and file.
		cashierEventLoggerSerial = MonitoringFactory.createShortNamedObject(16003,
			"CES", "Loguje zdarzenia kasjera na port RS-232 (kamery - monitoring)",
			MonitoringMessages.getInstance().getString("TMonConstants.Loguje_zdarzenia_kasjera_na_port_RS232_kamery_monitoring"));
		modules.add(cashierEventLoggerSerial);

		cashierEventLoggerTcp = MonitoringFactory.createShortNamedObject(16004,
			"CET", "Loguje zdarzenia kasjera na port TCP/IP (kamery - monitoring)",
			MonitoringMessages.getInstance().getString("TMonConstants.Loguje_zdarzenia_kasjera_na_port_tcpip_kamery_monitoring"));
		modules.add(cashierEventLoggerTcp);

		cashierEventLoggerFile = MonitoringFactory.createShortNamedObject(16005,
			"CEL", "Moduł logujący zdarzenia kasjera do pliku",
			MonitoringMessages.getInstance().getString("TMonConstants.Modul_logujacy_zdarzenia_kasjera_do_pliku"));
		modules.add(cashierEventLoggerFile);
		
		// Code 16006 is the communication module for a self-checkout system.
		ibmSelfCheckout = MonitoringFactory.createShortNamedObject(16006,
			"PBC", "Moduł komunikacyjny IBM Self Checkout",
			MonitoringMessages.getInstance().getString("TMonConstants.Modul_komunikacyjny_IBM_Self_Checkout"));
		modules.add(ibmSelfCheckout);

		// Codes 16007 to 16015 form the payment block, one module per payment method or terminal
		// program. Their short names are CST, SKI, MPY, ELV, CLT, CL2, EMV, P26 and ESV.
		csTicketPayment = MonitoringFactory.createShortNamedObject(16007,
			"CST", "Moduł obsługi płatności CS Ticket",
			MonitoringMessages.getInstance().getString("TMonConstants.Modul_obslugi_platnosci_CS_Ticket"));
		modules.add(csTicketPayment);

		skiWinPayment = MonitoringFactory.createShortNamedObject(16008,
			"SKI", "Moduł obsługi płatności SkiWin",
			MonitoringMessages.getInstance().getString("TMonConstants.Modul_obslugi_platnosci_SkiWin"));
		modules.add(skiWinPayment);

		mobilePhonePayment = MonitoringFactory.createShortNamedObject(16009,
			"MPY", "Moduł obsługi płatności telefonem komórkowym",
			MonitoringMessages.getInstance().getString("TMonConstants.Modul_obslugi_platnosci_telefonem_komorkowym"));
		modules.add(mobilePhonePayment);

		elavonPayment = MonitoringFactory.createShortNamedObject(16010,
			"ELV", "Moduł obsługi płatności przez terminale Elavon",
			MonitoringMessages.getInstance().getString("TMonConstants.Modul_obslugi_platnosci_przez_terminale_Elavon"));
		modules.add(elavonPayment);
		
		celtoS1Payment = MonitoringFactory.createShortNamedObject(16011,
			"CLT", "Moduł obsługi płatności przez program Celto S1",
			MonitoringMessages.getInstance().getString("TMonConstants.Modul_obslugi_platnosci_przez_program_Celto_S1"));
		modules.add(celtoS1Payment);
		
		celtoI3070Payment = MonitoringFactory.createShortNamedObject(16012,
			"CL2", "Moduł obsługi płatności przez program Celto I3070 (terminal Ingenico I3070)",
			MonitoringMessages.getInstance().getString("TMonConstants.Modul_obslugi_platnosci_przez_program_Celto_I13070"));
		modules.add(celtoI3070Payment);
		
		emvCardPayment = MonitoringFactory.createShortNamedObject(16013,
			"EMV", "Moduł obsługi płatności kartami płatniczymi (nowsza wersja z obsługa kart EMV)",
			MonitoringMessages.getInstance().getString("TMonConstants.Modul_obslugi_platnosci_kartami_platniczymi_nowsza_wersja_z_obsluga_kart_EMV"));
		modules.add(emvCardPayment);
		
		polcardPayment = MonitoringFactory.createShortNamedObject(16014,
			"P26", "Moduł obsługi płatności kartami płatniczymi przez terminale Polcard VeriFone Vx510",
			MonitoringMessages.getInstance().getString("TMonConstants.Modul_obslugi_platnosci_kartami_platniczymi_przez_terminale_Polcard_VeriFone"));
		modules.add(polcardPayment);
		
		eservicePayment = MonitoringFactory.createShortNamedObject(16015,
			"ESV", "Moduł obsługi płatności kartami płatniczymi przez terminale eService VeriFone Vx510",
			MonitoringMessages.getInstance().getString("TMonConstants.Modul_obslugi_platnosci_kartami_platniczymi_przez_terminale_eService_VeriFone"));
		modules.add(eservicePayment);
		
		// Codes 16016 to 16019 are POS peripherals: magnetic card reader, barcode reader, cash
		// drawer and customer display.
		magneticCardReader = MonitoringFactory.createShortNamedObject(16016, 
			"MSR", "Czytnik kart magnetycznych",
			MonitoringMessages.getInstance().getString("TMonConstants.Czytnik_kart_magnetycznych"));
		modules.add(magneticCardReader);
		
		barcodeReader = MonitoringFactory.createShortNamedObject(16017,
			"BCR", "Czytnik kodów kreskowych",
			MonitoringMessages.getInstance().getString("TMonConstants.Czytnik_kodow_kreskowych"));
		modules.add(barcodeReader);
		
		cashDrawer = MonitoringFactory.createShortNamedObject(16018,
			"DRW", "Szuflada",
			MonitoringMessages.getInstance().getString("TMonConstants.Szuflada"));
		modules.add(cashDrawer);
		
		customerDisplay = MonitoringFactory.createShortNamedObject(16019,
			"DSP", "Wyswietlacz klienta",
			MonitoringMessages.getInstance().getString("TMonConstants.Wyswietlacz_klienta"));
		modules.add(customerDisplay);
		
		// Codes 16020 to 16022 cover fuel: dispensers, tanks and a visual view of the dispensers.
		fuelDispenser = MonitoringFactory.createShortNamedObject(16020,
			"PLD", "Dystrybutor paliwa",
			MonitoringMessages.getInstance().getString("TMonConstants.Dystrybutory_paliwa"));
		modules.add(fuelDispenser);
		
		fuelTank = MonitoringFactory.createShortNamedObject(16021,
			"PLT", "Zniornik paliwa",
			MonitoringMessages.getInstance().getString("TMonConstants.Zbiornik_paliwa"));
		modules.add(fuelTank);
		
		fuelVisualization = MonitoringFactory.createShortNamedObject(16022,
			"PLE", "Wizualna reprezentacja dystrybutorów",
			MonitoringMessages.getInstance().getString("TMonConstants.Wizualna_reprezentacja_dystrybutorow"));
		modules.add(fuelVisualization);
		
		// Codes 16023 and 16024 are client applications: a reader of server data and the client
		// side of the petrol server.
		pcMarketReader = MonitoringFactory.createShortNamedObject(16023,
			"PLC", "Aplikacja do odczytu danych z serwera używana przez PC-Market 7",
			MonitoringMessages.getInstance().getString("TMonConstants.Aplikacja_do_odczytu_danych_z_serwera_uzywana_przez_pc_market"));
		modules.add(pcMarketReader);
		
		petrolClient = MonitoringFactory.createShortNamedObject(16024,
			"PSC", "Aplikacja kliencka Petrol Servera (wmontowana w PC-POS 7 lub TPcmClient)",
			MonitoringMessages.getInstance().getString("TMonConstants.Aplikacja_kliencka_Petrol_servera_wmontowana_w_pcpos_lub_TPcmClient"));
		modules.add(petrolClient);
		
		// Code 16025 serves web pages, and code 16026 is a loyalty module.
		webModule = MonitoringFactory.createShortNamedObject(16025,
			"WWW", "Moduł obsługujący strony WWW",
			MonitoringMessages.getInstance().getString("TMonConstants.Modul_obslugujacy_strony_WWW"));
		modules.add(webModule);
		
		globsoftLoyalty = MonitoringFactory.createShortNamedObject(16026,
			"GST", "Moduł lojalnościowy Globsoft",
			MonitoringMessages.getInstance().getString("TMonConstants.Modul_lojalnosciowy_globsoft"));
		modules.add(globsoftLoyalty);
		
		// Codes 16027 to 16030 are a label printer, an external application, a labelling scale and
		// a price checker.
		labelPrinter = MonitoringFactory.createShortNamedObject(16027,
		"PRL", "Drukarka etykiet",
		MonitoringMessages.getInstance().getString("TMonConstants.Drukarka_etykiet"));
		modules.add(labelPrinter);
		
		externalApplication = MonitoringFactory.createShortNamedObject(16028,
		"EXE", "Aplikacja zewnętrzna",
		MonitoringMessages.getInstance().getString("TMonConstants.Aplikacja_zewnetrzna"));
		modules.add(externalApplication);
		
		labelScale = MonitoringFactory.createShortNamedObject(16029,
		"SCL", "Waga etykietująca",
		MonitoringMessages.getInstance().getString("TMonConstants.Waga_etykietujaca"));
		modules.add(labelScale);
		
		priceChecker = MonitoringFactory.createShortNamedObject(16030,
		"PCR", "Sprawdzarka cen",
		MonitoringMessages.getInstance().getString("TMonConstants.Sprawdzarka_cen"));
		modules.add(priceChecker);
		
		// Codes 16031 and 16032 are a pair for the default fleet system: FLS at application level
		// and FLC at communication level.
		fleetApplicationLevel = MonitoringFactory.createShortNamedObject(16031,
		"FLS", "Obsługa domyślnego systemu flotowego - poziom aplikacji",
		MonitoringMessages.getInstance().getString("TMonConstants.Obsluga_domyslnego_systemu_flotowego_poziom_aplikacji"));
		modules.add(fleetApplicationLevel);
		
		fleetCommunicationLevel = MonitoringFactory.createShortNamedObject(16032,
		"FLC", "Obsługa domyślnego systemu flotowego - poziom komunikacji",
		MonitoringMessages.getInstance().getString("TMonConstants.Obsluga_domyslnego_systemu_flotowego_poziom_komunikacji"));
		modules.add(fleetCommunicationLevel);
		
		// Code 16033 is an electronic card and code 16034 is a card-reader pinpad.
		electronicCard = MonitoringFactory.createShortNamedObject(16033,
		"ICC", "Karta elektroniczna",
		MonitoringMessages.getInstance().getString("TMonConstants.Karta_elektroniczna"));
		modules.add(electronicCard);
		
		omniKeyPinpad = MonitoringFactory.createShortNamedObject(16034,
		"OKY", "Pinpad OmniKey 3821",
		MonitoringMessages.getInstance().getString("TMonConstants.Pinpad_OmniKey_3821"));
		modules.add(omniKeyPinpad);
		
		// Code 16035 exchanges data with a remote database.
		remoteDatabaseModule = MonitoringFactory.createShortNamedObject(16035,
		"DEE", "Moduł wymiany danych z bazą zdalną",
		MonitoringMessages.getInstance().getString("TMonConstants.Modul_wymiany_danych_z_baza_zdalna"));
		modules.add(remoteDatabaseModule);
		
		// Codes 16036 to 16041 form three service and communication pairs: loyalty, prepaid
		// vouchers and coupons. Each service has the even code and its communication module the
		// next odd one, for example PES 16036 with PEC 16037.
		ePlatnosciLoyalty = MonitoringFactory.createShortNamedObject(16036,
		"PES", "Serwis lojalnościowy Polskie ePłatności",
		MonitoringMessages.getInstance().getString("TMonConstants.Serwis_lojalnosciowy_polskie_ePlatnosci"));
		modules.add(ePlatnosciLoyalty);
		
		ePlatnosciLoyaltyComm = MonitoringFactory.createShortNamedObject(16037,
		"PEC", "Moduł komunikacyjny serwisu lojalnościowego Polskie ePłatności",
		MonitoringMessages.getInstance().getString("TMonConstants.Modul_komunikacyjny_serwisu_lojalnosciowego_polskie_eplatnosci"));
		modules.add(ePlatnosciLoyaltyComm);
		
		ePlatnosciVoucher = MonitoringFactory.createShortNamedObject(16038,
		"PVS", "Serwis eVoucher (prepaidów) Polskich ePłatności",
		MonitoringMessages.getInstance().getString("TMonConstants.Serwis_eVoucher_polskich_ePlatnosci"));
		modules.add(ePlatnosciVoucher);
		
		ePlatnosciVoucherComm = MonitoringFactory.createShortNamedObject(16039,
		"PVC", "Moduł komunikacyjny serwisu eVoucher (prepaidów) Polskie ePłatności",
		MonitoringMessages.getInstance().getString("TMonConstants.Modul_komunikacyjny_serwisu_eVoucher_polskie_ePlatnosci"));
		modules.add(ePlatnosciVoucherComm);
		
		ePlatnosciCoupon = MonitoringFactory.createShortNamedObject(16040,
		"PCS", "Serwis kuponów (bonów) Polskich ePłatności",
		MonitoringMessages.getInstance().getString("TMonConstants.Serwis_kuponow_bonow_polskich_ePlatnosci"));
		modules.add(ePlatnosciCoupon);
		
		ePlatnosciCouponComm = MonitoringFactory.createShortNamedObject(16041,
		"PCC", "Moduł komunikacyjny serwisu kuponów (bonów) Polskich ePłatności",
		MonitoringMessages.getInstance().getString("TMonConstants.Modul_komunikacyjny_serwisu_kuponow_bonow_Polskich_ePlatnosci"));
		modules.add(ePlatnosciCouponComm);
		
		// Codes 16042 and 16043 are another coupon service with its communication module, ILS with
		// ILC.
		ilcCoupon = MonitoringFactory.createShortNamedObject(16042,
		"ILS", "Serwis kuponów (bonów) ILC",
		MonitoringMessages.getInstance().getString("TMonConstants.Serwis_kuponow_bonow_ILC"));
		modules.add(ilcCoupon);
		
		ilcCouponComm = MonitoringFactory.createShortNamedObject(16043,
		"ILC", "Moduł komunikacyjny serwisu kuponów (bonów) ILC",
		MonitoringMessages.getInstance().getString("TMonConstants.Modul_komunikacyjny_serwisu_kuponow_bonow_ILC"));
		modules.add(ilcCouponComm);
		
		// Code 16044 is a user interface for a 4x20-character LCD, and code 16045 covers user
		// panels.
		lcdUserInterface = MonitoringFactory.createShortNamedObject(16044,
		"DUI", "Interfejs użytkownika dla wyświetlacza LCD 4x20 znaków",
		MonitoringMessages.getInstance().getString("TMonConstants.Interfejs_uzytkownika_dla_wyswietlacza_LCD_4x20_znakow"));
		modules.add(lcdUserInterface);
		
		userPanels = MonitoringFactory.createShortNamedObject(16045,
		"PAN", "Panele użytkownika",
		MonitoringMessages.getInstance().getString("TMonConstants.Panele_uzytkownika"));
		modules.add(userPanels);
		
		// Code 16046 is the kitchen server communication module, and code 16047 is the POS-side
		// client connecting to it.
		kitchenServerComm = MonitoringFactory.createShortNamedObject(16046,
		"DWH", "Moduł komunikacyjny serwera kuchennego",
		MonitoringMessages.getInstance().getString("TMonConstants.Modul_komunikacyjny_serwera_kuchennego"));
		modules.add(kitchenServerComm);
		
		kitchenClient = MonitoringFactory.createShortNamedObject(16047,
		"CKS", "Klient (po stronie PC-POS-a) połaczenia do serwera kuchennego",
		MonitoringMessages.getInstance().getString("TMonConstants.Klient_po_stronie_pocposa_polaczenia_do_serwera_kuchennego"));
		modules.add(kitchenClient);
		
		androidApps = MonitoringFactory.createShortNamedObject(16048,
		"AND", "Aplikacje Android",
		MonitoringMessages.getInstance().getString("TMonConstants.Aplikacje_android"));
		modules.add(androidApps);
		
		// Code 16049 is a loyalty service and the last entry, so getModules() returns 50 elements.
		freeBeeLoyalty = MonitoringFactory.createShortNamedObject(16049,
		"FBS", "Serwis lojalnościowy FreeBee",
		MonitoringMessages.getInstance().getString("TMonConstants.Serwis_lojalnosciowy_FreeBee"));
		modules.add(freeBeeLoyalty);
		
	}

	@Override
	public MonitoringObject[] getModules() {
		// Returns a new array on each call, so replacing slots in it does not touch the registry.
		// The objects in it are the same ones the static fields hold.
		return modules.toArray(new MonitoringObject[modules.size()]);
	}

	
	
}
