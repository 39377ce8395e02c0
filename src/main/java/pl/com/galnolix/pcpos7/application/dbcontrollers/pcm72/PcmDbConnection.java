/*
 * Opens and owns a database connection pool for one point-of-sale workstation. While opening it,
 * the code checks licensing data and fills a LicenseSet with the modules the configuration allows.
 * The full constructor and reconnect both go through openConnection, which builds the pool,
 * borrows one connection, reads the price-rounding flag and then runs initializeLicense.
 * initializeLicense optionally runs checkSerialization, which may in turn call loadModuleLicenses,
 * and then resolves the warehouse and register either by workstation name or by fiscal printer id.
 * The connected flag is set only as the very last step, so any failure leaves it false. Afterwards
 * callers borrow pooled connections through borrowResource, which waits until one is free, and
 * read the resolved values through the getters.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import unnamed.DbConnectionException;
import unnamed.ConnectionFactory;
import unnamed.CryptoException;
import unnamed.CalendarDate;
import unnamed.DatabaseManager;
import unnamed.DatabaseType;
import unnamed.DateException;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.DetailedException;
import unnamed.ServiceException5;
import unnamed.SqlParseException;
import unnamed.ConfigException2;
import unnamed.DocumentException3;
import unnamed.DbConnectionException;
import unnamed.CodecException;

/**
 * Zarządza połączeniem z bazą danych.
 * 
 * Odpowiada za ustalenie parametrów połączenia oraz zarządzanie puli połączeń.
 * Sprawdza dane serializacyjne i ustala dostępne moduły programu.
 */
class PcmDbConnection {
	/**
	 * Appears in every log and exception prefix through getLogPrefix. In checkSerialization it
	 * chooses between the REMOTE_DB path (external access validation, serialization-date check,
	 * module flags taken from the underscore-prefixed rows) and the other path (module flags read
	 * by loadModuleLicenses).
	 */
	private DatabaseMode mode = DatabaseMode.REMOTE_DB;
	/**
	 * Stays null until openConnection creates it. disconnect and setMaxResources check for null,
	 * but getPoolConnection does not, so that method needs a pool to exist. borrowResource relies
	 * on the connected flag instead.
	 */
	private DatabaseManager pool = null;		// pula zasobów bazy danych
	/**
	 * Passed to DbFactory.createPool on every openConnection. A value changed through
	 * setMaxResources therefore takes full effect only on the next reconnect.
	 */
	private int maxResources = 8;
	private int workstationId = 0;
	/**
	 * When false, initializeLicense skips checkSerialization completely. In that case
	 * loadModuleLicenses never runs and licenseInfo gets no modules from this class.
	 */
	private boolean checkSerialization = false;
	/**
	 * Chooses how initializeLicense resolves magId. When true it uses readRegisterByWorkstation
	 * with the workstation name; when false it uses readMagIdByFiscalPrinterId with the current
	 * fiscalPrinterId.
	 */
	private boolean readByWorkstation = false;
	private String workstation = "";
	private String serialData = "";
	/**
	 * Only the last line of initializeLicense sets this to true. openConnection clears it at its
	 * start and disconnect clears it too. borrowResource refuses to hand out connections while it
	 * is false.
	 */
	private boolean connected = false;			// true, gdy udało się połącznie z bazą
	/**
	 * loadModuleLicenses runs only when this is false. Even then it runs only from
	 * checkSerialization, either outside REMOTE_DB mode or when serialData is empty.
	 */
	private boolean readConfig = true;			// informuje czy odczytać parametry konfiguracyjne
	/**
	 * Becomes null when strict mode finds no valid register for the workstation. getMagId passes
	 * that null through.
	 */
	private Integer magId = 0;					// magazyn
	private boolean roundPriceOnSummation = false;	// wskazuje czy okrąglać ceny przy sumowaniu sprzedaży, domyślnie: false
	private String fiscalPrinterId = "";		// ID kasy fiskalnej
	/**
	 * Set only on the workstation-name path. getRegisterNumber unboxes it to int, so calling that
	 * method while this is still null throws NullPointerException.
	 */
	private Integer registerNumber = null;		// numer stanowiska kasowego z bazy
	/**
	 * Set to true by checkSerialization when serialData is empty. It is never reset to false
	 * afterwards.
	 */
	private boolean emptySerial = false;
	private CalendarDate currentDate = null;	// data produkcji programu
	/**
	 * Created once with the object and never replaced. Modules added during an earlier
	 * openConnection therefore stay in the same set after a reconnect.
	 */
	private LicenseSet licenseInfo = new LicenseSet();
	/**
	 * Set only by the full constructor. reconnect passes the stored value back into
	 * openConnection, so the second constructor leaves it false.
	 */
	boolean strictMode = false;
	
	/**
	 * Tworzy połączenie z bazą danych.
	 * 
	 * Konstruktor wymaga obiektu połączenia, który poprawnie loguje się do bazy.
	 * W przypadku błędów połączenia z bazą danych, jest zgłaszany wyjątek
	 * informujący o przyczynie błędu.
	 * 
	 * @param conn - połączenie do bazy danych
	 * @param workstationId	- identyfikator przekazywany do puli połączeń
	 * @param checkSerialization - wskazuje, że należy sprawdzić dane
	 * serializacyjne
	 * @param readByWorkstation - wskazuje, że magazyn i kasa mają zostać
	 * odczytane na podstawie nazwy stanowiska
	 * @param workstation - nazwa stanowiska kasowego
	 * @param serialData - dane serializacyjne
	 * @param strict - gdy true, brak poprawnej kasy dla stanowiska nie jest błędem
	 * @param mode - rodzaj połączenia z bazą danych
	 * @param currentDate - data produkcji programu
	 * @param readConfig - informuje czy zczytać parametry konfiguracyjne
	 * @throws DetailedException przy zgłoszeniu rzuca wyjątek 
	 * informujący o przyczynie błędu
	 * @throws ServiceException5 przy błędnych danych serializacyjnych
	 */
	PcmDbConnection(
			Connection conn,
			int workstationId,
			boolean checkSerialization,
			boolean readByWorkstation,
			String workstation,
			String serialData,
			boolean strict,
			DatabaseMode mode,
			CalendarDate currentDate,
			boolean readConfig) throws DetailedException, ServiceException5 {
		
		this.mode = mode;
		this.workstationId = workstationId;
		this.checkSerialization = checkSerialization;
		this.readByWorkstation = readByWorkstation;
		// The String copies throw NullPointerException for a null workstation or serialData,
		// before any pool is created.
		this.workstation = new String(workstation);
		this.serialData = new String(serialData);
		this.strictMode = strict;
		this.currentDate = currentDate;
		this.readConfig = readConfig;

		// Uses the default maxResources of 8, because no setter can run before the constructor
		// finishes.
		try{
			openConnection(conn, workstationId, strictMode, maxResources);

		}catch(SQLException e){
			// Each checked failure is rethrown as a DetailedException that carries only the
			// message text, without the cause. A ServiceException5 from the serialization check is
			// declared by the constructor and passes through unwrapped.
			throw new DetailedException(e.getMessage());

		} catch (DbConnectionException e) {
			throw new DetailedException(e.getMessage());
		}catch(DetailedException e){
			// A DetailedException is also wrapped again, with its message copied into a new
			// instance.
			throw new DetailedException(e.getMessage());

		}finally{
			// The finally block also runs on success, when connected is already true. On any
			// failure it closes the pool that openConnection may have created. disconnect accepts
			// a pool that is still null.
			if(!connected) disconnect();
		}
	}

	/**
	 * Only stores the settings: no pool is created and connected stays false. borrowResource
	 * therefore throws until reconnect succeeds. strictMode keeps its default false and
	 * maxResources keeps 8.
	 */
	PcmDbConnection(
			int workstationId,
			String serialData,
			boolean checkSerialization,
			boolean readByWorkstation,
			String workstation,
			DatabaseMode mode,
			boolean readConfig,
			CalendarDate currentDate){
		this.mode = mode;
		this.workstationId = workstationId;
		this.serialData = new String(serialData);
		this.checkSerialization = checkSerialization;
		this.readByWorkstation = readByWorkstation;
		this.connected = false;
		this.workstation = new String(workstation);
		this.readConfig = readConfig;
		this.currentDate = currentDate;
	}
	
	/**
	 * Połączenie z bazą danych.
	 * 
	 *  Wykorzystywane przy ponawianiu prób połączenia się z bazą danych.
	 * @param connectionProvider - dostawca połączeń
	 * @throws SQLException - przy pojawieniu się błędów bazodanowych
	 * @throws DetailedException przy zgłoszeniu rzuca wyjątek 
	 * informujący o przyczynie błędu
	 * @throws ServiceException5 przy błędnych danych serializacyjnych
	 * @throws CryptoException 
	 */
	synchronized void reconnect(ConnectionProvider connectionProvider) 
	throws SQLException, DetailedException, ServiceException5, CryptoException, CodecException, DbConnectionException {

		// Closes the current pool and clears connected before asking the provider for a new source
		// connection. openConnection then replaces the pool reference.
		disconnect();

		Connection conn = connectionProvider.getConnection();
		if(!connected){
			try{
				// Runs with the stored workstationId, strictMode and maxResources, so a value from
				// setMaxResources is applied here. Failures are rewrapped as DetailedException,
				// while ServiceException5 propagates as it is.
				openConnection(conn,workstationId,strictMode, maxResources);

			}catch(SQLException e){
				throw new DetailedException(e.getMessage());

			} catch (DbConnectionException e) {
				throw new DetailedException(e.getMessage());
			}catch(DetailedException e){
				throw new DetailedException(e.getMessage());

			}
		}

	}
	
	/**
	 * Typ połączenia.
	 *  
	 */
	DatabaseType getPoolConnection(){
		// Needs a pool created by openConnection; the value is simply read from that pool.
		return pool.getDatabaseType();
	}
	
	/**
	 * Podaje ID magazynu.
	 * 
	 * @return ID magazynu.
	 */
	Integer getMagId() {

		// Null here means strict mode found no valid register, so the missing warehouse is
		// reported to the caller as null instead of as an exception.
		if (magId == null) {
			return null;
		}else{
			return new Integer(magId.intValue());
		}

	}
	
	/**
	 * Identyfikator kasy fiskalnej.
	 * 
	 * @return identyfikator kasy fiskalnej z bazy danych.
	 */
	String getFiscalPrinterId(){
		// Null after strict mode found no valid register. It stays the initial empty string when
		// the fiscal printer id was never read by workstation name.
		if(fiscalPrinterId == null){
			return null;
		}else {
			return new String(fiscalPrinterId);
		}
	}
	
	/**
	 * Dostęp do parametru okrąglania cen przy sumowaniu.
	 * 
	 * @return true, gdy ceny mają być zaokrąglane przy sumowaniu.
	 */
	boolean isRoundPriceOnSummation() {
		return roundPriceOnSummation;
	}
	
	/**
	 * Numer stanowiska kasowego w bazie.
	 * 
	 */
	int getRegisterNumber(){
		// Unboxing the Integer field; on the fiscal-printer-id path the field stays null and this
		// line throws NullPointerException.
		return registerNumber;
	}
	
	/**
	 * True only after checkSerialization has seen empty serialData.
	 */
	Boolean isEmptySerial(){
		return emptySerial;
	}
	
	/**
	 * Zamyka połączenie z bazą danych.
	 */
	synchronized void disconnect(){
		// The pool reference is kept after closing. Because the method is synchronized, it waits
		// for any borrowResource loop that holds the monitor to finish.
		if(pool != null) pool.close();
		connected = false;
	}
	
	/**
	 * Maksymalna liczba uchwytów do połączenia.
	 * 
	 * @param maxResources - liczba uchwytów
	 */
	synchronized void setMaxResources(int maxResources){
		// The stored value is used when the next pool is created.
		this.maxResources = maxResources;
		// The same number is also passed to setTimeout on the pool that is currently open.
		if(pool != null) pool.setTimeout(maxResources);
	}
	
	/**
	 * Prosi o udostępnienie zasobów.
	 * 
	 * Jeżeli zasób jest niedostępny, ponawia próbę co 10 ms aż do
	 * jego uzyskania.
	 * 
	 * @throws DetailedException gdy brak połączenia z bazą
	 */
	synchronized DbConnection borrowResource()
	throws DetailedException {
		// Makes sure the "no resource" message is printed at most once per call, however many
		// retries follow.
		boolean error = false;
		DbConnection connection = null;

		// Checked before any pool access, so a closed or never-opened connection fails fast
		// instead of looping.
		if(connected == false)
			throw new DetailedException(getLogPrefix() + 
			"Brak połączenia z bazą");

		// The loop has no upper bound. While it spins, this object's monitor stays held, so every
		// other synchronized method of the object waits. For example, if the pool is exhausted for
		// about 50 ms, there are about five 10 ms retries and one printed message.
		while(connection == null){
			try {
				try {
					connection = pool.getConnection();
				} catch (DbConnectionException e) {
					// A DbConnectionException from the pool is treated as "busy, try again", not
					// as a failure of this method.
					if(error == false) System.out.println(getLogPrefix()
							+" Brak zasobu bazodanowego");
					error = true;
				}
				// Sleeps only when no connection was obtained. An interrupt is caught below and
				// swallowed, and the loop simply continues.
				if(connection == null) Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}

		return connection;
	}
	
	/**
	 * Sprawdza czy istnieje połączenie z bazą danych.
	 * 
	 * @return true, jeżeli połączenie jest aktywne, false w przeciwnym razie 
	 */
	synchronized boolean testConnection(){
		boolean result = false;
		DbConnection connection = null;

		try {
			// When there is no connection, borrowResource throws DetailedException. That exception
			// is caught silently below, so the method returns false without printing anything.
			connection = borrowResource();

			// The query only proves that a round trip to the database works; its result rows are
			// never read.
			PreparedStatement st = connection.prepareStatement(
			"select min(UzId) from Uzytkownik");
			st.executeQuery();
			st.close();
			// The finally block still returns the borrowed connection before true reaches the
			// caller.
			return true;

		} catch (SQLException e) {
			e.printStackTrace();

		} catch (DbConnectionException e) {
			e.printStackTrace();
		}catch(DetailedException e){
		}finally{
			// Runs on every path, so a failed probe never keeps a pooled connection.
			if(connection != null) connection.close();
		}

		return result;
	}
	
	/**
	 * Sprawdza czy istnieje waluta.
	 * 
	 * @return true, gdy waluta istnieje.
	 * @throws DetailedException 
	 */
	synchronized Boolean hasAnyCurrency()
	throws DetailedException, ConfigException2, DocumentException3, DbConnectionException {
		Boolean result = false;
		// Counts active currencies whose Znaczenie is 3 or 1. Only the existence of a row matters,
		// not how many rows there are.
		String sql = "Select WALID From Waluta Where Aktywny>0";
		sql += " And Znaczenie in (3,1)";

		DbConnection connection = null;

		try {
			connection = borrowResource();

			PreparedStatement st = connection.prepareStatement(sql);
			ResultSet rs = st.executeQuery();

			// The first row is enough for true; an empty result gives false.
			if(rs.next()) result = true;
			else result = false;

			st.close();

		} catch (SQLException e) {
			// Both failure kinds are wrapped with the cause attached, so the caller always
			// receives a DetailedException.
			throw new DetailedException(
					"[TPcmDbConnection:isAnyCurrency]"
					+ getLogPrefix() +
					" Wystąpił błąd podczas sprawdzania waluty", e);

		} catch (DbConnectionException e) {
			throw new DetailedException(
					"[TPcmDbConnection:isAnyCurrency]"
					+ getLogPrefix() +
					" Wystąpił błąd braku zasobów podczas "+
					"sprawdzania waluty", e);

		}finally{
			// Returns the pooled connection even when the query throws.
			if(connection != null) connection.close();
		}

		return result;
	}
	
	/**
	 * Sprawdza czy istnieje forma płatności.
	 * 
	 * @return true, gdy forma płatności istnieje.
	 * @throws DetailedException 
	 */
	synchronized Boolean hasAnyPaymentForm()
	throws DetailedException, ConfigException2, DocumentException3, DbConnectionException {
		Boolean result = false;
		DbConnection connection = null;
		
		// The group name is bound as a parameter below. Any Konfig row in the group PosPaymentForm
		// counts as an existing payment form.
		String sql = "Select ParNazwa From Konfig Where ParGrupa=?";
		try {
			connection = borrowResource();
			
			PreparedStatement st = connection.prepareStatement(sql);					
			st.setString(1, "PosPaymentForm");
			
			ResultSet rs = st.executeQuery();
			// The first row is enough for true; an empty result gives false.
			if(rs.next()) result = true;
			else result = false;
			
			st.close();
			
		} catch (SQLException e) {
			throw new DetailedException(
					"[TPcmDbConnection:isAnyPaymentForm]"
					+ getLogPrefix() +
					" Wystąpił błąd podczas sprawdzania forma płatności", e);
			
		} catch (DbConnectionException e) {
			throw new DetailedException(
					"[TPcmDbConnection:isAnyPaymentForm]"
					+ getLogPrefix() +
					" Wystąpił błąd braku zasobów podczas "+
					"sprawdzania forma płatności", e);
			
		}finally{
			// Returns the pooled connection on success and on every exception.
			if(connection != null) connection.close();
		}
		
		return result;
	}
	
	/**
	 * Otwiera połączenie z bazą danych.
	 * 
	 * @param sourceConnection - otwarte połączenie z bazą danych, 
	 * @param workstationId	- identyfikator stanowiska
	 * @param strictMode - gdy true, brak poprawnej kasy dla stanowiska nie
	 * jest błędem
	 * @param maxResources - liczba uchwytów puli, domyślnie: 8
	 * @throws SQLException
	 * @throws DetailedException
	 * @throws ServiceException5 przy błędnych danych serializacyjnych
	 */
	private void openConnection(
			Connection sourceConnection, 
			int workstationId, 
			boolean strictMode,
			int maxResources)
	throws SQLException, DetailedException, ServiceException5, DbConnectionException, DbConnectionException{

		DbConnection connection = null;
		// Cleared first so that a failure in any later step leaves the object marked as
		// disconnected.
		connected = false;

		try{

			// A new pool is created on every call, from the field workstationId. reconnect calls
			// disconnect first, so the previous pool is closed before its reference is replaced
			// here.
			pool = DbFactory.createPool(sourceConnection,
					this.workstationId,
					getLogPrefix(),
					maxResources,
					PcmDbController.getLogger());

			// A single borrowed connection serves the whole initialisation: the config read, the
			// serialization check, module loading and the register lookup.
			connection = pool.getConnection();

			try {
				// Reads the setting ZaokraglacCenyMagPrzySumowaniu from the group Inne.
				String value = ConfigQueries.readConfigValue(
						connection, "Inne",
						"ZaokraglacCenyMagPrzySumowaniu",
				false);
				// Only an exact "1", compared ignoring case, turns rounding on. For example, "1"
				// gives true, while "0", "01" or "true" give false.
				if(value.equalsIgnoreCase("1")){
					roundPriceOnSummation = true;
				}else {
					roundPriceOnSummation = false;
				}
			} catch (SqlParseException e) {
				// On a parse failure the stack trace is printed and the flag keeps its previous
				// value, which is false on the first open.
				e.printStackTrace();
			}

			// Any exception from here leaves connected false. On success this call is the one that
			// sets connected to true.
			initializeLicense(connection, serialData, strictMode, currentDate);

		}finally{
			// Returns the borrowed connection on every path. The pool itself stays open for
			// borrowResource.
			if(connection != null) connection.close();
		}
	}
	
	/**
	 * Odczytuje magazyn, identyfikator i numer kasy dla stanowiska kasowego.
	 * 
	 * @throws DetailedException 
	 */
	private EntryHolder readRegisterByWorkstation(DbConnection connection, 
			String workstation,	boolean strictMode)
	throws DetailedException, DbConnectionException{
		// Carries the result back to the caller: label is the warehouse id as text, value is
		// KasaId and index is Numer.
		EntryHolder output = new EntryHolder(this);
		PreparedStatement st;
		Integer magId = 0;
		String kasaId = "";
		int index = 0;
		int rodzaj = 0;
		String typ = "";
		int aktywny = 0;

		// error stays true only when the query returns no rows. exist becomes true only when a row
		// qualifies.
		boolean error = true;
		boolean exist = false;
		try {

			// Rows come in KasaId order, so when several registers share a workstation, the first
			// qualifying one by id wins.
			st = connection.prepareStatement(
					"SELECT MagId,Numer,Nazwa,"+
					"Rodzaj,Typ,Aktywny,KasaId"+
					" FROM Kasa Where Stanowisko=? Order by KasaId");
			st.setString(1, workstation);
			ResultSet rs = st.executeQuery();

			while(rs.next()){
				error = false;
				// MagId is read as text and parsed. A non-numeric value throws
				// NumberFormatException, which is not wrapped by the catch clauses below.
				magId = new Integer(rs.getString(1));
				index = rs.getInt(2);
				rodzaj = rs.getInt(4);
				typ = rs.getString(5).trim();
				aktywny = rs.getInt(6);
				kasaId = rs.getString(7);

				// A row qualifies only when Aktywny is above zero, Rodzaj equals 3 and Typ matches
				// the expected type code ignoring case. The break keeps that row's values.
				if(aktywny > 0){

					if(rodzaj == 3){
						if(typ.compareToIgnoreCase("DF_PC_POS_7")==0){
							error = false;
							exist = true;
							break;
						}
					}
				}
			}

			st.close();

			// This case means no row exists at all for the workstation name.
			if(error == true){

				// Outside strict mode a missing register is an error. In strict mode the warehouse
				// and register id become null instead, and the caller stores those nulls.
				if(!strictMode){

					throw new DetailedException(
							"[TPcmConnection:readMagIdAndFiscalPrinterIdByStanowisko]"
							+ getLogPrefix()+
							" Brak stanowiska kasowego: "+workstation);

				} else {
					magId = null;
					kasaId= null;
				}
			}

			// This case means rows exist but none qualifies. For example, with two inactive rows
			// the loop ends holding the last row's values. In strict mode magId and kasaId are
			// then nulled, but index keeps that last row's Numer.
			if(exist == false){

				if(!strictMode){

					throw new DetailedException(
							"[TPcmConnection:readMagIdAndFiscalPrinterIdByStanowisko]"
							+ getLogPrefix()+
							" Błędnie zdefiniowana kasa dla stanowiska: "+workstation);

				} else {
					magId = null;
					kasaId= null;
				}
			}

		} catch (SQLException e) {
			throw new DetailedException(
			"[TPcmConnection:readMagIdAndFiscalPrinterIdByStanowisko]"
			+ getLogPrefix()+
			" Błąd podczas odczytu danych z bazy", e);

		} catch (DbConnectionException e) {
			throw new DetailedException(
			"[TPcmDbConnection:readMagIdAndFiscalPrinterIdByStanowisko]"
			+ getLogPrefix()+
			" Błąd braku zasobów podczas odczytu danych z bazy", e);

		}

		// The null label becomes a null magId in initializeLicense; any other label is parsed back
		// into an Integer there.
		if(magId == null) output.label = null;
		else output.label = magId.toString();
		output.value =kasaId;
		output.index = index;

		return output;
	}

	/**
	 * Inicjalizacja parametrów serializacyjnych
	 * 
	 * @param connection - otwarte relacje bazodanowe
	 * @param serialData - dane serializacyjne
	 * @param strictMode - gdy true, brak poprawnej kasy dla stanowiska nie
	 * jest błędem
	 * @param currentDate - data produkcji programu
	 * @throws DetailedException
	 * @throws ServiceException5 przy błędnych danych serializacyjnych
	 */
	private void initializeLicense(
			DbConnection connection, 
			String serialData, 
			boolean strictMode,
			CalendarDate currentDate
	)
			throws DetailedException, ServiceException5, DbConnectionException{

		EntryHolder entry = null;

		// Serialization is checked before the register lookup, so a licensing failure stops the
		// process before any warehouse data is read.
		if(checkSerialization == true){
			try {
				// checkSerialization reports its failures by throwing. This branch only guards a
				// false result.
				if(!checkSerialization(connection, serialData, currentDate))
					throw new ServiceException5("[TPcmConnection:<init>]" + 
							getLogPrefix() +
					" Błędna suma serializacji");
			} catch(ServiceException5 e){
				// Rethrown unchanged, so the caller sees the original message.
				throw e;
			}
		}

		if(readByWorkstation == true){
			// The workstation name selects the warehouse, the fiscal printer id and the register
			// number in one query.
			entry = readRegisterByWorkstation(connection,
					workstation, strictMode);
			if(entry.label == null) {
				magId = null;
			}else {
				magId = new Integer(entry.label);
			}
			fiscalPrinterId = entry.value;
			registerNumber = entry.index;
		}else{
			// Uses whatever fiscalPrinterId the field holds at this point; registerNumber is left
			// unchanged on this path.
			magId = readMagIdByFiscalPrinterId(connection,
					fiscalPrinterId);
		}

		// Reached only when every step above succeeded. borrowResource depends on this flag.
		connected = true;

	}

	/**
	 * Reads every Konfig row of the group PcPos7ModulyDod into one local string per setting. Each
	 * module then follows the same pattern: a full flag above zero adds the module and clears its
	 * date. A non-empty _DataDemo value that parses as a date is stored as the module's date, and
	 * may add the module. Cashier settlement and card payment have only a full flag. Errors from
	 * the query are printed, and modules added before the failure stay in licenseInfo.
	 */
	private void loadModuleLicenses(DbConnection connection) throws DbConnectionException{

		String loyalty = "";
		String cashiers = "";
		String loyaltyDemo = "";
		String selfCheckout = "";
		String selfCheckoutDemo = "";
		String isWorkingLikeDemo = "";
		String extraDemo = "";
		String cardPayment = "";
		String extra = "";
		String rachunki = "";
		String rachunkiDemo = "";
		String prepaidy = "";
		String prepaidyDemo = "";
		String mPay = "";
		String mPayDemo = "";
		String paragonyWagowe = "";
		String paragonyWagoweDemo = "";
		String nadzorVideo = "";
		String nadzorVideoDemo = "";
		String elavon = "";
		String elavonDemo = "";
		String drukarkaKuchenna = "";
		String drukarkaKuchennaDemo = "";
		String regulyRabatowe = "";
		String regulyRabatoweDemo = "";
		String petrol = "";
		String petrolDemo = "";
		String bonyPep = "";
		String bonyPepDemo = "";
		String cashback = "";
		String cashbackDemo = "";
		String karty_podarunkowe = "";
		String karty_podarunkoweDemo = "";

		// Only the name (column 2) and the value (column 3) are used.
		String sql = "select ParGrupa, ParNazwa, ParWartosc "
			+	"from Konfig where ParGrupa =?";

		try {
			PreparedStatement cs = connection.prepareStatement(sql);
			cs.setString(1, "PcPos7ModulyDod");
			ResultSet rs = cs.executeQuery();



			while(rs.next()){

				// Names are trimmed and compared ignoring case. A name that matches nothing is
				// ignored, and when a name repeats, the later row overwrites the earlier one.
				String nazwa = rs.getString(2).trim();

				// Checked outside the else-if chain. A SerialNo row sets the licensee and then
				// falls through the chain without matching anything else.
				if(nazwa.compareToIgnoreCase("SerialNo") == 0){
					licenseInfo.setLicensee(rs.getString(3).trim());
				}

				if(nazwa.compareToIgnoreCase("PcPos7Lojal") == 0){
					loyalty = rs.getString(3).trim();

				} else if(nazwa.compareToIgnoreCase("PcPos7Lojal_DataDemo") == 0){
					loyaltyDemo = rs.getString(3).trim();

				} else if(nazwa.compareToIgnoreCase("PcPos7Selfcheckout") == 0){
					selfCheckout = rs.getString(3).trim();

				} else if(nazwa.compareToIgnoreCase("PcPos7Selfcheckout_DataDemo") == 0){
					selfCheckoutDemo = rs.getString(3).trim();

				} else if(nazwa.compareToIgnoreCase("IsWorkingLikeDemo") == 0){
					isWorkingLikeDemo = rs.getString(3).trim();

				} else if(nazwa.compareToIgnoreCase("Kasjerzy") == 0){
					cashiers = rs.getString(3).trim();
				} else if(nazwa.compareToIgnoreCase("KartyPlatnicze") == 0){
					cardPayment = rs.getString(3).trim();
				} else if(nazwa.compareToIgnoreCase("RachunkiPrepaidy") == 0){
					extra = rs.getString(3).trim();
				} else if(nazwa.compareToIgnoreCase("RachunkiPrepaidy_DataDemo") == 0){
					extraDemo = rs.getString(3).trim();
				} else if(nazwa.compareToIgnoreCase("Rachunki") == 0){
					rachunki = rs.getString(3).trim();
				} else if(nazwa.compareToIgnoreCase("Rachunki_DataDemo") == 0){
					rachunkiDemo = rs.getString(3).trim();
				} else if(nazwa.compareToIgnoreCase("Prepaidy") == 0){
					prepaidy = rs.getString(3).trim();
				} else if(nazwa.compareToIgnoreCase("Prepaidy_DataDemo") == 0){
					prepaidyDemo = rs.getString(3).trim();
				} else if(nazwa.compareToIgnoreCase("MPay") == 0){
					mPay = rs.getString(3).trim();
				} else if(nazwa.compareToIgnoreCase("MPay_DataDemo") == 0){
					mPayDemo = rs.getString(3).trim();
				} else if(nazwa.compareToIgnoreCase("ParagonyWagowe") == 0){
					paragonyWagowe = rs.getString(3).trim();
				} else if(nazwa.compareToIgnoreCase("ParagonyWagowe_DataDemo") == 0){
					paragonyWagoweDemo = rs.getString(3).trim();
				} else if(nazwa.compareToIgnoreCase("NadzorVideo") == 0){
					nadzorVideo = rs.getString(3).trim();
				} else if(nazwa.compareToIgnoreCase("NadzorVideo_DataDemo") == 0){
					nadzorVideoDemo = rs.getString(3).trim();
				} else if(nazwa.compareToIgnoreCase("Elavon") == 0){
					elavon = rs.getString(3).trim();
				} else if(nazwa.compareToIgnoreCase("Elavon_DataDemo") == 0){
					elavonDemo = rs.getString(3).trim();
				}
				else if(nazwa.compareToIgnoreCase("DrukarkaKuchenna") == 0){
					drukarkaKuchenna = rs.getString(3).trim();
				} 
				else if(nazwa.compareToIgnoreCase("DrukarkaKuchenna_DataDemo") == 0){
					drukarkaKuchennaDemo = rs.getString(3).trim();
				}
				else if(nazwa.compareToIgnoreCase("PunktyLojal") == 0){
					regulyRabatowe = rs.getString(3).trim();
				} 
				else if(nazwa.compareToIgnoreCase("PunktyLojal_DataDemo") == 0){
					regulyRabatoweDemo = rs.getString(3).trim();
				}
				else if(nazwa.compareToIgnoreCase("Petrol") == 0){
					petrol = rs.getString(3).trim();
				} 
				else if(nazwa.compareToIgnoreCase("Petrol_DataDemo") == 0){
					petrolDemo = rs.getString(3).trim();
				}
				else if(nazwa.compareToIgnoreCase("PcPos7BonyPep") == 0){
					bonyPep = rs.getString(3).trim();
				} 
				else if(nazwa.compareToIgnoreCase("PcPos7BonyPep_DataDemo") == 0){
					bonyPepDemo = rs.getString(3).trim();
				}
				else if(nazwa.compareToIgnoreCase("PcPosCashback") == 0){
					cashback = rs.getString(3).trim();
				} 
				else if(nazwa.compareToIgnoreCase("PcPosCashback_DataDemo") == 0){
					cashbackDemo = rs.getString(3).trim();
				}
				else if(nazwa.compareToIgnoreCase("PcPos7KartyPodarunkowe") == 0){
					karty_podarunkowe = rs.getString(3).trim();
				} 
				else if(nazwa.compareToIgnoreCase("PcPos7KartyPodarunkowe_DataDemo") == 0){
					karty_podarunkoweDemo = rs.getString(3).trim();
				}
			}

			// In this path the base date is today. The REMOTE_DB path in checkSerialization sets
			// it from DataSerializacji instead.
			licenseInfo.setBaseDate(DateFactory.now());


			// Example: "1" adds DEMO, while "0" or an empty value add nothing. A non-numeric value
			// throws NumberFormatException, which escapes this method.
			if(isWorkingLikeDemo.length() > 0 && (new Integer(isWorkingLikeDemo)).intValue() > 0){

				licenseInfo.addModule(LicenseModule.DEMO,"");

			}

			// The full flag adds LOYALTY and clears its date. The demo block below still runs
			// after it.
			if(loyalty.length() > 0 && (new Integer(loyalty)).intValue() > 0){

				licenseInfo.addModule(LicenseModule.LOYALTY,"");
				licenseInfo.setLoyaltyDate(null);

			}

			if(loyaltyDemo.length() > 0){
				CalendarDate now = DateFactory.now();

				try {

					// Only the first 8 characters are parsed as yyyyMMdd. A value shorter than 8
					// throws StringIndexOutOfBoundsException, which the DateException handler does
					// not catch.
					String sDate = loyaltyDemo.substring(0, 8);
					CalendarDate date = DateFactory.parse("yyyyMMdd", sDate);
					licenseInfo.setLoyaltyDate(date);

					// LOYALTY is added when the 8 characters equal the literal 18991230, or when
					// now.compareDates(date) is negative. An unparsable date leaves the module and
					// its date untouched.
					if( sDate.equalsIgnoreCase("18991230") || (now.compareDates(date)<0)){
						licenseInfo.addModule(LicenseModule.LOYALTY,"");

					}

				} catch (DateException e) {
				}
			}
			// The full flag adds SELF_CHECKOUT and clears its demo date.
			if(selfCheckout.length() > 0 && (new Integer(selfCheckout)).intValue() > 0){

				licenseInfo.addModule(LicenseModule.SELF_CHECKOUT,"");
				licenseInfo.setSelfCheckoutDate(null);

			}

			// The demo value is used only when the full flag did not already add the module, so a
			// full licence keeps a null date.
			if(selfCheckoutDemo.length() > 0 && !licenseInfo.contains(LicenseModule.SELF_CHECKOUT)){
				CalendarDate now = DateFactory.now();

				try {

					String sDate = selfCheckoutDemo.substring(0, 8);
					CalendarDate date = DateFactory.parse("yyyyMMdd", sDate);
					// The parsed date is adjusted with setYear(1) before it is stored and
					// compared.
					date.setYear(1);
					licenseInfo.setSelfCheckoutDate(date);

					// The module is added unless the value is the literal 18991230, and only while
					// date.compareDates(now) is zero or more. The date is stored even when the
					// module is not added.
					if( !sDate.equalsIgnoreCase("18991230") && (date.compareDates(now)>=0)){
						licenseInfo.addModule(LicenseModule.SELF_CHECKOUT,"");

					}

				} catch (DateException e) {
				}
			}

			// Cashier settlement has no demo variant; only a value above zero enables it.
			if(cashiers.length() > 0 && (new Integer(cashiers)).intValue() > 0){

				licenseInfo.addModule(LicenseModule.ROZL_KASJEROW,"");
			}
			// Card payment also has only the full flag.
			if(cardPayment.length() > 0 && (new Integer(cardPayment)).intValue() > 0){

				licenseInfo.addModule(LicenseModule.KART_PLATNICZE,"");
			}
			// The full flag adds RACHUNKI_PREPAIDY and clears its date.
			if(extra.length() > 0 && (new Integer(extra)).intValue() > 0){

				licenseInfo.addModule(LicenseModule.RACHUNKI_PREPAIDY,"");
				licenseInfo.setExtraDate(null);

			}

			// This demo block has no check for an existing module and no setYear adjustment. Its
			// stored date therefore replaces the null set by the full flag.
			if(extraDemo.length() > 0){
				CalendarDate now = DateFactory.now();

				try {

					String sDate = extraDemo.substring(0, 8);
					CalendarDate date = DateFactory.parse("yyyyMMdd", sDate);
					licenseInfo.setExtraDate(date);

					// The same sentinel and compareDates test as the other demo checks.
					if( !sDate.equalsIgnoreCase("18991230") && (date.compareDates(now)>=0)){
						licenseInfo.addModule(LicenseModule.RACHUNKI_PREPAIDY,"");

					}

				} catch (DateException e) {
				}
			}


			// The full flag adds RACHUNKI and clears its date.
			if(rachunki.length() > 0 && (new Integer(rachunki)).intValue() > 0){

				licenseInfo.addModule(LicenseModule.RACHUNKI,"");
				licenseInfo.setReceiptsDate(null);

			}

			// The demo value is used only when RACHUNKI was not already added.
			if(rachunkiDemo.length() > 0 && !licenseInfo.contains(LicenseModule.RACHUNKI)){
				CalendarDate now = DateFactory.now();

				try {

					String sDate = rachunkiDemo.substring(0, 8);
					CalendarDate date = DateFactory.parse("yyyyMMdd", sDate);
					licenseInfo.setReceiptsDate(date);

					if( !sDate.equalsIgnoreCase("18991230") && (date.compareDates(now)>=0)){
						licenseInfo.addModule(LicenseModule.RACHUNKI,"");

					}

				} catch (DateException e) {
				}
			}

			// The full flag adds PREPAIDY and clears its date.
			if(prepaidy.length() > 0 && (new Integer(prepaidy)).intValue() > 0){

				licenseInfo.addModule(LicenseModule.PREPAIDY,"");
				licenseInfo.setPrepaidDate(null);

			}

			// Without a full licence, a demo date gives PREPAIDY while date.compareDates(now) is
			// zero or more.
			if(prepaidyDemo.length() > 0 && !licenseInfo.contains(LicenseModule.PREPAIDY)){
				CalendarDate now = DateFactory.now();

				try {

					String sDate = prepaidyDemo.substring(0, 8);
					CalendarDate date = DateFactory.parse("yyyyMMdd", sDate);
					licenseInfo.setPrepaidDate(date);
					if( !sDate.equalsIgnoreCase("18991230") && (date.compareDates(now)>=0)){
						licenseInfo.addModule(LicenseModule.PREPAIDY,"");
					}

				} catch (DateException e) {
				}
			}
			// The full flag adds M_PAY and clears its date.
			if(mPay.length() > 0 && (new Integer(mPay)).intValue() > 0){
				licenseInfo.addModule(LicenseModule.M_PAY,"");
				licenseInfo.setMPayDate(null);

			}
			// The demo date is adjusted with setYear(1), stored, and used in the same sentinel and
			// compareDates test.
			if(mPayDemo.length() > 0 && !licenseInfo.contains(LicenseModule.M_PAY)){
				CalendarDate now = DateFactory.now();
				try {

					String sDate = mPayDemo.substring(0, 8);
					CalendarDate date = DateFactory.parse("yyyyMMdd", sDate);
					date.setYear(1);
					licenseInfo.setMPayDate(date);

					if( !sDate.equalsIgnoreCase("18991230") && (date.compareDates(now)>=0)){
						licenseInfo.addModule(LicenseModule.M_PAY,"");
					}

				} catch (DateException e) {
				}
			}

			//paragony wagowe
			if(paragonyWagowe.length() > 0 && (new Integer(paragonyWagowe)).intValue() > 0){
				// The full flag for weighed receipts adds the module and clears its date.
				licenseInfo.addModule(LicenseModule.PARAGONY_WAGOWE,"");
				licenseInfo.setParagonyDate(null);
			}
			// The demo check for weighed receipts is skipped when the full flag already added the
			// module.
			if(paragonyWagoweDemo.length() > 0 && !licenseInfo.contains(LicenseModule.PARAGONY_WAGOWE)){
				CalendarDate now = DateFactory.now();
				try {

					String sDate = paragonyWagoweDemo.substring(0, 8);
					CalendarDate date = DateFactory.parse("yyyyMMdd", sDate);
					date.setYear(1);
					licenseInfo.setParagonyDate(date);

					if( !sDate.equalsIgnoreCase("18991230") && (date.compareDates(now)>=0)){
						licenseInfo.addModule(LicenseModule.PARAGONY_WAGOWE,"");
					}

				} catch (DateException e) {
				}
			}
			//nadzor video
			if(nadzorVideo.length() > 0 && (new Integer(nadzorVideo)).intValue() > 0){
				// The full flag for video supervision adds the module and clears its date.
				licenseInfo.addModule(LicenseModule.NADZOR_VIDEO,"");
				licenseInfo.setVideoSurveillanceDate(null);
			}
			// Same demo pattern: parse the first 8 characters, adjust with setYear(1), store the
			// date, then apply the sentinel and compareDates test.
			if(nadzorVideoDemo.length() > 0 && !licenseInfo.contains(LicenseModule.NADZOR_VIDEO)){
				CalendarDate now = DateFactory.now();
				try {

					String sDate = nadzorVideoDemo.substring(0, 8);
					CalendarDate date = DateFactory.parse("yyyyMMdd", sDate);
					date.setYear(1);
					licenseInfo.setVideoSurveillanceDate(date);

					if( !sDate.equalsIgnoreCase("18991230") && (date.compareDates(now)>=0)){
						licenseInfo.addModule(LicenseModule.NADZOR_VIDEO,"");
					}

				} catch (DateException e) {
				}
			}
			//elavon
			if(elavon.length() > 0 && (new Integer(elavon)).intValue() > 0){
				// The full flag adds ELAVON and clears its date.
				licenseInfo.addModule(LicenseModule.ELAVON,"");
				licenseInfo.setElavonDate(null);
			}
			// The demo check is skipped when the module is already present.
			if(elavonDemo.length() > 0 && !licenseInfo.contains(LicenseModule.ELAVON)){
				CalendarDate now = DateFactory.now();
				try {

					String sDate = elavonDemo.substring(0, 8);
					CalendarDate date = DateFactory.parse("yyyyMMdd", sDate);
					date.setYear(1);
					licenseInfo.setElavonDate(date);

					if( !sDate.equalsIgnoreCase("18991230") && (date.compareDates(now)>=0)){
						licenseInfo.addModule(LicenseModule.ELAVON,"");
					}

				} catch (DateException e) {
				}
			}
			//drukarka kuchenna
			if(drukarkaKuchenna.length() > 0 && (new Integer(drukarkaKuchenna)).intValue() > 0){
				// The full flag for the kitchen printer adds the module and clears its date.
				licenseInfo.addModule(LicenseModule.DRUKARKA_KUCHENNA,"");
				licenseInfo.setKitchenPrinterDate(null);
			}
			// The kitchen-printer demo check follows the same pattern.
			if(drukarkaKuchennaDemo.length() > 0 && !licenseInfo.contains(LicenseModule.DRUKARKA_KUCHENNA)){
				CalendarDate now = DateFactory.now();
				try {

					String sDate = drukarkaKuchennaDemo.substring(0, 8);
					CalendarDate date = DateFactory.parse("yyyyMMdd", sDate);
					date.setYear(1);
					licenseInfo.setKitchenPrinterDate(date);

					if( !sDate.equalsIgnoreCase("18991230") && (date.compareDates(now)>=0)){
						licenseInfo.addModule(LicenseModule.DRUKARKA_KUCHENNA,"");
					}

				} catch (DateException e) {
				}
			}

			//reguly rabatowe
			if(regulyRabatowe.length() > 0 && (new Integer(regulyRabatowe)).intValue() > 0){
				// The PunktyLojal setting drives the REGULY_RABATOWE module, not LOYALTY.
				licenseInfo.addModule(LicenseModule.REGULY_RABATOWE,"");
				licenseInfo.setRulesDiscountDate(null);
			}
			// The demo date for REGULY_RABATOWE is read from PunktyLojal_DataDemo.
			if(regulyRabatoweDemo.length() > 0 && !licenseInfo.contains(LicenseModule.REGULY_RABATOWE)){
				CalendarDate now = DateFactory.now();
				try {

					String sDate = regulyRabatoweDemo.substring(0, 8);
					CalendarDate date = DateFactory.parse("yyyyMMdd", sDate);
					date.setYear(1);
					licenseInfo.setRulesDiscountDate(date);

					if( !sDate.equalsIgnoreCase("18991230") && (date.compareDates(now)>=0)){
						licenseInfo.addModule(LicenseModule.REGULY_RABATOWE,"");
					}

				} catch (DateException e) {
				}
			}

			//petrol
			if(petrol.length() > 0 && (new Integer(petrol)).intValue() > 0){
				// The full flag adds PETROL and clears its date.
				licenseInfo.addModule(LicenseModule.PETROL,"");
				licenseInfo.setPetrolDate(null);
			}
			// The PETROL demo check follows the same pattern.
			if(petrolDemo.length() > 0 && !licenseInfo.contains(LicenseModule.PETROL)){
				CalendarDate now = DateFactory.now();
				try {

					String sDate = petrolDemo.substring(0, 8);
					CalendarDate date = DateFactory.parse("yyyyMMdd", sDate);
					date.setYear(1);
					licenseInfo.setPetrolDate(date);

					if( !sDate.equalsIgnoreCase("18991230") && (date.compareDates(now)>=0)){
						licenseInfo.addModule(LicenseModule.PETROL,"");
					}

				} catch (DateException e) {
				}
			}

			//BONYPEP
			if(bonyPep.length() > 0 && (new Integer(bonyPep)).intValue() > 0){
				// The full flag adds BONYPEP and clears its date.
				licenseInfo.addModule(LicenseModule.BONYPEP,"");
				licenseInfo.setBonypepDate(null);
			}
			// The BONYPEP demo check follows the same pattern.
			if(bonyPepDemo.length() > 0 && !licenseInfo.contains(LicenseModule.BONYPEP)){
				CalendarDate now = DateFactory.now();
				try {

					String sDate = bonyPepDemo.substring(0, 8);
					CalendarDate date = DateFactory.parse("yyyyMMdd", sDate);
					date.setYear(1);
					licenseInfo.setBonypepDate(date);

					if( !sDate.equalsIgnoreCase("18991230") && (date.compareDates(now)>=0)){
						licenseInfo.addModule(LicenseModule.BONYPEP,"");
					}

				} catch (DateException e) {
				}
			}

			//CASHBACK
			if(cashback.length() > 0 && (new Integer(cashback)).intValue() > 0){
				// The full flag adds CASHBACK and clears its date.
				licenseInfo.addModule(LicenseModule.CASHBACK,"");
				licenseInfo.setCashbackDate(null);
			}
			// The CASHBACK demo check follows the same pattern.
			if(cashbackDemo.length() > 0 && !licenseInfo.contains(LicenseModule.CASHBACK)){
				CalendarDate now = DateFactory.now();
				try {

					String sDate = cashbackDemo.substring(0, 8);
					CalendarDate date = DateFactory.parse("yyyyMMdd", sDate);
					date.setYear(1);
					licenseInfo.setCashbackDate(date);

					if( !sDate.equalsIgnoreCase("18991230") && (date.compareDates(now)>=0)){
						licenseInfo.addModule(LicenseModule.CASHBACK,"");
					}

				} catch (DateException e) {
				}
			}
			//KARTY_PODARUNKOWE
			if(karty_podarunkowe.length() > 0 && (new Integer(karty_podarunkowe)).intValue() > 0){
				// The full flag adds KARTY_PODARUNKOWE and clears its date.
				licenseInfo.addModule(LicenseModule.KARTY_PODARUNKOWE,"");
				licenseInfo.setGiftCardsDate(null);
			}
			// This is the last demo check; a DateException from it is swallowed like the others.
			if(karty_podarunkoweDemo.length() > 0 && !licenseInfo.contains(LicenseModule.KARTY_PODARUNKOWE)){
				CalendarDate now = DateFactory.now();
				try {

					String sDate = karty_podarunkoweDemo.substring(0, 8);
					CalendarDate date = DateFactory.parse("yyyyMMdd", sDate);
					date.setYear(1);
					licenseInfo.setGiftCardsDate(date);

					if( !sDate.equalsIgnoreCase("18991230") && (date.compareDates(now)>=0)){
						licenseInfo.addModule(LicenseModule.KARTY_PODARUNKOWE,"");
					}

				} catch (DateException e) {
				}
			}

		} catch (SQLException e) {
			// Failures are only printed. The caller continues, and licenseInfo keeps any modules
			// already added.
			e.printStackTrace();

		} catch (DbConnectionException e) {
			e.printStackTrace();
		}
		return;
	}

	/**
	 * Sprawdza poprawność danych serializacyjnych.
	 * 
	 * Sprawdzana suma serializacji, aby potwierdzić istniejące uprawnienia.
	 * W przypadku błędów zgłosi wyjątek ServiceException5.
	 * 
	 * @param connection - otwarte połączenie do bazy
	 * @param workstation - dane serializacyjne
	 * @param currentDate - data produkcji programu
	 * @return true, gdy dane serializacji zostały zweryfikowane poprawnie,
	 * w przeciwnym przypadku zgłoszony zostanie wyjątek ServiceException5
	 */
	private Boolean checkSerialization(
			DbConnection connection, 
			String workstation, 
			CalendarDate currentDate) 
	throws ServiceException5, DbConnectionException {
		// The method collects all underscore-prefixed Konfig rows and, in REMOTE_DB mode,
		// validates them externally. It then requires the online module (a full licence or an
		// unexpired demo) unless serialData is empty. In REMOTE_DB mode it also checks the
		// serialization date and derives the module flags. It returns true or throws
		// ServiceException5; no path returns false.
		Boolean result = false;
		Statement getParameters;
		ResultSet rs;
		String appSerial = "";
		ArrayList<ParamSlot> parameters = new ArrayList<ParamSlot>();
		ArrayList<ParamSlot> modules = new ArrayList<ParamSlot>();
		ArrayList<ParamSlot>serialInfo = new ArrayList<ParamSlot>();

		// Captured once, so every demo date in this call is compared against the same moment.
		CalendarDate now = DateFactory.now();

		// The brackets make the underscore a literal character instead of a single-character LIKE
		// wildcard.
		String sql = "select ParGrupa, ParNazwa, ParWartosc "
			+	"from Konfig where ParGrupa like '[_]%'";

		try {
			getParameters = connection.createStatement();
			rs = getParameters.executeQuery(sql);

			while(rs.next()){
				String group = rs.getString(1).trim();
				// Repeats the filter in Java, so a row can enter the lists only if it starts with
				// an underscore.
				if(group.charAt(0) != '_') continue;

				// Strips the leading underscore. For example, "_ModulyDod" becomes "ModulyDod" and
				// "_" alone becomes an empty group.
				group = new StringBuffer(group).deleteCharAt(0).toString();
				String name = rs.getString(2).trim();
				String value = rs.getString(3).trim();

				// A row with an empty group and an empty name holds the application serial. A
				// later such row overwrites it, and such rows are never added to parameters.
				if(group.length() == 0 && name.length() == 0){
					appSerial = new String(value);
					continue;
				}

				// Wybrane moduły
				if(group.compareToIgnoreCase("ModulyDod") == 0 &&
						(name.compareToIgnoreCase("PcPos7OnLine") == 0 ||
								name.compareToIgnoreCase("PcPos7OnLine_DataDemo") == 0 ||
								name.compareToIgnoreCase("PcPos7Lojal") == 0 ||
								name.compareToIgnoreCase("Kasjerzy") == 0 ||
								name.compareToIgnoreCase("KartyPlatnicze") == 0 ||
								name.compareToIgnoreCase("RachunkiPrepaidy") == 0 ||
								name.compareToIgnoreCase("RachunkiPrepaidy_DataDemo") == 0 ||
								name.compareToIgnoreCase("Prepaidy") == 0 ||
								name.compareToIgnoreCase("Prepaidy_DataDemo") == 0 ||
								name.compareToIgnoreCase("Rachunki") == 0 ||
								name.compareToIgnoreCase("Rachunki_DataDemo") == 0 ||
								name.compareToIgnoreCase("PcPos7Selfcheckout") == 0 ||
								name.compareToIgnoreCase("PcPos7Selfcheckout_DataDemo") == 0 ||
								name.compareToIgnoreCase("PcPos7Lojal") == 0 ||
								name.compareToIgnoreCase("PcPos7Lojal_DataDemo") == 0 ||
								name.compareToIgnoreCase("MPay") == 0 ||
								name.compareToIgnoreCase("MPay_DataDemo") == 0 ||
								name.compareToIgnoreCase("ParagonyWagowe") == 0 ||
								name.compareToIgnoreCase("ParagonyWagowe_DataDemo") == 0 ||
								name.compareToIgnoreCase("NadzorVideo") == 0 ||
								name.compareToIgnoreCase("NadzorVideo_DataDemo") == 0 ||
								name.compareToIgnoreCase("Elavon") == 0 ||
								name.compareToIgnoreCase("Elavon_DataDemo") == 0 ||
								name.compareToIgnoreCase("DrukarkaKuchenna") == 0 ||
								name.compareToIgnoreCase("DrukarkaKuchenna_DataDemo") == 0 ||
								name.compareToIgnoreCase("PunktyLojal") == 0 ||
								name.compareToIgnoreCase("PunktyLojal_DataDemo") == 0 ||
								name.compareToIgnoreCase("Petrol") == 0 ||
								name.compareToIgnoreCase("Petrol_DataDemo") == 0 ||
								name.compareToIgnoreCase("PcPos7BonyPep") == 0 ||
								name.compareToIgnoreCase("PcPos7BonyPep_DataDemo") == 0 ||
								name.compareToIgnoreCase("PcPosCashback") == 0 ||
								name.compareToIgnoreCase("PcPosCashback_DataDemo") == 0 ||
								name.compareToIgnoreCase("PcPos7KartyPodarunkowe") == 0 ||
								name.compareToIgnoreCase("PcPos7KartyPodarunkowe_DataDemo") == 0
						)){

					// In this slot, name holds the group, value holds the setting name and type
					// holds the setting value. The later loops read them with that meaning.
					ParamSlot slot = new ParamSlot(this);
					slot.name  = new String(group);
					slot.value = new String(name);
					slot.type  = new String(value);
					slot.index = 1;
					modules.add(slot);
				}

				// Collects the Serial group, used for SerialNo and DataSerializacji below.
				if(group.compareToIgnoreCase("Serial") == 0){

					ParamSlot slot = new ParamSlot(this);
					slot.name  = new String(group);
					slot.value = new String(name);
					slot.type  = new String(value);
					slot.index = 1;
					serialInfo.add(slot);
				}

				// Every collected row, module and serial rows included, also goes into parameters
				// for the validation call.
				ParamSlot slot = new ParamSlot(this);
				slot.name  = new String(group);
				slot.value = new String(name);
				slot.type  = new String(value);
				parameters.add(slot);
			}

			getParameters.close();

		} catch (SQLException e) {
			// Both read failures are wrapped with the cause, so the caller always receives a
			// ServiceException5.
			throw new ServiceException5("[TPcmDbController:checkSerialiazation]"
					+ getLogPrefix() +
			" Wystąpił błąd podczas odczytu danych serializacyjnych", e);
		} catch (DbConnectionException e) {
			throw new ServiceException5("[TPcmDbController:checkSerialiazation]"
					+ getLogPrefix() +
					" Wystąpił błąd braku zasobów podczas odczytu danych "+
			"serializacyjnych", e);
		}

		try{

			// External access validation runs only in REMOTE_DB mode.
			if(mode == DatabaseMode.REMOTE_DB){

				// One row per collected setting, in the order [group, name, value].
				String[][] params = new String[parameters.size()][3];
				for(int i = 0;i < parameters.size(); i++){
					params[i][0] = parameters.get(i).name;
					params[i][1] = parameters.get(i).value;
					params[i][2] = parameters.get(i).type;
				}

				// The third argument is this method's workstation parameter, which
				// initializeLicense fills with serialData.
				result = ConnectionFactory.validateAccess(params, appSerial, workstation);
				if(result == false) throw new ServiceException5(
						"[TPcmConnection:checkSerialiazation]"+
						getLogPrefix()+" Błędna suma serializacji");
			}

			// Reset so that only the online-module checks below decide the result.
			result = false;

			// Tests the field serialData, not the parameter. An empty value skips every module
			// check and always returns true.
			if(serialData.length() == 0){
				emptySerial = true;
				
				if(mode == DatabaseMode.REMOTE_DB){
					// Brak danych serializacyjnych - tryb demo
					licenseInfo.addModule(LicenseModule.DEMO, "");
				} else {
					// Outside REMOTE_DB, module licences come from loadModuleLicenses, and only
					// when readConfig is false.
					if(!readConfig) loadModuleLicenses(connection);
				}
				
				return true;
			}
				
			// The first PcPos7OnLine entry decides. For example, "2" gives true, while "0" gives
			// false and falls through to the demo check.
			for(int i = 0; i < modules.size(); i++){
				if(modules.get(i).value.compareToIgnoreCase("PcPos7OnLine") == 0 ){
					if((new Integer(modules.get(i).type)).intValue() > 0 ) result = true;
					else result = false;
					break;
				}
			}

			// Without a full online licence, the first PcPos7OnLine_DataDemo entry decides.
			if(result == false ){
				for(int i = 0; i < modules.size(); i++){

					if(modules.get(i).value.compareToIgnoreCase("PcPos7OnLine_DataDemo") == 0 ){
						CalendarDate date;
						try {
							// Deleting from index 8 to the end keeps the first 8 characters. A
							// value shorter than 8 makes delete throw
							// StringIndexOutOfBoundsException.
							date = DateFactory.parse("yyyyMMdd", 
									(new StringBuffer(modules.get(i).type))
									.delete(8, modules.get(i).type.length()).toString());
						} catch (DateException e) {
							throw new ServiceException5("[TPcmConnection:checkSerialization]"+
									getLogPrefix() + " Moduł nie został zakupiony ");
						}
						// When now.compareDates(date) is zero or more, the demo has run out and
						// the check fails. A negative result passes.
						if(now.compareDates(date) >= 0){
							throw new ServiceException5("[TPcmConnection:checkSerialization]"
									+ getLogPrefix() + " Nie wykupiono modułu");
						}else{
							result = true;
							break;
						}
					}
				}
			}

			// Reached when there is neither a positive online flag nor a demo date.
			if(result == false ) throw new ServiceException5(
					"[TPcmConnection:checkSerialiazation]" 
					+ getLogPrefix() +" Moduł nie został zakupiony ");

			// Outside REMOTE_DB the method stops here. The serial number, serialization date and
			// module flags of the rows below are not used.
			if(mode != DatabaseMode.REMOTE_DB){
				if(!readConfig) loadModuleLicenses(connection);
				return result;
			}
				
			for(int i = 0; i < serialInfo.size(); i++){
				// Sets the licensee from the Serial group; loadModuleLicenses does the same from
				// its own group.
				if(serialInfo.get(i).value.compareToIgnoreCase("SerialNo") == 0){
					String sNo = serialInfo.get(i).type;
					licenseInfo.setLicensee(sNo);
				}

				if(serialInfo.get(i).value.compareToIgnoreCase(
				"DataSerializacji") == 0 ){
					// The first 8 characters are parsed as yyyyMMdd. A DateException here is
					// wrapped by the handler at the end of the method.
					String date = serialInfo.get(i).type;
					CalendarDate dataSerializacji =
						DateFactory.parse("yyyyMMdd", 
								(new StringBuffer(date)).
								delete(8, date.length()).toString());

					licenseInfo.setBaseDate(dataSerializacji);

					// createProgramDate is a copy of currentDate adjusted with setMonth(365) and
					// serves as the end of the comparison. test is used only in the warning text.
					CalendarDate createProgramDate = currentDate.duplicate();
					createProgramDate.setMonth(365);
					CalendarDate test = dataSerializacji.duplicate();
					test.setYear(365);	// zwiększamy datę serializacji o rok

					// diff is the day count from the serialization date to createProgramDate.
					int diff = dataSerializacji.daysUntil(createProgramDate);

					// A negative diff stops the connection with an HTML message showing both
					// dates.
					if(diff<0){
						String errorM = "<Html>"+
						"Uwaga !<br><br>"+
						"Przekroczony limit bezpłatnych upgrade.<br>"+
						"Data z klucza rejestracyjnego wskazuje, że program "+
						"został zakupiony ponad rok przed datą produkcji tej "+
						"wersji programu.<br>"+
						"Należy przywrócić poprzednio używaną wersję programu "+
						"albo wykupić aktualizację do najnowszej wersji "+
						"programu."+
						"<br><br>"+
						"Data zakupu: "+
						dataSerializacji.format2("yyyy-MM-dd")+"<br>"+
						"Data produkcji: "+
						currentDate.format2("yyyy-MM-dd");

						throw new ServiceException5(errorM);

					}

					// For 0 to 30 days the connection continues, and the HTML warning travels as
					// the payload of the SERIALIZATION_DATE module. For example, diff 10 adds the
					// warning, while diff 31 adds nothing.
					if(diff < 31){

						String errorM = "<HTML>"+
						"<b>Uwaga !<br><br>"+
						"Zbliża się termin, od którego nie będzie "+
						"już można bezpłatnie pobierać i instalować "+
						"najnowszych wersji programu.<br><br>"+
						"Termin ten upływa dnia: "+
						test.format2("yyyy-MM-dd")+"<br><br>"+
						"Aby przedłużyć możliwość pobierania aktualizacji o "+
						"kolejny rok zachęcamy do zakupu rocznej SUBSKRYPCJI "+
						"UPGRADE.<br>W tym celu należy zgłosić się do firmy, "+
						"w której został zakupiony program PC-POS7.";
						licenseInfo.addModule(LicenseModule.SERIALIZATION_DATE, errorM);
					}



				}
			}

			// Each flag is decided first by the full licence entry and then, if still false, by
			// the demo entry.
			boolean loyalty = false;
			boolean cashiers = false;
			boolean cardPayment = false;
			boolean extra = false;
			boolean rachunki = false;
			boolean prepaidy = false;
			boolean selfCheckout = false;
			boolean mPay = false;
			boolean paragonyWagowe = false;
			boolean nadzorVideo = false;
			boolean elavon = false;
			boolean drukarkaKuchenna = false;
			boolean rulesDiscount = false;
			boolean petrol = false;
			boolean bonyPep = false;
			boolean cashback = false;
			boolean giftCards = false;


			// A value above zero sets the flag and zero clears it. When a name appears twice, the
			// later entry wins. A non-numeric value throws NumberFormatException.
			for(int i = 0; i < modules.size(); i++){

				if(modules.get(i).value.compareToIgnoreCase("PcPos7Lojal") == 0 ){
					if((new Integer(modules.get(i).type)).intValue() > 0){
						loyalty = true;
					}
					else loyalty = false;
				}

				if(modules.get(i).value.compareToIgnoreCase("Kasjerzy") == 0 ){
					if((new Integer(modules.get(i).type)).intValue() > 0){
						cashiers = true;
					}
					else cashiers = false;
				}

				if(modules.get(i).value.compareToIgnoreCase("KartyPlatnicze") == 0 ){
					if((new Integer(modules.get(i).type)).intValue() > 0){
						cardPayment = true;
					}
					else cardPayment = false;
				}

				if(modules.get(i).value.compareToIgnoreCase("RachunkiPrepaidy") == 0 ){
					if((new Integer(modules.get(i).type)).intValue() > 0){
						extra = true;
					}
					else extra = false;
				}

				if(modules.get(i).value.compareToIgnoreCase("Rachunki") == 0 ){
					if((new Integer(modules.get(i).type)).intValue() > 0){
						rachunki = true;
					}
					else rachunki = false;
				}

				if(modules.get(i).value.compareToIgnoreCase("Prepaidy") == 0 ){
					if((new Integer(modules.get(i).type)).intValue() > 0){
						prepaidy = true;
					}
					else prepaidy = false;
				}


				if(modules.get(i).value.compareToIgnoreCase("PcPos7Selfcheckout") == 0 ){
					if((new Integer(modules.get(i).type)).intValue() > 0){
						selfCheckout = true;
					}
					else selfCheckout = false;
				}

				if(modules.get(i).value.compareToIgnoreCase("MPay") == 0 ){
					if((new Integer(modules.get(i).type)).intValue() > 0){
						mPay = true;
					}
					else mPay = false;
				}

				//paragony wagowe
				if(modules.get(i).value.compareToIgnoreCase("ParagonyWagowe") == 0 ){
					if((new Integer(modules.get(i).type)).intValue() > 0){
						paragonyWagowe = true;
					}
					else paragonyWagowe = false;
				}

				//nadzor video
				if(modules.get(i).value.compareToIgnoreCase("NadzorVideo") == 0 ){
					if((new Integer(modules.get(i).type)).intValue() > 0){
						nadzorVideo = true;
					}
					else nadzorVideo = false;
				}

				//elavon
				if(modules.get(i).value.compareToIgnoreCase("Elavon") == 0 ){
					if((new Integer(modules.get(i).type)).intValue() > 0){
						elavon = true;
					}
					else elavon = false;
				}

				//drukarka kuchenna
				if(modules.get(i).value.compareToIgnoreCase("DrukarkaKuchenna") == 0 ){
					if((new Integer(modules.get(i).type)).intValue() > 0){
						drukarkaKuchenna = true;
					}
					else drukarkaKuchenna = false;
				}

				//reguły rabatowe
				if(modules.get(i).value.compareToIgnoreCase("PunktyLojal") == 0 ){
					if((new Integer(modules.get(i).type)).intValue() > 0){
						rulesDiscount = true;
					}
					else rulesDiscount = false;
				}

				//petrol
				if(modules.get(i).value.compareToIgnoreCase("Petrol") == 0 ){
					if((new Integer(modules.get(i).type)).intValue() > 0){
						petrol = true;
					}
					else petrol = false;
				}

				//bony PEP
				if(modules.get(i).value.compareToIgnoreCase("PcPos7BonyPep") == 0 ){
					if((new Integer(modules.get(i).type)).intValue() > 0){
						bonyPep = true;
					}
					else bonyPep = false;
				}

				//cashback
				if(modules.get(i).value.compareToIgnoreCase("PcPosCashback") == 0 ){
					if((new Integer(modules.get(i).type)).intValue() > 0){
						cashback = true;
					}
					else cashback = false;
				}

				//karty podarunkowe
				if(modules.get(i).value.compareToIgnoreCase("PcPos7KartyPodarunkowe") == 0 ){
					if((new Integer(modules.get(i).type)).intValue() > 0){
						giftCards = true;
					}
					else giftCards = false;
				}

			}

			// Only the first PcPos7Lojal_DataDemo entry counts. An unparsable date ends the search
			// and leaves the flag false.
			if(loyalty == false){

				for(int i = 0; i < modules.size(); i++){
					if(modules.get(i).value.compareToIgnoreCase("PcPos7Lojal_DataDemo") == 0 ){
						CalendarDate date;

						try {
							date = DateFactory.parse("yyyyMMdd", 
									(new StringBuffer(modules.get(i).type))
									.delete(8, modules.get(i).type.length()).toString());
						} catch (DateException e) {
							break;
						}
						// When now.compareDates(date) is zero or more, the flag stays false; a
						// negative result enables loyalty. This date gets no setYear adjustment.
						if(now.compareDates(date) >= 0){
							loyalty = false;
							break;
						} else {
							loyalty = true;
							break;
						}
					}
				}
			}

			// From here on, each demo check adjusts the parsed date with setYear(1) before
			// comparing it with now.
			if(selfCheckout == false){

				for(int i = 0; i < modules.size(); i++){
					if(modules.get(i).value.compareToIgnoreCase("PcPos7Selfcheckout_DataDemo") == 0 ){
						CalendarDate date;

						try {
							date = DateFactory.parse("yyyyMMdd", 
									(new StringBuffer(modules.get(i).type))
									.delete(8, modules.get(i).type.length()).toString());

							// Adjusted before the comparison, in the same way as in
							// loadModuleLicenses.
							date.setYear(1);

							if(now.compareDates(date) >= 0){
								selfCheckout = false;
								break;
							} else {
								selfCheckout = true;
								break;
							}

						} catch (DateException e) {
							break;
						}

					}
				}
			}

			// Demo fallback for the combined receipts and prepaid module.
			if(extra == false){

				for(int i = 0; i < modules.size(); i++){
					if(modules.get(i).value.compareToIgnoreCase("RachunkiPrepaidy_DataDemo") == 0 ){
						CalendarDate date;

						try {
							date = DateFactory.parse("yyyyMMdd", 
									(new StringBuffer(modules.get(i).type))
									.delete(8, modules.get(i).type.length()).toString());
							date.setYear(1);
							if(now.compareDates(date) >= 0){
								extra = false;
								break;
							} else {
								extra = true;
								break;
							}
						} catch (DateException e) {
							break;
						}
					}
				}
			}
			// Demo fallback for receipts.
			if(rachunki == false){

				for(int i = 0; i < modules.size(); i++){
					if(modules.get(i).value.compareToIgnoreCase("Rachunki_DataDemo") == 0 ){
						CalendarDate date;

						try {
							date = DateFactory.parse("yyyyMMdd", 
									(new StringBuffer(modules.get(i).type))
									.delete(8, modules.get(i).type.length()).toString());
							date.setYear(1);
							if(now.compareDates(date) >= 0){
								rachunki = false;
								break;
							} else {
								rachunki = true;
								break;
							}
						} catch (DateException e) {
							break;
						}
					}
				}
			}
			// Demo fallback for prepaid.
			if(prepaidy == false){

				for(int i = 0; i < modules.size(); i++){
					if(modules.get(i).value.compareToIgnoreCase("Prepaidy_DataDemo") == 0 ){
						CalendarDate date;

						try {
							date = DateFactory.parse("yyyyMMdd", 
									(new StringBuffer(modules.get(i).type))
									.delete(8, modules.get(i).type.length()).toString());
							date.setYear(1);
							if(now.compareDates(date) >= 0){
								prepaidy = false;
								break;
							} else {
								prepaidy = true;
								break;
							}
						} catch (DateException e) {
							break;
						}
					}
				}
			}

			// Demo fallback for M_PAY.
			if(mPay == false){

				for(int i = 0; i < modules.size(); i++){
					if(modules.get(i).value.compareToIgnoreCase("MPay_DataDemo") == 0 ){
						CalendarDate date;

						try {
							date = DateFactory.parse("yyyyMMdd", 
									(new StringBuffer(modules.get(i).type))
									.delete(8, modules.get(i).type.length()).toString());
							date.setYear(1);
							if(now.compareDates(date) >= 0){
								mPay = false;
								break;
							} else {
								mPay = true;
								break;
							}
						} catch (DateException e) {
							break;
						}
					}
				}
			}
			//paragony wagowe
			if(paragonyWagowe == false){

				// Demo fallback for weighed receipts.
				for(int i = 0; i < modules.size(); i++){
					if(modules.get(i).value.compareToIgnoreCase("ParagonyWagowe_DataDemo") == 0 ){
						CalendarDate date;

						try {
							date = DateFactory.parse("yyyyMMdd", 
									(new StringBuffer(modules.get(i).type))
									.delete(8, modules.get(i).type.length()).toString());
							date.setYear(1);
							if(now.compareDates(date) >= 0){
								paragonyWagowe = false;
								break;
							} else {
								paragonyWagowe = true;
								break;
							}
						} catch (DateException e) {
							break;
						}
					}
				}
			}
			//nadzor video
			if(nadzorVideo == false){

				// Demo fallback for video supervision.
				for(int i = 0; i < modules.size(); i++){
					if(modules.get(i).value.compareToIgnoreCase("NadzorVideo_DataDemo") == 0 ){
						CalendarDate date;

						try {
							date = DateFactory.parse("yyyyMMdd", 
									(new StringBuffer(modules.get(i).type))
									.delete(8, modules.get(i).type.length()).toString());
							date.setYear(1);
							if(now.compareDates(date) >= 0){
								nadzorVideo = false;
								break;
							} else {
								nadzorVideo = true;
								break;
							}
						} catch (DateException e) {
							break;
						}
					}
				}
			}
			//elavon
			if(elavon == false){

				// Demo fallback for ELAVON.
				for(int i = 0; i < modules.size(); i++){
					if(modules.get(i).value.compareToIgnoreCase("Elavon_DataDemo") == 0 ){
						CalendarDate date;

						try {
							date = DateFactory.parse("yyyyMMdd", 
									(new StringBuffer(modules.get(i).type))
									.delete(8, modules.get(i).type.length()).toString());
							date.setYear(1);
							if(now.compareDates(date) >= 0){
								elavon = false;
								break;
							} else {
								elavon = true;
								break;
							}
						} catch (DateException e) {
							break;
						}
					}
				}
			}
			//drukarka kuchenna
			if(drukarkaKuchenna == false){

				// Demo fallback for the kitchen printer.
				for(int i = 0; i < modules.size(); i++){
					if(modules.get(i).value.compareToIgnoreCase("DrukarkaKuchenna_DataDemo") == 0 ){
						CalendarDate date;

						try {
							date = DateFactory.parse("yyyyMMdd", 
									(new StringBuffer(modules.get(i).type))
									.delete(8, modules.get(i).type.length()).toString());
							date.setYear(1);
							if(now.compareDates(date) >= 0){
								drukarkaKuchenna = false;
								break;
							} else {
								drukarkaKuchenna = true;
								break;
							}
						} catch (DateException e) {
							break;
						}
					}
				}
			}
			//reguły rabatowe
			if(rulesDiscount == false){

				// PunktyLojal_DataDemo drives the rulesDiscount flag.
				for(int i = 0; i < modules.size(); i++){
					if(modules.get(i).value.compareToIgnoreCase("PunktyLojal_DataDemo") == 0 ){
						CalendarDate date;

						try {
							date = DateFactory.parse("yyyyMMdd", 
									(new StringBuffer(modules.get(i).type))
									.delete(8, modules.get(i).type.length()).toString());
							date.setYear(1);
							if(now.compareDates(date) >= 0){
								rulesDiscount = false;
								break;
							} else {
								rulesDiscount = true;
								break;
							}
						} catch (DateException e) {
							break;
						}
					}
				}
			}

			//petrol
			if(petrol == false){

				// Demo fallback for PETROL.
				for(int i = 0; i < modules.size(); i++){
					if(modules.get(i).value.compareToIgnoreCase("Petrol_DataDemo") == 0 ){
						CalendarDate date;

						try {
							date = DateFactory.parse("yyyyMMdd", 
									(new StringBuffer(modules.get(i).type))
									.delete(8, modules.get(i).type.length()).toString());
							date.setYear(1);
							if(now.compareDates(date) >= 0){
								petrol = false;
								break;
							} else {
								petrol = true;
								break;
							}
						} catch (DateException e) {
							break;
						}
					}
				}
			}

			//bony PEP
			if(bonyPep == false){

				// Demo fallback for BONYPEP.
				for(int i = 0; i < modules.size(); i++){
					if(modules.get(i).value.compareToIgnoreCase("PcPos7BonyPep_DataDemo") == 0 ){
						CalendarDate date;

						try {
							date = DateFactory.parse("yyyyMMdd", 
									(new StringBuffer(modules.get(i).type))
									.delete(8, modules.get(i).type.length()).toString());
							date.setYear(1);
							if(now.compareDates(date) >= 0){
								bonyPep = false;
								break;
							} else {
								bonyPep = true;
								break;
							}
						} catch (DateException e) {
							break;
						}
					}
				}
			}

			//cashback
			if(cashback == false){

				// Demo fallback for CASHBACK.
				for(int i = 0; i < modules.size(); i++){
					if(modules.get(i).value.compareToIgnoreCase("PcPosCashback_DataDemo") == 0 ){
						CalendarDate date;

						try {
							date = DateFactory.parse("yyyyMMdd", 
									(new StringBuffer(modules.get(i).type))
									.delete(8, modules.get(i).type.length()).toString());
							date.setYear(1);
							if(now.compareDates(date) >= 0){
								cashback = false;
								break;
							} else {
								cashback = true;
								break;
							}
						} catch (DateException e) {
							break;
						}
					}
				}
			}


			//karty podarunkowe
			if(giftCards == false){

				// Demo fallback for gift cards; the same first-entry rule applies.
				for(int i = 0; i < modules.size(); i++){
					if(modules.get(i).value.compareToIgnoreCase("PcPos7KartyPodarunkowe_DataDemo") == 0 ){
						CalendarDate date;

						try {
							date = DateFactory.parse("yyyyMMdd", 
									(new StringBuffer(modules.get(i).type))
									.delete(8, modules.get(i).type.length()).toString());
							date.setYear(1);
							if(now.compareDates(date) >= 0){
								giftCards = false;
								break;
							} else {
								giftCards = true;
								break;
							}
						} catch (DateException e) {
							break;
						}
					}
				}
			}



			// Modules are added only for the true flags. Cashier settlement and card payment can
			// come only from their full flags.
			if(loyalty)	licenseInfo.addModule(LicenseModule.LOYALTY,"");
			if(cashiers) licenseInfo.addModule(LicenseModule.ROZL_KASJEROW,"");
			if(cardPayment) licenseInfo.addModule(LicenseModule.KART_PLATNICZE,"");
			if(extra) licenseInfo.addModule(LicenseModule.RACHUNKI_PREPAIDY,"");
			if(rachunki) licenseInfo.addModule(LicenseModule.RACHUNKI,"");
			if(prepaidy) licenseInfo.addModule(LicenseModule.PREPAIDY,"");
			if(selfCheckout) licenseInfo.addModule(LicenseModule.SELF_CHECKOUT,"");
			if(mPay) licenseInfo.addModule(LicenseModule.M_PAY,"");
			//paragony wagowe
			if(paragonyWagowe) licenseInfo.addModule(LicenseModule.PARAGONY_WAGOWE,"");
			//nadzor video
			if(nadzorVideo) licenseInfo.addModule(LicenseModule.NADZOR_VIDEO,"");
			//elavon
			if(elavon) licenseInfo.addModule(LicenseModule.ELAVON,"");
			//dukarka kuchenna
			if(drukarkaKuchenna) licenseInfo.addModule(LicenseModule.DRUKARKA_KUCHENNA,"");
			//reguły rabatowe
			if(rulesDiscount) licenseInfo.addModule(LicenseModule.REGULY_RABATOWE,"");
			//petrol
			if(petrol) licenseInfo.addModule(LicenseModule.PETROL,"");

			//BONY PEP
			if(bonyPep) licenseInfo.addModule(LicenseModule.BONYPEP,"");

			//CASHBACK
			if(cashback) licenseInfo.addModule(LicenseModule.CASHBACK,"");

			//KARTY PODARUNKOWE
			if(giftCards) licenseInfo.addModule(LicenseModule.KARTY_PODARUNKOWE,"");

			// At this point result is true, because the online check above throws otherwise.
			return result;

		}catch(UnsatisfiedLinkError e){
			// A JVM native-link failure raised during the check is turned into ServiceException5.
			throw new ServiceException5("[TPcmConnection:checkSerialization]"
					+ getLogPrefix() +
					" Wystąpił błąd podczas wywołania funkcji weryfikującej "
					+ "dane serializacyjne", e);

		}catch(DateException e){
			// Covers the DataSerializacji parse, which is the only DateException not handled where
			// it occurs.
			throw new ServiceException5("[TPcmConnection:checkSerialization]"
					+ getLogPrefix() +
					" Wystąpił błąd podczas weryfikacji danych "
					+ "serializacyjnych", e);
		}finally{
			// Runs after every return or throw above; the collected lists are cleared before the
			// result or exception leaves.
			parameters.clear();
			modules.clear();
		}
	}
	
	/**
	 * Określa magazyn związany ze stanowiskiem kasowym.
	 * 
	 * @param connection - otwarte połączenie do bazy
	 * @param fiscalPrinterId - identyfikator kasy
	 * @return ID magazynu kasy
	 * @throws DetailedException gdy nie znaleziono kasy lub wystąpił błąd bazy
	 */
	private Integer readMagIdByFiscalPrinterId(DbConnection connection, 
			String fiscalPrinterId)
	throws DetailedException, DbConnectionException{
		PreparedStatement st;
		Integer result = 0;
		Integer magIdValue;

		try {

			st = connection.prepareStatement(
					"SELECT MagId FROM Kasa Where KasaId=?");
			// fiscalPrinterId is bound as the only parameter of the query.
			st.setString(1, fiscalPrinterId);
			ResultSet rs = st.executeQuery();

			// The first matching row decides. MagId is parsed from text, so a non-numeric value
			// throws NumberFormatException.
			if(rs.next()) magIdValue = new Integer(rs.getString(1));
			else {
				st.close();
				// This DetailedException is not caught by the SQLException or
				// DbConnectionException clauses below, so it reaches the caller as it is.
				throw new DetailedException(
					"[TPcmConnection:readMagIdByFiscalPrinterId]"
					+ getLogPrefix() +
					" Błąd podczas odczytu danych z bazy");
			}

			st.close();
			// The statement is closed before the warehouse id is returned.
			return magIdValue;

		} catch (SQLException e) {
			throw new DetailedException(
					"[TPcmDbConnection:readMagIdByFiscalPrinterId]"
					+ getLogPrefix() +
					" Błąd podczas odczytu danych z bazy", e);

		} catch (DbConnectionException e) {
			throw new DetailedException(
					"[TPcmDbConnection:readMagIdByFiscalPrinterId]"
					+ getLogPrefix() +
					" Błąd braku zasobów podczas odczytu danych z bazy", e);

			
		}


	}
	
	/**
	 * Dostarcza prefix wyjątków, identyfikuje rodzaj połączenia z bazy danych.
	 * 
	 */
	String getLogPrefix(){
		// Brackets around the string form of mode, placed in front of every log line and exception
		// message of this class.
		return new String("["+mode+"]");
	}
	
	/**
	 * Returns the live set, so the caller sees modules added by later reconnects.
	 */
	LicenseSet getLicenseInfo(){
		return licenseInfo;
	}
}
