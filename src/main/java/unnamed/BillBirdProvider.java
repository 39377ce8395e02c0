package unnamed;

import java.awt.Image;
import java.util.logging.Level;

/**
 * A payment device providing BillBird bill payments and prepaid top-ups.
 */
public class BillBirdProvider implements BillReader, TerminalDevice {
	private final PaymentKind provider;
	final BillBirdCommands client;
	final Logger2 logger;
	final SectionParams config;
	final PaymentCallback context;
	final Company printer;

	/** A notice with agent's info for the client. */
	String agentInfoNotice;
	/** Agent notice flag passed to every login session. */
	boolean useCfgAgentInfoNotice;
	/** An implementation for settling bills. */
	final BillImplementation implementation;
	
	final boolean prepaidAllowed;
	final boolean billAllowed;
	
	/**
	 * Creates a provider of the given payment kind.
	 */
	BillBirdProvider(PaymentKind provider, SectionParams config, PaymentCallback context, Company printer, Logger2 logger) {
		this.provider = provider;
		this.logger = LoggerFactory.createChildLogger("BBD", logger);
		client = new BillBirdCommands(config, this.logger);
		this.config = config;
		this.context = context;
		this.printer = printer;
		prepaidAllowed = true;
		billAllowed = true;
		
		try {
			// A value of 1 turns the agent notice flag off and any other number turns it on. The
			// reading is inverted from the key name.
			if (this.config.getInt("UseCfgAgentInfoNotice") == 1)
				useCfgAgentInfoNotice = false;
			else
				useCfgAgentInfoNotice = true;
		} catch (Exception ex) {
			// This fallback is used only when "UseCfgAgentInfoNotice" cannot be read as an int.
			useCfgAgentInfoNotice = this.config.getBooleanOr("BillBird_UseCfgAgentInfoNotice", false);
		}
		try {
			agentInfoNotice = this.config.getString("AgentInfoNotice");
		} catch (Exception ex) {
			// The default notice keeps the _shopName_ and _shopCity_ placeholders and the
			// $-prefixed layout codes unchanged.
			agentInfoNotice = this.config.getStringOr("BillBird_AgentInfoNotice",
					"&$l$cUsługa świadczona jest przez agenta _shopName_ z siedzibą w _shopCity_, " +
					"w imieniu i na rzecz BillBird S.A. z siedzibą w Krakowie.$n$n" +
					"$cRegulamin Usługi VIA TM$n$cjest dostępny pod adresem:$n$cwww.billbird.pl.");
		}
		BillImplementation implementation;
		// The outer catch handles a "BillBird_BillImplementation" value that names no constant,
		// since valueOf throws IllegalArgumentException. Such a value falls back to BI_2400.
		try {
			try {
				// A value of 0 selects BI_2400 and any other number selects BI_0400.
				if (config.getInt("BillImplementation") == 0)
					implementation = BillImplementation.BI_2400;
				else
					implementation = BillImplementation.BI_0400;
			} catch (Exception ex) {
				implementation = BillImplementation.valueOf(config.getStringOr("BillBird_BillImplementation", "BI_2400"));
			}
		} catch(IllegalArgumentException ex) {
			implementation = BillImplementation.BI_2400;
		}
		this.implementation = implementation;
	}

	/**
	 * Retrieves a name of this payment provider.
	 * 
	 * @return The name of this provider.
	 */
	@Override
	public String getName4() {
		return "BillBird";
	}
	
	/**
	 * Logs the operator in to the BillBird server.
	 * 
	 * @param cashboxName Name of current cashbox (not used).
	 * @param floatAmount Current cash amount (not used).
	 * @param userNumber The login of the current operator.
	 * @param userPassword The password of the current operator.
	 * @param userType Type of the current operator.
	 * @throws DeviceException2 When the configuration is incomplete
	 *   or the login fails.
	 * @see #logout
	 */
	@Override
	public synchronized void registerTransaction(String cashboxName, int floatAmount, String userNumber, String userPassword,
			int userType) throws DeviceException2 {
		// The credentials are checked before anything is stored, so a rejected login leaves the
		// previous values for reLogin.
		checkCredentials(userNumber, userPassword);
		this.userLogin = userNumber;
		this.userPassword = userPassword;
		this.userType = userType;
		String posId;
		try {
			posId = config.getString("PosId");
		} catch (Exception e) {
			posId = config.getStringOr("BillBird_PosId", "");
		}
		
		boolean openTransactionSet = false;
		// An empty PosId, whether configured or from the fallback default, aborts the login before
		// any existing session is ended.
		if (posId.length() == 0)
			throw new DeviceException2("Nie ustawiono w konfiguracji numeru kasy (PosId)");
		
		// An existing session is ended first, so there is at most one server session per provider.
		if (loginSession != null)
			reset();
		try {
			Named3 session = client.login(posId, 0, userNumber, userPassword, openTransactionSet);
			loginSession = new BillItemDef(session.getSessionId(),
					userNumber, userType, posId, printer,
					agentInfoNotice, useCfgAgentInfoNotice, openTransactionSet);
			// In every mode except BI_0400 the server session is closed right after login. Only
			// the session id is kept locally. logout therefore calls the server only in BI_0400.
			if (implementation != BillImplementation.BI_0400)
				client.logout(loginSession.number);
		} catch(Exception e) {
			throw new DeviceException2("Nieudane logowanie do serwera BillBird\n" +
					"(\"Moje doładowania\" i \"Moje rachunki\")", e);
		}
	}

	/** Login for the server. */
	private String userLogin = "";
	/** Password for the server. */
	private String userPassword = "";
	private int userType = 0;

	/** The session data related to billbird user/operator. */
	BillItemDef loginSession = null;
	
	/**
	 * Validates credentials entered by the program
	 * configuration.
	 * 
	 * @param login Login entered in configuration.
	 * @param password Password entered in configuration.
	 * @throws DeviceException2 When the login or the password is empty.
	 */
	private void checkCredentials(String login, String password) throws DeviceException2 {
		String msg = "Uzupełnij login i hasło w parametrach użytkownika w konfiguracji programu.";
		if (login.length() == 0)
			throw new DeviceException2(
					"Ten użytkownik nie ma wpisanej nazwy logowania do serwera BillBird. " + msg);
		if (password.length() == 0)
			throw new DeviceException2(
					"Ten użytkownik nie ma wpisanego hasła logowania do serwera BillBird. " + msg);
	}	
	
	/**
	 * Logs in again with the last used credentials.
	 * 
	 * @throws DeviceException2 When the login fails.
	 */
	private void reLogin() throws DeviceException2 {
		// The cashbox name and float amount are ignored by login, so empty placeholders are
		// passed.
		registerTransaction("", 0, userLogin, userPassword, userType);
	}
	
	/**
	 * Ends current BillBird operator's session.
	 * 
	 * @see #login
	 */
	@Override
	public synchronized void reset() {
		if (loginSession == null)
			return;
		try {
			if (implementation == BillImplementation.BI_0400)
				client.logout(loginSession.number);
		} catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		} finally {
			// The session is cleared even if the server logout fails, so the next open always logs
			// in again.
			loginSession = null;
		}
	}


	/**
	 * Opens a prepaid top-ups and bill payments session,
	 * logging in again when needed.
	 * 
	 * @return Prepaids session object.
	 * @throws DeviceException2 When the login fails.
	 */
	@Override
	public PrepaidSession getLoadHandler() throws DeviceException2 {
		if (loginSession == null)
			reLogin();
		return new BillBirdSession(this);
	}
	
	/**
	 * Opens a bill payments session, logging in again when needed.
	 *
	 * @return Bill session.
	 * @throws DeviceException2 When the login fails.
	 */
	@Override
	public BillSession getPaymentHandler() throws DeviceException2 {
		if (loginSession == null)
			reLogin();
		return new BillBirdSession(this);
	}
	
	/**
	 * Logs out and closes the connection to the server.
	 */
	@Override
	public void close() {
		// Logout comes first because it still needs the connection that disconnect closes.
		reset();
		client.disconnect();
	}
	
	/**
	 * Indicates if agent information is supported.
	 * 
	 * @return Always <code>true</code>.
	 * @see #getAgentNames
	 * @see #getAgentDescription
	 */
	@Override
	public boolean isRefundEnabled() {
		return true;
	}


	/**
	 * Retrieves list of available agents' premises.
	 * 
	 * @return An empty array.
	 * @see #getAgentDescription
	 */
	@Override
	public String[] getSupportedCodes() {
		return new String[0];
	}
	
	/**
	 * Always empty, matching the empty agent list.
	 */
	@Override
	public String getCodeLabel(int agentIndex) {
		return "";
	}
	
	/**
	 * Checks whether importing the service's set of available
	 * prepaids is supported or not.
	 *  
	 * @return Always <code>false</code>.
	 */
	@Override
	public boolean isImportEnabled() {
		return false;
	}
	
	/**
	 * Importing the set of available prepaids is not supported.
	 *  
	 * @throws DeviceException2 Always.
	 * @see #isImportSupported
	 */
	@Override
	public ItemCatalog2 getImporter() throws DeviceException2 {
		throw new DeviceException2("Import kodów doładowań nie jest obsługiwany");
	}

	@Override
	public Image getIcon() {
		// This provider has no logo image.
		return null;
	}

	@Override
	public String getName() {
		// The prepaid and bill providers get distinct service names. This name is also stored on
		// each bill item.
		if (provider == PaymentKind.PREPAID)
			return "PRPBillBirdService";
		return "BILBillBirdService";
	}

	@Override
	public String getDescription() {
		return "BillBird";
	}
}
