/*
 * Adapts one BillBird service to the device interfaces used at the point of sale. The constructor
 * reads connection settings and builds a BillBirdClient. registerTransaction stores the current
 * sale's details and passes the cashier login and barcode to that client. The load and payment
 * handlers each wrap this device in a new session, and getImporter turns the client's balance
 * reply into a catalog. serviceType affects only the name the device reports.
 */
package unnamed;

import java.awt.Image;
import java.util.logging.Level;

import javax.swing.ImageIcon;

public class BillBird2Device implements PosDevice, TerminalDevice, BillReader
{
	final PaymentKind serviceType;
	final Logger2 logger;
	final SectionParams settings;
	private Image icon = null;
	final PaymentCallback deviceListener;
	final Company peripheral;
	String posNumber = "";
	String cashierLogin = "";
	String barcode = "";
	int amount = 0;
   final BillBirdClient client;
	String posTid;
	String cashierNo;
	String keystorePath;
   String keystorePassword;
	String trustStorePath;
   String trustStorePassword;
	int printMode;
	boolean addBillMode;
	MenuCatalog pendingRequest = null;

	BillBird2Device( PaymentKind serviceType, SectionParams settings, PaymentCallback deviceListener, Company peripheral, Logger2 parent )
	{
		this.serviceType = serviceType;
		this.logger = LoggerFactory.createChildLogger( "BB2", parent );
		this.settings = settings;
		this.deviceListener = deviceListener;
		this.peripheral = peripheral;
		// Every setting has a default, so a missing key never fails here; an absent keystore path
		// or password becomes an empty string.
		String host = this.settings.getStringOr( "Host", "http://203.0.113.10:58080/ams-service-prepaid/PrepaidService" );
		posTid = this.settings.getStringOr( "PosTID", "" );
		// The cashier number handed to the client is always "0", whatever the settings hold.
		cashierNo = "0";
		keystorePath = this.settings.getStringOr( "PathKeystore", "" );
		keystorePassword = this.settings.getStringOr( "PassKeystore", "" );
		// The trust store reuses the keystore's path and password; no separate settings are read
		// for it.
		trustStorePath = keystorePath;
		trustStorePassword = keystorePassword;
		printMode = settings.getIntOr("CashierPrintMode", 0);
		// Any nonzero AddBillMode turns the mode on, and an absent key means 0, which leaves it
		// off.
		addBillMode = settings.getIntOr( "AddBillMode", 0 ) != 0;
		this.client = new BillBirdClient( logger, host, posTid, cashierNo, keystorePath, keystorePassword, trustStorePath, trustStorePassword );
	}

	@Override
	public String getName4()
	{
		return "BillBird2";
	}

	@Override
	public synchronized void registerTransaction( String posNumber, int tid, String cashierLogin, String barcode, int amount )
	{
		// With CashierPrintMode 0 the caller's POS number is stored; any other mode stores the
		// terminal id as text instead, so tid 7 gives "7".
		if(printMode == 0) this.posNumber = posNumber;
		else this.posNumber = Integer.toString(tid);
		this.cashierLogin = cashierLogin;
		this.barcode = barcode;
		this.amount = amount;
		// The client is given the cashier login and barcode on every registration, alongside the
		// copies kept in this device's fields.
		client.setCredentials( cashierLogin, barcode );
	}

	@Override
	public synchronized void reset()
	{
	}

	@Override
	public PrepaidSession getLoadHandler()
	{
		// Each call creates a new TransactionSession over this device; the same class serves both
		// loads and bill payments.
		return new TransactionSession(this);
	}
	
	@Override
	public BillSession getPaymentHandler()
	{
		return new TransactionSession(this);
	}

	@Override
	public void close()
	{
	}

	@Override
	public boolean isRefundEnabled()
	{
		return true;
	}

	@Override
	public String[] getSupportedCodes()
	{
		return new String[0];
	}

	@Override
	public String getCodeLabel( int i )
	{
		return "";
	}

	@Override
	public boolean isImportEnabled()
	{
		return true;
	}

	@Override
	public ItemCatalog2 getImporter()
	  throws DeviceException2
	{
		try
		{
			// Both failure kinds are logged at SEVERE and rethrown as DeviceException2 with the
			// cause kept; a server rejection also appends the server's message on a new line.
			return new ProductCatalog2( client.fetchBalance() );
		}
		catch (ServiceCommException en)
		{
			logger.log(Level.SEVERE, "Błąd komunikacji.", en);
			throw new DeviceException2("Błąd komunikacji z serwerem. Rozwiąż problem (np. zły adres, problem z siecią Internet) i spróbuj ponownie.",en);
		}
		catch (BillBirdResponseException eo)
		{
			logger.log(Level.SEVERE, "Błąd przysłany przez serwer.", eo);
			throw new DeviceException2("Serwer odrzucił prośbę o listę doładowań.\n" + eo.getMessage(),eo);
		}
	}

	@Override
	public Image getIcon()
	{
		// The icon is loaded from the classpath on the first request and reused after that.
		if( icon == null ) {
			icon = new ImageIcon( BillBird2Device.class.getResource("/pl/com/galnolix/prepaid/devices/billbird2/billbird.png") ).getImage();
		}
		return icon;
	}

	@Override
	public String getName()
	{
		// PREPAID gives the prepaid service name, and any other kind gives the bill name.
		if (this.serviceType == PaymentKind.PREPAID)
		return "PRPBillBird2Service";
		else
		return "BILBillBird2Service";
	}

	@Override
	public String getDescription()
	{
		return "BillBird";
	}
}
