package pl.com.galnolix.pcpos7.application.main;
import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.logging.Level;
import pl.com.galnolix.cardpayment.mpay.MpayPaymentFactory;
import pl.com.galnolix.cardpayment.uposeft.UposEftFactory;
import pl.com.galnolix.cardpayment.uposeft2.Uposeft2DriverFactory;
import pl.com.galnolix.cardpayment.vemat.VpayReaderFactory;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.serialport.SerialPortFactory;
import unnamed.AccessException;
import unnamed.ApplicationContext;
import unnamed.CeltoFactory;
import unnamed.CeltoI3070Factory;
import unnamed.ConfigException2;
import unnamed.ConfigFactory;
import unnamed.ConnectionFactory2;
import unnamed.ConnectionFactory3;
import unnamed.ConnectionFactory4;
import unnamed.DefaultXmlHandlerFactory;
import unnamed.EntryHandler;
import unnamed.ExtendedFiscalPrinter;
import unnamed.FiscalPrinter3;
import unnamed.Logger2;
import unnamed.MonitoringBuilder;
import unnamed.PayTel3Factory;
import unnamed.PayTelExtendedFactory;
import unnamed.PaymentDriverFactory;
import unnamed.PaymentFactory;
import unnamed.PaymentProviderFactory;
import unnamed.PaymentService;
import unnamed.PaymentServiceFactory;
import unnamed.PaymentServiceRegistry2;
import unnamed.ReceiptController;
import unnamed.ReceiptSender;
import unnamed.ReceiptSender2;
import unnamed.RecordHandler;
import unnamed.SectionParams;
import unnamed.ServiceException7;
import unnamed.SixPaymentMethodFactory;
import unnamed.SkiWinPaymentMethodFactory;
import unnamed.SmoopayPaymentMethodFactory;
import unnamed.SoundEventHandler;
import unnamed.StringUtils;
import unnamed.TerminalFactory10;
import unnamed.TerminalFactory11;
import unnamed.TerminalFactory12;
import unnamed.TerminalFactory5;
import unnamed.TerminalFactory6;
import unnamed.TerminalFactory7;
import unnamed.TerminalFactory8;
import unnamed.TerminalFactory9;

public class MainApplication {

	static ReceiptSender2 appContext = null;
	static ReceiptSender appFrame = null;
	static Logger2 logger2 = null;
	public static MainApplication instance = null;
	private static ReceiptController cardPrinter = null;
	static AppResources configuration = null;
	private static ApplicationSettings settings = null;
	private static SoundEventHandler applicationContext = null;
	private static Page cardPaymentPrinter = null;
	private static EntryHandler configProvider = null;
	private static RecordHandler dataExchange = null;
	private static ExtendedFiscalPrinter customerDisplay = null;
	private static PaymentServiceRegistry2 fuelPrices = null;
	private static pl.com.galnolix.cashierevents.CashierEventSource cashierEvents2 = null;
	private static MonitoringBuilder logger = null;
	private static ServerSocket serverSocket = null;

	/**
	 * Builds every configured card payment service and registers it in fuelPrices; each service
	 * fails on its own, and if none registers, the "None" session service is added so the registry
	 * is never left empty.
	 */
	private void initCardPayment() {
		assert cardPrinter != null : "w momencie inicjalizacji serwisów kart musi być utworzona drukarka kart płatniczych";

		boolean multipleCardPaymentServices = getApplicationSettings().isMultipleCardPaymentServices();
		SectionParams global_uposeft_ini = ConfigFactory.createSectionAccessor(getConfiguration(), "UposEft");
		fuelPrices = PaymentFactory.createPaymentOptions(multipleCardPaymentServices);

		DefaultXmlHandlerFactory xmlHandlerFactory = new DefaultXmlHandlerFactory();

		// Adds a separator only when the working dir lacks one, e.g. "C:\pos" gives
		// "C:\pos\cardReceipts" and "C:\pos\" gives the same. The same pattern builds the other
		// per-service folders below.
		String cardReceiptsPath = configuration.getWorkingDir() +
				(configuration.getWorkingDir().endsWith(File.separator) ? "" : File.separator) + "cardReceipts";
		try {
			// If the receipt container cannot be created, a null processor is put in its place, so
			// customerDisplay is never null when the services below receive it.
			customerDisplay = PaymentFactory.createPaymentProcessor(cardPaymentPrinter, 
					cardReceiptsPath, xmlHandlerFactory);
		} catch (ServiceException7 e) {
			getLogger().log(Level.SEVERE, "Nie powiodło się utworzenie kontenera wydruków kart płatniczych", e);
			customerDisplay = PaymentFactory.createNullPaymentProcessor();
		}
		boolean extendedAccess = false;
		boolean extendedMerchantAccess = false;
		// Only the non-food interface enables extendedAccess; extendedMerchantAccess also requires
		// module D and no restricted mode, so it stays false in every other case.
		if (settings.getUserInterface() == TerminalUiType.UiNonFood) {
			if (!ApplicationContext.getSettings().isRestrictedMode()) {
				extendedMerchantAccess = isModuleDEnabled();
			}
			extendedAccess = true;
		}
		// An empty or missing serial number falls back to "DEMO", so the access id always has
		// three parts, e.g. "DEMO/3/12" for store 3, POS 12.
		String merchantId = getLicense().getSerialNo();
		if (merchantId == null || merchantId.length() <= 0) {
			merchantId = "DEMO";
		}
		String cardPaymentAccessId = String.format("%s/%d/%d", merchantId, getDatabase().getStoreNumber(), getDatabase().getPosNumber());

		FiscalPrinter3 printer = null;
		// The main printer is optional here; on AccessException printer stays null and only
		// PayTel3 receives it.
		try
		{	
			printer = PrinterManager.getInstance().getMainPrinter();
		}
		catch (AccessException ex) {};
		
		String serviceName;
		// ----- tworzenie serwisów kart płatniczych

		// budujemy listę serwisów do inicjalizacji
		ArrayList<String> services = new ArrayList<String>();

		// można zdefiniować tylko jeden serwis kart (domyślnie)
		serviceName = configuration.getValueOrDefault("Application", "CardPayment", "None");
		
		// The default entry is always added, even when CardPayment_N entries exist, so with no
		// CardPayment key at all the list starts with "None".
		services.add(serviceName);
		// można zdefiniować wiele serwisów kart (parametry CardPayment_1, CardPayment_2, ...);
		// odczyt kończy się, gdy kolejnego parametru brak, puste wartości są pomijane
		int i = 1;
		try {
			while (true) {
				// The loop has no counter limit: it ends only when getValue throws
				// ConfigException2 for the first missing CardPayment_N key, so a gap
				// (CardPayment_1 and CardPayment_3 without CardPayment_2) stops reading at the gap
				// and CardPayment_3 is never read.
				serviceName = configuration.getValue("Application", "CardPayment_"+String.valueOf(i++));
				if (!serviceName.equals(""))
					services.add(serviceName);
			}
		}
		catch(ConfigException2 e){}
		
		// inicjalizujemy dostępne serwisy kart płatniczych
		for(String service : services){
			Logger2 log2;
			PaymentService processor = null;
			try
			{
				// The prefix test catches every name starting with "Upos"; a name like "UposX" is
				// rejected inside this branch and never reaches the later comparisons. The prefix
				// test is case sensitive, but the comparisons inside it are not.
				if (service.startsWith("Upos")) {
					// inicjalizacja serwisów UposEft i UposEft2
					log2 = createLog("UposEft", "eft", Level.INFO);
					if(service.equalsIgnoreCase("UposDemo"))
					{
						// inicjalizacja lokalnego serwisu kart UposEFT
						processor = UposEftFactory.createLocalHandler(global_uposeft_ini, cardPaymentPrinter, customerDisplay, xmlHandlerFactory);
					}
					else if(service.equalsIgnoreCase("Upos"))
					{
						// inicjalizacja serwisu kart UposEFT
						if (!isModuleCEnabled())
							throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_kart_platniczych_EuroKARTA_lecz_niezakupiony_modul"));
						processor = UposEftFactory.createDllHandler(global_uposeft_ini, cardPaymentPrinter, customerDisplay, log2, xmlHandlerFactory);
					}
					else if(service.equalsIgnoreCase("UposEMV"))
					{
						// inicjalizacja serwisu kart UposEFT2
						if (!isModuleCEnabled())
							throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsługa_kart_platniczych_EuroKARTA_II_EMV_lecz_niezakupiony_modul"));
						processor = Uposeft2DriverFactory.create(service, global_uposeft_ini, cardPaymentPrinter, customerDisplay, logger2, log2);
					}
					else if (service.equalsIgnoreCase("UposEMV3"))
					{
						// inicjalizacja serwisu kart UposEFT2
						if (!isModuleCEnabled())
							throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsługa_kart_platniczych_EuroKARTA_II_EMV_lecz_niezakupiony_modul"));
						processor = Uposeft2DriverFactory.create(service, global_uposeft_ini, cardPaymentPrinter, customerDisplay, logger2, log2);
					}
					else
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Nie_istnieje_serwis_kart_platniczych_o_nazwie") + service);
				}
				else if(service.equalsIgnoreCase("Celto")){
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_kart_platniczych_Celto_S1_lecz_niezakupiony_modul"));
					processor = CeltoFactory.create(global_uposeft_ini, logger2, cardPaymentPrinter);
				}
				else if(service.equalsIgnoreCase("CeltoI3070")){
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_kart_platniczych_Celto_I3070_lecz_niezakupiony_modul"));
					processor = CeltoI3070Factory.create(global_uposeft_ini, logger2, cardPaymentPrinter);
				}
				else if(service.equalsIgnoreCase("CSTicket")){
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_CSTicket_lecz_niezakupiony_modul"));
					// The listener is registered with cashierEvents2 before the service is
					// created, and is cast to a sender for the factory; the cast relies on
					// createListener returning an object that is also a CashierEventSender.
					pl.com.galnolix.cashierevents.CashierEventListener ce_sender = pl.com.galnolix.cashierevents.CashierEventsFactory.createListener();
					cashierEvents2.addListener(ce_sender);
					pl.com.galnolix.cashierevents.CashierEventSender ce_sender2 = (pl.com.galnolix.cashierevents.CashierEventSender) ce_sender;
					processor = PaymentServiceFactory.create(global_uposeft_ini, logger2, cardPaymentPrinter, ce_sender2);
				}
				else if(service.equalsIgnoreCase("SkiWin")){
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_SkiWin_lecz_niezakupiony_modul"));
					processor = SkiWinPaymentMethodFactory.create(global_uposeft_ini, 
							logger2, cardPaymentPrinter);
				}
				else if(service.equalsIgnoreCase("MPay")){
					String mpayWorkDir = configuration.getWorkingDir() +
							(configuration.getWorkingDir().endsWith(File.separator) ? "" : File.separator) + "mPay";
					if (!isModuleTEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_mPay_lecz_niezakupiony_modul"));
					processor = MpayPaymentFactory.create(global_uposeft_ini, logger2, mpayWorkDir);
				}
				else if(service.equalsIgnoreCase("Elavon")){
					if (!isModuleWEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_Elavon_lecz_niezakupiony_modul"));
					ISerialPort port = SerialPortFactory.create(getConfiguration().getValue("LocalResources", "SerialPortDllPath"));
					processor = TerminalFactory6.createTerminal(port, global_uposeft_ini, logger2);
				}
				else if(service.equalsIgnoreCase("ElavonTCPIP")){
					if (!isModuleWEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_Elavon_lecz_niezakupiony_modul"));
					processor = TerminalFactory6.createTerminal(global_uposeft_ini, logger2);
				}
				else if(service.equalsIgnoreCase("Polcard26")){
					// For Polcard26, eService, PolePlatn, PayTel, PeP, FirstData and the others
					// like them, the serial port is created before the module check, so it is
					// opened even when the license then causes a rejection.
					ISerialPort port = SerialPortFactory.create(getConfiguration().getValue("LocalResources", "SerialPortDllPath"));
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1")
                                    + " \"Polcard\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					processor = TerminalFactory11.createTerminal(port, global_uposeft_ini, logger2);
				}
				else if(service.equalsIgnoreCase("eService")){
					ISerialPort port = SerialPortFactory.create(getConfiguration().getValue("LocalResources", "SerialPortDllPath"));
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"eService\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					processor = ConnectionFactory2.createEServiceConnection(port, global_uposeft_ini, logger2, extendedMerchantAccess);
				}
				else if(service.equalsIgnoreCase("PolePlatn")){
					ISerialPort port = SerialPortFactory.create(getConfiguration().getValue("LocalResources", "SerialPortDllPath"));
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"Polskie ePłatności\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					processor = ConnectionFactory2.createPepConnection(port, global_uposeft_ini, logger2, extendedMerchantAccess);
				}
				else if(service.equalsIgnoreCase("PayTel")){
					ISerialPort port = SerialPortFactory.create(getConfiguration().getValue("LocalResources", "SerialPortDllPath"));
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"PayTel\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					processor = ConnectionFactory3.createConnection(port, global_uposeft_ini, logger2);
				}
				else if(service.equalsIgnoreCase("Smoopay")){
					if (!isModuleTEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"Smoopay\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					// Smoopay
					processor = SmoopayPaymentMethodFactory.create(global_uposeft_ini, cardPaymentPrinter, logger2);
				}
				else if(service.equalsIgnoreCase("PeP")){
					String portName = getConfiguration().getValue("LocalResources", "SerialPortDllPath");
					log2 = createLog("UposEft", "pep", Level.INFO);
					ISerialPort port = SerialPortFactory.create(portName);
					String reportsPath = configuration.getWorkingDir() +
							(configuration.getWorkingDir().endsWith(File.separator) ? "" : File.separator) + "cardReports";
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"PeP\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					processor = TerminalFactory10.createTerminal(port, global_uposeft_ini, 
							cardPaymentPrinter, customerDisplay, logger2, log2, extendedMerchantAccess, reportsPath, xmlHandlerFactory, ApplicationContext.getSettings().isRestrictedMode());
				}
				else if(service.equalsIgnoreCase("Elavon2")){
					log2 = createLog("UposEft", "ev2", Level.INFO);
					String paymentReportsPath = configuration.getWorkingDir() +
							(configuration.getWorkingDir().endsWith(File.separator) ? "" : File.separator) + "cardReports";
					if (!isModuleWEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"Elavon\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					// Port 5190 is fixed. A second Elavon2 entry, or a call to reinitCardPayment
					// while the earlier socket is still bound, makes this constructor throw, and
					// the service is then reported through the catch below.
					serverSocket = new ServerSocket(5190);
					processor = TerminalFactory7.create(global_uposeft_ini, 
							cardPaymentPrinter, customerDisplay, logger2, log2, 
							getConfiguration().getWorkingDir(), serverSocket, paymentReportsPath, extendedMerchantAccess, xmlHandlerFactory);
				}
				else if(service.equalsIgnoreCase("Vemat")){
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"Vemat\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					// Vemat
					processor = VpayReaderFactory.create(global_uposeft_ini, logger2, getConfiguration().getWorkingDir());
				}
				else if(service.equalsIgnoreCase("FirstData")){
					String portName = getConfiguration().getValue("LocalResources", "SerialPortDllPath");
					log2 = createLog("UposEft", "fda", Level.INFO);
					ISerialPort port = SerialPortFactory.create(portName);
					String reportsPath = configuration.getWorkingDir() +
							(configuration.getWorkingDir().endsWith(File.separator) ? "" : File.separator) + "cardReports";
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"FirstData\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					processor = TerminalFactory8.createTerminal(port, global_uposeft_ini, 
							cardPaymentPrinter, customerDisplay, logger2, log2, extendedMerchantAccess, reportsPath, xmlHandlerFactory);
				}
				else if(service.equalsIgnoreCase("eService2")){
					ISerialPort port = SerialPortFactory.create(getConfiguration().getValue("LocalResources", "SerialPortDllPath"));
					String reportsPath = configuration.getWorkingDir() +
							(configuration.getWorkingDir().endsWith(File.separator) ? "" : File.separator) + "cardReports";
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"eService2\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					// eService2 and PayTel2 pass logger2 for both log arguments instead of a
					// separate service log.
					processor = TerminalFactory5.createTerminal(port, global_uposeft_ini, 
							cardPaymentPrinter, customerDisplay, logger2, logger2, extendedMerchantAccess, reportsPath, xmlHandlerFactory, extendedAccess);
				}
				else if(service.equalsIgnoreCase("ITCard")){
					ISerialPort port = SerialPortFactory.create(getConfiguration().getValue("LocalResources", "SerialPortDllPath"));
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"ITCard\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					processor = ConnectionFactory4.createConnection(port, global_uposeft_ini, logger2, extendedMerchantAccess);
				}
				else if(service.equalsIgnoreCase("PayTel2")){
					ISerialPort port = SerialPortFactory.create(getConfiguration().getValue("LocalResources", "SerialPortDllPath"));
					String reportsPath = configuration.getWorkingDir() +
							(configuration.getWorkingDir().endsWith(File.separator) ? "" : File.separator) + "cardReports";
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"PayTel2\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					processor = TerminalFactory12.createTerminal(port, global_uposeft_ini, 
							cardPaymentPrinter, customerDisplay, logger2, logger2, extendedMerchantAccess, reportsPath, xmlHandlerFactory, extendedAccess);
				}
				else if(service.equalsIgnoreCase("ITCard2")){
					String connectStr = null;
					ISerialPort port = null;
					String connType = global_uposeft_ini.getStringOr("ITCard2_TypeConnection","RS232");
					if (connType.equals("RS232"))
					{
						port = SerialPortFactory.create(getConfiguration().getValue("LocalResources", "SerialPortDllPath"));

						connectStr = global_uposeft_ini.getStringOr("ITCard2_ConnectStringRS232", "Port:COM1|Speed:BR115200|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8");
					}
					else
					{
						// Ethernet mode uses a port made without a DLL path.
						port = SerialPortFactory.create();
						String strTmp = global_uposeft_ini.getStringOr("ITCard2_ConnectStringEthernetIP", "192.168.0.100") + ";";
						connectStr = strTmp + global_uposeft_ini.getIntOr("ITCard2_ConnectStringEthernetPort", 100);
					}
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"ITCard2\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					// ITCard2
					processor = TerminalFactory9.create(port, logger2, connectStr, extendedMerchantAccess);
				}
				else if(service.equalsIgnoreCase("Paymentsense")){
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"Paymentsense\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					// Paymentsense
					String paymentsenseReceiptsPath = configuration.getWorkingDir() +
							(configuration.getWorkingDir().endsWith(File.separator) ? "" : File.separator) + "cardReceipts";
					String paymentsenseReportsPath = configuration.getWorkingDir() +
							(configuration.getWorkingDir().endsWith(File.separator) ? "" : File.separator) + "cardReports";
					processor = PaymentDriverFactory.createDriver(global_uposeft_ini, cardPaymentPrinter, logger2,
							extendedMerchantAccess, paymentsenseReceiptsPath, paymentsenseReportsPath);
				}
				else if(service.equalsIgnoreCase("PEKAO")){
					// PEKAO
					String connectStr = null;
					ISerialPort port = null;
					String connType = global_uposeft_ini.getStringOr("PEKAO_TypeConnection","RS232");
					// Encryption is on unless the setting says otherwise; the default "T" is
					// passed to StringUtils.isTrue.
					boolean enableEncryption = StringUtils.isTrue(global_uposeft_ini.getStringOr("PEKAO_EnableEncryption","T"));
					String paymentsenseTacticsDataPath = configuration.getWorkingDir() +
							(configuration.getWorkingDir().endsWith(File.separator) ? "" : File.separator) + "cardData";
					if (connType.equals("RS232"))
					{
						port = SerialPortFactory.create(getConfiguration().getValue("LocalResources", "SerialPortDllPath"));

						connectStr = global_uposeft_ini.getStringOr("PEKAO_ConnectStringRS232", "Port:COM1|Speed:BR115200|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8");
					}
					else
					{
						port = SerialPortFactory.create();
						String strTmp = global_uposeft_ini.getStringOr("PEKAO_ConnectStringEthernetIP", "192.168.0.100") + ";";
						connectStr = strTmp + global_uposeft_ini.getIntOr("PEKAO_ConnectStringEthernetPort", 8282);
					}
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"PEKAO\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					processor = PayTelExtendedFactory.create(paymentsenseTacticsDataPath, cardPaymentAccessId, port, logger2, cardPaymentPrinter, connectStr,
							extendedMerchantAccess, enableEncryption);
				}
				else if(service.equalsIgnoreCase("PayTel3")){
					// IPT3 PayTel
					String connectStr = null;
					ISerialPort port = null;
					String connType = global_uposeft_ini.getStringOr("IPT3_TypeConnection","RS232");
					String paymentsenseTacticsDataPath = configuration.getWorkingDir() +
							(configuration.getWorkingDir().endsWith(File.separator) ? "" : File.separator) + "cardData";
					if (connType.equals("RS232"))
					{
						port = SerialPortFactory.create(getConfiguration().getValue("LocalResources", "SerialPortDllPath"));
						connectStr = global_uposeft_ini.getStringOr("IPT3_ConnectStringRS232", "Port:COM1|Speed:BR115200|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8");
					}
					else
					{
						port = SerialPortFactory.create();
						String strTmp = global_uposeft_ini.getStringOr("IPT3_ConnectStringEthernetIP", "192.168.0.100") + ";";
						connectStr = strTmp + global_uposeft_ini.getIntOr("IPT3_ConnectStringEthernetPort", 8282);
					}
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"PayTel3\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					// Unlike the other services, PayTel3 gets the main fiscal printer (possibly
					// null), not cardPaymentPrinter.
					processor = PayTel3Factory.create(paymentsenseTacticsDataPath, cardPaymentAccessId, port, logger2, printer, connectStr,
							extendedMerchantAccess);
				}
				else if(service.equalsIgnoreCase("SIXPayment")){
					// SIXPayment
					String workPath = configuration.getWorkingDir() +
							(configuration.getWorkingDir().endsWith(File.separator) ? "" : File.separator) + "cardLogs";
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"SIXPayment\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					processor = SixPaymentMethodFactory.create(global_uposeft_ini, 
							cardPaymentPrinter, logger2, workPath, extendedMerchantAccess);
				}
				else if(service.equalsIgnoreCase("Przelewy24")){
					if (!isModuleCEnabled())
						throw new Exception(MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_1") + " \"Przelewy24\" " + MessagesBundle.getInstance().getString("TApplication.Wlaczona_obsluga_2_lecz_niezakupiony_modul"));
					// Przelewy24
					processor = PaymentProviderFactory.createProvider(global_uposeft_ini, 
							cardPaymentPrinter, logger2);
				}
				else if(service.equalsIgnoreCase("None")){
					// "None" registers a session service with no terminal and no license check.
					processor = PaymentFactory.createSessionFactory();
				}
				else
					throw new ServiceException7(MessagesBundle.getInstance().getString("TApplication.Nie_istnieje_serwis_kart_platniczych_o_nazwie") + service);
				
				// Reached only when one of the branches above assigned processor; each failing
				// branch throws before getting here.
				fuelPrices.registerService(processor);
			}
			catch(Exception e){
				String errStr = MessagesBundle.getInstance().getString("TApplication.Blad_podczas_tworzenia_serwisu_kart_platniczych") + service;
				reportError(errStr, e.getMessage(), e);
			}
		}
		
		// jeśli żaden z serwisów kart płatniczych nie uruchomił się poprawnie
		// to tworzymy obsługę spoofową
		if(fuelPrices.getPaymentMethods().length == 0){
			try{
				fuelPrices.registerService(PaymentFactory.createSessionFactory());
			}
			catch(ServiceException7 e){
				logger2.log(Level.SEVERE, MessagesBundle.getInstance().getString("TApplication.Blad_dodania_spoofowego_serwisu_kart_platniczych"));
			}
		}
	}

	/**
	 * Registered services are cleared before initCardPayment runs again, so the "empty registry"
	 * fallback at the end is judged on the new set alone. initCardPayment reassigns fuelPrices, so
	 * services are registered in a new registry, not the cleared one. Requires instance and
	 * fuelPrices to be set by an earlier start.
	 */
	public static void reinitCardPayment() {
		fuelPrices.clearServices();
		instance.initCardPayment();
	}


}
