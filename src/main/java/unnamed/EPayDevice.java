/*
 * Adapts the remote voucher service to the terminal. The constructor reads connection, credential
 * and keystore settings from its config section, builds one ProductFileReader and one EPayClient,
 * and hands the client the POS id, credentials and terminal number. getLoadHandler and
 * getPaymentHandler each return a new EPaySession, which reaches back into this device for its
 * client, logger, callback and product list. The PaymentKind given at construction decides the
 * reported name and, through the sessions, whether they act as prepaid or bill sessions.
 */
package unnamed;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * One class serves as both BillReader and TerminalDevice; the type field alone tells the two uses
 * apart.
 */
public class EPayDevice implements BillReader, TerminalDevice {
	
	//============================================
	
	final int 
	port = 50000;
	
	//============================================
	
	final PaymentKind type;
	final Logger2 log;
	final SectionParams config;
	/**
	 * Null until the first getIcon call, then reused.
	 */
	private Image icon = null;

	final PaymentCallback callback;
	final Company settings;

	final EPayClient client;

	String posId;
	String userLogin;
	String userPassword;
	String productListPath;
	
	// Magazyn certyfikatów klienta (domyślnie .\epay.jks w katalogu aplikacji, hasło changeit)
	String certificatePath; 
	String certificatePass; 
	/**
	 * Milliseconds, derived from a setting given in seconds.
	 */
	int readTimeout;
	
	/**
	 * Shared by every session of this device: it supplies prepaid products for price lookup and
	 * import, and other lines for bill selection.
	 */
	ProductFileReader productList;
	
	EPayDevice(PaymentKind type, SectionParams config, PaymentCallback callback, Company settings, Logger2 log) {
		this.type = type;
		// Sessions log through this child logger, tagged EPY, not through the logger passed in.
		this.log = LoggerFactory.createChildLogger("EPY", log);
				
		this.config = config;
		this.callback = callback;
		this.settings = settings;

		// Missing settings fall back to defaults: a built-in host, empty strings for the POS id,
		// login, password and list path, and a keystore file in the working directory.
		final String host = this.config.getStringOr("Host", "https://serv001.pl.epayworldwide.com:40125/");
		this.posId = this.config.getStringOr("PosTID", "");
		this.userLogin = this.config.getStringOr("UserLogin", "");
		this.userPassword = this.config.getStringOr("UserPassword", "");
		this.productListPath = this.config.getStringOr("ProductListPath", "");
		
		this.certificatePath = this.config.getStringOr("CertificatePath", ".\\epay.jks");
		this.certificatePass = this.config.getStringOr("CertificatePass", "changeit");
		
		// The setting is multiplied by 1000, so the default 30 gives 30000.
		this.readTimeout = this.config.getIntOr("ReadTimeout", 30)*1000;
		
		productList = new ProductFileReader(this.log, this.productListPath);
		
		// Built once per device, so every session from this device shares its host, fixed port,
		// timeout and keystore.
		client = new EPayClient(host, port, readTimeout, this.log, certificatePath, certificatePass);
		
		client.setPosTid(this.posId);
		client.setCredentials(this.userLogin, this.userPassword);
		// Terminal number 0 is sent as "1"; any other value, such as 7, is sent as its decimal
		// string "7".
		client.setTerminalNumber(this.settings.getNumber() == 0 ? "1" : Integer.toString(this.settings.getNumber()));
	}

	//===============================================
	
	@Override
	public String getName4() {
		return "ePay";
	}
	
	//============================================

	@Override
	public synchronized void registerTransaction(String paymentServiceTable, int paymentServiceFunction,
			String requestType, String requestFile, int timeOut) {
		// Only the table argument is used, forwarded to client.cancel; function, request type,
		// file and timeout are ignored.
		client.cancel(paymentServiceTable);		
	}

	//============================================

	@Override
	public synchronized void reset() {
	}
	//============================================

	@Override
	public PrepaidSession getLoadHandler() {
		// Each call yields a separate session with its own items and state.
		return new EPaySession(this);			
	}

	//============================================
	
	@Override
	public BillSession getPaymentHandler() {
		return new EPaySession(this);
	}

	//============================================
	
	@Override
	public void close() {
	}

	//============================================
	
	@Override
	public boolean isRefundEnabled() {
		return true;
	}

	//============================================
	
	@Override
	public String[] getSupportedCodes() {
		// No codes are offered; getCodeLabel likewise returns an empty label for any index.
		return new String[] {};
	}

	//============================================
	
	@Override
	public String getCodeLabel(int idx) {
		return "";
	}

	//============================================
	
	@Override
	public boolean isImportEnabled() {
		return true;
	}

	//============================================
	
	@Override
	public ItemCatalog2 getImporter() {
		// Wraps the prepaid products read by productList in a new ImportSession on each call.
		return new ImportSession(productList.getPrepaidProducts());
	}

	//============================================
	
	@Override
	public Image getIcon() {
		// The image is loaded from the classpath on first use and cached in the icon field.
		if (icon == null)
			icon = new ImageIcon(EPayDevice.class.getResource("/pl/com/galnolix/prepaid/devices/epay/epay.png")).getImage();
		return icon;
	}

	//============================================
	
	@Override
	public String getName() {
		// PREPAID gets the PRP-prefixed name; any other kind, BILL included, gets the BIL-prefixed
		// one. Sessions also use this name as the source of each ReceiptSet.
		if (type == PaymentKind.PREPAID)
			return "PRPEPayService";
		else			
			return "BILEPayService";
	}

	//============================================
	
	@Override
	public String getDescription() {
		return "ePay";
	}

}
