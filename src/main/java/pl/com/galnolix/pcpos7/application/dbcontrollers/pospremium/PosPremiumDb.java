package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.configurable.IDeviceConfigProvider;

import pl.com.galnolix.pos72db.CurrencyDbFactory;
import pl.com.galnolix.pos72db.CustomerDbFactory;
import pl.com.galnolix.pos72db.DocumentType;
import pl.com.galnolix.pos72db.LastUpdateStore;
import pl.com.galnolix.pos72db.OperatorDao;
import pl.com.galnolix.pos72db.PaymentFormDb;
import pl.com.galnolix.pos72db.PaymentPlanDao;
import pl.com.galnolix.pos72db.PosDataAccess;
import pl.com.galnolix.pos72db.ProductGroupDao;
import pl.com.galnolix.pos72db.ProductRepository;
import pl.com.galnolix.pos72db.ReceiptBillDao;
import pl.com.galnolix.pos72db.ReceiptDocumentBuilder;
import pl.com.galnolix.pos72db.ReceiptReader;
import pl.com.galnolix.pos72db.SqlCategoryDb;
import pl.com.galnolix.pos72db.SsDocumentDao;
import pl.com.galnolix.pos72db.ShiftClearingDocs;
import pl.com.galnolix.pos72db.TaskRepository;
import pl.com.galnolix.pos72db.UnitNameDb;
import pl.com.galnolix.pos72db.VatRateDbLib;

import unnamed.AwaitableProgress;
import unnamed.ConfigStore5;
import unnamed.DbControllerListener;
import unnamed.DocumentType7;
import unnamed.FiscalReportDao;
import unnamed.Logger2;
import unnamed.PosDocumentService;
import unnamed.ReceiptService;
import unnamed.ReceiptService2;
import unnamed.ReceiptRepository2;
import unnamed.RotationDataSource;
import unnamed.ShiftBackend;
import unnamed.ShiftException;
import unnamed.UdrIdFactory;
import unnamed.DbException;
import unnamed.DataExchangeException;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.RefreshableView;
import unnamed.Value2;

import java.util.ArrayList;
import java.util.List;

/**
 * Klasa udostępniająca funkcjonalność bazy POS Premium przez metody statyczne
 */

public class PosPremiumDb {
		
	/**
	 * Shared by every static helper and by PosPremiumDataProvider; each openDatabase,
	 * openDatabaseByDriver or openSecondaryDatabase call replaces it, so the last controller
	 * opened is the one all later reads go through.
	 */
	static PosPremiumDbController3 dbController;
	
	// *****************************************************************************
	//Local variables
	// *****************************************************************************
    //Connection info
  	private static Logger2 logger = null;
  	/**
  	 * Kept so createDocumentSource can hand it to SalesQueryProvider; it is replaced on every open
  	 * call together with all the DAO registrations in setSessionProvider.
  	 */
  	private static UdrIdFactory sessionProvider = null;
  	private static String dbHost = "";
  	private static String dbName = "";
  	
  	// *****************************************************************************
	//Connection properties
	// *****************************************************************************
    public static void setLogger(Logger2 logger) {
    	// The same logger is passed on to StockDb, so replacing it here changes logging there too.
    	PosPremiumDb.logger = logger;
    	pl.com.galnolix.pos72db.StockDb.setLogger(PosPremiumDb.logger);
    	
    }
    static Logger2 getLogger() {
    	return PosPremiumDb.logger;
    	
    }
    public static void setDbHostAndName(String dbHost, String dbName){
    	PosPremiumDb.dbHost = dbHost;
    	PosPremiumDb.dbName = dbName;
    }
    public static String getDbHost(){
    	return dbHost;
    }
    public static String getDbName(){
    	return dbName;
    }
    public static void setSessionProvider(UdrIdFactory sessionProvider) {
    	
    	// Every DAO below holds its own static reference; when a new DAO is added it must be
    	// registered here, or it keeps the provider from an earlier open, or none at all.
    	PosPremiumDb.sessionProvider = sessionProvider;
    	CurrencyDbFactory.setSession(sessionProvider);
    	CustomerDbFactory.setIdMapper(sessionProvider);
    	LastUpdateStore.setProvider(sessionProvider);
      	PaymentFormDb.setKeyMapper(sessionProvider);
       	PaymentPlanDao.setConverter(sessionProvider);
    	PosDataAccess.setIdMapper(sessionProvider);
        ReceiptDocumentBuilder.setCashDesk(sessionProvider);
        SsDocumentDao.setSessionProvider(sessionProvider);
        ReceiptReader.setIdMapper(sessionProvider);
        ReceiptBillDao.setResolver(sessionProvider);
        UnitNameDb.setProvider(sessionProvider);
        VatRateDbLib.setConnection(sessionProvider);
        ProductGroupDao.setConnection(sessionProvider);
        SqlCategoryDb.setIdMapper(sessionProvider);
        OperatorDao.setConverter(sessionProvider);
        ProductRepository.setSession(sessionProvider); 
        ShiftClearingDocs.setIdCodec(sessionProvider); 
        TaskRepository.setResolver(sessionProvider); 
        FiscalReportDao.setDatabase(sessionProvider);
    }
    public static UdrIdFactory getSessionProvider(){
    	return sessionProvider;
    }
    // *****************************************************************************
	//Open/Close
	// *****************************************************************************
     /**
     * Otwarcie bazy głównej
     */
    public static PosDocumentService openDatabase(
    	DbControllerListener controllerListener, 	//listener przyjmujący komunikaty z kontrolera
    	ConfigStore5 configurationProvider,       //Provider z parametrami konfiguracji kasy
    	Logger2 logger, 											//logger przeznaczony dla generowani komunikatów o błędach
    	UdrIdFactory sessionProvider, 													//provider z parametrami połączenia
    	String dbBasePath,												//relatywna scieżka do bazy
    	boolean startDb,     											//Czy baza ma zostać uruchomiona (czy to jest bazoa pierwotna)
    	boolean dbControlerUseCashier,		  					//Czy baza kontrolera ma używać tabel CASHIER i CHECKUSERS
    	AwaitableProgress progressBar,																	//pasek postępu
    	String appPath,
    	String deviceSerial
    	)	throws ShiftException
    {  	
    	// The logger and provider must be set before the controller is built, because the DAOs it
    	// uses read these statics.
    	setLogger(logger);
    	setSessionProvider(sessionProvider);
    	
    	// false marks this as the primary database; openSecondaryDatabase passes true.
    	dbController = new PosPremiumDbController3(
    		controllerListener, 	//listener przyjmujący komunikaty z kontrolera
    		configurationProvider,       //Provider z parametrami konfiguracji kasy
    		startDb,         //Czy baza ma zostać uruchomiona (czy to jest bazoa pierwotna)
    		dbBasePath, 											//relatywna scieżka do bazy
    		dbControlerUseCashier,				//Czy baza kontrolera ma używać tabel CASHIER i CHECKUSERS
    		false,																	//Czy jest uruchamiana baza partnerska (wywołanie openSecondaryDatabase)
    		progressBar,							//pasek postępu
    		appPath,
    		deviceSerial);
    	    	
		// The controller returned is also stored in dbController, so createReadAccess and
		// createDocumentSource work only after this call.
		return dbController;
    	
    }
    
    public static PosDocumentService openDatabase(
    	    	DbControllerListener controllerListener, 	//listener przyjmujący komunikaty z kontrolera
    	    	ConfigStore5 configurationProvider,       //Provider z parametrami konfiguracji kasy
    	    	Logger2 logger, 											//logger przeznaczony dla generowani komunikatów o błędach
    	    	UdrIdFactory sessionProvider, 													//provider z parametrami połączenia
    	    	String dbBasePath,												//relatywna scieżka do bazy
    	    	boolean startDb,     											//Czy baza ma zostać uruchomiona (czy to jest bazoa pierwotna)
    	    	boolean dbControlerUseCashier,		  					//Czy baza kontrolera ma używać tabel CASHIER i CHECKUSERS
    	    	AwaitableProgress progressBar																	//pasek postępu
    	    	)	throws ShiftException
    {
    	// Same as the full overload but without appPath and deviceSerial; the logger and provider
    	// are still set before the controller is built.
    	setLogger(logger);
    	setSessionProvider(sessionProvider);
    	
    	dbController = new PosPremiumDbController3(
    		controllerListener,
    		configurationProvider,
    		startDb,
    		dbBasePath,
    		dbControlerUseCashier,
    		false,
    		progressBar);
    	
		return dbController;
    	
    }
    
    public static PosDocumentService openDatabaseByDriver(
        	UdrIdFactory 			sessionProvider, 	//Obiekt pośredniczący w pobraniu dostępu do polaczenia JDBC
        	String driverName,												//Nazwa sterownika
        	String jdbcURL,
        	String user,
        	String password,
 	    	AwaitableProgress progressBar,
 	    	boolean importData
 	    	)	throws ShiftException{
    	
    	// Unlike openDatabase, the logger is not set here, so StockDb and this class keep whatever
    	// logger was set before.
    	setSessionProvider(sessionProvider);
    	
    	dbController = new PosPremiumDbController3(
    		driverName, jdbcURL, user, password, progressBar, importData);
    	return dbController;
    	
    	
    	
    }
    public static PosDocumentService openDatabaseByDriverDefault(
        	UdrIdFactory 			sessionProvider, 	//Obiekt pośredniczący w pobraniu dostępu do polaczenia JDBC
        	String driverName,												//Nazwa sterownika
        	String jdbcURL,
        	String user,
        	String password,
 	    	AwaitableProgress progressBar
 	    	)	throws ShiftException{
    	// importData is always false in this default variant.
    	return openDatabaseByDriver(
    			sessionProvider, 
    			driverName,	jdbcURL, user, password, progressBar, false);
    }
    /**
     * Otwarcie bazy partnerskiej
     */
    public static PosDocumentService openSecondaryDatabase(
    	DbControllerListener controllerListener, 	//listener przyjmujący komunikaty z kontrolera
    	ConfigStore5 configurationProvider,       //Provider z parametrami konfiguracji kasy
    	Logger2 logger, 											//logger przeznaczony dla generowani komunikatów o błędach
    	UdrIdFactory sessionProvider, 													//provider z parametrami połączenia
    	String dbBasePath,												//relatywna scieżka do bazy
    	boolean runDatabase,     											//Czy baza ma zostać uruchomiona (czy to jest bazoa pierwotna)
    	
    	boolean dbControlerUseCustomers,		  					//Czy baza kontrolera ma używać tabel CASHIER i CHECKUSERS
    	AwaitableProgress progressBar														//pasek postępu
    	)	throws ShiftException
    {  	
    	// The partner (secondary) database also overwrites dbController, so after this call the
    	// static readers see the secondary controller, not the primary one.
    	setLogger(logger);
    	setSessionProvider(sessionProvider);
    	
    	// true marks this as the partner database.
    	dbController = new PosPremiumDbController3(
    		controllerListener, 	//listener przyjmujący komunikaty z kontrolera
    		configurationProvider,       //Provider z parametrami konfiguracji kasy
    		runDatabase,         //Czy baza ma zostać uruchomiona (czy to jest bazoa pierwotna)
    		dbBasePath, 											//relatywna scieżka do bazy
    		dbControlerUseCustomers,				//Czy baza kontrolera ma używać tabel CASHIER i CHECKUSERS
    		true,																	//Czy jest uruchamiana baza partnerska (wywołanie openSecondaryDatabase)
    		progressBar);							//pasek postępu
    	    	
		return dbController;
    	
    }
    
    public static ReceiptService2 openLinkedChannel(
        	ConfigStore5 				configurationProvider,       //Provider z parametrami konfiguracji kasy
        	Logger2 							logger, 											//logger przeznaczony dla generowani komunikatów o błędach
        	UdrIdFactory 	sessionProvider 													//provider z parametrami połączenia
    		) throws ShiftException, DbException{
    	
    	setLogger(logger);
    	setSessionProvider(sessionProvider);
    	
    	// false selects the non-shared channel; openLinkedChannelShared passes true. Neither call
    	// touches dbController.
    	return new PremiumDataExchangeCtrl(configurationProvider,false);
    	
    }
    public static ReceiptService2 openLinkedChannelShared(
        	ConfigStore5 				configurationProvider,       //Provider z parametrami konfiguracji kasy
        	Logger2 							logger, 											//logger przeznaczony dla generowani komunikatów o błędach
        	UdrIdFactory 	sessionProvider 													//provider z parametrami połączenia
    		) throws ShiftException{
    	
    	setLogger(logger);
    	setSessionProvider(sessionProvider);
    	
    	return new PremiumDataExchangeCtrl(configurationProvider,true);
    	
    }

    /**
   	 * Otwiera kontroler z dostępem do obiektu kontrolera do odczytów
   	 * Wykorzystuje kolejkę głowną lub rezerwową w zależności od tego, która jest aktywna
   	 */
     public static ReceiptService createReadAccess() {
     	// Returns null when no database has been opened yet. The queue is chosen once at creation,
     	// so a later switch between the main and backup queues does not affect a controller
     	// already returned.
     	if (dbController != null)
     		if (dbController.isMainQueueActive())
     			return new PremiumReportController(dbController.getMainQueue());
     		else 
     			return new PremiumReportController(dbController.getBackupQueue());
     	else
     		return null;
     	
     }
     
     public static ReceiptRepository2 createDataProvider() {
     	return new PosPremiumDataProvider();
     }
     
     /**
      * Throws NullPointerException for a null driverName. Matching ignores case. An unknown driver
      * yields a descriptive text rather than null, so the result can be put straight into a
      * message.
      */
     static String driverLibraryName(String driverName) {
    	if (driverName.compareToIgnoreCase("net.sourceforge.jtds.jdbc.Driver")==0)
    		return "jtds-1.2.jar";
    	else if (driverName.compareToIgnoreCase("com.sybase.jdbc3.jdbc.SybDriver")==0)
    		return "jconn3d.jar";
    	else if (driverName.compareToIgnoreCase("org.postgresql.Driver")==0)
    		return "postgresql.jar";
    	else if (driverName.compareToIgnoreCase("com.sybase.jdbc2.jdbc.SybDriver")==0)
    		return "jconn2.jar";
    	else
    		return "<nieznana biblioteka dla sterownika " + driverName + ">";
    		
    	
     }
  	
	/**
	 * Builds a separate controller and does not change dbController; only the static DAO provider
	 * registrations are replaced.
	 */
	public static ShiftBackend openNamedStore(
		UdrIdFactory		sessionProvider, 	//Obiekt pośredniczący w pobraniu dostępu do polaczenia JDBC
		ConfigStore5 		configStore,
	    String dbName
		) throws ShiftException {
		setSessionProvider(sessionProvider);
		return new PosPremiumDbController2(configStore, dbName);  

	}
  
	/**
	 * Passes the current dbController, which can be null if no database has been opened.
	 */
	public static IDeviceConfigProvider createDeviceConfigProvider() {
		return new PremiumDeviceConfigProvider(dbController);
	}

	/**
	 * As in createReadAccess, this returns null before any open, and the queue is chosen at the
	 * moment of the call.
	 */
	public static RotationDataSource createDocumentSource() throws ShiftException {
		if (dbController != null) {
			if (dbController.isMainQueueActive())
				return new SalesQueryProvider(dbController.getMainQueue(),sessionProvider);
			else
				return new SalesQueryProvider(dbController.getBackupQueue(),sessionProvider);
		}
		return null;
	}
	
	/**
	 * Paragony klientów z listy (wszystkich kas, z pozycjami: PremiumSyncQueries.selectReceiptsSince)
	 * odczytane w całości z aktywnej kolejki, jak w createDocumentSource; źródło dokumentów wymiany
	 * (limity sprzedaży klienta).
	 */
	public static RefreshableView readCustomerReceipts(List customerIds) throws DataExchangeException {
		DbConnection db = null;
		try {
			db = (dbController.isMainQueueActive() ? dbController.getMainQueue() : dbController.getBackupQueue()).acquireResource();
			ArrayList receipts = new ArrayList();
			for (Object customerId : customerIds) {
				RefreshableView rows = PremiumSyncQueries.selectReceiptsSince(0, 0, null, (Value2) customerId, db, false);
				while (rows.next())
					receipts.add(rows.getModel());
				rows.close();
			}
			return DataUtils.asCursor(receipts);
		} catch (Exception ex) {
			throw new DataExchangeException("Odczyt paragonów klienta: " + ex.getMessage(), ex);
		} finally {
			if (db != null)
				db.close();
		}
	}

	//Mapowanie typów dokumentów
	@SuppressWarnings("incomplete-switch")
	public static DocumentType7 toDocumentType(DocumentType dbType) {
		// A null dbType throws NullPointerException in the switch. Any value that is not listed
		// falls through to INACTIVE_RECEIPT.
		switch (dbType) {
		case NON_CANCEL_RECEIPT: return DocumentType7.RECEIPT;
		case CANCEL_RECEIPT: return DocumentType7.DELETED_RECEIPT;
		case PAY_IN: return DocumentType7.PAY_IN;
		case PAY_OUT: return DocumentType7.PAY_OUT;
		case RESERVED: return DocumentType7.INACTIVE_RECEIPT;
		case FORMULA: return DocumentType7.FORMULA;
		case FORMULA_CORRECTION: return DocumentType7.FORMULA_CORRECTION;
		case BILLS: return DocumentType7.BILLS;
		case RECEIPTREFUND: return DocumentType7.RECEIPT_REFUND;
		case INVOICEFORRECEIPT: return DocumentType7.INVOICE_FOR_CUSTUMER;
		case EXTERNALRELEASE: return DocumentType7.EXTERNAL_RELEASE;
		case RECEIPTEXTERNALRELEASE: return DocumentType7.RECEIPT_EXTERNAL_RELEASE;
		case DOMESTIC_RELEASE: return DocumentType7.DOMESTIC_RELEASE;
		case NOTAOBCIAZENIOWA: return DocumentType7.NOTAOBCIAZENIOWA;
		case WYDANIE_PREZENTU: return DocumentType7.WYDANIE_PREZENTU;
		case PRZYJECIE_ZUZYTYCH_OPAKOWAN: return DocumentType7.PRZYJECIE_ZUZYTYCH_OPAKOWAN;
		case RECEIPTREFUNDINVOICE: return DocumentType7.RECEIPT_REFUND_INVOICE;
		case PRZESUNIECIE_TOWARU: return DocumentType7.PRZESUNIECIE_TOAWRU_PRZECENIONEGO;
		case DOCUMENT_ON_OPEN: return DocumentType7.SHIFT_START;
		case DOCUMENT_ON_CLOSE: return DocumentType7.SHIFT_CLOSE;
		case SAFE_ACCEPTATION: return DocumentType7.SAFE_ACCEPTATION;
		case SAFE_CLOSE: return DocumentType7.SAFE_CLOSE;
		case SAFE_INVENTORY: return DocumentType7.SAFE_INVENTORY;
		case SAFE_OPEN: return DocumentType7.SAFE_OPEN;
		case SAFE_PAY_IN: return DocumentType7.SAFE_PAY_IN;
		case SAFE_PAY_OUT: return DocumentType7.SAFE_PAY_OUT;
		case SAFE_RELEASE: return DocumentType7.SAFE_RELEASE;
		case FROZEN_RECEIPT: return DocumentType7.FROZEN_RECEIPT;
		case Faktura_Fiskalna: return DocumentType7.Faktura_Fiskalna;
		case Faktura_Fiskalna_Korekta: return DocumentType7.Faktura_Fiskalna_Korekta;
		case FAKTURA_VAT: return DocumentType7.INVOICE_VAT;
		case RECEIPT_REFUND_NIP_450zl: return DocumentType7.RECEIPT_REFUND_450zl;
		
		}
		// The fallback for unmapped types is the same as the mapping for RESERVED, so the round
		// trip through toDbDocumentType gives RESERVED.
		return DocumentType7.INACTIVE_RECEIPT; 
		
	}

	@SuppressWarnings("incomplete-switch")
	public static DocumentType toDbDocumentType(DocumentType7 documentType) {
		switch (documentType) {
		case RECEIPT: return DocumentType.NON_CANCEL_RECEIPT;
		case DELETED_RECEIPT: return DocumentType.CANCEL_RECEIPT;
		case PAY_IN: return DocumentType.PAY_IN;
		case PAY_OUT: return DocumentType.PAY_OUT;
		case INACTIVE_RECEIPT: return DocumentType.RESERVED;
		case FORMULA: return DocumentType.FORMULA;
		case FORMULA_CORRECTION: return DocumentType.FORMULA_CORRECTION;
		case BILLS: return DocumentType.BILLS;
		case RECEIPT_REFUND: return DocumentType.RECEIPTREFUND;
		case INVOICE_FOR_CUSTUMER: return DocumentType.INVOICEFORRECEIPT;
		case EXTERNAL_RELEASE: return DocumentType.EXTERNALRELEASE;
		case RECEIPT_EXTERNAL_RELEASE: return DocumentType.RECEIPTEXTERNALRELEASE;
		case DOMESTIC_RELEASE: return DocumentType.DOMESTIC_RELEASE;
		case NOTAOBCIAZENIOWA: return DocumentType.NOTAOBCIAZENIOWA;
		case WYDANIE_PREZENTU: return DocumentType.WYDANIE_PREZENTU;
		case PRZYJECIE_ZUZYTYCH_OPAKOWAN: return DocumentType.PRZYJECIE_ZUZYTYCH_OPAKOWAN;
		case RECEIPT_REFUND_INVOICE: return DocumentType.RECEIPTREFUNDINVOICE;
		case PRZESUNIECIE_TOAWRU_PRZECENIONEGO: return DocumentType.PRZESUNIECIE_TOWARU;
		case SHIFT_START: return DocumentType.DOCUMENT_ON_OPEN;
		case SHIFT_CLOSE: return DocumentType.DOCUMENT_ON_CLOSE;
		case SAFE_ACCEPTATION: return DocumentType.SAFE_ACCEPTATION;
		case SAFE_CLOSE: return DocumentType.SAFE_CLOSE;
		case SAFE_INVENTORY: return DocumentType.SAFE_INVENTORY;
		case SAFE_OPEN: return DocumentType.SAFE_OPEN;
		case SAFE_PAY_IN: return DocumentType.SAFE_PAY_IN;
		case SAFE_PAY_OUT: return DocumentType.SAFE_PAY_OUT;
		case SAFE_RELEASE: return DocumentType.SAFE_RELEASE;
		case FROZEN_RECEIPT: return DocumentType.FROZEN_RECEIPT;
		case Faktura_Fiskalna: return DocumentType.Faktura_Fiskalna;
		case Faktura_Fiskalna_Korekta: return DocumentType.Faktura_Fiskalna_Korekta;
		case INVOICE_VAT: return DocumentType.FAKTURA_VAT;
		case RECEIPT_REFUND_450zl: return DocumentType.RECEIPT_REFUND_NIP_450zl;
		
		}
		// Unmapped values become RESERVED, which maps back to INACTIVE_RECEIPT.
		return DocumentType.RESERVED; 
		
	}
  //**********************************************************************************************
}
