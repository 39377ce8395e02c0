/*
 * Picks and builds the card payment handler named by a configuration string. The single static
 * method compares the name against a fixed list and hands the needed mix of settings, loggers,
 * printers and port objects to the matching handler factory, returning its result as a
 * CardReader2. First it derives working directories under the main data path and fixes two receipt
 * and overpay flags. Several branches read a connection type from the section parameters and may
 * swap the caller's serial port for a new socket port.
 */
package unnamed;

import java.io.File;
import java.net.ServerSocket;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.serialport.SerialPortFactory;

/**
 * Utworzenie serwisu kart na podstawie przekazanego parametru
 */
public class CardServiceFactory {
	/**
	 * Checks run top to bottom and the first match returns, so every exit is either a handler
	 * factory's result or a thrown Exception. Exceptions from the factories or from opening
	 * sockets propagate to the caller.
	 */
	static public CardReader2 create(String cardService, String mainDataPath, String instanceName, Logger2 logger, Logger2 applicationTraceLogger, Logger2 transactionLogger, ExtendedFiscalPrinter printer, ISerialPort serialPort, FiscalPrinter3 fiscalPrinter, SectionParams sectionParams, ServerSocket overpaySocket) throws Exception {
		DefaultXmlHandlerFactory xmlHandlerFactory = new DefaultXmlHandlerFactory();
		// A null printer is replaced with the null payment processor, so the branches below that
		// take printer always get an object.
		if (printer == null) {
			printer = PaymentFactory.createNullPaymentProcessor();
		}
		// A separator is appended only when mainDataPath lacks a trailing one: with '/' as
		// separator, both /data and /data/ give /data/cardReports.
		String reportsDir = mainDataPath + (mainDataPath.endsWith(File.separator) ? "" : File.separator) + "cardReports";
		String receiptsDir = mainDataPath + (mainDataPath.endsWith(File.separator) ? "" : File.separator) + "cardReceipts";
		String cardTempDir = mainDataPath + (mainDataPath.endsWith(File.separator) ? "" : File.separator) + "cardData";
		String logsDir = mainDataPath + (mainDataPath.endsWith(File.separator) ? "" : File.separator) + "cardLogs";
		
		boolean caputreDuplicatedReceipt; // Czy przechwytywać kopię paragonu
		boolean notSupportSalesWithOverpay; // Czy terminal nie wspiera sprzedaży z nadpłata
		
		// Both flags are fixed here and passed unchanged to the factories that take them: no
		// duplicate receipt capture, and overpay sales treated as unsupported.
		caputreDuplicatedReceipt = false;
		notSupportSalesWithOverpay = true;
		
        // The prefix test is case-sensitive while the inner tests ignore case, so a name such as
        // upos skips this group and ends at the final throw, and any other name starting with Upos
        // throws here without reaching the later checks.
        if (cardService.startsWith("Upos")) { // Obsługa integracji w technologii UPOS
        	if (cardService.equalsIgnoreCase("UposDemo")) {
        		return pl.com.galnolix.cardpayment.uposeft.UposEftFactory.createLocalHandler(sectionParams, fiscalPrinter, printer, xmlHandlerFactory);
        	} else if (cardService.equalsIgnoreCase("Upos")) {	
        		return pl.com.galnolix.cardpayment.uposeft.UposEftFactory.createDllHandler(sectionParams, fiscalPrinter, printer, applicationTraceLogger, xmlHandlerFactory);
			} else if (cardService.equalsIgnoreCase("UposEMV")) {
				// Both EMV variants call the same factory and pass the name itself, so the factory
				// receives which variant was chosen.
				return pl.com.galnolix.cardpayment.uposeft2.PaymentFactory.create(cardService, sectionParams, fiscalPrinter, printer, logger, applicationTraceLogger);
			}else if(cardService.equalsIgnoreCase("UposEMV3")) {
				return pl.com.galnolix.cardpayment.uposeft2.PaymentFactory.create(cardService, sectionParams, fiscalPrinter, printer, logger, applicationTraceLogger);
        	} else {
        		throw new Exception("Nie istnieje serwis kart płatniczych o nazwie " + cardService);
        	}
        } else
    	if (cardService.equalsIgnoreCase("Celto")) { // Obsługa integracji z terminalem CELTO
    		return CeltoFactory.create(sectionParams, logger, fiscalPrinter);
    	} else 
    	if (cardService.equalsIgnoreCase("CeltoI3070")) { // Obsługa integracji z terminalem CELTO I3070
    		return CeltoI3070Factory.create(sectionParams, logger, fiscalPrinter);
        } else
    	if (cardService.equalsIgnoreCase("CSTicket")) {
			// The null cashier-events object is cast to CashierEvents before it is passed; if it
			// is not of that type the cast throws ClassCastException.
			return PaymentServiceFactory.create(sectionParams, logger, fiscalPrinter, (pl.com.galnolix.cashierevents.CashierEvents) pl.com.galnolix.cashierevents.CashierEventFactory.createNullEvents());
		} else
    	if (cardService.equalsIgnoreCase("SkiWin")) {
    		return SkiWinPaymentMethodFactory.create(sectionParams, logger, fiscalPrinter);
        } else
    	if (cardService.equalsIgnoreCase("MPay")) {
    		// This handler gets its own mPay subdirectory, built with the same trailing-separator
    		// rule as the directories above.
    		return pl.com.galnolix.cardpayment.mpay.MpayPaymentFactory.create(sectionParams, logger, mainDataPath + (mainDataPath.endsWith(File.separator) ? "" : File.separator) + "mPay");
        } else
        if (cardService.equalsIgnoreCase("Elavon")) { // Obsługa integracji z terminalem Elavon (port RS232)
        	// The serial variant gets the caller's port; the network variant in the next branch
        	// calls an overload that takes no port.
        	return TerminalFactory6.createTerminal(serialPort, sectionParams, logger);
        } else
        if (cardService.equalsIgnoreCase("ElavonTCPIP")) { // Obsługa integracji z terminalem Elavon (port TCP/IP)
        	return TerminalFactory6.createTerminal(sectionParams, logger);
        } else
        if (cardService.equalsIgnoreCase("Polcard26")) { // Obsługa integracji z terminalem w technologii Polcard
        	return TerminalFactory11.createTerminal(serialPort, sectionParams, logger);
        } else
        if (cardService.equalsIgnoreCase("eService")) { // Obsługa integracji z terminalem eService (port RS232)
        	return ConnectionFactory2.createEServiceConnection(serialPort, sectionParams, logger, caputreDuplicatedReceipt);
        } else
        if (cardService.equalsIgnoreCase("PolePlatn")) {
        	return ConnectionFactory2.createPepConnection(serialPort, sectionParams, logger, caputreDuplicatedReceipt);
        } else
        if (cardService.equalsIgnoreCase("PayTel")) {
        	return ConnectionFactory3.createConnection(serialPort, sectionParams, logger);
        } else 
        if (cardService.equalsIgnoreCase("Smoopay")) {
        	return SmoopayPaymentMethodFactory.create(sectionParams, fiscalPrinter, logger);
        } else 
        if (cardService.equalsIgnoreCase("PeP")) {
        	// Only this branch reads restricted mode, taking it from the global application
        	// settings when the handler is created.
        	return TerminalFactory10.createTerminal(serialPort, sectionParams, fiscalPrinter, printer, logger, transactionLogger, caputreDuplicatedReceipt, reportsDir, xmlHandlerFactory, ApplicationContext.getSettings().isRestrictedMode());
        } else
        if (cardService.equalsIgnoreCase("Elavon2")) {
        	// A new ServerSocket is opened on a fixed port on every call with this name; if the
        	// port is already bound, the constructor throws an IOException and the factory never
        	// runs.
        	return TerminalFactory7.create(sectionParams, fiscalPrinter, printer, logger, transactionLogger, mainDataPath, new ServerSocket(5190), reportsDir, caputreDuplicatedReceipt, xmlHandlerFactory);
        } else 
        if(cardService.equalsIgnoreCase("Vemat")) {
        	// The working directory comes from the main application's configuration, not from
        	// mainDataPath.
        	return pl.com.galnolix.cardpayment.vemat.VpayReaderFactory.create(sectionParams, logger, pl.com.galnolix.pcpos7.application.main.MainApplication.getConfiguration().getWorkingDir());
         }else 
        if (cardService.equalsIgnoreCase("FirstData")) { // Obsługa integracji z payment processor FirstData
        	return TerminalFactory8.createTerminal(serialPort, sectionParams, fiscalPrinter, printer, logger, transactionLogger, caputreDuplicatedReceipt, reportsDir, xmlHandlerFactory);
        } else 
        if (cardService.equalsIgnoreCase("eService2")) { // Obsługa integracji z payment processor eService
        	// The same logger fills both logger arguments here and two branches further down,
        	// while earlier terminal branches pass transactionLogger there; only these two receive
        	// notSupportSalesWithOverpay.
        	return TerminalFactory5.createTerminal(serialPort, sectionParams, fiscalPrinter, printer, logger, logger, caputreDuplicatedReceipt, reportsDir, xmlHandlerFactory, notSupportSalesWithOverpay);
        } else 
        if (cardService.equalsIgnoreCase("ITCard")) {
        	return ConnectionFactory4.createConnection(serialPort, sectionParams, logger, caputreDuplicatedReceipt);
        } else  
        if (cardService.equalsIgnoreCase("PayTel2")) {
        	return TerminalFactory12.createTerminal(serialPort, sectionParams, fiscalPrinter, printer, logger, logger, caputreDuplicatedReceipt, reportsDir, xmlHandlerFactory, notSupportSalesWithOverpay);
        } else
        if (cardService.equalsIgnoreCase("ITCard2")) {
        	ISerialPort serialPort2;
        	String connectString;
        	String typeConnection;
        	// The type is compared case-sensitively with RS232: that value, also the default,
        	// keeps the caller's serial port and a serial parameter string; any other value, rs232
        	// included, creates a socket port instead.
        	typeConnection = sectionParams.getStringOr("ITCard2_TypeConnection", "RS232");
        	if (typeConnection.equals("RS232")) {
        		serialPort2 = serialPort;
        		connectString = sectionParams.getStringOr("ITCard2_ConnectStringRS232", "Port:COM1|Speed:BR115200|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8");
    		}else {
    			serialPort2 = SerialPortFactory.createSocketPort();
    			connectString = sectionParams.getStringOr("ITCard2_ConnectStringEthernetIP", "192.168.0.100");
    			// The network connect string is host and port joined by a semicolon: a host
    			// setting H with no port setting gives H;100.
    			connectString = connectString + ";" + sectionParams.getIntOr("ITCard2_ConnectStringEthernetPort", 100);
    		}
        	return TerminalFactory9.create(serialPort2, logger, connectString, caputreDuplicatedReceipt);
        	
        } else
        if (cardService.equalsIgnoreCase("Paymentsense")) { // Obsługa integracji Paymentsense
        	// Only this handler receives receiptsDir, alongside reportsDir.
        	return PaymentDriverFactory.createDriver(sectionParams, fiscalPrinter, logger, caputreDuplicatedReceipt, receiptsDir, reportsDir);
        } else
    	if (cardService.equalsIgnoreCase("PEKAO")) {
        	String typeConnection;
        	typeConnection = sectionParams.getStringOr("PEKAO_TypeConnection", "RS232");
        	// The encryption setting defaults to the text T and is turned into a boolean by
        	// StringUtils.toBoolean before it reaches the factory.
        	boolean enableEncryption = StringUtils.toBoolean(sectionParams.getStringOr("PEKAO_EnableEncryption", "T")); // Czy włączyć szyfrowanie paczki danych
        	
        	String connectString;
        	ISerialPort serialPort2;
    		// Same exact RS232-or-socket choice as above, with its own setting keys and a default
    		// port of 8282 in the host;port string.
    		if (typeConnection.equals("RS232")) {
        		serialPort2 = serialPort;
        		connectString = sectionParams.getStringOr("PEKAO_ConnectStringRS232", "Port:COM1|Speed:BR115200|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8");
			}else {
        		serialPort2 = SerialPortFactory.createSocketPort();
        		connectString = sectionParams.getStringOr("PEKAO_ConnectStringEthernetIP", "192.168.0.100");
    			connectString = connectString + ";" + sectionParams.getIntOr("PEKAO_ConnectStringEthernetPort", 8282);
			}
    		// This factory and the next one also receive cardTempDir and instanceName.
    		return PayTelExtendedFactory.create(cardTempDir, instanceName, serialPort2, logger, fiscalPrinter, connectString, caputreDuplicatedReceipt, enableEncryption);
    	} else
    	if (cardService.equalsIgnoreCase("PayTel3")) { // Połączenie tcp/ip bądź RS232
        		
        	String typeConnection;
    		ISerialPort serialPort2;
        	String connectString;
        	
        	typeConnection = sectionParams.getStringOr("IPT3_TypeConnection", "RS232");
    		if (typeConnection.equals("RS232")) {
    			serialPort2 = serialPort;
        		connectString = sectionParams.getStringOr("IPT3_ConnectStringRS232", "Port:COM1|Speed:BR115200|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8");
			}else {
        		serialPort2 = SerialPortFactory.createSocketPort();
        		connectString = sectionParams.getStringOr("IPT3_ConnectStringEthernetIP", "192.168.0.100");
        		connectString = connectString + ";" + sectionParams.getIntOr("IPT3_ConnectStringEthernetPort", 8282);
			}
    		return PayTel3Factory.create(cardTempDir, instanceName, serialPort2, logger, fiscalPrinter, connectString, caputreDuplicatedReceipt);
    	} else 
		if (cardService.equalsIgnoreCase("SIXPayment")) {
			// Only this handler receives logsDir.
			return SixPaymentMethodFactory.create(sectionParams, fiscalPrinter, logger, logsDir, caputreDuplicatedReceipt);
		} else
        if (cardService.equalsIgnoreCase("Przelewy24")) {
        	return PaymentProviderFactory.createProvider(sectionParams, fiscalPrinter, logger);
        } else
        if (cardService.equalsIgnoreCase("None")) {
			// The name None still yields an object, the session factory from PaymentFactory,
			// rather than null.
			return PaymentFactory.createSessionFactory();
		} else {
			// Reached for any name outside the list; the message carries the name as given.
			throw new Exception("Nie istnieje serwis kart płatniczych o nazwie " + cardService);
		}
    }
}
