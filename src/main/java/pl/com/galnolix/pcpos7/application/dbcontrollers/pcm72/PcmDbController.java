package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import unnamed.ConfigException2;
import unnamed.ConfigException3;
import unnamed.ServiceException5;
import unnamed.ConfigException5;
import unnamed.ConfigException6;
import unnamed.CashRegister;
import unnamed.ConfigStore5;
import unnamed.Currency3;
import unnamed.DataException2;
import unnamed.FieldStruct;
import unnamed.DateFactory;
import unnamed.CalendarDate;
import unnamed.DbConnection;
import unnamed.DatabaseType;
import unnamed.DocumentException3;
import unnamed.Value2;
import unnamed.Logger2;
import unnamed.Printer;
import unnamed.Receipt4;
import unnamed.RefreshableView;
import unnamed.NumberingOption;
import unnamed.SqlDbQueries;
import unnamed.ColumnValue;
import unnamed.IntegerParameter;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.ConnectionFactory;
import unnamed.DetailedException;
import unnamed.CauseWrappedException;
import unnamed.MessageException;
import unnamed.ServiceException;
import unnamed.PackageFilter;
import unnamed.DbObjectType;
import unnamed.DocumentType;
import unnamed.FormatChangeListener;
import unnamed.ChangeKind;
import unnamed.StockCheckMode;
import unnamed.DbFactory;
import unnamed.SqlParseException;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.DbException;
import unnamed.ConnectionException;
import unnamed.StructValue;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.RowTransformer;
import unnamed.FieldAccessor;
import unnamed.DataType;
import unnamed.UdrIdFactory;
import unnamed.DocumentProvider;
import unnamed.DisplayLayout;
import unnamed.PlaceholderFormatter;
import unnamed.CryptoException;
import unnamed.DbConnectionException;
import unnamed.DatabaseException;
import unnamed.DbObjectType2;
import unnamed.DocumentType7;
import unnamed.Value2;
import unnamed.DateException;
import unnamed.ProgressLogger;
import unnamed.ShiftStatus;
import unnamed.StorageException2;
import unnamed.TypedField;
import unnamed.DataType4;
import unnamed.DbCache;
import unnamed.LoyaltyPointsRules;
import unnamed.UdrIdFactoryProvider;
import java.util.HashSet;
import unnamed.AwaitableProgress;
import unnamed.DeviceException4;
import unnamed.DocumentRef;
import unnamed.OperatorDao;
import unnamed.ProgressUnit;
import unnamed.ReceiptWithItems;
import unnamed.RoundingAllocator;
import unnamed.SaleItem2;
import unnamed.ValueList3;
import unnamed.Task2;
import java.util.Collection;
import unnamed.ConnectListener;
import unnamed.ConnectionState;
import unnamed.KonfigRepository;
import unnamed.ListenerB;
import unnamed.RecordProcessor;
import unnamed.ResponseCode;
import java.math.BigInteger;
import unnamed.ActionType;
import unnamed.ParamKind;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;
import unnamed.Currency4;
import unnamed.CurrencyFactory;
import unnamed.LoginErrorCode;
import unnamed.LoginException;
import unnamed.ShiftChoice;
import unnamed.ShiftChoiceAction;
import unnamed.ShiftChoiceFactory;
import java.util.List;
import pl.com.galnolix.pcpos7.application.main.CashRegisterApi;
import unnamed.CardParagonQuery;
import unnamed.Checkable2;
import unnamed.DataSource5;
import unnamed.AssociationChecker;
import unnamed.DocumentDateType;
import unnamed.DependencyDao;
import unnamed.EmptyDataSource;
import unnamed.FilterSettings;
import unnamed.FrozenReceipt;
import unnamed.PositionService;
import unnamed.QuantityOperations;
import unnamed.ReceiptSource;
import unnamed.SaleSession;
import unnamed.TekstDokQueries;
import unnamed.ViewListener;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PremiumController;
import pl.com.galnolix.pos72db.ConfigGroup;
import pl.com.galnolix.pos72db.Pos72ReceiptDescription;
import unnamed.CategoryInfo;
import unnamed.CustomerRecord;
import unnamed.DataRecord2;
import unnamed.DatabaseException;
import unnamed.ShiftException;
import unnamed.DbConnectionException;
import unnamed.CodecException;
import unnamed.ValidationException6;
import unnamed.RequestException;

class PcmDbController implements DbController, CustomerCallback
{
    private DatabaseMode dbMode = DatabaseMode.REMOTE_DB;
    private boolean localMode = false;
    private PcmDbController parent = null;
    private Integer currentId = PcmDbController.NO_ID;
    private Value2 operator = null;
    String description = "";
    String comment = "";
    private String userName = "";
    private String branchCode = "";
    private Value2 defaultKey = null;
    private PackageFilter filter = PackageFilter.ALL;
    private Boolean printEnabled = true;
    private Boolean autoCommit2 = true;
    private Boolean notifyEnabled = true;
    private boolean loaded = false;
    private Boolean autoNumber = true;
    private Boolean cacheOn = false;
    private Boolean active3 = true;
    private Boolean active = true;
    private boolean cacheEnabled = true;

    private DbCache listener = null;

    private NumberingOption stockQuantityMode = NumberingOption.YES;
    private boolean busy = false;
    private CalendarDate timestamp = DateFactory.now();
    private Boolean locked = false;
    private LockMode filterMode = LockMode.ALL;
    private Integer lockTimeout = 10;

    private boolean activeOnly = true;
    private boolean active2 = true;
    private final String sessionName = "POSSesja";
    private Task2 handler = null;
    private RecordProcessor callback = null;

    String cashierCode = "";

    private Integer count = 0;

    private static Integer appId = 0;

    private PcmDbConnection pcmConnection = null;

    private Thread updateThread = null;

    private DataUpdateRunnable updateQueue = null;

    private boolean stopRequested = false;

    private ArrayList listeners = null;

    final int defaultLength = 12;

    String version = "7.1.4.0";
    private String code = "0";

    private String dbName;

    int counter = 0;

    int fetchSize = 1;

    UdrIdFactory idConverter = null;

    String errorText;

    final Integer timeoutMs = 2000;

    private boolean closed = false;
    private boolean busy2 = false;
    private DatabaseType dbVendor = DatabaseType.SYBASE;
    private boolean autoPrint = false;
    private boolean checkExisting = false;
    private boolean autoCommit = true;

    static final Integer NO_ID = -1;

    static private Logger2 logger = null;

    private int receiptCounter = 1;
    private boolean counterLocked = false;

    SchedulePriceBuffer helper;
    private ArrayList buffer = new ArrayList();

    private boolean disposed = false;
    private boolean enabled = true;

    private int lastDocNumber = 0;
    private static boolean demoChecked = false;
    private HashMap docCounters = null;
    private ConfigStore5 listener2 = null;

    private final String syncSection = "POSSynchronizacja";
    private final String productSyncErrorSection = "POSSynchronizacjaTowarBlad";
    private final String productTable = "Towar";
    private final String goodsTable = "Towar_ms";
    private final String dateFormat = "yyyyMMddHHmmss";
    private final String millisFormat = "SSS";

    private boolean readOnly = false;

    @Override
    public RefreshableView findByRangeAt(CalendarDate beginDate, CalendarDate endDate, Value2 key) throws DetailedException
    {
        return ShiftReportDb.findShiftDocs(pcmConnection.borrowResource(), beginDate, endDate, key);
    }

    @Override
    public Value2 readUserLink(Value2 key) throws ConfigException2, DocumentException3
    {
        Value2 result;

        DbConnection transaction;
        boolean rollbackNeeded;

        // The session is always released in the finally block. Each catch clears rollbackNeeded
        // after its own rollback, so a failure never triggers a second rollback.
        transaction = pcmConnection.borrowResource();
        rollbackNeeded = true;
        result = null;
        try
        {
            beginTransaction(transaction);

            // Reads one row by the key's integer value, with a fixed second parameter of 1. The
            // key is converted through idConverter, so this method needs a constructor that set
            // idConverter.
            result = DbOps.readLinkedId(transaction, UserLinkQueries.getUserLinkIdQuery(), UserLinkQueries.buildUserLinkParams(idConverter.getIntValue(key), 1), false, idConverter);

            commitTransaction(transaction);
            rollbackNeeded = false;
        } 
        catch(DocumentException3 s)
        {
            rollbackTransaction(transaction);
            rollbackNeeded = false;
            throw s;
        } 
        catch(ConfigException2 q)
        {
            rollbackTransaction(transaction);
            rollbackNeeded = false;
            throw q;
        } 
        catch(MessageException t1)
        {
            rollbackTransaction(transaction);
            rollbackNeeded = false;
            return result;
        } 
        catch(DataException f)
        {
            rollbackTransaction(transaction);
            rollbackNeeded = false;
            throw new ConfigException2(f.getMessage(), f);
        } 
        finally
        {
            // rolls back only when an unexpected throwable left the block
            if(rollbackNeeded)
                rollbackTransaction(transaction);
            transaction.close();
        }
        return result;
    }

    /**
     * The operator's user link of kind 1 is the operator's current shift, as closeShiftInternal reads it.
     */
    @Override
    public Value2 getLatestShiftForOperator(Value2 operator) throws DetailedException, CauseWrappedException {
        try {
            return readUserLink(operator);
        } catch (ConfigException2 e) {
            throw e instanceof DetailedException ? (DetailedException) e : new DetailedException(e.getMessage(), e);
        } catch (DocumentException3 e) {
            throw e instanceof CauseWrappedException ? (CauseWrappedException) e : new CauseWrappedException(e.getMessage(), e);
        }
    }

    static Logger2 getLogger()
    {
        return logger;
    }

    String getLogPrefix()
    {
        return new String("[" + dbMode + "]");
    }

    /**
     * Maps a JDBC driver class name, ignoring case, to the jar expected to provide it. The result
     * is only used in the "cannot load library" message, and unknown drivers get a generic text
     * that includes the class name.
     */
    private String driverLibraryName(String driverName)
    {
        if(driverName.compareToIgnoreCase("net.sourceforge.jtds.jdbc.Driver") == 0)
            return "jtds-1.2.jar";
        if(driverName.compareToIgnoreCase("com.sybase.jdbc3.jdbc.SybDriver") == 0)
            return "jconn3d.jar";
        if(driverName.compareToIgnoreCase("org.postgresql.Driver") == 0)
            return "postgresql-8.2-504.jdbc3.jar";
        if(driverName.compareToIgnoreCase("com.sybase.jdbc2.jdbc.SybDriver") == 0)
            return "jconn2.jar";
        return "<nieznana biblioteka dla sterownika " + driverName + ">";
    }

    /**
     * Reads connection settings from the "Database" section, or from "LocalDatabase" when
     * autoPrintFlag is set. It then connects and reads or seeds application flags. When
     * checkExistingFlag is set, most connection and seeding failures are logged instead of thrown,
     * so the object can exist without a live connection.
     */
    PcmDbController(ConfigStore5 configStore, Logger2 pcmLogger, Boolean autoPrintFlag, String appCode, Boolean checkExistingFlag, boolean busy2Flag, boolean localModeFlag, boolean forceLocal, String versionParam, UdrIdFactory idFactory, DatabaseMode mode, CalendarDate dateTime, boolean readOnlyParam, boolean createCopy) throws ConfigException5, DetailedException, ConfigException2, ShiftException, CauseWrappedException, DbConnectionException, ConfigException6
    {
        readOnly = readOnlyParam;
        listener2 = configStore;
        dbMode = mode;
        idConverter = idFactory;
        localMode = localModeFlag;
        this.busy2 = busy2Flag;
        logger = pcmLogger;
        autoPrint = autoPrintFlag;
        checkExisting = checkExistingFlag;
        this.code = appCode;
        this.busy = forceLocal;
        this.timestamp = dateTime;
        this.version = versionParam;
        String section = "Database";
        if(autoPrint)
            section = "LocalDatabase";
        try
        {
            // A missing PcmMonitoring entry defaults to true instead of failing construction.
            autoCommit = configStore.getBoolean(section, "PcmMonitoring");
        } 
        catch(ConfigException2 hf1)
        {
            autoCommit = true;
        }
        try
        {
            errorText = configStore.getString2(section, "Drivers");
        } 
        catch(ConfigException2 hf1)
        {
            throw new ConfigException5("[TPcmDbController:<init>]" + getLogPrefix() + " Błąd odczytu parametru konfiguracyjnego <Drivers>", hf1);
        } 
        catch(Exception e)
        {
            throw new ConfigException5("[TPcmDbController:<init>]" + getLogPrefix() + "Błąd odczytu parametru konfiguracyjnego <Drivers>", e);
        }
        try
        {
            cashierCode = configStore.getString2(section, "ConnectString");
        } 
        catch(ConfigException2 hf1)
        {
            throw new ConfigException5("[TPcmDbController:<init>]" + getLogPrefix() + " Błąd odczytu parametru konfiguracyjnego <ConnectString>", hf1);
        } 
        catch(Exception e)
        {
            throw new ConfigException5("[TPcmDbController:<init>]" + getLogPrefix() + " Błąd odczytu parametru konfiguracyjnego <ConnectString>", e);
        }
        try
        {
            description = configStore.getString2(section, "UserName");
        } 
        catch(ConfigException2 hf1)
        {
            throw new ConfigException5("[TPcmDbController:<init>]" + getLogPrefix() + " Błąd odczytu parametru konfiguracyjnego <UserName>", hf1);
        }
        try
        {
            userName = configStore.getString2(section, "SerialNo");
            comment = userName;
        } 
        catch(ConfigException2 hf1)
        {
            throw new ConfigException5("[TPcmDbController:<init>]" + getLogPrefix() + "Baza zdalna - Błąd odczytu parametru konfiguracyjnego <SerialNo>", hf1);
        }
        try
        {
            // MaxCursors must be numeric. A non-numeric value throws NumberFormatException, which
            // the generic catch turns into ConfigException5.
            fetchSize = new Integer(configStore.getString2(section, "MaxCursors")).intValue();
        } 
        catch(ConfigException2 hf1)
        {
            throw new ConfigException5("[TPcmDbController:<init>]" + getLogPrefix() + " Błąd odczytu parametru konfiguracyjnego <MaxCursors>", hf1);
        } 
        catch(Exception e)
        {
            throw new ConfigException5("[TPcmDbController:<init>]" + getLogPrefix() + " Błąd odczytu parametru konfiguracyjnego <MaxCursors>", e);
        }
        try
        {
            dbName = configStore.getString2(section, "Refresh");
        } 
        catch(ConfigException2 hf1)
        {
            // A missing Refresh entry falls back to "15" and is only logged. Construction
            // continues.
            dbName = "15";
            getLogger().log(Level.INFO, "[TPcmDbController:<init>]" + getLogPrefix() + " Błąd odczytu parametru konfiguracyjnego <Refresh>", hf1);
        }
        if(this.dbMode == DatabaseMode.REMOTE_DB)
        {
            // Only the remote database reads FiscalPrinterProductGroup. Exactly "Y", ignoring
            // case, clears activeOnly, and any other value, missing entry or error leaves it true.
            try
            {
                if(configStore.getString2(section, "FiscalPrinterProductGroup").compareToIgnoreCase("Y") == 0)
                    activeOnly = false;
                else
                    activeOnly = true;
            } 
            catch(ConfigException2 hf1)
            {
                getLogger().log(Level.WARNING, hf1.getMessage());
                activeOnly = true;
            } 
            catch(Exception e)
            {
            }
        } 
        else
        {
            activeOnly = true;
        }
        try
        {
            Connection connection = null;
            boolean useLocal = false;
            if(forceLocal && autoPrint)
                useLocal = true;
            if(localMode)
                useLocal = true;
            // Loading the driver class first means a missing jar surfaces as
            // ClassNotFoundException, which is reported with the expected jar name.
            Class.forName(errorText);
            // A pool is built without a JDBC connection before connecting. If the connection
            // attempt fails under checkExistingFlag, pcmConnection is still non-null for the later
            // calls.
            pcmConnection = new PcmDbConnection(fetchSize, userName, true, true, appCode, this.dbMode, forceLocal, dateTime);
            try
            {
                connection = ConnectionFactory.connect(cashierCode, description, comment, pl.com.galnolix.pcpos7.application.main.MainApplication.getProgramDescription());
            } 
            catch(Exception e)
            {
                if(!checkExistingFlag) throw new ConfigException5("[TPcmDbController:<init>]" + getLogPrefix() + " Błąd podczas łączenia z bazą PcMarketu: " + e.getMessage(), e);
                getLogger().log(Level.INFO, "[TPcmDbController:<init>]" + getLogPrefix() + "Baza zdalna - Błąd podczas łączenia z bazą PcMarketu: " + e.getMessage(), e);
            }
            // Vendor, store id, fiscal printer id and register number are only refreshed when a
            // connection was obtained. Otherwise they keep their defaults.
            if(connection != null)
            {
                int defaultMax = 8;
                if(enabled)
                {
                    disposed = true;
                    defaultMax = 2;
                }
                pcmConnection = new PcmDbConnection(connection, fetchSize, true, true, appCode, userName, useLocal, this.dbMode, dateTime, forceLocal);
                dbVendor = pcmConnection.getPoolConnection();
                count = pcmConnection.getMagId();
                this.branchCode = pcmConnection.getFiscalPrinterId();
                // appId is static, so the last controller constructed overwrites it for all
                // instances, including the copy made at the end.
                appId = pcmConnection.getRegisterNumber();
            }
        } 
        catch(ClassNotFoundException e)
        {
            if(!checkExistingFlag) throw new ConfigException5("<HTML>[TPcmDbController:<init>]" + getLogPrefix() + "Błąd podczas łączenia się z bazą PcMarketu.<br>Nie można było wczytać biblioteki: " + driverLibraryName(errorText) + ".<br> Sprawdź czy jest w katalogu", e);
            getLogger().log(Level.INFO, "[TPcmDbController:<init>]" + getLogPrefix() + "Baza zdalna - Błąd podczas łączenia się z bazą PcMarketu. Nie można było wczytać biblioteki: " + driverLibraryName(errorText) + ".<br> Sprawdź czy jest w katalogu", e);
        } 
        catch(UnsatisfiedLinkError e)
        {
            if(!checkExistingFlag) throw new ConfigException5("[TPcmDbController:<init>]" + getLogPrefix() + " Błąd podczas łączenia z bazą PcMarketu: " + e.getMessage(), e);
            getLogger().log(Level.INFO, "[TPcmDbController:<init>]" + getLogPrefix() + "Baza zdalna - Błąd podczas łączenia z bazą PcMarketu: " + e.getMessage(), e);
        } 
        catch(ConfigException2 ex)
        {
            if(!checkExistingFlag) throw new ConfigException5("[TPcmDbController:<init>]" + getLogPrefix() + " Błąd podczas łączenia z bazą PcMarketu: " + ex.getMessage(), ex);
            getLogger().log(Level.INFO, "[TPcmDbController:<init>]" + getLogPrefix() + "Baza zdalna - Błąd podczas łączenia z bazą PcMarketu: " + ex.getMessage(), ex);

        } 
        catch(ServiceException5 x1)
        {
            // ServiceException5 is always rethrown, even when checkExistingFlag is set, and the
            // cause is not attached.
            throw new ConfigException5(x1.getMessage());
        }
        // When busy2 is false, settings come from the local ConfigStore5. Otherwise they are read
        // from the database by application code, and a missing value is written back with its
        // default.
        if(!this.busy2)
        {
            // demoChecked is static and shared by every instance.
            demoChecked = configStore.getBooleanOr("Application", "IsHarmonogramOnPcm72ON", true);
        } 
        else
        {
            try
            {
                if(readStringValue(code, "Application", "IsHarmonogramOnPcm72ON").equalsIgnoreCase("Y"))
                    demoChecked = true;
                else
                    demoChecked = false;
            } 
            catch(ConfigException2 ex)
            {
                try
                {
                    saveDocumentText(code, "Application", "IsHarmonogramOnPcm72ON", "Y");
                } 
                catch(ConfigException2 | DocumentException3 e)
                {
                }
                demoChecked = true;
                getLogger().log(Level.INFO, "Dodałem parametr: IsHarmonogramOnPcm72ON");
            }
        }
        // Pcm72ZapisDoParagon is always read from the "Database" section, even when the other
        // settings used "LocalDatabase".
        loaded = configStore.getBooleanOr("Database", "Pcm72ZapisDoParagon", false);
        try
        {
            String value;
            if(!this.busy2)
            {
                value = configStore.getString2("Application", "KasPar");
            } 
            else
            {
                value = readStringValue(code, "Application", "KasPar");
            }
            // Each Y/N flag below is true only for an exact "Y", ignoring case. A missing entry is
            // created with "N", and any other failure just leaves the flag false.
            if(value.compareToIgnoreCase("Y") == 0)
                notifyEnabled = true;
            else
                notifyEnabled = false;
        } 
        catch(ConfigException6 hf1)
        {
            try
            {
                configStore.setString("Application", "KasPar", "N");
            } 
            catch(ConfigException6 hf2)
            {
            }
            getLogger().log(Level.INFO, "Dodałem parametr: KasPar");
            notifyEnabled = false;
        } 
        catch(ConfigException2 ex)
        {
            try
            {
                saveDocumentText(code, "Application", "KasPar", "N");
            } 
            catch(ConfigException2 | DocumentException3 e)
            {
            }
            getLogger().log(Level.INFO, "Dodałem parametr: KasPar");
            notifyEnabled = false;
        } 
        catch(Exception e)
        {
            notifyEnabled = false;
        }

        try
        {
            String value;
            if(!this.busy2)
            {
                value = configStore.getString2("Application", "RemoteFiscalReport");
            } 
            else
            {
                value = readStringValue(code, "Application", "RemoteFiscalReport");
            }
            if(value.compareToIgnoreCase("Y") == 0)
                autoNumber = true;
            else
                autoNumber = false;
        } 
        catch(ConfigException6 hf1)
        {
            try
            {
                configStore.setString("Application", "RemoteFiscalReport", "N");
            } 
            catch(ConfigException6 hf2)
            {
            }
            getLogger().log(Level.INFO, "Dodałem parametr: RemoteFiscalReport");
            autoNumber = false;
        } 
        catch(ConfigException2 ex)
        {
            try
            {
                saveDocumentText(code, "Application", "RemoteFiscalReport", "N");
            } 
            catch(ConfigException2 | DocumentException3 e)
            {
            }
            getLogger().log(Level.INFO, "Dodałem parametr: RemoteFiscalReport");
            autoNumber = false;
        } 
        catch(Exception e)
        {
            autoNumber = false;
        }
        try
        {
            String value;
            if(!this.busy2)
            {
                value = configStore.getString2("Application", "RemotePeriodReport");
            } 
            else
            {
                value = readStringValue(code, "Application", "RemotePeriodReport");
            }
            if(value.compareToIgnoreCase("Y") == 0)
                cacheOn = true;
            else
                cacheOn = false;
        } 
        catch(ConfigException6 hf1)
        {
            try
            {
                configStore.setString("Application", "RemotePeriodReport", "N");
            } 
            catch(ConfigException6 hf2)
            {
            }
            getLogger().log(Level.INFO, "Dodałem parametr: RemotePeriodReport");
            cacheOn = false;
        } 
        catch(ConfigException2 ex)
        {
            try
            {
                saveDocumentText(code, "Application", "RemotePeriodReport", "N");
            } 
            catch(ConfigException2 | DocumentException3 e)
            {
            }
            getLogger().log(Level.INFO, "Dodałem parametr: RemotePeriodReport");
            cacheOn = false;
        } 
        catch(Exception e)
        {
            cacheOn = false;
        }
        try
        {
            String value;
            if(!this.busy2)
            {
                value = configStore.getString2("Application", "ChangeStockQuantity");
            } 
            else
            {
                value = readStringValue(code, "Application", "ChangeStockQuantity");
            }
            // Values other than "N" or "NO_WITHOUT_NUMBERING" map to YES. A missing entry is
            // created as "Y".
            if(value.compareToIgnoreCase("N") == 0)
                stockQuantityMode = NumberingOption.NO;
            else if(value.compareToIgnoreCase("NO_WITHOUT_NUMBERING") == 0)
                stockQuantityMode = NumberingOption.NO_WITHOUT_NUMBERING;
            else
                stockQuantityMode = NumberingOption.YES;
        } 
        catch(ConfigException6 hf1)
        {
            try
            {
                configStore.setString("Application", "ChangeStockQuantity", "Y");
            } 
            catch(ConfigException6 hf2)
            {
            }
            getLogger().log(Level.INFO, "Dodałem parametr: ChangeStockQuantity");
            stockQuantityMode = NumberingOption.YES;
        } 
        catch(ConfigException2 ex)
        {
            try
            {
                saveDocumentText(code, "Application", "ChangeStockQuantity", "Y");
            } 
            catch(ConfigException2 | DocumentException3 e)
            {
            }
            getLogger().log(Level.INFO, "Dodałem parametr: ChangeStockQuantity");
            stockQuantityMode = NumberingOption.YES;
        } 
        catch(Exception e)
        {
            stockQuantityMode = NumberingOption.YES;
        }
        // This must run after stockQuantityMode is set, because it sizes the pool from that mode.
        applyNumberingOption();
        try
        {
            if(!this.busy2)
                active2 = configStore.getBooleanOr("Application", "ForceUniqueBarcodes", true);
            else if(readStringValue(code, "Application", "ForceUniqueBarcodes").compareToIgnoreCase("N") == 0)
                active2 = false;
        } 
        catch(ConfigException2 ex)
        {
            try
            {
                saveDocumentText(code, "Application", "ForceUniqueBarcodes", "Y");
            } 
            catch(ConfigException2 | DocumentException3 e)
            {
            }
            getLogger().log(Level.INFO, "Dodałem parametr: ForceUniqueBarcodes");
        }
        listeners = new ArrayList();
        // Default rows are seeded only when no currency or payment form exists, so running this
        // again on a populated database adds nothing.
        if(!autoPrint)
        {
            try
            {
                if(!pcmConnection.hasAnyCurrency())
                {
                    FieldStruct u = new FieldStruct();
                    // nullId lets the writer treat the row as new, so the identifier is not
                    // supplied here.
                    u.setIdentifier("CurrencyId", idConverter.nullId());
                    u.setBoolean("IsDeleted", new Boolean(false));
                    u.setBoolean("IsReadOnly", new Boolean(false));
                    u.setString("Name", new String("Złoty"));
                    u.setBigDecimal("Rate", BigDecimal.ONE);
                    u.setString("Code", new String("PLN"));
                    u.setString("Abbreviation", new String("PLN"));
                    u.setBoolean("IsDefaultCurrency", new Boolean(true));
                    u.setBoolean("IsPayoutAllowed", new Boolean(true));
                    currencyWrite(u);
                }
            } catch(ConfigException2 q)
            {
                if(!checkExistingFlag) throw new ConfigException5("[TPcmDbController:<init>]" + getLogPrefix() + " Błąd podczas sprawdzania konfiguracji" + q.getMessage(), q);
                getLogger().log(Level.INFO, "[TPcmDbController:<init>]" + getLogPrefix() + "Baza zdalna - Błąd podczas sprawdzania konfiguracji" + q.getMessage(), q);
            } catch(DocumentException3 s2)
            {
                if(!checkExistingFlag) throw new ConfigException5("[TPcmDbController:<init>]" + getLogPrefix() + " Błąd podczas sprawdzania konfiguracji" + s2.getMessage(), s2);
                getLogger().log(Level.INFO, "[TPcmDbController:<init>]" + getLogPrefix() + "Baza zdalna - Błąd podczas sprawdzania konfiguracji" + s2.getMessage(), s2);
            }
            try
            {
                if(!pcmConnection.hasAnyPaymentForm())
                {
                    FieldStruct u = new FieldStruct();
                    u.setIdentifier("PaymentFormId", idConverter.nullId());
                    u.setString("Name", new String("Gotówka"));
                    u.setBoolean("IsChangeAllowed", new Boolean(true));
                    u.setInteger("Type", new Integer(0));
                    u.setBoolean("IsDeleted", new Boolean(false));
                    u.setBoolean("IsReadOnly", new Boolean(false));
                    mergeRecord(u);
                }
            } catch(ConfigException2 q)
            {
                if(!checkExistingFlag) throw new ConfigException5("[TPcmDbController:<init>]" + getLogPrefix() + " Błąd podczas sprawdzania konfiguracji" + q.getMessage(), q);
                getLogger().log(Level.INFO, "[TPcmDbController:<init>]" + getLogPrefix() + "Baza zdalna - Błąd podczas sprawdzania konfiguracji" + q.getMessage(), q);
            } catch(DocumentException3 s2)
            {
                if(!checkExistingFlag) throw new ConfigException5("[TPcmDbController:<init>]" + getLogPrefix() + " Błąd podczas sprawdzania konfiguracji" + s2.getMessage(), s2);
                getLogger().log(Level.INFO, "[TPcmDbController:<init>]" + getLogPrefix() + "Baza zdalna - Błąd podczas sprawdzania konfiguracji" + s2.getMessage(), s2);
            }
        }
        // A non-bitwise-short-circuit OR. Both operands are plain booleans, so the result is the
        // same as ||. Local databases and existence checks switch off the remote report and cache
        // flags.
        if(autoPrint|(checkExistingFlag))
        {
            autoNumber = false;
            cacheOn = false;
            cacheEnabled = false;
        }
        if(this.localMode)
        {
            autoNumber = false;
            cacheEnabled = false;
            cacheOn = false;
        }
        // The copy passes createCopy=false, so there is only ever one level of parent. It re-reads
        // all configuration and opens its own connection.
        if(createCopy)
            parent = new PcmDbController(listener2, logger, autoPrint, code, checkExisting, busy2Flag, localMode, forceLocal, versionParam, idFactory, mode, dateTime, readOnlyParam, false);
    }

    // The connection pool size follows the stock quantity mode
    private void applyNumberingOption()
    {
        // YES and NO allow 8 pooled resources and NO_WITHOUT_NUMBERING allows 2. Whatever the
        // mode, a non-remote PostgreSQL database is capped at 2.
        int limit = 8;
        switch(stockQuantityMode)
        {
            case YES:
                enabled = false;
                disposed = false;
                limit = 8;
                break;

            case NO:
                enabled = false;
                disposed = true;
                limit = 8;
                break;

            case NO_WITHOUT_NUMBERING:
                enabled = true;
                disposed = true;
                limit = 2;
                break;

            default:
                break;
        }
        pcmConnection.setMaxResources(limit);
        if(this.dbMode != DatabaseMode.REMOTE_DB && pcmConnection.getPoolConnection() == DatabaseType.POSTGRESQL)
            pcmConnection.setMaxResources(2);
    }

    /**
     * Builds a controller straight from explicit driver and credential strings without reading
     * ConfigStore5. The password is stored in both comment and userName. Every connection failure
     * is thrown, since there is no checkExisting fallback here.
     */
    PcmDbController(String library, String connection, String user, String pass, UdrIdFactory idFactory, CalendarDate dateTime, boolean forceLocal) throws MessageException, ConfigException5, DetailedException
    {
        readOnly = false;
        idConverter = idFactory;
        errorText = library.trim();
        cashierCode = connection.trim();
        comment = pass.trim();
        userName = pass.trim();
        description = user.trim();
        int i = 0;
        boolean useLocal = true;
        String appCode = "";
        Connection connection2;
        try
        {
            // fetchSize keeps its field default of 1 here because no configuration is read.
            Class.forName(errorText);
            pcmConnection = new PcmDbConnection(fetchSize, userName, true, true, appCode, this.dbMode, true, dateTime);
            connection2 = ConnectionFactory.connect(cashierCode, description, comment, pl.com.galnolix.pcpos7.application.main.MainApplication.getProgramDescription());
        } 
        catch(ClassNotFoundException e)
        {
            throw new MessageException("[TPcmDbController:<init>]" + getLogPrefix() + " Błąd podczas łączenia z bazą PcMarketu: " + e.getMessage(), e);
        } 
        catch(Exception e)
        {
            throw new MessageException("[TPcmDbController:<init>]" + getLogPrefix() + " Błąd podczas łączenia z bazą PcMarketu: " + e.getMessage(), e);
        } 
        catch(UnsatisfiedLinkError e)
        {
            throw new MessageException("[TPcmDbController:<init>]" + getLogPrefix() + " Błąd podczas łączenia z bazą PcMarketu: " + e.getMessage(), e);
        }
        try
        {
            int defaultMax = 8;
            if(enabled)
            {
                disposed = true;
                defaultMax = 2;
            }
            // The local flag is always true, and no pool size limit is applied in this
            // constructor.
            pcmConnection = new PcmDbConnection(connection2, fetchSize, forceLocal, true, appCode, userName, useLocal, this.dbMode, dateTime, true);
        } catch(ConfigException2 q)
        {
            throw new ConfigException5("[TPcmDbController:<init>]" + getLogPrefix() + " Błąd podczas łączenia z bazą PcMarketu: " + q.getMessage(), q);
        } catch(ServiceException5 x1)
        {
            throw new ConfigException5(x1.getMessage(), x1);
        }
        dbVendor = pcmConnection.getPoolConnection();
        count = pcmConnection.getMagId();
        this.branchCode = pcmConnection.getFiscalPrinterId();
        appId = pcmConnection.getRegisterNumber();
    }
	private Boolean linkEnabled = true;
	private Boolean autoCommitDefault = true;
	final int columnCount = 12;
	int step = 1;
	private boolean stockCheckDisabled = false;

	@Override
	public void startUpdate(PackageFilter packageFilter, ChangeKind ck) {
		filter = packageFilter;
		updateThread = new Thread(updateQueue = new DataUpdateRunnable(this, parent,
				TNumbersFactory.createNumber(dbName).asInt(), filter, autoPrint, autoNumber, cacheOn, cacheEnabled),
				"Aktualizacja");
		updateThread.setPriority(4);
		updateThread.start();
	}

	void initConnection() throws SQLException, DetailedException, ServiceException, ServiceException5, CryptoException, CodecException, DbConnectionException {
		pcmConnection.reconnect(new ConnectionProvider2(this));
		count = pcmConnection.getMagId();
		branchCode = pcmConnection.getFiscalPrinterId();
	}

	public boolean isConnected() {
		boolean isConnected = pcmConnection.testConnection();
		if (!isConnected && !disposed) {
			getLogger()
					.log(Level.INFO, "[TPcmConnection:isValid]" + getLogPrefix() + " Wykryto brak połączenia z bazą danych");
		}
		return isConnected;
	}

	synchronized void notifyListeners(RefreshableView source, DbObjectType2 dbo, boolean oldData) {
		FormatChangeListener fcl = null;
		Boolean success = false;

		// Each listener registered for the object type gets the change. If none matches, the
		// source view is closed instead so the data is still consumed.
		for (int i = 0; i < listeners.size(); i++) {
			fcl = (FormatChangeListener) listeners.get(i);
			if (fcl.getObjectType() == dbo) {
				success = true;
				fcl.onChange(source, oldData);
			}
		}

		if (!success) {
			source.close();
		}
	}

	@Override
	public void close() {
		// The stop flag has to be raised before the join, or a worker that loops until stopped
		// would never end and close() would block.
		setStopRequested(true);
		try {
			if (updateThread != null) {
				// Waits for the update thread to finish before the session and the connection are
				// torn down, so it never runs against a disconnected pool. It only returns if that
				// thread watches isStopRequested(), which is set just above.
				updateThread.join();
			}
		} catch (InterruptedException u) {
			getLogger().log(Level.INFO, "[TPcmDbController:close]" + getLogPrefix(), u);
		}

		try {
			closeSessionDefault();
		} catch (DetailedException dx) {
			getLogger().log(Level.INFO, "[TPcmDbController:close]" + getLogPrefix(), dx);
		} catch (CauseWrappedException x) {
			getLogger().log(Level.INFO, "[TPcmDbController:close]" + getLogPrefix(), x);
		}

		pcmConnection.disconnect();
		if (null != parent) {
			// Closing cascades to the parent controller after this one has released its own
			// connection.
			parent.close();
		}
	}

	private void beginTransaction(DbConnection conn) throws CauseWrappedException, DetailedException {
		try {
			conn.beginTransaction();
		} catch (DatabaseException x) {
			throw new CauseWrappedException(x.getMessage(), x);
		} catch (ConnectionException x) {
			x.printStackTrace();
		}
	}

	private void commitTransaction(DbConnection conn) {
		try {
			conn.commit();
		} catch (SQLException x) {
			x.printStackTrace();
		} catch (ConnectionException x) {
			x.printStackTrace();
		}
	}

	private void rollbackTransaction(DbConnection conn) {
		try {
			conn.rollback();
		} catch (SQLException x) {
			x.printStackTrace();
		} catch (ConnectionException x) {
			x.printStackTrace();
		}
	}

	@Override
	public int getDocumentNumber(DocumentType7 documentType, int generation, CalendarDate date)
			throws DetailedException, CauseWrappedException {
		DbConnection conn = pcmConnection.borrowResource();
		int result = 0;
		try {
			conn.beginTransaction();

			String formatText = DbOps.readDocumentFormat(conn, DokumentQueries.selectFormatQuery(documentType, false),
					DokumentQueries.insertNumberQuery(documentType, false),
					DokumentQueries.defaultParams(documentType), enabled,
					DokumentQueries.getFormat(documentType));

			// A blank format text selects the alternative numbering path, which is keyed by the
			// value read from getMagId(). Any other text uses the default numbering queries.
			if (formatText.trim().length() == 0) {
				result = DbOps.readDocumentCounterForMag(conn, DokumentQueries.selectNumberQuery(documentType, true),
						DokumentQueries.insertNumberQuery(documentType, true),
						DokumentQueries.paramsWithValue(documentType, count.intValue()), count.intValue());

			} else {
				result = DbOps.readDocumentCounter(conn, DokumentQueries.selectNumberQuery(documentType, false),
						DokumentQueries.insertNumberQuery(documentType, false),
						DokumentQueries.defaultParams(documentType));

			}

			conn.commit();
			return result;
		} catch (DetailedException x) {
			rollbackTransaction(conn);
			throw x;
		} catch (SQLException x) {
			rollbackTransaction(conn);
			throw new DetailedException(x.getMessage(), x);
		} catch (DatabaseException x) {
			throw new CauseWrappedException(x.getMessage(), x);
		} catch (ConnectionException x) {
			return result;
		} finally {
			if (conn != null) {
				conn.close();
			}
		}

	}

	@Override
	public String formatDocumentNumber(DocumentType7 documentType, CalendarDate date, int cursorX, int width)
			throws DetailedException, CauseWrappedException {
		DbConnection conn = pcmConnection.borrowResource();
		String formatText = "";
		boolean alternative = false;

		try {
			conn.beginTransaction();

			formatText = DbOps.readDocumentFormat(conn, DokumentQueries.selectFormatQuery(documentType, false),
					DokumentQueries.insertNumberQuery(documentType, false),
					DokumentQueries.defaultParams(documentType), enabled,
					DokumentQueries.getFormat(documentType));

			// Same switch as getDocumentNumber: an empty default format makes the method load the
			// alternative template and format it with normalized markers.
			if (formatText.trim().length() == 0) {
				formatText = DbOps.readDocumentFormatForMag(conn, DokumentQueries.selectFormatQuery(documentType, true),
						DokumentQueries.insertNumberQuery(documentType, true),
						DokumentQueries.paramsWithValue(documentType, count.intValue()), enabled,
						DokumentQueries.getFormat(documentType), count.intValue());
				alternative = true;
			}

			conn.commit();

		} catch (DetailedException x) {
			rollbackTransaction(conn);
			throw x;
		} catch (SQLException x) {
			rollbackTransaction(conn);
			throw new DetailedException(x.getMessage(), x);
		} catch (DatabaseException x) {
			throw new CauseWrappedException(x.getMessage(), x);
		} catch (ConnectionException x) {
		} finally {
			conn.close();
		}

		return formatReceipt(date, cursorX, formatText, alternative, width);
	}

	/**
	 * The second argument is passed to setCursorX even though it is named width. formatDocumentNumber
	 * passes cursorX there and its own width as lineWidth.
	 */
	static String formatReceipt(CalendarDate day, int width, String templateContent, boolean fullPageLayout, int lineWidth) {
		// The two branches differ only in whether the template's markers are normalized before
		// placeholders are filled.
		if (fullPageLayout) {
			DisplayLayout layout = PlaceholderFormatter.createPlaceholderValues();
			layout.setCursorX(width);
			layout.setAlignment(day);
			layout.setFontSize(appId);
			layout.setWidth(lineWidth);
			return PlaceholderFormatter.format(PlaceholderFormatter.normalizeMarkers(templateContent), layout);
		} else {
			DisplayLayout layout = PlaceholderFormatter.createPlaceholderValues();
			layout.setCursorX(width);
			layout.setAlignment(day);
			layout.setFontSize(appId);
			layout.setWidth(lineWidth);
			return PlaceholderFormatter.format(templateContent, layout);
		}
	}

	@Override
	public StockCheckMode getStockCheckMode() {
		if (stockCheckDisabled) {
			return StockCheckMode.NO;
		} else {
			return StockCheckMode.YES;
		}
	}

	@Override
	public boolean isBusy() {
		return false;
	}

	@Override
	public boolean isReady() {
		return !isBusy();
	}

	public RefreshableView loadCustomerAt(Timestamp time) throws DetailedException, ValidationException6 {
		if (closed) {
			System.out.println("Czekam czas customer");
		}
		return DbOps.readCustomerByTimeChange(pcmConnection.borrowResource(), CustomerSql.selectChangedCustomers(), time, idConverter);
	}

	public RefreshableView loadTowersAt(PackageFilter packageFilter, Timestamp time) throws DetailedException {

		// With demoChecked set, the scheduled price buffer is created on first use and reloaded in
		// place after that, so the view opened below sees current scheduled prices.
		if (demoChecked) {
			if (null == helper) {
				helper = SchedulePriceBuffer.load(pcmConnection.borrowResource(), idConverter, true);
			} else {
				SchedulePriceBuffer.reload(pcmConnection.borrowResource(), helper, idConverter, true);
			}
		}

		if (closed) {
			System.out.println("Czekam PS czas " + packageFilter);
		}

		String subFlt = "";
		if (demoChecked) {
			Date now = DateFactory.now().toJavaDate();
			try {
				// The server clock is used as the upper bound for scheduled changes. If the read
				// fails, the local time set above is kept.
				FieldAccessor sp = DbFactory.readStruct(pcmConnection.borrowResource(), "SELECT getDate() AS Data",
						DbFactory.newParamList(), (RowTransformer) null, "Blad przy odczycie aktualnej dady serwera", true);
				now = new Date(sp.getDate("Data").getTime());
			} catch (SqlParseException px) {
				px.printStackTrace();
			} catch (DataException dx) {
				dx.printStackTrace();
			}

			// Products whose scheduled prices fall between the last sync time and now are OR-ed
			// into the filter by id. With ids 5 and 9 the clause becomes " OR T.TowId IN ( 5,9)",
			// spaced from the date parameter before it.
			// An empty set adds nothing.
			Set s = helper.collectIds(new Date(time.getTime()), now, idConverter);
			if (s.size() > 0) {
				subFlt += " OR T.TowId IN ( ";
				boolean first = true;
				for (Iterator ix = s.iterator(); ix.hasNext();) {
					if (!first) {
						subFlt += ",";
					} else {
						first = false;
					}
					subFlt += ix.next();
				}
				subFlt += ")";
			}
		}

		String queryWarehouse = "";
		switch (packageFilter) {
		case ALL:
			queryWarehouse = ProductSql.selectProductsByGroup(count.toString(),
					branchCode, subFlt, activeOnly, false);
			break;
		case ONLYPACKAGES:
			queryWarehouse = ProductSql.selectProductsByGroup(count.toString(),
					branchCode, subFlt, activeOnly, true);
			break;
		// NONE opens no query and returns an empty iterator.
		case NONE:
			return new EmptyReceiptIterator(this);
		default:
			break;
		}

		return DbOps.readProductWithStockByTimeChange(pcmConnection.borrowResource(), queryWarehouse, time, idConverter, helper);
	}

	@Override
	public Value2 getCurrentId() {
		return idConverter.nullId();
	}

	/**
	 * The identity check makes repeat registrations of the same listener no-ops. A new listener is
	 * queued so the update thread loads its object type.
	 */
	@Override
	public void addFormatListener(FormatChangeListener fcl) {
		synchronized (this) {
			for (int i = 0; i < listeners.size(); i++) {
				if (listeners.get(i) == fcl) {
					return;
				}
			}
			listeners.add(fcl);
		}
		updateQueue.enqueue(new DatabaseContext(this, fcl.getObjectType()));
	}

	@Override
	public boolean isOnline() {
		return false;
	}

	@Override
	public boolean isSynchronized() {
		return false;
	}

	/**
	 * A single database writes every update where it is asked to, so none is left local only.
	 */
	@Override
	public boolean checkFlag() {
		return false;
	}

	/**
	 * No synchronization runs on this database, so there is never progress to report.
	 */
	@Override
	public boolean hasSyncProgress() {
		return false;
	}

	/**
	 * Keeps no error or remote-only state, so there is nothing to clear.
	 */
	@Override
	public void reset() {
	}

	synchronized boolean isStopRequested() {
		return stopRequested;
	}

	/**
	 * True after close(), which raises the stop flag for the update thread.
	 */
	@Override
	public boolean isClosed() {
		return isStopRequested();
	}

	synchronized void setStopRequested(boolean stopRequested) {
		this.stopRequested = stopRequested;
	}

	@Override
	public boolean supportsObjectType(DbObjectType2 dbo) {
		return false;
	}

	@Override
	public boolean verifyCode(Value2 identifier, String mask, String code, String encrypted) throws CryptoException {

		if (ConnectionFactory.checkPassword(mask, encrypted, code, false)) {
			return true;
		} else
			return false;

	}

	@Override
	public String getStringValue(Value2 operId, String value, String key) throws CryptoException {
		String pass = "";
		return ConnectionFactory.encryptPassword(value, key);
	}

	@Override
	public void updateRecord(Value2 docId, FieldAccessor values)
			throws DetailedException, CauseWrappedException {
		DbConnection conn = pcmConnection.borrowResource();

		String drukText = "";
		Integer drukCounter = 0;
		try {

			// The document id is converted before the transaction starts, so a DataException here
			// rolls back a transaction that was never begun.
			Integer docIdVal = new Integer(idConverter.getIntValue(docId));
			conn.beginTransaction();
			CalendarDate logTime = DbOps.getServerTime(conn);
			CalendarDate fbttime = logTime;
			// In read-only mode the print time comes from the supplied LastUpdate when present.
			// Otherwise it is the server time read inside this transaction.
			if (isReadOnly()) {
				if (values.hasValue("LastUpdate")) {
					fbttime = DateFactory.fromDate(values.getDate("LastUpdate"));
				}
			}

			{
				drukText = DbOps.readFiscalPrintNumber(conn, docIdVal, DokumentQueries.updateDokSql(autoPrint),
						DokumentQueries.buildFiscalPrintInfoRows(docIdVal, values, fbttime, logTime));
			}

			Boolean hasSession = false;
			CalendarDate czas = DateFactory.now();
			String zmianaId = "";
			Integer sessionId = 0;

			try {
				{
					// Session details are optional. A DataException while reading them leaves
					// hasSession false and the local time in czas.
					Value2 id = values.getValue("SessionId");
					if (!id.isNull()) {
						czas = DateFactory.fromDate(values.getDate("zmTime"));
						sessionId = new Integer(idConverter.getIntValue(id));
						hasSession = true;
					}
				}
			} catch (DataException x) {
			}

			/* zapisanie do monitoringu wydruku paragonu */
			try {
				// Monitoring rows are written only with autoCommit set, and then only when a
				// session id was supplied or currentId holds a real id rather than NO_ID.
				if (autoCommit) {
					if (hasSession) {
						{
							DbOps.saveChangeWithDate(conn,
									PcmZmianaQueries.insertZmianaWithTabQuery(
											hasSession.booleanValue() ? sessionId : currentId,
											PcmZmianaQueries.FISCAL_PRINT_CODE, Integer.valueOf(PcmTable.pcmtabDok.ordinal()),
											String.format("%s''%s''/%s/", "21(PAR_DF)/", drukText,
													czas.format("yyyyMMdd")),
											false, docIdVal.toString()),
									czas);
						}
					} else if (currentId != NO_ID) {
						{
							DbOps.saveChange(conn,
									PcmZmianaQueries.insertZmianaWithTabQuery(
											hasSession.booleanValue() ? sessionId : currentId,
											PcmZmianaQueries.FISCAL_PRINT_CODE, Integer.valueOf(PcmTable.pcmtabDok.ordinal()),
											String.format("%s''%s''/%s/", "21(PAR_DF)/", drukText,
													czas.format("yyyyMMdd")),
											true, docIdVal.toString()));
						}
					}
				}
			} catch (Throwable x) {
				getLogger().log(Level.INFO,
						"[TPcmDbController:updateFiscalPrintInfo]" + getLogPrefix() + " Błąd zapisu do monitoringu", x);
			}
			conn.commit();

		} catch (DetailedException x) {
			rollbackTransaction(conn);
			throw new DetailedException(
					"[TPcmDbController:updateFiscalPrintInfo]" + getLogPrefix() + " Błąd podczas zapisu potwierdzenia wydruku paragonu",
					x);
		} catch (SQLException x) {
			rollbackTransaction(conn);
			throw new DetailedException(
					"[TPcmDbController:updateFiscalPrintInfo]" + getLogPrefix() + " Błąd podczas zapisu potwierdzenia wydruku paragonu",
					x);
		} catch (DatabaseException x) {
			throw new CauseWrappedException(
					"[TPcmDbController:updateFiscalPrintInfo]" + getLogPrefix() + " Błąd podczas zapisu potwierdzenia wydruku paragonu",
					x);
		} catch (ConnectionException x) {
			rollbackTransaction(conn);
			throw new DetailedException(
					"[TPcmDbController:updateFiscalPrintInfo]" + getLogPrefix() + " Błąd podczas zapisu potwierdzenia wydruku paragonu",
					x);
		} catch (DataException x) {
			throw new CauseWrappedException(
					"[TPcmDbController:updateFiscalPrintInfo]" + getLogPrefix() + " Błąd podczas zapisu potwierdzenia wydruku paragonu",
					x);
		} finally {
			conn.close();
		}

		// The print flag update runs in its own transaction after the first one is committed. Its
		// failure cannot undo the confirmation already stored.
		if (notifyEnabled) {
			DbConnection conn2 = pcmConnection.borrowResource();
			try {
				conn2.beginTransaction();
				DbOps.saveKasPar(conn2, docId, branchCode, ShiftAction.ONE_POSITION, null, idConverter);
				conn2.commit();
			} catch (DetailedException x) {
				rollbackTransaction(conn2);
				throw x;
			} catch (SQLException x) {
				rollbackTransaction(conn2);
				throw new DetailedException(x.getMessage(), x);
			} catch (DatabaseException x) {
				x.printStackTrace();
				throw new CauseWrappedException(x.getMessage(), x);
			} catch (ConnectionException x) {
				rollbackTransaction(conn2);
				throw new DetailedException(x.getMessage(), x);
			} finally {
				conn2.close();
			}
		}

		// Linking is skipped inside linkDocument when operator is null.
		if (linkEnabled) {
			linkDocument(docId, operator, false, true);
		}
	}

	private void linkDocument(Value2 docId, Value2 parentDocId, Boolean reverseLink, boolean ownTransaction)
			throws DetailedException, CauseWrappedException {
		// No parent document means nothing to link.
		if (parentDocId == null) {
			return;
		}
		DbConnection conn = pcmConnection.borrowResource();
		try {
			Integer parentId = new Integer(idConverter.getIntValue(parentDocId));

			if (ownTransaction)
				conn.beginTransaction();

			Value2 linkId = DbOps.readLinkedId(conn, UserLinkQueries.getUserLinkIdQuery(),
					UserLinkQueries.buildUserLinkParams(parentId, 1), false, idConverter);

			// A document is attached only when the link's header has type 70. Otherwise the method
			// commits without changes.
			if (DbOps.readDocumentStatus(conn, Integer.valueOf(idConverter.getIntValue(linkId))).status == 70)
				DbOps.closeShift(conn, linkId, docId, reverseLink, branchCode, idConverter);

			if (ownTransaction)
				conn.commit();

		} catch (DetailedException x) {
			if (ownTransaction)
				rollbackTransaction(conn);
			throw x;
		} catch (MessageException x) {
			if (ownTransaction)
				rollbackTransaction(conn);
			return;
		} catch (SQLException x) {
			if (ownTransaction)
				rollbackTransaction(conn);
			throw new DetailedException(x.getMessage(), x);
		} catch (DatabaseException x) {
			throw new CauseWrappedException(x.getMessage(), x);
		} catch (ConnectionException x) {
			if (ownTransaction)
				rollbackTransaction(conn);
			return;
		} catch (DataException x) {
			throw new CauseWrappedException(x.getMessage(), x);
		} finally {
			conn.close();
		}
	}

	// akcesory head i numerator
	@Override
	public int getRecordCount() throws DetailedException, CauseWrappedException {
		FieldStruct hdrValues = new FieldStruct();
		hdrValues.setIdentifier("DocId", idConverter.nullId());
		hdrValues.setDate("DateTime", DateFactory.now().toJavaDate());
		hdrValues.setInteger("DocCounter", new Integer(0));
		hdrValues.setString("DocNumber", new String(""));
		hdrValues.setIdentifier("OperatorId", operator.copy());
		hdrValues.setBigDecimal("TotalBrutto", BigDecimal.ZERO);
		hdrValues.setBigDecimal("TotalNetto", BigDecimal.ZERO);
		hdrValues.setBigDecimal("TotalVat", BigDecimal.ZERO);
		hdrValues.setBigDecimal("DepositSold", BigDecimal.ZERO);
		hdrValues.setBigDecimal("DepositReturned", BigDecimal.ZERO);
		hdrValues.setBigDecimal("TotalToPay", BigDecimal.ZERO);

		hdrValues.setTable("VatRateInfo", new StructValue(DataType4.STRUCT));
		hdrValues.setTable("CurrencyInfo", new StructValue(DataType4.STRUCT));
		hdrValues.setTable("DocItems", new StructValue(DataType4.STRUCT));
		hdrValues.setTable("DeletedDocItems", new StructValue(DataType4.STRUCT));
		hdrValues.setTable("DeletedVatRateInfo", new StructValue(DataType4.STRUCT));

		FieldAccessor cat = writeDocumentOfType(hdrValues, DocumentType7.NO_ACTIVE_RECEIPT);
		Value2 k = null;
		try {
			k = cat.getValue("DocId");
			return new Integer(idConverter.getIntValue(k));

		} catch (DataException dx) {
			throw new DetailedException("[TPcmDbController::reserveReceiptSystemNumber]" + getLogPrefix() + ": " + dx.getMessage(), dx);

		}
	}

	private void setReceiptCounter(int valu) {
		// While the counter is locked, writes are ignored until unlockReceiptCounter() resets it
		// to 1.
		if (counterLocked) {
			return;
		}
		else {
			receiptCounter = valu;
		}
	}

	private int getReceiptCounter() {
		return receiptCounter;
	}

	public void lockReceiptCounter(boolean locked) {
		// Locking also zeroes the counter, whatever locked is. Passing false only zeroes it.
		receiptCounter = 0;
		counterLocked = locked;
	}

	public void unlockReceiptCounter() {
		receiptCounter = 1;
		counterLocked = false;
	}

	// dostep do towarów
	@Override
	public INumber getAmount(Value2 productId) throws DetailedException, CauseWrappedException {

		// With stock checks disabled, stock is always reported as zero and setAmount always
		// succeeds without touching the database.
		if (stockCheckDisabled) {
			return TNumbersFactory.ZERO;
		}

		DbConnection conn = pcmConnection.borrowResource();
		INumber result = null;

		try {

			conn.beginTransaction();
			result = TNumbersFactory.createNumber(DbOps.readQuantity(conn,
					StockSql.stockQuery(productId, count)));
			conn.commit();

		} catch (DetailedException x) {
			rollbackTransaction(conn);
			throw x;
		} catch (SQLException x) {
			rollbackTransaction(conn);
			throw new DetailedException(x.getMessage(), x);
		} catch (ConnectionException x) {
			rollbackTransaction(conn);
			return result;
		} catch (DbException x) {
			throw new CauseWrappedException(x.getMessage(), x);
		} finally {
			conn.close();
		}

		return result;
	}

	private boolean updateProductStock(DbConnection conn, Value2 productId, INumber quantity, boolean allowNegative,
			int direction) throws DetailedException, ConnectionException, DbException {
		try {
			FieldAccessor cat = DbOps.changeQuantity(conn, new Integer(idConverter.getIntValue(productId)),
					quantity, direction, allowNegative, count.toString());
			// Listeners get the quantity returned by the stock procedure whether or not the change
			// was accepted.
			Boolean result = cat.getBoolean("result").booleanValue();
			{
				FieldStruct fs = new FieldStruct();
				fs.setBigDecimal("quantity", cat.getBigDecimal("quantity"));
				fs.setIdentifier("ProdId", productId.copy());
				notifyListeners(DataUtils.asCursor(fs), DbObjectType2.PRODUCT_STOCK, false);
			}

			return result.booleanValue();
		} catch (DataException dx) {
			dx.printStackTrace();
		}
		return true;
	}

	@Override
	public boolean setAmount(Value2 productId, INumber quantity, boolean allowNegative)
			throws DetailedException, CauseWrappedException {

		if (stockCheckDisabled) {
			return true;
		}

		DbConnection conn = pcmConnection.borrowResource();
		boolean result = false;
		try {
			conn.beginTransaction();
			// A direction of 1 is passed to the stock procedure; this is the only direction used
			// in this class.
			result = updateProductStock(conn, productId, quantity, allowNegative, 1);
			conn.commit();
			return result;
		} catch (DetailedException x) {
			rollbackTransaction(conn);
			throw x;
		} catch (SQLException x) {
			rollbackTransaction(conn);
			throw new DetailedException(x.getMessage(), x);
		} catch (ConnectionException x) {
			return result;
		} catch (DbException x) {
			throw new CauseWrappedException(x.getMessage(), x);
		} finally {
			conn.close();
		}
	}

	public RefreshableView loadTowers() throws DetailedException {

		if (demoChecked) {
			if (null == helper) {
				helper = SchedulePriceBuffer.load(pcmConnection.borrowResource(), idConverter, true);
			} else {
				SchedulePriceBuffer.reload(pcmConnection.borrowResource(), helper, idConverter, true);
			}
		}
		return queryProducts(filter, true, autoPrint, helper);
	}

	public RefreshableView loadProductsByScope(PackageFilter packageFilter, boolean allShops) throws DetailedException {
		return queryProducts(packageFilter, allShops, false, null);
	}

	private RefreshableView queryProducts(PackageFilter packageFilter, boolean allShops, boolean orderByPrice,
			SchedulePriceBuffer helper) throws DetailedException {
		if (closed) {
			System.out.println("Czekam PS towary");
		}
		DbConnection conn = pcmConnection.borrowResource();

		// When isConnectionAvailable() holds, the filter, scope and ordering arguments are
		// ignored. The buffer passed to openView is the field, not the parameter.
		if (isConnectionAvailable()) {
			return DbOps.readProductWithStockObject(conn,
					ProductSql.selectActiveProductsUpToId(this.count.toString(), branchCode, activeOnly,
							timeoutMs),
					idConverter, this.helper);
		}

		String queryWarehouse = "";
		switch (packageFilter) {
		case ALL:
			// Local mode selects from products alone, with no warehouse code or branch.
			if (localMode) {
				queryWarehouse = ProductSql.selectActiveProducts(false, orderByPrice);
				break;
			}
			queryWarehouse = ProductSql.selectProductsByWarehouse(count.toString(),
					branchCode, activeOnly, false, orderByPrice, allShops);
			break;
		case ONLYPACKAGES:
			if (localMode) {
				queryWarehouse = ProductSql.selectActiveProducts(true, orderByPrice);
				break;
			}
			queryWarehouse = ProductSql.selectProductsByWarehouse(count.toString(),
					branchCode, activeOnly, true, orderByPrice, allShops);
			break;
		// Any other filter leaves the query empty and it is still passed to openView.
		default:
			break;
		}
		return DbOps.readProductWithStockObject(conn, queryWarehouse, idConverter, helper);
	}

	@Override
	public FieldAccessor refreshRecord(Value2 id) throws DetailedException {
		if (closed) {
			System.out.println("Czekam unitname by id");
		}
		DbConnection conn = pcmConnection.borrowResource();

		Integer unitIntId;
		try {
			unitIntId = new Integer(idConverter.getIntValue(id));
		} catch (DataException x) {
			throw new DetailedException(x.getMessage(), x);
		}

		return DbOps.readUnitOfMeasureById(conn, UnitQueries.getUnitByIdQuery(unitIntId), idConverter);
	}

	/**
	 * The unit-of-measure read by id, as MainDbController.findFirstByRef reads it through refreshRecord.
	 */
	@Override
	public FieldAccessor findFirstByRef(Value2 id) throws DetailedException {
		return refreshRecord(id);
	}

	@Override
	public FieldAccessor saveRecord(FieldAccessor fields)
			throws DetailedException, CauseWrappedException {
		if (closed) {
			System.out.println("Czekam unitname buf");
		}
		// Every path below ends with close() in finally, so the borrowed connection is returned
		// even when the save throws.
		DbConnection dbConnection = this.pcmConnection.borrowResource();
		FieldAccessor udrRecord = null;
		try {
			Value2 unitNameId;
			dbConnection.beginTransaction();
			// When autoPrint is false the record is always saved through the plain save query,
			// even if UnitNameId is already set. Only with autoPrint on does a supplied id choose
			// between insert and update.
			if (!autoPrint) {
				udrRecord = DbOps.saveUnitNameObject(dbConnection, fields,
						UnitQueries.getUnitSaveQuery(fields),
						UnitQueries.buildUnitParams(fields, this.idConverter),
						this.getDateFormat(), this.idConverter);
			} else {
				unitNameId = fields.getValue("UnitNameId");
				if (unitNameId.isNull()) {
					udrRecord = DbOps.saveUnitNameObject(dbConnection, fields,
							UnitQueries.getUnitSaveQuery(fields),
							UnitQueries.buildUnitParams(fields, this.idConverter),
							this.getDateFormat(), this.idConverter);
				} else {
					// sprawdzenie, czy rekord o podanym ID już istnieje
					Integer integer = new Integer(this.idConverter.getIntValue(unitNameId));
					// The existence check runs inside the open transaction, so the
					// insert-or-update choice sees rows written earlier in the same transaction.
					Boolean exists = DbOps.checkObjectById(dbConnection,
							UnitQueries.getUnitExistsQuery(),
							integer, "Jednostka miary");

					udrRecord = DbOps.saveUnitNameObject(dbConnection, fields,
							UnitQueries.getUnitInsertOrUpdateQuery(exists),
							UnitQueries.buildUnitParamsWithId(fields, exists, this.idConverter),
							this.getDateFormat(), this.idConverter);
				}
			}
			// Listeners are notified before commit. If commit then fails, they have already seen a
			// record that was rolled back.
			notifyListeners(DataUtils.asCursor(udrRecord), DbObjectType2.UNIT_NAME, false);
			dbConnection.commit();
			return udrRecord;
		} catch (DetailedException d) {
			this.rollbackTransaction(dbConnection);
			throw d;
		} catch (DataException p) {
			this.rollbackTransaction(dbConnection);
			throw new DetailedException("[TPcmDbController:unitNameWrite]" + this.getLogPrefix() + "Błąd przy odczycie ID jednostki miary ", p);
		} catch (SQLException e) {
			this.rollbackTransaction(dbConnection);
			throw new DetailedException("[TPcmDbController:unitNameWrite]" + this.getLogPrefix() + "Błąd przy odczycie ID jednostki miary ", e);
		} catch (DatabaseException q) {
			// Unlike the other catch blocks, a DatabaseException is rethrown without a rollback here;
			// the connection is still closed in finally.
			throw new CauseWrappedException("[TPcmDbController:unitNameWrite]" + this.getLogPrefix() + "Błąd przy odczycie ID jednostki miary ", q);
		} catch (DbConnectionException ce) {
		} finally {
			dbConnection.close();
		}
		return udrRecord;
	}

	/**
	 * The borrowed connection is passed to the view and not closed here, so the returned view
	 * holds it.
	 */
	public RefreshableView getUnitNameBuf()
			throws DetailedException {
		if (closed) {
			System.out.println("Czekam unitname buf");
		}
		DbConnection dbConnection = this.pcmConnection.borrowResource();
		// Closing the connection is left to whoever holds the view.
		return DbOps.readUnitNameObject(dbConnection,
				UnitQueries.getUnitListQuery(),
				this.idConverter);
	}

	@Override
	public FieldAccessor deleteRecordById(Value2 id)
			throws DetailedException, CauseWrappedException {
		DbConnection dbConnection = this.pcmConnection.borrowResource();
		try {
			this.beginTransaction(dbConnection);
			Integer unitNameId = new Integer(this.idConverter.getIntValue(id));
			// processRecord receives both the delete query and a usage query, so a unit still
			// referenced elsewhere can be rejected with the in-use message instead of being
			// deleted.
			FieldAccessor udrRecord = DbOps.deleteUnitName(dbConnection,
					id,
					UnitQueries.getUnitDeleteQuery(unitNameId),
					UnitQueries.getUnitUsageQuery(unitNameId),
					UnitQueries.getUnitInUseMessage());
			this.notifyListeners(DataUtils.asCursor(udrRecord), DbObjectType2.UNIT_NAME, false);
			this.commitTransaction(dbConnection);
			return udrRecord;
		} catch (CauseWrappedException c) {
			this.rollbackTransaction(dbConnection);
			throw c;
		} catch (DetailedException d) {
			this.rollbackTransaction(dbConnection);
			throw d;
		} catch (DataException p) {
			this.rollbackTransaction(dbConnection);
			throw new DetailedException(p.getMessage(), p);
		} finally {
			dbConnection.close();
		}
	}

	@Override
	public FieldAccessor findById(Value2 id)
			throws DetailedException {
		// Unlike the write methods, this read never closes its connection, and an invalid id
		// throws before the query runs.
		DbConnection dbConnection = this.pcmConnection.borrowResource();
		Integer vatRateId;
		try {
			vatRateId = new Integer(this.idConverter.getIntValue(id));
		} catch (DataException p) {
			throw new DetailedException(p.getMessage(), p);
		}
		return DbOps.readVatRateById(dbConnection, VatRateQueries.getVatRateByIdQuery(vatRateId),
				this.idConverter);
	}

	@Override
	public FieldAccessor createRecord(FieldAccessor fields)
			throws DetailedException, CauseWrappedException {
		DbConnection dbConnection = this.pcmConnection.borrowResource();
		try {
			FieldAccessor stawkaRecord = null;
			this.beginTransaction(dbConnection);
			if (!autoPrint) {
				stawkaRecord = DbOps.saveVatRateObject(dbConnection, fields,
						VatRateQueries.getVatRateSaveQuery(fields),
						VatRateQueries.buildVatRateParams(fields, this.idConverter),
						this.getDateFormat(), this.idConverter);
			} else {
				Value2 stawkaId = fields.getValue("VatRateId");
				if (stawkaId.isNull()) {
					stawkaRecord = DbOps.saveVatRateObject(dbConnection, fields,
							VatRateQueries.getVatRateSaveQuery(fields),
							VatRateQueries.buildVatRateParams(fields, this.idConverter),
							this.getDateFormat(), this.idConverter);
				} else {
					// sprawdzenie, czy rekord o podanym ID już istnieje
					Integer integer = new Integer(this.idConverter.getIntValue(stawkaId));
					Boolean exists = DbOps.checkObjectById(dbConnection,
							VatRateQueries.getVatRateExistsQuery(),
							integer, "Stawka vat");

					stawkaRecord = DbOps.saveVatRateObject(dbConnection, fields,
							VatRateQueries.getVatRateInsertOrUpdateQuery(exists),
							VatRateQueries.buildVatRateParamsWithId(fields, exists, this.idConverter),
							this.getDateFormat(), this.idConverter);
				}
			}
			this.notifyListeners(DataUtils.asCursor(stawkaRecord), DbObjectType2.VAT_RATE, false);
			this.commitTransaction(dbConnection);
			return stawkaRecord;
		} catch (CauseWrappedException c) {
			this.rollbackTransaction(dbConnection);
			throw c;
		} catch (DetailedException d) {
			this.rollbackTransaction(dbConnection);
			throw d;
		} catch (DataException p) {
			this.rollbackTransaction(dbConnection);
			throw new DetailedException("[TPcmDbController:vatRateWrite]" + this.getLogPrefix() + "Błąd przy odczycie ID stawki vat ", p);
		} finally {
			dbConnection.close();
		}
	}

	@Override
	public FieldAccessor vatRateDelete(Value2 id)
			throws DetailedException, CauseWrappedException {
		DbConnection dbConnection = this.pcmConnection.borrowResource();
		try {
			this.beginTransaction(dbConnection);
			Integer stawkaId = new Integer(this.idConverter.getIntValue(id));
			FieldAccessor udrRecord = DbOps.deleteVatRate(dbConnection,
					id,
					VatRateQueries.getVatRateDeleteQuery(stawkaId),
					VatRateQueries.getVatRateUsageQuery(stawkaId),
					VatRateQueries.getVatRateInUseMessage());
			this.notifyListeners(DataUtils.asCursor(udrRecord), DbObjectType2.VAT_RATE, false);
			this.commitTransaction(dbConnection);
			return udrRecord;
		} catch (CauseWrappedException c) {
			this.rollbackTransaction(dbConnection);
			throw c;
		} catch (DetailedException d) {
			this.rollbackTransaction(dbConnection);
			throw d;
		} catch (DataException p) {
			this.rollbackTransaction(dbConnection);
			throw new DetailedException(p.getMessage(), p);
		} finally {
			dbConnection.close();
		}
	}

	public RefreshableView getVatRateBuf()
			throws DetailedException {
		return DbOps
				.readVatRate(this.pcmConnection.borrowResource(), VatRateQueries.getVatRateListQuery(),
						this.idConverter);
	}

	@Override
	public FieldAccessor prepaidUserRead(Value2 operatorId)
			throws DetailedException {
		DbConnection dbConnection = this.pcmConnection.borrowResource();
		try {
			return DbOps.readOperatorById(dbConnection, OperatorSql.getOperatorByIdQuery(
					new Integer(this.idConverter.getIntValue(operatorId)),
					"PcPos7PrepaidUser", "PcPos7PrepaidPwd"), this.idConverter);
		} catch (DataException p) {
			throw new DetailedException(p.getMessage(), p);
		} finally {
			dbConnection.close();
		}
	}

	/**
	 * Reads the operator's cash-out record as CashierClearingService.getCashShiftReport builds it:
	 * the newest active type-57 Dok row (by UzId when the operator is given) and its DokWaluta rows.
	 */
	public FieldAccessor readCashShiftReport(Value2 operatorId)
			throws DetailedException {
		DbConnection dbConnection = this.pcmConnection.borrowResource();
		try {
			String sql = "select DokId, DataPom, Param2, Kwota1 from Dok WHERE " + (operatorId != null ? " UzId = :dUzId AND " : "") + " Aktywny =1 and TypDok = 57 order by DataPom desc, Param2 desc";
			ArrayList paramz = SqlDbQueries.newParamList();
			if (operatorId != null)
				paramz.add(SqlDbQueries.paramInteger("dUzId", new Integer(this.idConverter.getIntValue(operatorId))));
			FieldAccessor rs = SqlDbQueries.readStructOrNull(dbConnection, sql, paramz, (RowTransformer) null, false);
			FieldStruct result = new FieldStruct();
			if (rs == null) {
				result.setBoolean("Result", false);
				return result;
			}
			CalendarDate dataPom = DateFactory.fromDate(rs.getDate("DataPom"));
			dataPom.plusMonths(rs.getInteger("Param2").intValue());
			int id = rs.getInteger("DokId");
			result.setBoolean("Result", true);
			result.setDate("ShiftCloseTime", dataPom.toJavaDate());
			result.setBigDecimal("CashInDefaultCurrency", TNumbersFactory.createNumber(rs.getBigDecimal("Kwota1")).asBigDecimal());
			StructValue currencyValues = new StructValue(DataType4.STRUCT);
			ArrayList paramzCurrency = SqlDbQueries.newParamList();
			paramzCurrency.add(SqlDbQueries.paramInt("dDokId", id));
			RefreshableView rsCurrency = SqlDbQueries.openRowIterator(dbConnection, "select * from DokWaluta where DokId = :dDokId", paramzCurrency, (RowTransformer) null, false);
			while (rsCurrency.next()) {
				FieldAccessor rsHandler = rsCurrency.getModel();
				FieldStruct dmap = new FieldStruct();
				dmap.setString("CurrencyExtId", Integer.toString(DataUtils.toInt(rsHandler.getObject("WalId"))));
				dmap.setBigDecimal("CurrencyRate", rsHandler.getBigDecimal("Kurs"));
				dmap.setBigDecimal("Value", rsHandler.getBigDecimal("DokKwota"));
				dmap.setBigDecimal("ValueInCurrency", rsHandler.getBigDecimal("WalKwota"));
				if (!TNumbersFactory.createNumber(rsHandler.getBigDecimal("WalKwota")).isZero()) {
					currencyValues.add(dmap);
				}
			}
			rsCurrency.close();
			result.setTable("CashOutValues", currencyValues);
			return result;
		} catch (Throwable e) {
			throw new DetailedException(e.getMessage(), e);
		} finally {
			dbConnection.close();
		}
	}

	@Override
	public FieldAccessor insertRecord(FieldAccessor fields)
			throws DetailedException, CauseWrappedException {
		DbConnection dbConnection = this.pcmConnection.borrowResource();
		try {
			FieldAccessor operatorRecord = null;
			this.beginTransaction(dbConnection);
			// isNew is true exactly when autoPrint is off. It is passed to saveOperatorRecord to
			// tell it which save mode applies.
			boolean isNew = !autoPrint;
			if (!autoPrint) {
				operatorRecord = DbOps.saveOperator(dbConnection, fields,
						OperatorSql.getSaveQuery(fields),
						OperatorSql.getSaveParams(fields, this.idConverter),
						OperatorSql.getInsertPrivilegeQuery(),
						OperatorSql.getPrivilegeParams(fields),
						OperatorSql.getCheckIdentQuery(fields, this.idConverter),
						OperatorSql.getCheckIdentMessage(fields),
						isNew, this.getDateFormat(), this.idConverter);
			} else {
				Value2 operatorId = fields.getValue("OperatorId");
				if (operatorId.isNull()) {
					operatorRecord = DbOps.saveOperator(dbConnection, fields,
							OperatorSql.getSaveQuery(fields),
							OperatorSql.getSaveParams(fields, this.idConverter),
							OperatorSql.getInsertPrivilegeQuery(),
							OperatorSql.getPrivilegeParams(fields),
							OperatorSql.getCheckIdentQuery(fields, this.idConverter),
							OperatorSql.getCheckIdentMessage(fields),
							isNew, this.getDateFormat(), this.idConverter);
				} else {
					// sprawdzenie, czy rekord o podanym ID już istnieje
					Integer integer = new Integer(this.idConverter.getIntValue(operatorId));
					Boolean exists = DbOps.checkObjectById(dbConnection,
							OperatorSql.getExistsQuery(),
							integer, "Użytkownik");

					operatorRecord = DbOps.saveOperator(dbConnection, fields,
							OperatorSql.getSaveWithIdQuery(exists),
							OperatorSql.getSaveWithIdParams(fields, exists, this.idConverter),
							OperatorSql.getInsertPrivilegeQuery(),
							OperatorSql.getPrivilegeParams(fields),
							OperatorSql.getCheckIdentQuery(fields, this.idConverter),
							OperatorSql.getCheckIdentMessage(fields),
							isNew, this.getDateFormat(), this.idConverter);
				}
			}
			String operatorIdent = operatorRecord.getString("Identifier");
			// The two prepaid settings are first written keyed by the operator identifier. They
			// are then overwritten only by non-empty values, so an empty PrepaidUser or
			// PrepaidPassword leaves whatever saveDocumentText stored.
			DbOps.deleteConfig(dbConnection, "PcPos7PrepaidUser", operatorIdent);
			DbOps.deleteConfig(dbConnection, "PcPos7PrepaidPwd", operatorIdent);
			String prepaidUser = operatorRecord.getString("PrepaidUser");
			// length() on a null string would throw, so these values must come back non-null from
			// the saved record.
			if (prepaidUser.length() > 0) {
				DbOps.writeConfig(dbConnection, "PcPos7PrepaidUser", operatorIdent, prepaidUser);
			}
			String prepaidPassword = operatorRecord.getString("PrepaidPassword");
			if (prepaidPassword.length() > 0) {
				DbOps.writeConfig(dbConnection, "PcPos7PrepaidPwd", operatorIdent, prepaidPassword);
			}
			this.notifyListeners(DataUtils.asCursor(operatorRecord), DbObjectType2.OPERATOR, false);
			this.commitTransaction(dbConnection);
			return operatorRecord;
		} catch (CauseWrappedException c) {
			this.rollbackTransaction(dbConnection);
			throw c;
		} catch (DetailedException d) {
			this.rollbackTransaction(dbConnection);
			throw d;
		} catch (DataException p) {
			this.rollbackTransaction(dbConnection);
			throw new DetailedException("[TPcmDbController:operatorWrite]" + this.getLogPrefix() + "Błąd przy odczycie ID operatora ", p);
		} finally {
			dbConnection.close();
		}
	}

	@Override
	public FieldAccessor operatorDeleteById(Value2 operatorId)
			throws DetailedException, CauseWrappedException {
		DbConnection dbConnection = this.pcmConnection.borrowResource();
		try {
			this.beginTransaction(dbConnection);
			Integer integer = new Integer(this.idConverter.getIntValue(operatorId));
			boolean isNew = true;
			// With autoPrint on, isNew becomes false, which switches the deactivation handling
			// inside processOperatorRecord.
			if (autoPrint) {
				isNew = false;
			}
			FieldAccessor operatorRecord = DbOps.deleteOperator(dbConnection,
					operatorId,
					OperatorSql.getDeactivateQuery(integer),
					this.idConverter,
					isNew);
			this.notifyListeners(DataUtils.asCursor(operatorRecord), DbObjectType2.OPERATOR, false);
			this.commitTransaction(dbConnection);
			return operatorRecord;
		} catch (CauseWrappedException c) {
			this.rollbackTransaction(dbConnection);
			throw c;
		} catch (DetailedException d) {
			this.rollbackTransaction(dbConnection);
			throw d;
		} catch (DataException p) {
			this.rollbackTransaction(dbConnection);
			throw new DetailedException(p.getMessage(), p);
		} finally {
			dbConnection.close();
		}
	}

	@Override
	public RefreshableView listRecords()
			throws DetailedException {
		return DbOps.readOperator(this.pcmConnection.borrowResource(),
				OperatorSql.getActiveOperatorsQuery(
						"PcPos7PrepaidUser",
						"PcPos7PrepaidPwd"),
				this.idConverter,
				true);
	}

	@Override
	public FieldAccessor cashTransferWrite(
			FieldAccessor fields)
			throws DetailedException, CauseWrappedException {
		// The public entry uses a fresh connection and lets saveCashTransfer both run the
		// transaction and close the connection. Callers that pass false for either flag must
		// commit and close the connection themselves.
		return this.saveCashTransfer(
				this.pcmConnection.borrowResource(), fields, true, true);
	}

	private FieldAccessor saveCashTransfer(DbConnection dbConnection,
			final FieldAccessor fields, boolean autoClose, boolean controlTransaction)
					throws DetailedException, CauseWrappedException {
		FieldAccessor cashTransferRecord = fields;
		FieldAccessor result;
		try {
			if (controlTransaction) {
				this.beginTransaction(dbConnection);
			}
			FieldStruct fieldStruct = null;
			// A number is allocated only for documents without DocId, so records re-sent with an
			// id keep their existing numbering.
			if (cashTransferRecord.getValue(
					"DocId").isNull()) {
				DocumentType7 type = null;
				// Any DocType other than "PayIn" (compared ignoring case) is numbered as a
				// pay-out.
				// A cash document names its kind in DocType, the transfer of a shift close (cashOut) in TransferDirection.
				String kind = cashTransferRecord.hasField("DocType") ? cashTransferRecord.getString("DocType")
						: "in".equalsIgnoreCase(cashTransferRecord.getString("TransferDirection")) ? "PayIn" : "PayOut";
				if (kind.compareToIgnoreCase("PayIn") == 0) {
					type = DocumentType7.PAY_IN;
				} else {
					type = DocumentType7.PAY_OUT;
				}
				int id = 0;
				boolean idGenerated = false;
				String formattedNumber = DbOps.readDocumentFormat(dbConnection, DokumentQueries.selectFormatQuery(type, false),
						DokumentQueries.insertNumberQuery(type, false),
						DokumentQueries.defaultParams(type), this.enabled, DokumentQueries.getFormat(type));
				// An empty format from the branch-independent lookup falls back to the variant
				// keyed by count. idGenerated records that the fallback was used, so the counter
				// comes from the same variant.
				if (formattedNumber.trim().length() == 0) {
					formattedNumber = DbOps.readDocumentFormatForMag(dbConnection, DokumentQueries.selectFormatQuery(type, true),
							DokumentQueries.insertNumberQuery(type, true),
							DokumentQueries.paramsWithValue(type, this.count),
							this.enabled, DokumentQueries.getFormat(type), this.count);
					idGenerated = true;
				}
				// When enabled, the counter is taken from lastDocNumber instead of the database
				// sequence. That field is never changed in this class, so it stays 0.
				if (this.enabled) {
					id = lastDocNumber;
				} else {
					if (idGenerated) {
						id = DbOps.readAndIncDocumentCounterForMag(dbConnection, DokumentQueries.selectNumberQuery(
								type, true), DokumentQueries.insertNumberQuery(type, true),
								DokumentQueries.paramsWithValue(type, this.count), DokumentQueries
								.getTypeCode(type), this.count);
					} else {
						id = DbOps.readAndIncDocumentCounter(dbConnection, DokumentQueries.selectNumberQuery(
								type, false), DokumentQueries.insertNumberQuery(type, false),
								DokumentQueries.defaultParams(type), DokumentQueries.getTypeCode(type));
					}
				}
				CalendarDate now = DbOps.getServerTime(dbConnection);
				// In read-only mode a supplied LastUpdate replaces the database clock, so the
				// formatted number and row dates follow the original document time.
				if (isReadOnly() && fields.hasValue("LastUpdate")) {
					now = DateFactory.fromDate(fields.getDate("LastUpdate"));
				}
				fieldStruct = new FieldStruct();
				fieldStruct.setInteger("DocCounter", new Integer(id));
				fieldStruct.setString("DocFormattedNumber", new String(this.formatReceipt(now, id, formattedNumber, idGenerated, 0)));
				cashTransferRecord = DataUtils.merge(fields, fieldStruct);
			}
			// The timestamp is read again here because the numbering block runs only for new
			// documents, while the rows below always need it.
			CalendarDate now = DbOps.getServerTime(dbConnection);
			if (isReadOnly() && fields.hasValue("LastUpdate")) {
				now = DateFactory.fromDate(fields.getDate("LastUpdate"));
			}
			result = DbOps.saveCashTransfer(dbConnection, cashTransferRecord, DokumentQueries.docSaveQuery(cashTransferRecord),
					DokumentQueries.buildPaymentRows(cashTransferRecord, this.count.toString(), 0, autoPrint ? this.getReceiptCounter() : 0, now, this.idConverter),
					DokumentQueries.getInsertSql(), DokumentQueries.buildOperatorRows(cashTransferRecord, 0),
					DokumentQueries.insertCurrencySql(), DokumentQueries.buildCurrencyRows(cashTransferRecord, this.idConverter),
					this.branchCode, this.getDateFormat(), this.idConverter);
			// Reset after each save, so only the first document after another setter sees a
			// different counter in buildPaymentRows.
			setReceiptCounter(1);
			Integer docId1 = 0;
			String docNumber = "";
			try {
				docId1 = new Integer(this.idConverter.getIntValue(result.getValue("DocId")));
				docNumber = cashTransferRecord.getString("DocFormattedNumber");
			} catch (DataException p) {
				if (controlTransaction) {
					this.rollbackTransaction(dbConnection);
				}
				throw new DetailedException("[TPcmDbController:cashTransferWrite]" + this.getLogPrefix() + " Bład tworzenia numeru dokumentu", p);
			}
			CalendarDate docDate = DateFactory.now();
			boolean isNew = false;
			Integer zmId = 0;
			try {
				Value2 zmianaId = cashTransferRecord.getValue("SessionId");
				// A document tied to a session takes the session time as its change date and logs
				// under the session id. Without a session, it logs under currentId, and only when
				// that is not NO_ID (-1).
				if (!zmianaId.isNull()) {
					CalendarDate zmDate = DateFactory.fromDate(cashTransferRecord.getDate("zmTime"));
					isNew = true;
					docDate = zmDate;
					zmId = new Integer(this.idConverter.getIntValue(zmianaId));
				}
			} catch (DataException e) {
			}
			// zapis do monitoringu zmian; błąd zapisu jest tylko logowany
			try {
				if (autoCommit) {
					if (isNew) {
						DbOps.saveChangeWithDate(dbConnection,
								PcmZmianaQueries.insertZmianaWithTabQuery(isNew ? zmId : this.currentId, PcmZmianaQueries.CODE_401,
										Integer.valueOf(PcmTable.pcmtabDok.ordinal()),
										String.format("%s''%s''/%s/", "54(PLAN_DF)/", docNumber, docDate.format2("yyyyMMdd")), false,
										docId1.toString()), docDate);
					} else if (this.currentId.compareTo(NO_ID) != 0) {
						DbOps.saveChange(dbConnection,
								PcmZmianaQueries.insertZmianaWithTabQuery(isNew ? zmId : this.currentId, PcmZmianaQueries.CODE_401,
										Integer.valueOf(PcmTable.pcmtabDok.ordinal()),
										String.format("%s''%s''/%s/", "54(PLAN_DF)/", docNumber, docDate.format2("yyyyMMdd")), true,
										docId1.toString()));
					}
				}
			} catch (Throwable th) {
				getLogger().log(Level.INFO, "[TPcmDbController:cashTransferWrite]" + this.getLogPrefix() + " Błąd zapisu do monitoringu", th);
			}
			this.notifyListeners(DataUtils.asCursor(result), DbObjectType2.DOCUMENT, false);
				// Printing happens inside the transaction, before commit, so a print failure that
				// throws rolls back the saved document.
				if (this.notifyEnabled) {
					DbOps.saveKasPar(dbConnection,
							result.getValue("DocId"), this.branchCode, ShiftAction.ONE_POSITION, null, this.idConverter);
				}
			if (controlTransaction) {
				this.commitTransaction(dbConnection);
			}
		} catch (CauseWrappedException c) {
			if (controlTransaction) {
				this.rollbackTransaction(dbConnection);
			}
			throw c;
		} catch (DetailedException d) {
			if (controlTransaction) {
				this.rollbackTransaction(dbConnection);
			}
			throw d;
		} catch (DataException p) {
			if (controlTransaction) {
				this.rollbackTransaction(dbConnection);
			}
			throw new DetailedException("[TPcmDbController:cashTransferWrite] " + this.getLogPrefix() + "Bład podczas odczytu danych", p);
		} finally {
			if (autoClose) {
				dbConnection.close();
			}
		}
		// Runs after the finally block, so when autoClose is true the document is linked after the
		// borrowing connection has already been closed. A DataException while reading DocId or
		// OperatorId skips linking silently and still returns the saved record.
		if (this.active3) {
			try {
				Value2 docId = result.getValue("DocId");
				this.linkDocument(docId, result.getValue("OperatorId"), false, controlTransaction);
			} catch (DataException p) {
			}
		}
		return result;
	}

	@Override
	public FieldAccessor findByKey(Value2 id)
			throws DetailedException {
		DbConnection dbConnection = this.pcmConnection.borrowResource();
		Integer formaId;
		try {
			formaId = new Integer(this.idConverter.getIntValue(id));
		} catch (DataException p) {
			throw new DetailedException(p.getMessage(), p);
		}
		return DbOps.readPaymentFormById(dbConnection, PaymentFormKey.selectPaymentFormSql(formaId), this.idConverter, true);
	}

	@Override
	public FieldAccessor mergeRecord(FieldAccessor fields)
			throws DetailedException, CauseWrappedException {
		if (closed) {
			System.out.println("Czekam unitname buf");
		}
		DbConnection dbConnection = this.pcmConnection.borrowResource();
		try {
			FieldAccessor formRecord = null;
			this.beginTransaction(dbConnection);
			if (!autoPrint) {
				formRecord = DbOps.savePaymentForm(dbConnection, fields,
						PaymentFormKey.saveObjectSql(fields, this.idConverter),
						PaymentFormKey.buildSaveParams(fields), false, this.idConverter);
			} else {
				Value2 formaId = fields.getValue("PaymentFormId");
				if (formaId.isNull()) {
					formRecord = DbOps.savePaymentForm(dbConnection, fields,
							PaymentFormKey.saveObjectSql(fields, this.idConverter),
							PaymentFormKey.buildSaveParams(fields), false, this.idConverter);
				} else {
					// sprawdzenie, czy rekord o podanym ID już istnieje
					Integer integer = new Integer(this.idConverter.getIntValue(formaId));
					// Payment forms check existence by the id as text, not as an integer
					// parameter, unlike the other dictionaries.
					Boolean exists = DbOps.checkObjectByName(dbConnection,
							PaymentFormKey.selectExistsSql(),
							integer.toString(),
							"Forma płatności");

					// The arguments here are in the opposite order to the branches above:
					// parameters come first, then the query. The boolean tells
					// savePaymentFormRecord that an explicit id is being written.
					formRecord = DbOps.savePaymentForm(dbConnection, fields,
							PaymentFormKey.saveSql(exists),
							PaymentFormKey.buildSaveWithIdParams(fields, exists, this.idConverter),
							true, this.idConverter);
				}
			}
			this.notifyListeners(DataUtils.asCursor(formRecord), DbObjectType2.PAYMENT_FORM, false);
			this.commitTransaction(dbConnection);
			return formRecord;
		} catch (CauseWrappedException c) {
			this.rollbackTransaction(dbConnection);
			throw c;
		} catch (DetailedException d) {
			this.rollbackTransaction(dbConnection);
			throw d;
		} catch (DataException p) {
			this.rollbackTransaction(dbConnection);
			throw new DetailedException("[TPcmDbController:paymentFormWrite]" + this.getLogPrefix() + "Błąd przy odczycie ID formy płatności ", p);
		} finally {
			dbConnection.close();
		}
	}

	@Override
	public FieldAccessor paymentFormDeleteById(Value2 id)
			throws DetailedException, CauseWrappedException {
		DbConnection dbConnection = this.pcmConnection.borrowResource();
		try {
			this.beginTransaction(dbConnection);
			FieldAccessor formRecord = DbOps.deletePaymentForm(dbConnection,
					id,
					PaymentFormKey.deletePaymentFormSql(new Integer(this.idConverter.getIntValue(id))));
			this.notifyListeners(DataUtils.asCursor(formRecord), DbObjectType2.PAYMENT_FORM, false);
			this.commitTransaction(dbConnection);
			return formRecord;
		} catch (CauseWrappedException c) {
			this.rollbackTransaction(dbConnection);
			throw c;
		} catch (DetailedException d) {
			this.rollbackTransaction(dbConnection);
			throw d;
		} catch (DataException p) {
			this.rollbackTransaction(dbConnection);
			throw new DetailedException(p.getMessage(), p);
		} finally {
			dbConnection.close();
		}
	}

	public RefreshableView getPaymentBuf()
			throws DetailedException {
		if (closed) {
			System.out.println("Czekam payment buf");
		}
		DbConnection dbConnection = this.pcmConnection.borrowResource();
		return DbOps.readPaymentForm(dbConnection, PaymentFormKey.selectPaymentFormsSql(), this.idConverter);
	}

	@Override
	public void persist(FieldAccessor fields)
			throws DetailedException, CauseWrappedException {
		DbConnection dbConnection = this.pcmConnection.borrowResource();
		try {
			this.beginTransaction(dbConnection);
			boolean idGenerated = false;
			int id = 0;
			// Daily reports use the same two-step numbering as cash transfers: first the default
			// format, then the count-keyed fallback when that comes back blank.
			String formattedNumber = DbOps.readDocumentFormat(dbConnection,
					DokumentQueries.selectFormatQuery(DocumentType7.DAILY, false),
					DokumentQueries.insertNumberQuery(DocumentType7.DAILY, false),
					DokumentQueries.defaultParams(DocumentType7.DAILY),
					this.enabled, DokumentQueries.getFormat(DocumentType7.DAILY));
			if (formattedNumber.trim().length() == 0) {
				formattedNumber = DbOps.readDocumentFormatForMag(dbConnection,
						DokumentQueries.selectFormatQuery(DocumentType7.DAILY, true),
						DokumentQueries.insertNumberQuery(DocumentType7.DAILY, true),
						DokumentQueries.paramsWithValue(DocumentType7.DAILY, this.count),
						this.enabled, DokumentQueries.getFormat(DocumentType7.DAILY), this.count);
				idGenerated = true;
			}
			if (this.enabled) {
				id = lastDocNumber;
			} else {
				if (idGenerated) {
					id = DbOps.readAndIncDocumentCounterForMag(dbConnection,
							DokumentQueries.selectNumberQuery(DocumentType7.DAILY, true),
							DokumentQueries.insertNumberQuery(DocumentType7.DAILY, true),
							DokumentQueries.paramsWithValue(DocumentType7.DAILY, this.count),
							DokumentQueries.getTypeCode(DocumentType7.DAILY), this.count);
				} else {
					id = DbOps.readAndIncDocumentCounter(dbConnection,
							DokumentQueries.selectNumberQuery(DocumentType7.DAILY, false),
							DokumentQueries.insertNumberQuery(DocumentType7.DAILY, false),
							DokumentQueries.defaultParams(DocumentType7.DAILY),
							DokumentQueries.getTypeCode(DocumentType7.DAILY));
				}
			}
			CalendarDate now = DbOps.getServerTime(dbConnection);
			// Unlike saveCashTransfer, an unreadable LastUpdate is ignored here and the database
			// time is kept.
			if (isReadOnly() && fields.hasValue("LastUpdate")) {
				try {
					now = DateFactory.fromDate(fields.getDate("LastUpdate"));
				} catch (DataException p) {
				}
			}
			// The stored number and the monitoring entry both use this formatted value, while the
			// change row's key is the docNumber returned by saveReport.
			formattedNumber = this.formatReceipt(now, id, formattedNumber, idGenerated, 0);
			String docNumber = DbOps.saveFiscalReport(dbConnection,
					DokumentQueries.docInsertQuery(),
					DokumentQueries.buildDailyReportRow(fields, this.count.toString(), formattedNumber, autoPrint ? 1 : 0, this.operator, now, this.idConverter),
					DokumentQueries.getInsertVatBreakdownSql(),
					DokumentQueries.buildFiscalVatRows(fields, this.count.toString()),
					this.branchCode, this.getDateFormat());
			CalendarDate zmTime = DateFactory.now();
			boolean isNew = false;
			Integer zmId = 0;
			try {
				Value2 zmianaId = fields.getValue("SessionId");
				if (!zmianaId.isNull()) {
					CalendarDate zmDate = DateFactory.fromDate(fields.getDate("zmTime"));
					isNew = true;
					zmTime = zmDate;
					zmId = new Integer(this.idConverter.getIntValue(zmianaId));
				}
			} catch (DataException e) {
			}
			// zapis do monitoringu zmian; błąd zapisu jest tylko logowany
			try {
				if (autoCommit) {
					if (isNew) {
						DbOps.saveChangeWithDate(dbConnection,
								PcmZmianaQueries.insertZmianaWithTabQuery(zmId, PcmZmianaQueries.CODE_401,
										Integer.valueOf(PcmTable.pcmtabDok.ordinal()),
										String.format("%s''%s''/%s/", "53(UTARG_DF)/", formattedNumber, zmTime.format2("yyyyMMdd")), false,
										docNumber), zmTime);
					} else if (this.currentId.compareTo(NO_ID) != 0) {
						DbOps.saveChange(dbConnection,
								PcmZmianaQueries.insertZmianaWithTabQuery(this.currentId, PcmZmianaQueries.CODE_401,
										Integer.valueOf(PcmTable.pcmtabDok.ordinal()),
										String.format("%s''%s''/%s/", "53(UTARG_DF)/", formattedNumber, zmTime.format2("yyyyMMdd")), true,
										docNumber));
					}
				}
			} catch (Throwable t) {
				getLogger().log(Level.INFO, "[TPcmDbController:saveFiscalReport]" + this.getLogPrefix() + " Błąd zapisu do monitoringu", t);
			}
			// A DataException from reading the report record rolls back like the declared
			// exceptions; any other failure leaves rollback to the connection close in finally.
			this.commitTransaction(dbConnection);
		} catch (CauseWrappedException c) {
			this.rollbackTransaction(dbConnection);
			throw c;
		} catch (DetailedException d) {
			this.rollbackTransaction(dbConnection);
			throw d;
		} catch (DataException e) {
			this.rollbackTransaction(dbConnection);
			throw new DetailedException(e.getMessage(), e);
		} finally {
			dbConnection.close();
		}
	}

    private String registerNumber = "0";
    

    private void openSession(Value2 operator) throws DetailedException, CauseWrappedException {
        DbConnection connection = this.pcmConnection.borrowResource();
        try {
            this.operator = operator.copy();
            beginTransaction(connection);
            
            if(!autoPrint) {
                // Without autoPrint every call starts an unlinked session row. With autoPrint the
                // new row is linked to the previous session id, or to "-1" when there is none yet.
                currentId = DbOps.readSessionId(
                    connection, 
                    PcmZmianaQueries.insertSessionQuery(operator, registerNumber, defaultLength, version, idConverter), 
                    getDateFormat());
            } else if(currentId.compareTo(NO_ID) == 0) {
                currentId = DbOps.readSessionId(connection, 
                    PcmZmianaQueries.insertSessionQuery(operator, registerNumber, defaultLength, version, idConverter),
                    getDateFormat());
                DbOps.writeConfig(connection, "POSSesja", currentId.toString(), "-1");
            } else {
                Integer oldId = currentId;
                currentId = DbOps.readSessionId(connection, 
                    PcmZmianaQueries.insertSessionQuery(operator, registerNumber, defaultLength, version, idConverter),
                    getDateFormat());
                DbOps.writeConfig(connection, "POSSesja", currentId.toString(), oldId.toString());
            }
            
            // A failure to write the opening change entry is swallowed on purpose. The session row
            // is still committed.
            try {
            
                DbOps.saveChange(
                    connection,
                    PcmZmianaQueries.insertZmianaQuery(currentId, PcmZmianaQueries.CODE_1, Integer.valueOf(PcmTable.pcmtabBrak.ordinal()), "", true));
            
            } catch(DetailedException e) {
                // blad wpisu nie przerywa otwarcia sesji
            }
                            
            commitTransaction(connection);

        } catch (CauseWrappedException ex) {
            this.rollbackTransaction(connection);
            ex.printStackTrace();
            throw ex;
        } catch (DetailedException ex) {
            this.rollbackTransaction(connection);
            ex.printStackTrace();
            throw ex;
        } catch (Throwable ex) {
            this.rollbackTransaction(connection);
            ex.printStackTrace();
            throw new DetailedException(ex.getMessage(), ex);
        } finally {
            connection.close();
        }
    }

    
    private void closeSessionDefault() throws DetailedException, CauseWrappedException{
        closeSession(1);
    }
    
    private void closeSession(int type) throws DetailedException, CauseWrappedException {
        // Without an open session there is nothing to close, and no connection is borrowed.
        if(currentId.compareTo(NO_ID) == 0) return;
        
        DbConnection connection = this.pcmConnection.borrowResource();
        try {
            this.beginTransaction(connection);
            // The shift is closed only when active3 is set and an operator was remembered by
            // openSession. A MessageException there does not stop the session from closing.
            if(active3) {
                try {
                    if (operator != null) {
                        closeShiftInternal(
                            connection, 
                            type, 
                            operator, 
                            true,
                            null);

                    }
                } catch (MessageException ex) {
                }
            }
            
            if (DbOps.saveChange(
                connection,
                PcmZmianaQueries.insertZmianaQuery(
                    currentId, PcmZmianaQueries.CODE_2, Integer.valueOf(PcmTable.pcmtabBrak.ordinal()), "", true))) {
                // The session id is cleared only when the closing entry was actually written.
                // Otherwise a later close will retry with the same id.
                currentId = NO_ID;
            }
                                    
            commitTransaction(connection);
        } catch (CauseWrappedException ex) {
            this.rollbackTransaction(connection);
            throw ex;
        } catch (DetailedException ex) {
            this.rollbackTransaction(connection);
            throw ex;
        } finally {
            // The receipt counter is reset even when the close fails.
            setReceiptCounter(1);
            connection.close();
        }
    }
    
    @Override
    public ShiftStatus getShiftStatusInfo(Value2 operator) throws DetailedException, CauseWrappedException {
        DbConnection connection = this.pcmConnection.borrowResource();
        // This flag makes the finally block roll back only when no catch branch or commit has
        // already ended the transaction. That happens, for example, on a runtime exception.
        boolean rollback = true;
        try {
            this.beginTransaction(connection);

            Value2 userLinkId = DbOps.readLinkedId(connection, 
                UserLinkQueries.getUserLinkIdQuery(),
                UserLinkQueries.buildUserLinkParams(
                    Integer.valueOf(idConverter.getIntValue(operator)), 
                    1), 
                false, idConverter);    
            
            ShiftStatus status = ShiftReportDb.toShiftStatus(
                DbOps.readDocumentStatus(connection,
                    new Integer(idConverter.getIntValue(userLinkId))));
                                    
            commitTransaction(connection);
            rollback = false;
            
            return status;
        } catch (CauseWrappedException ex) {
            this.rollbackTransaction(connection);
            rollback = false;
            throw ex;
        } catch (DetailedException ex) {
            this.rollbackTransaction(connection);
            rollback = false;
            throw ex;
        } catch (MessageException ex) {
            this.rollbackTransaction(connection);
            rollback = false;
            return ShiftStatus.SHIFT_STATUS_DAY_CLOSED;
        } catch (DataException ex) {
            this.rollbackTransaction(connection);
            rollback = false;
            throw new DetailedException(ex.getMessage(), ex);
        } finally {
            if(rollback) {
                this.rollbackTransaction(connection);
            }
            connection.close();
        }
    }
    
    private FieldAccessor createShiftOpenDoc(Value2 operator, DbConnection connection, Integer customerId, DocumentState status, int cashier) throws DetailedException, DataException {
        ArrayList list = DbOps.readDocumentLikeList(
            connection, 
            DokumentQueries.dokSelectQuery(),
            customerId);
        ArrayList list2 = DbOps.readDocumentWalutaLikeList(
            connection, 
            DokumentQueries.dokWalutaSelectQuery(),
            customerId);
        String po291News = calcShiftAmount(connection, DocumentType7.PAY_IN, 0);        
        // The first document built after construction is marked 1. The flag is then cleared, so
        // every later one is marked 2.
        int isIncoming = 1;
        if(active) {
            isIncoming = 1;
        } else {
            isIncoming = 2;
        }
        active = false;
        boolean useStock = false;
        CalendarDate currentDate = DbOps.getServerTime(connection);
        ArrayList list3 = DokumentQueries.buildOpeningRows(
            po291News, 
            isIncoming, 
            autoPrint ? getReceiptCounter() : 0, 
            currentDate);
        // The receipt counter is read into the row list above and only then reset to 1. Swapping
        // these two steps would always write 1.
        setReceiptCounter(1);
        // Column 47 of the built rows and of the source rows feeds the amount arithmetic below.
        // Both must be present, or the unboxing throws.
        Integer docId = (Integer)findShiftValue(list3, 47);
        ArrayList finalList = DbOps.mergeLineItems(list, list3);
        Integer newDocId = DbOps.insertDocument(
            connection, 
            customerId, 
            DokumentQueries.docInsertQuery(), 
            finalList,
            useStock, 
            DokumentQueries.insertCurrencySql(),
            list2,
            branchCode,
            getDateFormat()
        );
        CalendarDate currentDate2 = DateFactory.now();
        DbOps.saveChange(connection, PcmZmianaQueries.insertZmianaWithTabQuery(
                this.currentId, 
                PcmZmianaQueries.CODE_401, 
                Integer.valueOf(PcmTable.pcmtabDok.ordinal()), 
                String.format("%s''%s''/%s/", "54(PLAN_DF)/", po291News, currentDate2.format2("yyyyMMdd")), 
                true, 
                newDocId.toString()));
 
        BigDecimal bigDecimalSum = ((INumber)findShiftValue(list, 25)).asBigDecimal();
        Integer docId2 = (Integer)findShiftValue(list, 47);
        Timestamp createTimestamp2 = (Timestamp)findShiftValue(list, 3);
        CalendarDate sourceDate = DateFactory.fromMillis(createTimestamp2.getTime());
        CalendarDate currentDate3 = DbOps.getServerTime(connection);
        // This is the number of days from the current database date to the source row's creation
        // time (column 3). It is scaled to seconds in the next step.
        int daysBetween = currentDate3.daysUntil(sourceDate);
        BigDecimal returnValue = DbOps.hhmmToMinutes(bigDecimalSum).add(
            new BigDecimal(docId.intValue() - docId2.intValue() + daysBetween * 86400));
        ArrayList list4 = DokumentQueries.buildAmountRows(
            DbOps.minutesToHoursDecimal(returnValue), 
            DbOps.getServerTime(connection));
        ArrayList finalList2 = DbOps.mergeLineItems(list, list4);
        Integer newDocId2 = DbOps.insertDocument(
            connection, 
            Integer.valueOf(idConverter.getIntValue(operator)), 
            DokumentQueries.docInsertQuery(), 
            finalList2, 
            true, 
            DokumentQueries.insertCurrencySql(),
            list2,
            branchCode,
            getDateFormat()
        );
        // The open time takes its date from the shift state and its time of day from the sequence
        // field. If that combination is not a valid date, the plain date is used.
        CalendarDate date = withTime(status.value, Integer.valueOf(status.sequence));
        
        FieldStruct struct = new FieldStruct();
        struct.setBoolean("IsOpen", new Boolean(true));
        struct.setDate("OpenTime", date.toJavaDate());
        struct.setIdentifier("OperatorId", operator.copy());
        struct.setString("OperatorName", status.description);
        struct.setInteger("OperatorNumber", Integer.valueOf(cashier));
        struct.setIdentifier("ShiftId", idConverter.intId(newDocId2.intValue()));
        
        FieldAccessor result = struct;        
        
        list2.clear();
        list.clear();
     
        if (notifyEnabled) {
            DbOps.saveKasPar(connection, null, branchCode, ShiftAction.SHIFT_REFRESH, result, idConverter);
        }
      
        return result;
    }

    private CalendarDate withTime(CalendarDate date, Integer time) {
        int hours = DbOps.secondsToHours(time);
        int minutes = DbOps.secondsToMinutes(time);
        int seconds = DbOps.secondsOfMinute(time);
        CalendarDate result;
        try {
            result = DateFactory.of(date.getYear(), date.getMonth(), date.getDay(), hours, minutes, seconds);
        } catch (DateException ex) {
            result = date;
        }
        return result;
    }

    // wartosc pierwszej kolumny o podanym numerze, null gdy brak
    private Object findShiftValue(ArrayList list, int column) {
        Object value = null;
        for (int index = 0; index < list.size(); index++) {
            if (((SqlParam) list.get(index)).getIndex() == column) {
                value = ((SqlParam) list.get(index)).getValue();
                break;
            }
        }
        return value;
    }

    private FieldAccessor saveShiftOpen(FieldAccessor doc) throws DetailedException, CauseWrappedException {
        DbConnection connection = this.pcmConnection.borrowResource();
        FieldStruct fieldAccessor;
        try {
            beginTransaction(connection);
            fieldAccessor = saveOpenDocument(connection, doc, Boolean.valueOf(true));
            commitTransaction(connection);
        } catch (CauseWrappedException ex) {
            this.rollbackTransaction(connection);
            throw ex;
        } catch (DetailedException ex) {
            this.rollbackTransaction(connection);
            throw ex;
        } catch (DataException ex) {
            this.rollbackTransaction(connection);
            throw new DetailedException("[TPcmDbController:shiftOpen]" + getLogPrefix()
                + " B\u0142ad podczas przygotowania dokumentu otwarcia zmiany", ex);
        } finally {
            connection.close();
        }
        
        // The notification runs in its own transaction after the document is committed. Its
        // failure is rolled back and not rethrown, so the saved shift stays in place.
        if(notifyEnabled) {
            connection = this.pcmConnection.borrowResource();
            try {
                beginTransaction(connection);
                
                DbOps.saveKasPar(connection, null, branchCode, ShiftAction.OPEN_SHIFT, fieldAccessor, idConverter);
                commitTransaction(connection);
            } catch (DetailedException ex) {
                this.rollbackTransaction(connection);
            } finally {
                connection.close();
            }
        }
        
        return fieldAccessor;
    }
    
    FieldStruct saveOpenDocument(DbConnection connection, FieldAccessor doc, Boolean ustawNaserwerze) throws DetailedException, DataException{
        FieldAccessor docAssignments = doc;
        Value2 dokId = doc.getValue("DocId");
        FieldStruct f291News = new FieldStruct();
        
        // A number is taken from the numbering sequence only for a new document. An existing DocId
        // keeps its number.
        if (dokId.isNull()) {
            // Nowy dokument. Nadaj mu numer
            f291News.setString("DocFormattedNumber", calcShiftAmount(connection, DocumentType7.PAY_IN, 0));            
            docAssignments = DataUtils.merge(doc, f291News);
        }
        
        CalendarDate currentDate = DbOps.getServerTime(connection);
        // In read-only mode the open time may come from the document's LastUpdate field instead of
        // the database clock.
        if (isReadOnly()) {
            if (doc.hasField("LastUpdate")) {
                currentDate = DateFactory.fromDate(doc.getDate("LastUpdate"));
            }
        }

        FieldAccessor docData = DbOps.saveCashTransfer(
                connection,
                docAssignments,
                DokumentQueries.docSaveQuery(docAssignments),
                DokumentQueries.buildPaymentRows(docAssignments,count.toString(),1,
                    autoPrint ? getReceiptCounter() : 0,
                    currentDate, idConverter),
                DokumentQueries.getInsertSql(),
                DokumentQueries.buildOperatorRows(docAssignments,1),
                DokumentQueries.insertCurrencySql(),
                DokumentQueries.buildCurrencyRows(docAssignments, idConverter),
                branchCode,
                getDateFormat(),
                idConverter);
        setReceiptCounter(1);
        
        FieldStruct struct = new FieldStruct();
        Value2 dpId;
        String docNumber;
        try {
            struct.setIdentifier("ShiftCashInId", docData.getValue("DocId"));
            struct.setIdentifier("ShiftId", docData.getValue("DocId"));
            struct.setIdentifier("OperatorId", docData.getValue("OperatorId"));
            struct.setDate("OpenTime", currentDate.toJavaDate());
            struct.setString("OperatorName", doc.getString("OperatorFamilyName"));
            struct.setInteger("OperatorNumber", doc.getInteger("OperatorNumber"));
            struct.setBoolean("IsOpen", new Boolean(true));
            
            dpId = docData.getValue("DocId");
            docNumber = docAssignments.getString("DocFormattedNumber");
        } catch (DataException ex){
            throw new DetailedException("[TPcmDbController:shiftOpen]" + getLogPrefix()
                + " B\u0142ad podczas przygotowania dokumentu otwarcia zmiany", ex);
        }
            
        // The change-log entry is written only when requested and only while a session is open.
        if(ustawNaserwerze) { 
            Integer docId = new Integer(idConverter.getIntValue(dpId));                                                            
            CalendarDate systemDate = DateFactory.now();
            
            if(currentId.compareTo(NO_ID) != 0) {
                DbOps.saveChange(
                    connection, 
                    PcmZmianaQueries.insertZmianaWithTabQuery(
                        this.currentId,                            
                        PcmZmianaQueries.CODE_401,
                        Integer.valueOf(PcmTable.pcmtabDok.ordinal()), 
                        String.format("%s''%s''/%s/", "54(PLAN_DF)/", docNumber, systemDate.format2("yyyyMMdd")), 
                        true, 
                        docId.toString()));
            }
        }
      
        // When active3 is set, the returned struct is rebuilt. ShiftId then points to the transfer
        // document instead of the open document, and OpenTime uses the database time read below.
        if(active3) {     
            // dokument wedrujacy
            INumber value = TNumbersFactory.createNumber(doc.getBigDecimal("TransferValue"));
            
            // This is the same object as currentDate, not a copy. Changing its date below also
            // changes currentDate.
            CalendarDate calendarTmp = currentDate;
            // Example: day of week 3, day of year 100 and week 15 give 3×3600 + 100×60 + 15 =
            // 16815.
            Integer uniqueDocNumber = new Integer(
                calendarTmp.getDayOfWeek() * 3600 + calendarTmp.getDayOfYear() * 60 + calendarTmp.getWeekOfYear());
            try {
                calendarTmp.setYmdChecked(0, 0, 0);
            } catch (DateException ex) {
                getLogger().log(
                    Level.INFO, 
                    "[TPcmDocument:saveDokWedrujacy]" + getLogPrefix() + " B\u0142\u0105d ustawienia czasu", 
                    ex);
            }
                
            Value2 operator = doc.getValue("OperatorId");           
            
            Integer customerId = new Integer(idConverter.getIntValue(operator));       
                        
            CalendarDate nowDate = DbOps.getServerTime(connection);
            
            Integer idDoc = DbOps.insertMovedDocument(
                connection, 
                customerId, 
                DokumentQueries.docInsertQuery(), 
                DokumentQueries.buildDokWedrujacyParams(
                    value, 
                    calendarTmp,
                    uniqueDocNumber,
                    count.toString(),
                    0,
                    0,
                    operator,
                    nowDate, 
                    idConverter),
                branchCode,
                getDateFormat()
            );                
            
            struct = new FieldStruct();
            struct.setIdentifier("ShiftCashInId", docData.getValue("DocId"));            
            struct.setIdentifier("ShiftId", idConverter.intId(idDoc.intValue()));
            
            struct.setIdentifier("OperatorId", docData.getValue("OperatorId"));
            struct.setDate("OpenTime", nowDate.toJavaDate());
            struct.setString("OperatorName", doc.getString("OperatorFamilyName"));
            struct.setInteger("OperatorNumber", doc.getInteger("OperatorNumber"));
            struct.setBoolean("IsOpen", new Boolean(true));
            return struct;            
        }
        
        return struct;
    }
    
    @Override
    public Value2 storeRecord(FieldAccessor shift, boolean generateZeroDoc) throws DetailedException {
        DbConnection connection = this.pcmConnection.borrowResource();

        Value2 result = null;
        
        try {
            this.beginTransaction(connection);
            
            boolean po291News = false;
            String journalStr = null;
            
            journalStr = DokumentQueries.selectFormatQuery(
                DocumentType7.SHIFT_CLOSE, 
                false);
            String template = DbOps.readDocumentFormat(
                connection,
                journalStr,
                DokumentQueries.insertNumberQuery(DocumentType7.SHIFT_CLOSE,false),
                DokumentQueries.defaultParams(DocumentType7.SHIFT_CLOSE),
                enabled,
                DokumentQueries.getFormat(DocumentType7.SHIFT_CLOSE));
            
            // A blank global format makes the numbering fall back to the per-register format and
            // counter, keyed by count.
            if(template.trim().length() == 0) {
                po291News = true;
                template = DbOps.readDocumentFormatForMag(
                    connection,
                    DokumentQueries.selectFormatQuery(DocumentType7.SHIFT_CLOSE, true),
                    DokumentQueries.insertNumberQuery(DocumentType7.SHIFT_CLOSE, true),
                    DokumentQueries.paramsWithValue(DocumentType7.SHIFT_CLOSE, count.intValue()),
                    enabled,
                    DokumentQueries.getFormat(DocumentType7.SHIFT_CLOSE),
                    count.intValue());
            }
                
            int po291NewsBasedOnAbis;        
            // When enabled is set, the stored lastDocNumber is used and no counter is advanced in
            // the database.
            if(enabled) {
                po291NewsBasedOnAbis = lastDocNumber;
            } else {
                if(po291News) {
                    po291NewsBasedOnAbis = DbOps.readAndIncDocumentCounterForMag(
                        connection,
                        DokumentQueries.selectNumberQuery(DocumentType7.SHIFT_CLOSE,true),
                        DokumentQueries.insertNumberQuery(DocumentType7.SHIFT_CLOSE,true),
                        DokumentQueries.paramsWithValue(DocumentType7.SHIFT_CLOSE,count.intValue()),
                        DokumentQueries.getTypeCode(DocumentType7.SHIFT_CLOSE),
                        count.intValue());   
                } else {
                     po291NewsBasedOnAbis = DbOps.readAndIncDocumentCounter(connection, 
                        DokumentQueries.selectNumberQuery(DocumentType7.SHIFT_CLOSE,false),
                        DokumentQueries.insertNumberQuery(DocumentType7.SHIFT_CLOSE,false),
                        DokumentQueries.defaultParams(DocumentType7.SHIFT_CLOSE),
                        DokumentQueries.getTypeCode(DocumentType7.SHIFT_CLOSE));
                }
            }                      
                        
            String caption = new String(
                formatReceipt(
                    DbOps.getServerTime(connection), 
                    po291NewsBasedOnAbis, 
                    template, 
                    po291News, 
                    0));
            
            result = ShiftReportDb.saveShiftDocs(
                shift, 
                caption, 
                getDateFormat(), 
                connection, 
                idConverter, 
                generateZeroDoc, 
                count.intValue());

            
            this.commitTransaction(connection);

        } catch (CauseWrappedException ex) {
            this.rollbackTransaction(connection);
            throw new DetailedException(ex.getMessage(), ex);
        } catch (DetailedException ex) {
            this.rollbackTransaction(connection);
            throw ex;
        } finally {
            connection.close();
        }        
      
        return result;
    }

    @Override
    public FieldAccessor shiftDocumentGetComplete(Value2 operator, CalendarDate date, ProgressLogger progressLogger) throws DetailedException {
        // The borrowed connection is handed over to the report reader. It is not closed here.
        return ShiftReportDb.readShiftCompleteInfo(
            operator,
            this.pcmConnection.borrowResource(),
            idConverter,
            progressLogger,
            getLogger());
    }

    
    private void closeShiftInternal(
            DbConnection connection, int modeZ, Value2 operator, Boolean isLocal, CalendarDate otherCashierTime) throws DetailedException, MessageException {
        Integer t1idNum9 = 0;
        String t2Name = "";
        Integer shiftId;
        try{
            Integer operatorId = new Integer(idConverter.getIntValue(operator));
            Value2 userLinkId = DbOps.readLinkedId(
                connection, 
                UserLinkQueries.getUserLinkIdQuery(),
                UserLinkQueries.buildUserLinkParams(operatorId, 1), 
                false, idConverter);    
            shiftId = new Integer(idConverter.getIntValue(userLinkId));
            
            // If the cashier data cannot be read, the notification goes out with number 0 and an
            // empty name.
            try {
                FieldAccessor operatorData = prepaidUserRead(operator);
                t1idNum9 = operatorData.getInteger("CashierNumber");
                t2Name = operatorData.getString("Identifier");
            } catch (DetailedException ex) {
            }
        } catch (DataException e){
            throw new DetailedException(getLogPrefix()+e.getMessage(),  e);
        } 
                
        DocumentState sta = DbOps.readDocumentStatus(connection, shiftId);
        // A nonzero modeZ closes the shift only when its state is 70. Mode 0 skips that check.
        if(modeZ != 0 && sta.status != 70) return;

        // The shift must belong to this branch. branchCode must parse as an integer, or a
        // NumberFormatException is thrown.
        if (sta.parentId != new Integer(this.branchCode).intValue()) {
            System.out.println("Inna kasa statusu zmiany przy zamykaniu zmiany");
            return;                        
        }
        String po291News = calcShiftAmount(connection, DocumentType7.PAY_OUT, 0);            
        
        CalendarDate currentDate = DbOps.getServerTime(connection);
        // In read-only mode a time supplied for another cashier replaces the database date.
        if(isReadOnly()) {
            if(otherCashierTime != null) {
                currentDate = DateFactory.copyOf(otherCashierTime);
            }
        }
        
        DbOps.changeStatusToClose(connection, 
            shiftId, 
            modeZ,
            po291News, 
            autoPrint ? getReceiptCounter() : 0,
            currentDate);        
        if (notifyEnabled) {
            FieldStruct shiftInfo = new FieldStruct();

            shiftInfo.setString("OperatorName", t2Name);
            shiftInfo.setInteger("OperatorNumber", t1idNum9);
            DbOps.saveKasPar(connection, null, branchCode, ShiftAction.CLOSE_SHIFT, shiftInfo, idConverter);
        }
      
        setReceiptCounter(1);
        
        // The change-log entry is written only for a local close with an open session.
        if (isLocal) {
            if(currentId.compareTo(NO_ID) != 0) {
                CalendarDate systemDate = DateFactory.now();
                DbOps.saveChange(connection,
                    PcmZmianaQueries.insertZmianaWithTabQuery(
                        this.currentId, PcmZmianaQueries.CODE_401,
                        Integer.valueOf(PcmTable.pcmtabDok.ordinal()),
                        String.format("%s''%s''/%s/", 
                            "54(PLAN_DF)/",
                            po291News,
                            systemDate.format2("yyyyMMdd")), 
                        true, 
                        shiftId.toString())); 
           }                        
        }        
    }
    
    private String calcShiftAmount(DbConnection connection, DocumentType7 type, int parent) throws DetailedException{
        String journalStr = null;
        
        boolean createdGlobal = false;
        
        journalStr = DokumentQueries.selectFormatQuery(type,false);
        String template = DbOps.readDocumentFormat(
            connection,
            journalStr,
            DokumentQueries.insertNumberQuery(type,false),
            DokumentQueries.defaultParams(type),
            enabled,
            DokumentQueries.getFormat(type));
        
        // A blank global format selects the per-register format and counter instead. The same flag
        // is passed on to formatReceipt.
        if(template.trim().length() == 0) {
            createdGlobal = true;
            template = DbOps.readDocumentFormatForMag(
                connection,
                DokumentQueries.selectFormatQuery(type, true),
                DokumentQueries.insertNumberQuery(type, true),
                DokumentQueries.paramsWithValue(type, count.intValue()),
                enabled,
                DokumentQueries.getFormat(type),
                count.intValue());
        }
            
        int po291News;        
        // When enabled is set, lastDocNumber is reused without advancing any stored counter.
        if(enabled) {
            po291News = lastDocNumber;
        } else {
            if(createdGlobal) {
                po291News = DbOps.readAndIncDocumentCounterForMag(
                    connection,
                    DokumentQueries.selectNumberQuery(type,true),
                    DokumentQueries.insertNumberQuery(type,true),
                    DokumentQueries.paramsWithValue(type,count.intValue()),
                    DokumentQueries.getTypeCode(type),
                    count.intValue());   
            } else {
                 po291News = DbOps.readAndIncDocumentCounter(connection, 
                    DokumentQueries.selectNumberQuery(type,false),
                    DokumentQueries.insertNumberQuery(type,false),
                    DokumentQueries.defaultParams(type),
                    DokumentQueries.getTypeCode(type));
            }
        }                      
                    
        return new String(
            formatReceipt(
                DbOps.getServerTime(connection), 
                po291News, 
                template, 
                createdGlobal, 
                parent));
    }

    @Override
    public Value2[] findIds(String line, boolean reading) throws DetailedException, StorageException2 {
        String query = "";

        DbConnection connection = this.pcmConnection.borrowResource();

        Value2[] resultSet = null;
        
        // Local mode searches any code in one query. Remote mode tries the main code first and
        // retries with the additional code if that lookup fails.
        if(this.localMode) {
            query = ProductSql.selectProductIdByAnyCode();
            resultSet = DbOps.readIds(
                connection,
                DbObjectType2.PRODUCT, 
                query, 
                ProductSql.singleStringParams(line),
                idConverter);            
        } else {
            query = ProductSql.selectProductIdByCode(count,branchCode,activeOnly);
            
            try {
                resultSet = DbOps.readIdsRethrow(
                    connection,
                    DbObjectType2.PRODUCT, 
                    query, 
                    ProductSql.singleStringParams(line),
                    idConverter);
            } catch (DetailedException e) {
                query = ProductSql.selectProductIdByDodCode(count, branchCode, activeOnly);
                resultSet = DbOps.readIdsRethrow(
                    connection,
                    DbObjectType2.PRODUCT, 
                    query, 
                    ProductSql.singleStringParams(line),
                    idConverter);
            } finally {
                // Only the remote branch closes the connection here.
                connection.close();
            }
        }
        Integer firstProductId;
        try {
            // The result must hold at least one id, or indexing the first element throws.
            firstProductId = new Integer(idConverter.getIntValue(resultSet[0]));
        } catch (DataException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
        
        // This is the demo limit: a first product id above timeoutMs (2000) is rejected.
        if (isConnectionAvailable() && isConnectionAvailable() && firstProductId.compareTo(timeoutMs) > 0) {
            throw new StorageException2(
                "Program w wersji demo nie obs\u0142uguje wi\u0119cej towar\u00f3w ni\u017c " + timeoutMs);
        }               
        
        return resultSet;
    }

    @Override
    public Value2[] findIdsByCodes(
            String codeFrom,
            String codeTo,
            boolean bySite,
            boolean removeAnyCodes) 
    {
        
        return new Value2[0];
    }
    
    @Override
    public Value2[] findIdsByNumber(final Integer productId) {
        return new Value2[0];
    }

    /**
     * Ids of the active products of the product group (the group's AsId), read as findIds reads
     * ids by code; the demo limit of findIds applies to the first id the same way.
     */
    @Override
    public Value2[] findIdsByGroup(Value2 groupId) throws DetailedException, StorageException2 {
        Value2[] resultSet;
        DbConnection connection = this.pcmConnection.borrowResource();
        try {
            resultSet = DbOps.readIds(
                connection,
                DbObjectType2.PRODUCT,
                ProductSql.selectProductIdByGroup(),
                DokumentQueries.docIdParams(new Integer(idConverter.getIntValue(groupId))),
                idConverter);
        } catch (DataException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
        if (resultSet.length > 0) {
            Integer firstProductId;
            try {
                firstProductId = new Integer(idConverter.getIntValue(resultSet[0]));
            } catch (DataException ex) {
                throw new DetailedException(ex.getMessage(), ex);
            }
            if (isConnectionAvailable() && firstProductId.compareTo(timeoutMs) > 0) {
                throw new StorageException2(
                    "Program w wersji demo nie obs\u0142uguje wi\u0119cej towar\u00f3w ni\u017c " + timeoutMs);
            }
        }
        return resultSet;
    }
    
    @Override
    public FieldAccessor[] loadRecords(Value2[] products) throws DetailedException {
        DbConnection connection = this.pcmConnection.borrowResource();

        Integer idNum;
                
        try {
            // Only the first product is looked up. The array must not be empty.
            idNum = new Integer(idConverter.getIntValue(products[0]));
        } catch (DataException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
        
        FieldAccessor[] detail = DbOps.readReceiptProductById(connection, ProductSql.selectProductDetail(idNum), idConverter);
        
        // ceny z rekordu cenowego zastepuja ceny towaru
        if(demoChecked) {
            FieldAccessor fieldsAboutPrice = ProductSql.loadPriceRecord(this.pcmConnection.borrowResource(), products[0], idConverter);
            
            if(fieldsAboutPrice != null) {
                try 
                {
                    BigDecimal cenaSklep = fieldsAboutPrice.getBigDecimal("CenaDet");
                    BigDecimal cenaKasjer = fieldsAboutPrice.getBigDecimal("CenaDod");
                    BigDecimal cenaPrac = fieldsAboutPrice.getBigDecimal("CenaHurt");
                    BigDecimal cenaStaff = fieldsAboutPrice.getBigDecimal("CenaNoc");
                    int cenaOtwarta = fieldsAboutPrice.getInteger("CenaOtwarta") == null ?
                        3 : fieldsAboutPrice.getInteger("CenaOtwarta").intValue();
                    
                    FieldStruct od = new FieldStruct();                
                    FieldAccessor detailRecord = detail[0];
                    Iterator it = detailRecord.fieldNames();
                    
                    while(it.hasNext()) {
                        TypedField field =  (TypedField)it.next();
                        // CenaDet goes to price 1, CenaHurt to price 2, CenaNoc to price 3, and
                        // CenaDod to both price 4 and loyalty points. Price1Brutto is dropped, and
                        // all other fields are copied unchanged.
                        if(field.getName().compareToIgnoreCase("Price1Netto") == 0) {
                            od.setBigDecimal("Price1Netto", cenaSklep);
                        } else if(field.getName().compareToIgnoreCase("Price1Brutto") == 0) {
                            // pomijane
                        } else if(field.getName().compareToIgnoreCase("Price2Netto") == 0) {
                            od.setBigDecimal("Price2Netto", cenaPrac);
                        } else if(field.getName().compareToIgnoreCase("Price3Netto") == 0) {
                            od.setBigDecimal("Price3Netto", cenaStaff);
                        } else {
                            if(field.getName().compareToIgnoreCase("Price4Netto") == 0) {
                                od.setBigDecimal("Price4Netto", cenaKasjer);
                                od.setBigDecimal("LoyaltyPointsPrice", cenaKasjer);
                            } else if(field.getName().compareToIgnoreCase("IsPriceChangeAllowed") == 0) {
                                // Both permissions are forced to false as soon as
                                // IsPriceChangeAllowed is seen. The matching branch below
                                // therefore adds nothing.
                                od.setBoolean("IsPriceChangeAllowed", false);
                                od.setBoolean("IsDiscountForCardAllowed", false);
                            } else if(field.getName().compareToIgnoreCase("IsDiscountForCardAllowed") == 0) {
                                // ustawione razem z IsPriceChangeAllowed
                            } else {
                                od.setField(field);
                            }
                        }
                    }
                    
                    detail[0] = od;
                } catch (DataException ex) {
                    ex.printStackTrace();
                }
            }
        }
        
        return detail;
    }
    
    @Override
    public FieldAccessor shiftDocumentGet(Value2 operator, boolean tm) throws DetailedException {
        DbConnection connection = this.pcmConnection.borrowResource();

        Integer customerId;
        try {
            customerId = new Integer(idConverter.getIntValue(operator));
        } catch (DataException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }       
        
        return DbOps.readCustomerById(connection, CustomerSql.selectCustomerById(customerId), idConverter);
    }

    @Override
    public FieldAccessor findCustomer(Value2 customerId, boolean lockAndRefresh) throws DetailedException {
        return shiftDocumentGet(customerId, lockAndRefresh);
    }
    
    @Override
    public FieldAccessor updateRecordValues(FieldAccessor fieldAccessor) throws DetailedException, CauseWrappedException {        
        // updateRecordValues is the same as the openShift advanced variant with doubleDep set to false.
        return writeCustomer(fieldAccessor, false);        
    }
    
    public FieldAccessor openShiftAdvanced(FieldAccessor fieldAccessor, boolean doubleDep) throws DetailedException, CauseWrappedException {        
        return writeCustomer(fieldAccessor, doubleDep);        
    }

  String label;

  final Integer defaultLimit = 2000;

  /**
   * Czy brać pod uwagę id dostarczone z zewnątrz.
   */
  private boolean dbIdAccept = false;

  /**
   * Czy sprawdzać w bazie id dokumentu pochodzące z numeru systemowego.
   */
  private boolean verifyDocId = false;

  LicenseSet context;

  private boolean fiscalDiscounts = false;

  /**
   * Nazwa połączenia kontrolera bazy premium (setConnectionInfo).
   */
  private String connectionInfo = null;

  private final String dateTimeFormat = "yyyyMMddHHmmss";

  /**
   * Zapisz klienta.
   * 
   * @param setup Kontekst operacji.
   * @param assumeNew Czy pominąć sprawdzenie istnienia id w bazie
   * @return Utworzony lub zmieniony rekord.
   * @throws DetailedException W razie bledu bazy
   * @throws CauseWrappedException
   */
  private FieldAccessor writeCustomer(FieldAccessor setup, boolean assumeNew)
      throws DetailedException, CauseWrappedException {
    FieldAccessor rv = null;
    DbConnection conn = this.pcmConnection.borrowResource();
    try {
      beginTransaction(conn);
      // Without external ids, the database assigns the id. With them, a supplied CustomerId is
      // inserted or updated according to whether it already exists.
      if (!this.dbIdAccept) {
        rv =
            DbOps.saveUdrObject(conn, setup, CustomerSql.buildSaveSql(setup), CustomerSql.toSqlParams(setup, this.idConverter),
                "CustomerId", DbObjectType2.CUSTOMER, getDateFormat(), this.idConverter);
      } else {
        Value2 key = setup.getValue("CustomerId");
        if (key.isNull()) {
          // standardowe zapisanie
          rv =
              DbOps.saveUdrObject(conn, setup, CustomerSql.buildSaveSql(setup), CustomerSql.toSqlParams(setup, this.idConverter),
                  "CustomerId", DbObjectType2.CUSTOMER, getDateFormat(), this.idConverter);
        } else {
          // sprawdzamy, ale Insert albo Update
          Boolean flag;
          // assumeNew skips the existence query and always inserts, so an id that already exists
          // would fail or be duplicated at the database level.
          if (assumeNew) {
            flag = Boolean.valueOf(false);
          } else {
            Integer ownId = new Integer(this.idConverter.getIntValue(key));
            flag =
                DbOps.checkObjectById(conn, CustomerSql.selectIdSql(),
                    ownId, "Kontrahent");
          }
          rv =
              DbOps.saveUdrObject(conn, setup,
                  CustomerSql.buildSaveWithIdSql(flag), 
                  CustomerSql.toSqlParamsWithId(setup, flag, this.idConverter),
                  "CustomerId", DbObjectType2.CUSTOMER, getDateFormat(), this.idConverter);
        }
      }
      // Listeners are notified inside the transaction before the commit. An exception from them
      // rolls back the write.
      notifyListeners(DataUtils.asCursor(rv), DbObjectType2.CUSTOMER, true);
      commitTransaction(conn);
    } catch (CauseWrappedException e) {
      rollbackTransaction(conn);
      throw e;
    } catch (DetailedException e) {
      rollbackTransaction(conn);
      throw e;
    } catch (DataException ex) {
      rollbackTransaction(conn);
      // Any data-access error is rolled back and rethrown as DetailedException, so callers see
      // only the two declared exception types.
      throw new DetailedException("[TPcmDbController:customerWrite]" + getLogPrefix() + "B\u0142\u0105d przy odczycie ID kontrahenta ", ex);
    } finally {
      conn.close();
    }
    return rv;
  }

  /**
   * Odczytaj klienta o danym id.
   * 
   * @param id Id kontrahenta
   * @return Znaleziony kontrahent.
   * @throws DetailedException W razie bledu bazy
   * @throws CauseWrappedException
   */
  @Override
  public FieldAccessor customerDeleteById(Value2 id) throws DetailedException, CauseWrappedException {
    FieldAccessor rv;
    DbConnection conn = this.pcmConnection.borrowResource();
    try {
      beginTransaction(conn);
      Integer ownId = new Integer(this.idConverter.getIntValue(id));
      // Reading a customer runs an update statement with the converted id inside a transaction and
      // then notifies listeners. The connection is always returned in finally.
      rv = DbOps.deleteCustomer(conn, id, CustomerSql.updateActiveSql(), CustomerSql.deactivateParams(ownId));
      notifyListeners(DataUtils.asCursor(rv), DbObjectType2.CUSTOMER, false);
      commitTransaction(conn);
    } catch (CauseWrappedException e) {
      rollbackTransaction(conn);
      throw e;
    } catch (DetailedException e) {
      rollbackTransaction(conn);
      throw e;
    } catch (DataException e) {
      rollbackTransaction(conn);
      throw new DetailedException(e.getMessage(), e);
    } finally {
      conn.close();
    }

    return rv;
  }

  /**
   * Lista klientów.
   * 
   * @param copy nieużywany
   * @return Lista klientów.
   * @throws DetailedException W razie bledu bazy
   */
  public RefreshableView getCustomerDefaults(boolean copy) throws DetailedException {
    // The parameter is ignored. The borrowed connection is handed to the list view and is not
    // closed here.
    return DbOps.readCustomer(this.pcmConnection.borrowResource(), CustomerSql.selectCustomers(), this.idConverter);
  }

  /**
   * Zwraca walutę o danym id.
   * 
   * @param id
   * @return Structurę z danymi waluty
   * @throws DetailedException W razie bledu bazy lub braku waluty.
   */
  @Override
  public FieldAccessor currencyGet(Value2 id) throws DetailedException {
    // The connection is borrowed before the id conversion. If the conversion fails, the connection
    // is not closed here.
    DbConnection conn = this.pcmConnection.borrowResource();
    Integer ownId;
    try {
      ownId = new Integer(this.idConverter.getIntValue(id));
    } catch (DataException e) {
      throw new DetailedException(e.getMessage(), e);
    }
    return DbOps.readObjectByKey(conn, CurrencySql.buildSelectByIdSql(ownId), new CurrencyMapper2(this.idConverter), "Brak waluty w bazie",
        true);
  }

  /**
   * Zapisz walute
   * 
   * @param setup Struktura z danymi waluty
   * @return zmapowana w strukturze waluta
   * @throws DetailedException W razie bledu bazy
   * @throws CauseWrappedException
   */
  @Override
  public FieldAccessor currencyWrite(FieldAccessor setup) throws DetailedException, CauseWrappedException {
    FieldAccessor rv = null;
    DbConnection conn = this.pcmConnection.borrowResource();
    try {
      beginTransaction(conn);
      if (!this.dbIdAccept) {
        rv =
            DbOps.saveUdrObject(conn, setup, CurrencySql.buildSaveSql(setup), CurrencySql.toValues(setup, this.idConverter), "CurrencyId", DbObjectType2.CURRENCY, getDateFormat(), this.idConverter);
      } else {
        Value2 key = setup.getValue("CurrencyId");
        if (key.isNull()) {
          rv =
              DbOps.saveUdrObject(conn, setup, CurrencySql.buildSaveSql(setup), CurrencySql.toValues(setup, this.idConverter), "CurrencyId", DbObjectType2.CURRENCY, getDateFormat(), this.idConverter);
        } else {

          Integer ownId = new Integer(this.idConverter.getIntValue(key));
          // With external ids, the existence check decides between update and insert. Unlike
          // customers, there is no option to skip it.
          Boolean flag =
              DbOps.checkObjectById(conn, CurrencySql.buildExistsSql(), ownId, "Waluta");
          rv =
              DbOps.saveUdrObject(conn, setup,
                  CurrencySql.buildSaveSqlWithId(flag), CurrencySql.toValuesWithId(setup, flag.booleanValue(), this.idConverter),
                  "CurrencyId", DbObjectType2.CURRENCY, getDateFormat(), this.idConverter);
        }
      }
      notifyListeners(DataUtils.asCursor(rv), DbObjectType2.CURRENCY, false);
      commitTransaction(conn);
    } catch (CauseWrappedException e) {
      rollbackTransaction(conn);
      throw e;
    } catch (DetailedException e) {
      rollbackTransaction(conn);
      throw e;
    } catch (DataException ex) {
      rollbackTransaction(conn);
      throw new DetailedException("[TPcmDbController:currencyWrite]" + getLogPrefix() + "B\u0142\u0105d przy odczycie ID waluty ", ex);
    } finally {
      conn.close();
    }
    return rv;
  }

  /**
   * Odczytaj walutę.
   * 
   * @param id Id waluty
   * @return odczytana waluta.
   * @throws DetailedException W razie bledu bazy
   * @throws CauseWrappedException
   */
  @Override
  public FieldAccessor currencyDeleteById(final Value2 id) throws DetailedException, CauseWrappedException {
    FieldAccessor rv;
    DbConnection conn = this.pcmConnection.borrowResource();
    try {
      beginTransaction(conn);
      rv = DbOps.deleteCurrency(conn, id, CurrencySql.buildDeactivateSql(new Integer(this.idConverter.getIntValue(id))));
      notifyListeners(DataUtils.asCursor(rv), DbObjectType2.CURRENCY, false);
      commitTransaction(conn);
    } catch (CauseWrappedException e) {
      rollbackTransaction(conn);
      throw e;
    } catch (DetailedException e) {
      rollbackTransaction(conn);
      throw e;
    } catch (DataException e) {
      rollbackTransaction(conn);
      throw new DetailedException(e.getMessage(), e);
    } finally {
      conn.close();
    }
      return rv;
  }

  /**
   * Lista walut.
   * 
   * @return Lista walut.
   * @throws DetailedException W razie bledu bazy
   */
  public RefreshableView getNewCurrency() throws DetailedException {
    return DbOps.readWithMapper(this.pcmConnection.borrowResource(), CurrencySql.buildSelectAllSql(), new CurrencyMapper2(this.idConverter));
  }

  /**
   * Zapisz paragon.
   * 
   * @param receipt Paragon do zapamiętania
   * @return Paragon po zapisaniu do bazy(numer systemowy, kasa, liczniki).
   * @throws DetailedException W razie bledu bazy
   */
  @Override
  public FieldAccessor saveReceipt(final FieldAccessor receipt) throws DetailedException, CauseWrappedException {
    return writeDocumentOfType(receipt, DocumentType7.RECEIPT);
  }

  /**
   * Zapisz dokument. Bez pozycji zapisywane są tylko informacje o rachunku.
   * 
   * @param param Struktura z danymi
   * @return zapisany dokument
   * @throws DetailedException W razie bledu bazy
   * @throws CauseWrappedException
   * @see #writeDocumentOfType(FieldAccessor, DocumentType7)
   */
  @Override
  public FieldAccessor finalizeRecord(final FieldAccessor param) throws DetailedException, CauseWrappedException {
    DbConnection conn = this.pcmConnection.borrowResource();

    try {
      // With items, the document is saved as an inactive receipt. Bill info is then linked to the
      // new DocId, and branchCode must parse as an integer.
      if (param.getTable("DocItems").size() != 0) {
        FieldAccessor result =
            writeDocumentOfType(param, DocumentType7.INACTIVE_RECEIPT);
        CalendarDate docDate =
            DateFactory.fromDate(param.getDate("DateTime"));
        if (param.hasField("BillInfo")) {
          BillSaver.saveBill(null, param.getTable("BillInfo"),
              Integer.valueOf(this.idConverter.getIntValue(result.getValue("DocId"))), conn, getDateFormat(),
              this.count.toString(), this.operator, this.enabled, docDate,
              this.idConverter, Integer.parseInt(this.branchCode));
        }

        return result;
      }

      CalendarDate docDate = DateFactory.fromDate(param.getDate("DateTime"));
      if (param.hasField("BillInfo")) {
        BillSaver.saveBill(param.getTable("CurrencyInfo"), param.getTable("BillInfo"), null, conn, getDateFormat(),
            this.count.toString(), this.operator, this.enabled, docDate,
            this.idConverter, Integer.parseInt(this.branchCode));
      }
      // Without items, nothing is inserted. The caller gets DocId 0, counter 0 and an empty
      // number.
      FieldStruct fs = new FieldStruct();
      fs.setIdentifier("DocId", this.idConverter.intId(0));

      fs.setInteger("DocCounter", Integer.valueOf(0));
      fs.setString("DocNumber", "");
      return DataUtils.merge(param, fs);
    } catch (DataException ex) {
      throw new DetailedException(ex.getMessage(), ex);
    } finally {
      conn.close();
    }
  }

  /**
   * Zapisz dokument wybranego typu.
   * 
   * @param docType typ dokumentu
   * @return zapisany dokument
   * @throws DetailedException W razie bledu bazy
   * @throws CauseWrappedException
   * @see #finalizeRecord(FieldAccessor)
   * @see #saveReceipt(FieldAccessor)
   */
  private FieldAccessor writeDocumentOfType(FieldAccessor document,
      DocumentType7 docType) throws DetailedException, CauseWrappedException {

    // Starts from the instance setting. Invoices for a customer, refund invoices and
    // returned-packaging documents force this on below, but only for this call.
    boolean disctForFiscal = this.fiscalDiscounts;
    DbConnection conn = this.pcmConnection.borrowResource();
    FieldAccessor param = document;
    // Stays true for a new document. It becomes false when DocId is already set, and is recomputed
    // from the deleted-state check when DeletedDocItems is present. The customer follow-up
    // document after the commit is built only while it is true.
    Boolean mustInsert = true;
    Boolean checkedId = false;
    UdrIdFactoryProvider.create();
    Boolean wasRead;
    FieldAccessor result;

    try {
      beginTransaction(conn);

      Value2 dKey = document.getValue("DocId");
      // Receipts and inactive receipts keep 21. Any other type not matched below also falls back
      // to 21.
      int docTypeInt = 21;
      Boolean deletedDoc = false;
      Boolean inactiveDoc = false;
      int ownIdFlag = 1;
      if (docType != DocumentType7.RECEIPT && docType != DocumentType7.INACTIVE_RECEIPT) {
        if (docType == DocumentType7.DELETED_RECEIPT) {
          docTypeInt = 59;
          deletedDoc = true;
        } else if (docType == DocumentType7.EXTERNAL_RELEASE) {
          docTypeInt = 5;
          deletedDoc = false;
        } else if (docType == DocumentType7.RECEIPT_EXTERNAL_RELEASE) {
          docTypeInt = 28;
          deletedDoc = false;
        } else if (docType == DocumentType7.RECEIPT_EXTERNAL_RELEASE) {
          docTypeInt = 28;
          deletedDoc = false;
        } else if (docType == DocumentType7.DOMESTIC_RELEASE) {
          docTypeInt = 10;
          deletedDoc = false;
        } else if (docType == DocumentType7.RECEIPT_REFUND_INVOICE) {
          docTypeInt = 37;
          deletedDoc = false;
        } else if (docType == DocumentType7.PRZYJECIE_ZUZYTYCH_OPAKOWAN) {
          docTypeInt = 77;
          deletedDoc = false;
        } else if (docType == DocumentType7.WYDANIE_PREZENTU) {
          docTypeInt = 55;
          deletedDoc = false;
        }
      } else {
        docTypeInt = 21;
        deletedDoc = false;
      }

      int activeState;
      // NO_ACTIVE_RECEIPT skips numbering entirely. It is saved with activeState 0 and ownIdFlag
      // 0, so no external id is recorded even when dbIdAccept is set.
      if (docType != DocumentType7.NO_ACTIVE_RECEIPT) {

        if (docType == DocumentType7.INACTIVE_RECEIPT) {
          activeState = 0;
          inactiveDoc = true;
        } else {
          activeState = 1;
        }

        // A null DocId means a new document, so a number is generated. A non-null DocId is treated
        // as an update of an existing row.
        if (dKey.isNull()) {

          // nowy dokument: generujemy numer
          boolean typePrefix = false;
          String format =
              DbOps.readDocumentFormat(conn, DokumentQueries.selectFormatQuery(docType, false), DokumentQueries.insertNumberQuery(docType, false),
                  DokumentQueries.defaultParams(docType), this.enabled, DokumentQueries.getFormat(docType));

          // A blank format from the general numbering query means no format is defined for the
          // type alone. The query is then repeated keyed by the count value, and typePrefix
          // records which of the two counters applies.
          if (format.trim().length() == 0) {
            typePrefix = true;
            format =
                DbOps.readDocumentFormatForMag(conn, DokumentQueries.selectFormatQuery(docType, true), DokumentQueries.insertNumberQuery(docType, true),
                    DokumentQueries.paramsWithValue(docType, this.count.intValue()), this.enabled, DokumentQueries.getFormat(docType), this.count.intValue());
          }

          int current;
          // When the remembered counter is enabled, lastDocNumber is used as is and no database
          // counter is advanced.
          if (this.enabled) {
            current = this.lastDocNumber;
          } else if (typePrefix) {
            current = DbOps.readAndIncDocumentCounterForMag(conn, DokumentQueries.selectNumberQuery(docType, true), DokumentQueries.insertNumberQuery(docType, true),
                DokumentQueries.paramsWithValue(docType, this.count.intValue()), DokumentQueries.getTypeCode(docType), this.count.intValue());
          } else {
            current = DbOps.readAndIncDocumentCounter(conn, DokumentQueries.selectNumberQuery(docType, false), DokumentQueries.insertNumberQuery(docType, false),
                DokumentQueries.defaultParams(docType), DokumentQueries.getTypeCode(docType));
          }
          CalendarDate numberDate = DbOps.getServerTime(conn);
          // In read-only mode the client's LastUpdate overrides the server time, both for the
          // number date and for the row's timestamp.
          if (isReadOnly() && document.hasField("LastUpdate")) {
            numberDate = DateFactory.fromDate(document.getDate("LastUpdate"));
          }

          FieldStruct extra = new FieldStruct();
          extra.setInteger("DocCounter", new Integer(current));
          extra.setString("DocNumber", new String(formatReceipt(numberDate, current, format, typePrefix, 0)));
          mustInsert = true;

          String text = "";

          try {

            // SystemNumber must parse as an integer. On a failure, only a FINE log entry is
            // written and the document keeps a generated id.
            text = document.getString("SystemNumber");
            Value2 v = this.idConverter.intId(new Integer(text).intValue());
            Integer tlnId = new Integer(this.idConverter.getIntValue(v));
            // Without verification or external ids, the system number becomes the DocId directly.
            // Otherwise it is used only if the existence query for it returns a match.
            if (!this.verifyDocId && !this.dbIdAccept) {
              extra.setIdentifier("DocId", v.copy());
            } else {

              if (DbOps.checkObjectById(conn, DokumentQueries.inactiveDokQuery(), tlnId, "Dokument")) {
                extra.setIdentifier("DocId", v.copy());
              }

              if (this.dbIdAccept) {
                // Marks that the external id has gone through the existence check.
                // buildSystemNumberRows receives this flag.
                checkedId = true;
              }
            }
          } catch (DataException | NumberFormatException e) {
            getLogger().log(Level.FINE, getLogPrefix() + "B\u0142\u0105d konwersji numeru systemowego na int: " + text);
          }
          param = DataUtils.merge(document, extra);

        } else {
          mustInsert = false;
        }
      } else {
        activeState = 0;
        ownIdFlag = 0;
      }

      try {
        // A missing wasRead field is read as false. That suppresses the notification and operator
        // linking done after the commit for ordinary receipts.
        wasRead = document.getBoolean("wasRead");
      } catch (DataException e) {
        wasRead = false;
      }

      CalendarDate systemTime = DbOps.getServerTime(conn);
      CalendarDate lastUpdate = DbOps.getServerTime(conn);
      if (isReadOnly() && document.hasField("LastUpdate")) {
        lastUpdate = DateFactory.fromDate(document.getDate("LastUpdate"));
      }

      if (docType == DocumentType7.INVOICE_FOR_CUSTUMER || docType == DocumentType7.RECEIPT_REFUND_INVOICE
          || docType == DocumentType7.PRZYJECIE_ZUZYTYCH_OPAKOWAN) {
        disctForFiscal = true;
      }

      FieldAccessor inserted =
          DbOps.saveDocumentWithItems(
                  conn,
                  deletedDoc,
                  inactiveDoc,
                  wasRead,
                  param,
                  DokumentQueries.docSaveQuery(param),
                  DokumentQueries.buildDocumentRecords(param, this.count.toString(), this.dbIdAccept ? ownIdFlag : 0, docTypeInt, deletedDoc, activeState, lastUpdate, systemTime,
                          this.idConverter),
                  DocumentPositionSql.insertPositionSql(),
                  DokumentQueries.insertPartiaSql(),
                  DokumentQueries.buildItemRows(param, this.count.toString(), Boolean.valueOf(false), this.idConverter, deletedDoc.booleanValue(), docTypeInt),
                  DokumentQueries.getInsertVatBreakdownSql(),
                  DokumentQueries.buildVatRateRows(param, this.count.toString(), Boolean.valueOf(false), this.idConverter), DokumentQueries.getInsertDocCustomerSql(param),
                  DokumentQueries.buildCustomerRow(param, this.count.toString(), this.idConverter), DokumentQueries.getInsertSql(),
                  DokumentQueries.buildCustomerRows(param), DokumentQueries.insertCurrencySql(),
                  DokumentQueries.buildCurrencyRows(param, this.idConverter), DokumentQueries.getInsertSql(),
                  DokumentQueries.buildCurrencyPaymentRows(param, this.idConverter, conn), DokumentQueries.getInsertSql(),
                  DokumentQueries.buildSystemNumberRows(document, checkedId), DokumentQueries.getInsertSql(),
                  DokumentQueries.buildOperatorCouponRows(document, this.idConverter), this.branchCode, this.count.toString(), disctForFiscal, getDateFormat(),
                  this.idConverter, this.pcmConnection.isRoundPriceOnSummation());

      // punkty lojalnościowe: 55 odejmuje, 77 dodaje
      if (docTypeInt == 55 || docTypeInt == 77) {
        // Failures in awarding loyalty points are only printed. They do not roll back the document
        // already inserted in this transaction.
        try {
          Value2 customerId = param.getValue("CustomerId");

          if (!customerId.isNull()) {
            INumber pointsAmount =
                TNumbersFactory.createNumber(param.getBigDecimal("TotalLoyaltyPoints"));

            if (docTypeInt == 55) {
              // For type 55 the document total is stored as a negative entry. For example, 30
              // points are recorded as -30.
              pointsAmount = pointsAmount.negate();
            }

            FieldStruct customerStruct = new FieldStruct();
            StructValue items = new StructValue(DataType4.STRUCT);
            FieldStruct item = new FieldStruct();
            item.setBigDecimal("PointsNumber", pointsAmount.asBigDecimal());

            items.add(item);

            customerStruct.setTable("PointsDetails", items);
            LoyaltyPointsRules.awardPoints(conn, customerId, inserted.getValue("DocId"), -1, customerStruct, this.idConverter, false);
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }

      FieldStruct smDoc = new FieldStruct();

      Integer docIdInt = this.idConverter.getIntValue(inserted.getValue("DocId"));

      // CarType
      if (document.hasField("CarType") && (document.getString("CarType").length() > 0)) {
        DocTextQueries.saveDocText(conn, docIdInt.intValue(), 10, document.getString("CarType"), false);
      }

      // CarLicensePlate
      if (document.hasField("CarLicensePlate") && (document.getString("CarLicensePlate").length() > 0)) {
        DocTextQueries.saveDocText(conn, docIdInt.intValue(), 11, document.getString("CarLicensePlate"), false);
      }

      // CarDriverName
      if (document.hasField("CarDriverName") && (document.getString("CarDriverName").length() > 0)) {
        DocTextQueries.saveDocText(conn, docIdInt.intValue(), 12, document.getString("CarDriverName"), false);
      }

      // Mileage
      if (document.hasField("Mileage") && (document.getString("Mileage").length() > 0)) {
        DocTextQueries.saveDocText(conn, docIdInt.intValue(), 9, document.getString("Mileage"), false);
      }

      // PetrolComment
      if (document.hasField("PetrolComment") && (document.getString("PetrolComment").length() > 0)) {
        DocTextQueries.saveDocText(conn, docIdInt.intValue(), 8, document.getString("PetrolComment"), false);
      }

      // opis wydania wewnętrznego
      if (docType == DocumentType7.DOMESTIC_RELEASE) {
        // The description is stored for an internal release even when it is empty, unlike the
        // other text fields.
        if (document.hasField("Description")) {
          DocTextQueries.saveDocText(conn, docIdInt.intValue(), 17, document.getString("Description"), false);
        }
      }

      // PostalCode
      if (document.hasField("PostalCode") && (document.getString("PostalCode").length() > 0)) {
        DocTextQueries.saveDocText(conn, docIdInt.intValue(), 7, document.getString("PostalCode"), false);
      }

      // the NIP typed for the receipt (its NIP button): TekstDok 120, where the receipt export and
      // ReceiptReader read it
      if (document.hasField("CustomerNip") && (document.getString("CustomerNip").length() > 0)) {
        DocTextQueries.saveDocText(conn, docIdInt.intValue(), 120, document.getString("CustomerNip"), false);
      }

      // external operator (tag 14, read back by DocumentMapper2 as ExtOperatorId)
      String extOperator = DokumentQueries.buildExtOperatorText(document, this.idConverter);
      if (extOperator != null) {
        DocTextQueries.saveDocText(conn, docIdInt.intValue(), 14, extOperator, false);
      }

      if (document.hasField("KodKDR")) {
        if (document.getString("KodKDR").length() > 0) {

          String result2 = document.getString("KodKDR");

          // liczymy rabat
          INumber rabat = TNumbersFactory.ZERO;

          if (document.hasField("RabatKDR")) {
            rabat = TNumbersFactory.createNumber(document.getBigDecimal("RabatKDR"));
          }
          // Stored as "code:discount" with two decimals. For example, code "AB12" with discount 5
          // gives "AB12:5.00"; with no RabatKDR field it gives "AB12:0.00".
          result2 += ":" + rabat.toStringFormatted("0.00");

          DocTextQueries.saveDocText(conn, docIdInt.intValue(), 130, result2, false);
        }
      }


      // SystemNumber is overwritten with the final database DocId, so callers see the id that was
      // actually stored.
      smDoc.setString("SystemNumber", docIdInt.toString());
      result = DataUtils.merge(inserted, smDoc);

      // zapis do monitoringu
      if ((docType == DocumentType7.RECEIPT) || (docType == DocumentType7.INACTIVE_RECEIPT)) {
        
        int sessionNr = 0;
        CalendarDate sis = DateFactory.now();
        Integer nbr = Integer.valueOf(0);
        Value2 v;
        Integer iid;

        try {

          v = result.getValue("SessionId");

          if (!v.isNull()) {
            sis = DateFactory.fromDate(result.getDate("zmTime"));
            sessionNr = 1;
            nbr = this.idConverter.getIntValue(v);
          }
        } catch (DataException e) {
          // brak zmiany - zostaje bieżący czas
        }

        String docNumber = result.getString("DocNumber");

        v = result.getValue("DocId");
        iid = this.idConverter.getIntValue(v);

        try {
          // Monitoring entries are written only for receipts and inactive receipts. If there is no
          // session, they are written only when an operator id is set. Any failure is logged and
          // never aborts the document save.
          if (this.autoCommit) {
            if (sessionNr != 0) {
              DbOps.saveChangeWithDate(conn,
                  PcmZmianaQueries.insertZmianaWithTabQuery(sessionNr != 0
                        ? nbr :  this.currentId, mustInsert.booleanValue()
                            ? PcmZmianaQueries.ACTION_INSERT : PcmZmianaQueries.ACTION_UPDATE, 
                    Integer.valueOf(PcmTable.pcmtabDok.ordinal()),
                   String.format("%s''%s''/%s/", "21(PAR_DF)/", docNumber, sis.format2("yyyyMMdd")), false, iid.toString()), sis);

            } else if ( this.currentId.compareTo(NO_ID) != 0) {

              DbOps.saveChange(conn,
                  PcmZmianaQueries.insertZmianaWithTabQuery(
                              sessionNr != 0 ? nbr :  this.currentId, mustInsert.booleanValue()
                                  ? PcmZmianaQueries.ACTION_INSERT : PcmZmianaQueries.ACTION_UPDATE, 
                                  Integer.valueOf(PcmTable.pcmtabDok.ordinal()), String.format("%s''%s''/%s/", "21(PAR_DF)/", docNumber, sis.format2("yyyyMMdd")),
                          true, iid.toString()));
            }
          }
        } catch (Throwable e) {
          getLogger().log(Level.INFO, "[TPcmDbController:writeDocument]" + getLogPrefix() + " B\u0142\u0105d zapisu do monitoringu", e);
        }

      }


      if (param.getTable("DeletedDocItems").size() > 0) {
        Value2 dId = result.getValue("DocId");
        // The document of deleted items is inserted unless Zaleznosc already links one to this
        // document; then saveStornoDocument finds it by the same query and updates it.
        mustInsert = !DbOps.hasDependentDocument(conn, Integer.valueOf(this.idConverter.getIntValue(dId)));
        CalendarDate systemTime2 = DbOps.getServerTime(conn);
        CalendarDate lastUpdate2 = DbOps.getServerTime(conn);
        if (isReadOnly() && document.hasField("LastUpdate")) {
          lastUpdate2 = DateFactory.fromDate(document.getDate("LastUpdate"));
        }

        DbOps.saveStornoDocument(conn, mustInsert, result, DokumentQueries.docInsertOrUpdateQuery(mustInsert),
            DokumentQueries.buildDocumentRecord(result, this.count.toString(), this.dbIdAccept ? ownIdFlag : 0, mustInsert, lastUpdate2, systemTime2,
                this.idConverter), DocumentPositionSql.insertPositionSql(),
            DokumentQueries.buildItemRows(result, this.count.toString(), Boolean.valueOf(true), this.idConverter, true, docTypeInt),
            DokumentQueries.getInsertVatBreakdownSql(), DokumentQueries.buildVatRateRows(result, this.count.toString(), Boolean.valueOf(true), this.idConverter),
            this.branchCode, this.count.toString(), this.fiscalDiscounts, getDateFormat(), this.idConverter,
            this.pcmConnection.isRoundPriceOnSummation());
      }


      commitTransaction(conn);
    } catch (CauseWrappedException e) {
      rollbackTransaction(conn);
      throw e;
    } catch (DetailedException e) {
      rollbackTransaction(conn);
      throw e;
    } catch (DataException ex) {
      rollbackTransaction(conn);
      throw new DetailedException(
          "[TPcmDbController:documentWrite]" + getLogPrefix() + " B\u0142ad podczas odczytu danych", ex);
    } finally {
      conn.close();
    }

    // The follow-up document runs on a separate connection after the main commit. A failure there
    // leaves the saved document in place and stores no counter.
    if (this.loaded && mustInsert && document.hasField("CustomerCode")) {
      DbConnection documentConnection = this.pcmConnection.borrowResource();
      try {
        int documentId = this.idConverter.getIntValue(result.getValue("DocId"));

        beginTransaction(documentConnection);
        int ret = buildDocument(documentConnection, document, docType, documentId);
        commitTransaction(documentConnection);
        putDocCounter(documentId, ret);
      } catch (DataException e) {
        e.printStackTrace();
        rollbackTransaction(documentConnection);
      } catch (SqlParseException e) {
        e.printStackTrace();
      } finally {
        documentConnection.close();
      }
    }

    // Non-short-circuit operators: the condition is true for deleted receipts, or for read
    // receipts when notification is on. Any failure is silently rolled back.
    if (this.notifyEnabled
        & (docType == DocumentType7.DELETED_RECEIPT | docType == DocumentType7.RECEIPT & wasRead)) {
      DbConnection hook = this.pcmConnection.borrowResource();
      try {
        beginTransaction(hook);
        DbOps.saveKasPar(hook, result.getValue("DocId"), this.branchCode, ShiftAction.ONE_POSITION, null,
            this.idConverter);
        commitTransaction(hook);
      } catch (DetailedException e) {
        rollbackTransaction(hook);
      } catch (DataException e) {
        rollbackTransaction(hook);
      } finally {
        hook.close();
      }
    }

    // Operator linking applies to the same document set as notification. A read failure here does
    // not affect the returned result.
    if (this.active3
        & (docType == DocumentType7.DELETED_RECEIPT | docType == DocumentType7.RECEIPT & wasRead)) {
      try {
        linkDocument(result.getValue("DocId"), result.getValue("OperatorId"), Boolean.valueOf(false),
            true);
      } catch (DataException e) {
        // błąd odczytu pomijany
      }
    }

    return result;
  }

  /**
   * Counters are keyed by the document id as a string, for example 123 maps to "123". The map is
   * created on first use.
   */
  private void putDocCounter(int id, int val) {
    if (this.docCounters == null) {
      this.docCounters = new HashMap();
    }
    this.docCounters.put(Integer.toString(id), new Integer(val));
  }

  /**
   * Pobiera i usuwa licznik zapamiętany dla dokumentu.
   * 
   * @return licznik lub -1 gdy brak
   */
  private int removeDocCounter(int id) {
    // Returns -1 when no counter was stored, so callers can tell "none" from a real count. The
    // entry is removed once read, so a second read returns -1.
    if (this.docCounters == null) {
      return -1;
    }
    Integer val = (Integer) this.docCounters.get(Integer.toString(id));
    if (val == null) {
      return -1;
    }
    this.docCounters.remove(Integer.toString(id));
    return val;
  }
  final Integer demoProductLimit = 2000;
  private static boolean usePriceBuffer = false;

  /**
   * Writes a receipt-like document and returns its new id, or -1 for any type not handled here.
   * Document types: 10 is a receipt or inactive receipt, 11 a refund, 12 a gift release, 13 a
   * returned-packaging intake. Only types 10 and 11 carry currency payments. Types 12 and 13 are
   * totalled in loyalty points.
   */
  private int buildDocument(DbConnection dbConnection, FieldAccessor doc, DocumentType7 type, int docId) throws SqlParseException, DataException {
    if (type == DocumentType7.RECEIPT || type == DocumentType7.INACTIVE_RECEIPT || type == DocumentType7.RECEIPT_REFUND) {
      String customerCode = "";
      if (doc.hasValue("CustomerCode")) {
        customerCode = doc.getString("CustomerCode");
      }
      ReceiptWithItems receipt = new ReceiptWithItems(getDateFormat());
      addCurrencyPayments(doc, receipt);
      RoundingAllocator allocator = new RoundingAllocator(doc);
      addDocItems(doc.getTable("DocItems"), receipt, allocator, type);
      if (type == DocumentType7.RECEIPT || type == DocumentType7.INACTIVE_RECEIPT) {
        receipt.setTypPar(10);
      }
      if (type == DocumentType7.RECEIPT_REFUND) {
        receipt.setTypPar(11);
      }
      receipt.setKasaId(idConverter.getIntValue(getCurrentRecord()));
      receipt.setKodKarty(customerCode);
      receipt.setDataCzas(DateFactory.fromDate(doc.getDate("DateTime")));
      receipt.setKasjer(buildOperatorInfo(doc, dbConnection));
      receipt.setCechyPar(buildIdentifier(docId));
      receipt.setRabat(doc.getBigDecimal("totalDiscount"));
      receipt.setBrutto(doc.getBigDecimal("totalToPay"));
      receipt.setOpakWyd(doc.getBigDecimal("DepositSold"));
      receipt.setOpakZwr(doc.getBigDecimal("DepositReturned"));
      receipt.saveWithItems(dbConnection, false);
      return receipt.getParid();
    } else if (type == DocumentType7.WYDANIE_PREZENTU || type == DocumentType7.PRZYJECIE_ZUZYTYCH_OPAKOWAN) {
      // Unlike the receipt branch, CustomerCode is read here without first checking that a value
      // is present.
      String customerCode = doc.getString("CustomerCode");
      ReceiptWithItems receipt = new ReceiptWithItems(getDateFormat());
      RoundingAllocator allocator = new RoundingAllocator(doc);
      addDocItems(doc.getTable("DocItems"), receipt, allocator, type);
      if (type == DocumentType7.WYDANIE_PREZENTU) {
        receipt.setTypPar(12);
      }
      if (type == DocumentType7.PRZYJECIE_ZUZYTYCH_OPAKOWAN) {
        receipt.setTypPar(13);
      }
      receipt.setKasaId(idConverter.getIntValue(getCurrentRecord()));
      receipt.setKodKarty(customerCode);
      receipt.setDataCzas(DateFactory.fromDate(doc.getDate("DateTime")));
      receipt.setKasjer(buildOperatorInfo(doc, dbConnection));
      receipt.setCechyPar(buildIdentifier(docId));
      receipt.setOpakWyd(TNumbersFactory.ZERO);
      receipt.setBrutto(doc.getBigDecimal("TotalLoyaltyPoints"));
      // pozostale informacje
      receipt.setOpakZwr(TNumbersFactory.ZERO);
      receipt.setRabat(TNumbersFactory.ZERO);
      receipt.saveWithItems(dbConnection, false);
      return receipt.getParid();
    }
    return -1;
  }

  private void addCurrencyPayments(FieldAccessor doc, ReceiptWithItems receipt) throws DataException {
    FieldAccessor currency;
    FieldAccessor payment;
    INumber currencyRate;
    INumber change;
    int currencyId;
    int paymentType;
    ValueList3 currencies = doc.getTable("CurrencyInfo");
    for (int i = 0; i < currencies.size(); i++) {
      currency = (FieldAccessor) currencies.getItem(i);
      currencyId = idConverter.getIntValue(currency.getStruct("Currency").getValue("CurrencyId"));
      boolean base = currency.getStruct("Currency").getBoolean("IsDefaultCurrency");
      currencyRate = TNumbersFactory.createNumber(currency.getBigDecimal("CurrencyRate"));
      INumber convertedAmount = TNumbersFactory.createNumber(currency.getBigDecimal("Total")).subtract(TNumbersFactory.createNumber(currency.getBigDecimal("Change")));
      INumber nonConvertedAmount = TNumbersFactory.createNumber(currency.getBigDecimal("TotalInCurrency")).subtract(TNumbersFactory.createNumber(currency.getBigDecimal("ChangeInCurrency")));
      change = TNumbersFactory.createNumber(currency.getBigDecimal("Change"));
      receipt.addSummary(currencyId, currencyRate, nonConvertedAmount, convertedAmount);
      // For a non-default currency, only the converted net amount (Total minus Change) is added to
      // the base total. Payment forms are read only for the default currency.
      if (!base) {
        receipt.addBaseTotal(convertedAmount);
      } else {
        // Change is booked as negative cash so that cash payments net to what was actually kept.
        // For example, 100 paid with 20 change gives 100 - 20 = 80 in cash.
        if (!change.isZero()) {
          receipt.addCash(TNumbersFactory.ZERO.subtract(change));
        }
        ValueList3 payments = currency.getTable("PaymentForms");
        for (int p = 0; p < payments.size(); p++) {
          payment = (FieldAccessor) payments.getItem(p);
          paymentType = payment.getStruct("PaymentForm").getInteger("type");
          INumber paymentValue = TNumbersFactory.createNumber(payment.getBigDecimal("Value"));
          if (paymentType == 0) {
            receipt.addCash(paymentValue);
          } else if (paymentType == 1) {
            receipt.addCard(paymentValue);
          } else if (paymentType == 2) {
            receipt.addCard(paymentValue);
          } else if (paymentType == 3) {
            receipt.addBonus(paymentValue);
          } else if (paymentType == 4) {
            receipt.addOther(paymentValue);
          } else if (paymentType == 5) {
            receipt.addForeignCurrency(paymentValue);
          } else if (paymentType == 6) {
            receipt.addTransfer(paymentValue);
          }
        }
      }
    }
  }

  private void addDocItems(ValueList3 items, ReceiptWithItems receipt, RoundingAllocator allocator, DocumentType7 type) throws DataException {
    FieldAccessor record;
    int productId;
    int productType;
    INumber quantity;
    INumber netAmount;
    INumber grossAmount;
    int vatRate;
    int isReturn;
    for (int i = 0; i < items.size(); i++) {
      record = (FieldAccessor) items.getItem(i);
      allocator.setIndex(i);
      // pobieramy informacje do pozycji
      productId = idConverter.getIntValue(record.getValue("ProductId"));
      productType = record.getInteger("ProductType");
      quantity = TNumbersFactory.createNumber(record.getBigDecimal("Quantity"));
      // The VAT rate is stored in hundredths of a percent; for example, 23.00 becomes 2300. A
      // tax-free item is marked with -1 instead.
      vatRate = TNumbersFactory.createNumber(record.getBigDecimal("VatRateValue")).multiply(TNumbersFactory.HUNDRED).asInt();
      if (record.getInteger("VatRateTaxFree") == 1) {
        vatRate = -1;
      }
      isReturn = 0;
      if (record.getInteger("IsReturn") == 1) {
        isReturn = 1;
      }
      // The allocator is positioned on item i beforehand, so amounts are spread over items in list
      // order. A zero result falls back to the stored per-item value.
      netAmount = allocator.calculateRemainder(quantity, TNumbersFactory.createNumber(record.getBigDecimal("BasePrice")));
      grossAmount = allocator.calculateRoundedAmount(quantity);
      int itemType = 0;
      // On point-based documents every item is kind 3, with zero net amount and its loyalty-point
      // value as the gross amount.
      if (type == DocumentType7.PRZYJECIE_ZUZYTYCH_OPAKOWAN || type == DocumentType7.WYDANIE_PREZENTU) {
        itemType = 3;
        netAmount = TNumbersFactory.ZERO;
        grossAmount = TNumbersFactory.createNumber(record.getBigDecimal("LoyaltyPointsValue"));
      } else {
        if (netAmount.isZero()) {
          netAmount = TNumbersFactory.createNumber(record.getBigDecimal("TotalDiscount"));
        }
        if (grossAmount.isZero()) {
          grossAmount = TNumbersFactory.createNumber(record.getBigDecimal("TotalBrutto"));
        }
        // Kinds: 3 for productType 2, 2 for a returned productType 1, 1 for a sold productType 1.
        // Any other productType stays 0.
        if (productType == 2) itemType = 3;
        else if (productType == 1 && isReturn != 0) itemType = 2;
        else if (productType == 1 && isReturn == 0) itemType = 1;
      }
      // dodajemy pozycje do dokumentu
      SaleItem2 saleItem = new SaleItem2();
      saleItem.setTypPozPar(itemType);
      saleItem.setTowId(productId);
      saleItem.setStawka(vatRate);
      saleItem.setIlosc(quantity);
      saleItem.setRabatKwot(netAmount);
      saleItem.setWartoscBrutto(grossAmount);
      receipt.addItem(saleItem);
    }
  }

  /**
   * Produces, for example, "Z:0000 P:000000000042" when appId is 0 and id is 42. padLeft pads but
   * never truncates, so longer values keep their full length.
   */
  private String buildIdentifier(int id) {
    return "Z:" + padLeft("" + appId, "0", 4) + " P:" + padLeft("" + id, "0", 12);
  }
  /**
   * Prepends c until s reaches length i. A null s counts as length 0, and the result then starts
   * with the padding followed by "null".
   */
  private String padLeft(String s, String c, int i) {
    int nlen = 0;
    String cS = s;
    if (s != null) {
      nlen = s.length();
    }
    for (int j = 0; j < i - nlen; j++) {
      cS = c + cS;
    }
    return cS;
  }
  /**
   * Returns an empty string when the operator record is missing or its id cannot be read. Both of
   * those failures are only printed, never thrown.
   */
  private String buildOperatorInfo(FieldAccessor doc, DbConnection dbConnection) throws DataException {
    int operator;
    String info = "";
    try {
      operator = idConverter.getIntValue(doc.getValue("OperatorId"));
      FieldAccessor recOperator = OperatorDao.readOperator(operator, dbConnection, false);
      if (recOperator != null) {
        info = "N:" +
          padLeft("" + recOperator.getInteger("NrKasjera"), "0", 3) + " I:" +
          padLeft("" + operator, "0", 9);
       }
    } catch (NumberFormatException e) {
      e.printStackTrace();
    } catch (SqlParseException e) {
        e.printStackTrace();
    }
    return info;
  }
  @Override
  public FieldAccessor documentClose(FieldAccessor doc, boolean resetDb)
    throws DetailedException, CauseWrappedException {
    return writeDocumentOfType(doc, DocumentType7.DELETED_RECEIPT);
  }
  @Override
  public FieldAccessor documentRelease(FieldAccessor doc, FieldAccessor dummyDoc)
    throws DetailedException, CauseWrappedException {
    return writeDocumentOfType(doc, DocumentType7.EXTERNAL_RELEASE);
  }
  @Override
  public FieldAccessor receiptRelease(FieldAccessor doc)
    throws DetailedException, CauseWrappedException {
    return writeDocumentOfType(doc, DocumentType7.RECEIPT_EXTERNAL_RELEASE);
  }
  @Override
  public FieldAccessor domesticRelease(FieldAccessor doc)
    throws DetailedException, CauseWrappedException {
    return writeDocumentOfType(doc, DocumentType7.DOMESTIC_RELEASE);
  }
  @Override
  public FieldAccessor obligationRelease(FieldAccessor doc)
          throws DetailedException, CauseWrappedException {
    return writeDocumentOfType(doc, DocumentType7.NOTA_OBCIAZENIOWA);
  }
  @Override
  public FieldAccessor returnPackaging(FieldAccessor doc)
          throws DetailedException, CauseWrappedException {
    return writeDocumentOfType(doc, DocumentType7.PRZYJECIE_ZUZYTYCH_OPAKOWAN);
  }
  @Override
  public FieldAccessor giftRelease(FieldAccessor doc)
          throws DetailedException, CauseWrappedException {
    return writeDocumentOfType(doc, DocumentType7.WYDANIE_PREZENTU);
  }
  @Override
  public void scalesSync(DocumentRef productSelector, DocumentRef otherSelector, ArrayList bookSelectors)
    throws DetailedException, CauseWrappedException {
    if (productSelector != null) {
      writeProductData(productSelector.getKey(), (CalendarDate) null, productSelector.getName());
    }
  }
  public void writeProduct(Value2 recordId, CalendarDate zmianaTowaru) throws DetailedException, CauseWrappedException {
    writeProductData(recordId, zmianaTowaru, "");
  }
  private void writeProductData(Value2 recordId, CalendarDate zmianaTowaru, String zmianaCeny) throws DetailedException, CauseWrappedException {
    DbConnection dbConnection = pcmConnection.borrowResource();
    try {
      beginTransaction(dbConnection);
      Integer productId = idConverter.getIntValue(recordId);
      CalendarDate zmiana = DbOps.getServerTime(dbConnection);
      // In read-only mode the caller's change time replaces the server time. Without it, the
      // server time is kept.
      if (isReadOnly() && zmianaTowaru != null) {
        zmiana = DateFactory.copyOf(zmianaTowaru);
      }
      // count is passed as the warehouse key in text form. The same value selects the warehouse in
      // loadProductFrom.
      DbOps.setDocumentActive(dbConnection, productId, zmianaCeny, count.toString(), zmiana, disposed, autoPrint?1:0, getDateFormat());
      commitTransaction(dbConnection);
    } catch (CauseWrappedException se) {
      rollbackTransaction(dbConnection);
      throw se;
    } catch (DetailedException qe) {
      rollbackTransaction(dbConnection);
      throw qe;
    } catch (DataException e) {
      rollbackTransaction(dbConnection);
      throw new DetailedException(e.getMessage(), e);
    } finally {
      dbConnection.close();
    }
  }

  @Override
  public FieldAccessor writeProduct(FieldAccessor doc) throws DetailedException, CauseWrappedException, StorageException2, DeviceException4 {
    return writeProductWithTx(doc, false);
  }
  public FieldAccessor processProductEx(FieldAccessor doc, boolean batchMode)
          throws DetailedException, CauseWrappedException, StorageException2, DeviceException4 {
    return writeProductWithTx(doc, batchMode);
  }
  @Override
  public void writeLabelProducts (HashSet listproductId) throws DetailedException {
    throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: productsPrintLabelWrite");
  }
  @Override
  public HashSet readNotPrintLabelProducts () throws DetailedException {
    throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: productsNotPrintLabelRead");
  }
  @Override
  public HashSet readGroupPrintLabelProducts () throws DetailedException {
    throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: productsGroupPrintLabelRead");
  }
  /**
   * Returns a whole percentage truncated toward zero, and 0 when total is 0. For example, 150 of
   * 400 gives 37.
   */
  private int percent(int current, int total) {
    if (total != 0) {
      return (int) (100 * (double) current / (double) total);
    }
    return 0;
  }
  public int synchronizeProducts(RefreshableView list, AwaitableProgress progress, CalendarDate zmianaTowgrup, DbController controller, Boolean isPackages, int maxrec, int recCount)
      throws DetailedException, CauseWrappedException, DeviceException4 {
    DbConnection dbConnection = pcmConnection.borrowResource();
    FieldAccessor productRecord;
    int productIndex = 0;
    ArrayList savedRecordCount = new ArrayList();
    ArrayList savedProduct = new ArrayList();
    int tempCount;
    try {
      if(progress != null) {
        progress.setProgress(ProgressUnit.PERCENT, 0);
      }
      tempCount = 0;
      applyLockMode(LockMode.TOWAR, dbConnection);
      while (list.next()) {
        productRecord = list.getModel();
        // A transaction is opened only at the start of each batch. tempCount counts records in the
        // open batch and goes back to 0 after each commit.
        if (tempCount == 0) {
          beginTransaction(dbConnection);
        }
        tempCount++;
        Value2 productPackageId = productRecord.getValue("PackageId");
        // A record with a non-null PackageId is logged as a sync error and deferred to the retry
        // pass rather than written now. It still counts toward tempCount, so it still advances the
        // batch commit threshold.
        if(productPackageId != null) {
          if(!productPackageId.isNull()) {
              Value2 productId = productRecord.getValue("ProductId");
              DbOps.writeConfig(dbConnection, "POSSynchronizacjaTowarBlad", new Integer(idConverter.getIntValue(productId)).toString(), "");
              savedProduct.add(productRecord);
            continue;
          }
        }
        try {
          writeProductInternal(productRecord, true, dbConnection, false, isPackages);
          // zmianaTowgrup follows the change time of the last written record, and that time is
          // stored as the sync stamp at each commit. Only records that were actually written move
          // it forward. If no record is ever written before a commit, the passed value is used, so
          // it must not be null in that case.
          zmianaTowgrup = DateFactory.fromDate(productRecord.getDate ("Zmiana"));
        } catch (DeviceException4 ex) {
          Value2 productId = productRecord.getValue("ProductId");
          DbOps.writeConfig(dbConnection, "POSSynchronizacjaTowarBlad", new Integer(idConverter.getIntValue(productId)).toString(), "");
          savedProduct.add(productRecord);
          continue;
        } catch (StorageException2 q3) {
          // A StorageException2 skips the record without logging it and without deferring it.
          continue;
        }
        productIndex++;
        // Progress is reported only every 100 written records. It is computed against recCount,
        // which is supplied by the caller and not counted here, so the percentage can pass 100 if
        // recCount is low.
        if (progress != null && productIndex % 100 == 0) {
          progress.setProgress(ProgressUnit.PERCENT, percent(productIndex, recCount));
        }
        // Commits every maxrec records together with the sync stamp. The stamp is split into a
        // second-precision part and a separate milliseconds part, so a restart resumes from the
        // last committed record. With maxrec of 0 or less, every record commits on its own.
        if (tempCount >= maxrec) {
          DbOps.writeConfig(dbConnection, "POSSynchronizacja", "Towar", zmianaTowgrup.format2("yyyyMMddHHmmss"));
          DbOps.writeConfig(dbConnection, "POSSynchronizacja", "Towar_ms", zmianaTowgrup.format2("SSS"));
          commitTransaction(dbConnection);
          tempCount = 0;
        }
      }
      // Commits the final partial batch. When the record count is an exact multiple of maxrec,
      // tempCount is already 0 and nothing is left to commit.
      if (tempCount > 0) {
        DbOps.writeConfig(dbConnection, "POSSynchronizacja", "Towar", zmianaTowgrup.format2("yyyyMMddHHmmss"));
        DbOps.writeConfig(dbConnection, "POSSynchronizacja", "Towar_ms", zmianaTowgrup.format2("SSS"));
        commitTransaction(dbConnection);
      }

      // próbuje ponownie zapisac zle towary
      savedRecordCount.clear();
      System.out.println("Ile opakowań:" + savedProduct.size());
      // Retry pass for records skipped in the main loop, each written in its own transaction with
      // forceNew set. A record that fails again is appended back to the list, so the loop ends
      // when every deferred record has been written or every record still queued has failed
      // since the last successful write; a package product is written here once.
      int failedInRow = 0;
      ArrayList writtenPackages = new ArrayList();
      while (savedProduct.size() > 0 && failedInRow < savedProduct.size()) {
        productRecord = (FieldAccessor) savedProduct.remove(0);
        try {
          writeProductInternal(productRecord, true, dbConnection, true, false);
        } catch (DeviceException4 ex) {
          savedProduct.add(productRecord);
          failedInRow++;
          // sprawdzenie czy chodzi o opakowanie zbiorcze - i dodanie go tez do synchronizacji
          Value2 productPackageId = productRecord.getValue("PackageId");
          // When a deferred record carries a PackageId, the referenced package product is loaded
          // through the passed controller and written too. This lets a later retry find it
          // present. A StorageException2 from that write is swallowed, and the original record
          // stays queued either way.
          if (productPackageId != null) {
            if (!productPackageId.isNull() && !writtenPackages.contains(productPackageId.toString())) {
              try {
                writeProductInternal(controller.loadProduct(productPackageId, false), true, dbConnection, true, false);
                writtenPackages.add(productPackageId.toString());
                failedInRow = 0;
              } catch (StorageException2 e) {
                // jesli sie nie powiodlo to nic nie zmieniamy
              }
            }
          }
          continue;
        } catch (StorageException2 q4) {
          continue;
        }
        failedInRow = 0;
        productIndex++;
        if (progress != null && productIndex % 100 == 0) {
          progress.setProgress(ProgressUnit.PERCENT, percent(productIndex, recCount));
        }
      }
      // The lock is released only on the normal path. The catch blocks roll back and rethrow
      // without releasing it.
      releaseLock(LockMode.TOWAR, dbConnection);
    } catch (DataException x) {
      rollbackTransaction(dbConnection);
      throw new DetailedException("[TPcmDbController:productSynchronizedWrite]" + getLogPrefix() + "Błąd przy odczycie danych towaru ", x);
    } catch (CauseWrappedException se) {
      rollbackTransaction(dbConnection);
      throw se;
    } catch (DetailedException qe) {
      rollbackTransaction(dbConnection);
      throw qe;
    } finally {
      dbConnection.close();
      if(list != null) {
        list.close();
      }
    }
    // Returns the number of records written across both passes. Skipped records are not counted.
    return productIndex;
  }
  private FieldAccessor writeProductWithTx(FieldAccessor product, boolean batchMode)
          throws DetailedException, CauseWrappedException, StorageException2, DeviceException4 {
    DbConnection dbConnection = pcmConnection.borrowResource();
    try {
      return writeProductInternal(product, batchMode, dbConnection, true, false);
    } finally {
      dbConnection.close();
    }
  }
  /**
   * useTransaction set to false means the caller owns the transaction, as in the batch loop of
   * synchronizeProducts. In that case this method neither commits nor rolls back, and an exception
   * leaves the caller's batch open. forceNew skips the existence check so the record is inserted
   * under its given id.
   */
  private FieldAccessor writeProductInternal(FieldAccessor product, boolean batchMode, DbConnection dbConnection, boolean useTransaction, boolean forceNew)
    throws DetailedException, CauseWrappedException, StorageException2, DeviceException4 {
    FieldAccessor oldProduct = null;
    try {
      if (useTransaction) {
        beginTransaction(dbConnection);
      }

      // With autoPrint off, products are always saved through saveProductSql. With autoPrint on, a
      // product that has an id is inserted or updated by that id depending on whether it already
      // exists.
      if (!autoPrint) {
        oldProduct = DbOps.writeProductRecord(dbConnection, product,
          ProductSql.saveProductSql(product),
          ProductSql.productParams(product, idConverter),
          ProductSql.deleteCategoryValuesSql(product, idConverter),
          ProductSql.insertTowWartoscSql(),
          ProductSql.categoryParams(product, idConverter),
          ProductSql.deleteOldBarcodesSql(product, batchMode, idConverter),
          ProductSql.updateKodDodSql(),
          ProductSql.updateBarcodeParams(product, batchMode, idConverter),
          ProductSql.insertKodDodSql(),
          ProductSql.insertBarcodeParams(product, batchMode),
          ProductSql.productCodeConflictSql(),
          ProductSql.barcodeConflictSql(),
          ProductSql.getBarCodes(product), ProductSql.getProductNames(product), false, getDateFormat(), idConverter, batchMode, active2);

      } else {
        Value2 productId = product.getValue("ProductId");
        if (productId.isNull()) {
          oldProduct = DbOps.writeProductRecord(dbConnection, product,
            ProductSql.saveProductSql(product),
            ProductSql.productParams(product, idConverter),
            ProductSql.deleteCategoryValuesSql(product, idConverter),
            ProductSql.insertTowWartoscSql(),
            ProductSql.categoryParams(product, idConverter),
            ProductSql.deleteOldBarcodesSql(product, batchMode, idConverter),
            ProductSql.updateKodDodSql(),
            ProductSql.updateBarcodeParams(product, batchMode, idConverter),
            ProductSql.insertKodDodSql(),
            ProductSql.insertBarcodeParams(product, batchMode),
            ProductSql.productCodeConflictSql(),
            ProductSql.barcodeConflictSql(),
            ProductSql.getBarCodes(product), ProductSql.getProductNames(product), false, getDateFormat(), idConverter, batchMode, active2);
        } else {
          Integer towarId = idConverter.getIntValue(productId);
          // sprawdzamy czy towar z takim indeksem istnieje w bazie
          Boolean existsInDatabase = new Boolean(false);
          // With forceNew set, existsInDatabase stays false, so the product is inserted. It is
          // also written as new, which is the negation passed a few arguments later.
          if (!forceNew) {
            existsInDatabase = DbOps.checkObjectById(dbConnection, ProductSql.productExistsSql(),
              towarId, "Towar");
          }
          oldProduct = DbOps.writeProductRecord(dbConnection, product,
            ProductSql.insertOrUpdateProductSql(existsInDatabase),
            ProductSql.productParamsWithId(product, existsInDatabase, idConverter),
            ProductSql.deleteCategoryValuesSql(product, idConverter),
            ProductSql.insertTowWartoscSql(),
            ProductSql.categoryParams(product, idConverter),
            ProductSql.deleteOldBarcodesSql(product, batchMode, idConverter),
            ProductSql.updateKodDodSql(),
            ProductSql.updateBarcodeParams(product, batchMode, idConverter),
            ProductSql.insertKodDodSql(),
            ProductSql.insertBarcodeParams(product, batchMode),
            ProductSql.productCodeConflictSql(),
            ProductSql.barcodeConflictSql(),
            ProductSql.getBarCodes(product),
            ProductSql.getProductNames(product), !existsInDatabase.booleanValue(), getDateFormat(), idConverter, batchMode, active2);
        }
      }

      // The demo limit is checked after the write but before commit. Throwing here makes a
      // transaction owned by this method roll back. Ids equal to demoProductLimit (2000) are still
      // allowed; only ids above it are rejected.
      if (isConnectionAvailable()) {
        Value2 productId = oldProduct.getValue("ProductId");
          Integer prodId = idConverter.getIntValue(productId);
        if (prodId.compareTo(demoProductLimit) > 0) {
          // przekroczono ograniczenie w bazach demonstracyjnych
          throw new StorageException2("Program w wersji demo nie obsługuje więcej towarów niż " + demoProductLimit);
        }
      }

      // In batch mode no change notification is sent for each product.
      if(!batchMode) {
        // powiadamiamy o zmianie towaru
          notifyListeners(DataUtils.asCursor(oldProduct), DbObjectType2.PRODUCT, false);
      }
      if (useTransaction) {
        commitTransaction(dbConnection);
      }
    } catch (CauseWrappedException se) {
      if (useTransaction) {
        rollbackTransaction(dbConnection);
      }
      throw se;
    } catch (DetailedException qe) {
      if (useTransaction) {
        rollbackTransaction(dbConnection);
      }
      throw qe;
    } catch (DataException e) {
      if (useTransaction) {
        rollbackTransaction(dbConnection);
      }
      throw new DetailedException("[TPcmDbController:productWrite]" + getLogPrefix() + "Błąd przy odczycie ID towaru ", e);
    } catch (DeviceException4 ex) {
      if (useTransaction) {
        rollbackTransaction(dbConnection);
      }
      throw ex;
    } catch (StorageException2 q2) {
      if (useTransaction) {
        rollbackTransaction(dbConnection);
      }
      throw q2;
    }
    return oldProduct;
  }
  @Override
  public FieldAccessor getRecordMain(Value2 listId) throws DetailedException, CauseWrappedException {
    DbConnection dbConnection = pcmConnection.borrowResource();
    FieldAccessor newProduct = null;
    try {
      beginTransaction(dbConnection);
      Integer productId = idConverter.getIntValue(listId);
      String activateSql = ProductSql.updateActiveStatusSql();
      ArrayList activateParams = ProductSql.activeStatusParams(productId);
      newProduct = DbOps.deleteProduct(dbConnection, listId, activateSql, activateParams);

      notifyListeners(DataUtils.asCursor(newProduct), DbObjectType2.PRODUCT, false);

      commitTransaction(dbConnection);
    } catch (CauseWrappedException se) {
      rollbackTransaction(dbConnection);
      throw se;
    } catch (DetailedException qe) {
      rollbackTransaction(dbConnection);
      throw qe;
    } catch (DataException e) {
      rollbackTransaction(dbConnection);
      throw new DetailedException(e.getMessage(), e);
    } finally {
      dbConnection.close();
    }
    return newProduct;
  }
  @Override
  public FieldAccessor getRecordAux(Value2 listId) throws DetailedException, StorageException2 {
    // With the price buffer enabled, each call loads it once and then reloads it on later calls.
    // Both paths borrow a connection that is not closed here.
    if (usePriceBuffer) {
      if (helper == null) {
        helper = SchedulePriceBuffer.load(pcmConnection.borrowResource(), idConverter, true);
      } else {
        SchedulePriceBuffer.reload(pcmConnection.borrowResource(), helper, idConverter, true);
      }
    }
    return loadProductFrom(listId, helper, true);
  }
  @Override
  public FieldAccessor loadProduct (Value2 listId, boolean onlyActive) throws DetailedException, StorageException2 {
    return loadProductFrom(listId, (SchedulePriceBuffer) null, onlyActive);
  }
  /**
   * The demo limit is checked before any query, so ids above 2000 fail without reading the
   * database. In local or autoPrint mode the product is looked up by id alone; otherwise the
   * lookup is restricted to warehouse count.
   */
  private FieldAccessor loadProductFrom(Value2 listId, SchedulePriceBuffer helper, boolean onlyActive) throws DetailedException, StorageException2 {
    FieldAccessor product = null;
    String selectSql = "";
    Integer productId = 0;
    try {
      productId = idConverter.getIntValue(listId);
    } catch (DataException e) {
      throw new DetailedException(e.getMessage(), e);
    }
    if (isConnectionAvailable()) {
      if (productId.compareTo(demoProductLimit) > 0) {
        // przekroczono ograniczenie w bazach demonstracyjnych
        throw new StorageException2("Program w wersji demo nie obsługuje więcej towarów niż " + demoProductLimit);
      }
    }
    DbConnection dbConnection = pcmConnection.borrowResource();
    if ((localMode) || (autoPrint)) {
      selectSql = ProductSql.selectProductById(onlyActive);
    } else {
      selectSql = ProductSql.selectProductByWarehouse(count.toString(), onlyActive);
    }
    product = DbOps.readProductWithStockById(dbConnection, productId, selectSql, idConverter, helper);
    return product;
  }
  @Override
  public FieldAccessor getRecordSub(Value2 listId) throws DetailedException {
    DbConnection dbConnection = pcmConnection.borrowResource();
    FieldAccessor newProductGroup = null;
    try {
      String query = ProductGroupSql.selectGroupByIdQuery(idConverter.getIntValue(listId));
      newProductGroup = DbOps.readObjectByKey(dbConnection, query, new ProductGroupMapper(idConverter), "Brak asortymentu w bazie", true);
    } catch (DataException e) {
      throw new DetailedException(e.getMessage(), e);
    }
    return newProductGroup;
  }
  @Override
  public RefreshableView getRecordsAll() throws DetailedException {
    DbConnection dbConnection = pcmConnection.borrowResource();
    String selectSql = ProductGroupSql.selectGroupsQuery("", true);
    return DbOps.readWithMapper(dbConnection, selectSql, new ProductGroupMapper(idConverter));
  }

    @Override
    public FieldAccessor writeProductGroup(FieldAccessor record) throws DetailedException, CauseWrappedException {
        FieldAccessor result = null;
        DbConnection conn = pcmConnection.borrowResource();
        try {
            beginTransaction(conn);
            
            // When autoPrint is false, the record is saved through the plain id query and save
            // statement with no existence check. When it is true, a record that already carries an
            // id is first checked for existence, and the queries are built from that result.
            if (!autoPrint) {
                result = DbOps.saveUdrObject(conn, record, 
                    ProductGroupSql.saveGroupQuery(record), 
                    ProductGroupSql.groupListValues(record, idConverter), 
                    "ProductGroupId", DbObjectType2.PRODUCT_GROUP, 
                    getDateFormat(), idConverter);
                
            } else {
                Value2 groupId = record.getValue("ProductGroupId");
                // A null ProductGroupId means a new group, so no existence check can be made, and
                // the same path as the non-autoPrint branch is taken.
                if (groupId.isNull()) {
                    result = DbOps.saveUdrObject(conn, record, 
                        ProductGroupSql.saveGroupQuery(record), 
                        ProductGroupSql.groupListValues(record, idConverter), 
                        "ProductGroupId", DbObjectType2.PRODUCT_GROUP, 
                        getDateFormat(), idConverter);
                    
                } else {
                    Integer id = idConverter.getIntValue(groupId);
                    // The existence flag picks which id query and save statement are used. The
                    // same id can therefore lead to an insert or an update, depending on what the
                    // database already holds.
                    Boolean exists = DbOps.checkObjectById(conn, 
                            ProductGroupSql.existsQuery(), id, "Asortyment");
                    result = DbOps.saveUdrObject(conn, record, 
                        ProductGroupSql.saveGroupWithIdQuery(exists), 
                        ProductGroupSql.groupListValuesWithId(record, exists, idConverter), 
                        "ProductGroupId", DbObjectType2.PRODUCT_GROUP, 
                        getDateFormat(), idConverter);
                }
            }

            // Listeners are notified inside the transaction, before the commit. If a listener
            // throws one of the caught exceptions, the save is rolled back as well.
            notifyListeners(DataUtils.asCursor(result), 
                DbObjectType2.PRODUCT_GROUP, false);
            commitTransaction(conn);
            
        } catch (CauseWrappedException e) {
            rollbackTransaction(conn);
            throw e;
        
        } catch (DetailedException e) {
            rollbackTransaction(conn);
            throw e;

        } catch (DataException e) {
            rollbackTransaction(conn);
            throw new DetailedException("[TPcmDbController:productGroupWrite]" + getLogPrefix()
                + "Błąd przy odczycie ID asortymentu ", e);
        } finally {
            conn.close();
        }
        return result;
    }

    /**
     * PCM nie obsługuje metody
     */
    @Override
    public FieldAccessor printProductGroupLabels(Set p1) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: productGroupPrintLabelsWrite");
    }

    /**
     * Despite its name, this method deletes the product group with the given key. It passes a
     * usage query, the delete statement and a cleanup statement to DbOps.deleteRecord, then
     * notifies listeners with the returned record.
     */
    @Override
    public FieldAccessor getRecordLink(Value2 key) throws 
            DetailedException, CauseWrappedException {
        FieldAccessor result = null;
        DbConnection conn = pcmConnection.borrowResource();
        try {
            beginTransaction(conn);
            Integer id = idConverter.getIntValue(key);
            result = DbOps.deleteWithCheck(conn, key, "ProductGroupId", 
                ProductGroupSql.deleteGroupQuery(id), 
                ProductGroupSql.selectProductsInGroupQuery(id),
                ProductGroupSql.inUseMessage());
            notifyListeners(DataUtils.asCursor(result), 
                DbObjectType2.PRODUCT_GROUP, false);
            commitTransaction(conn);
            
        } catch (CauseWrappedException e) {
            rollbackTransaction(conn);
            throw e;
        
        } catch (DetailedException e) {
            rollbackTransaction(conn);
            throw e;

        } catch (DataException e) {
            rollbackTransaction(conn);
            throw new DetailedException(e.getMessage(), e);

        } finally {
            conn.close();
        }
        return result;
    }
    
    public RefreshableView openProductGroups() throws DetailedException {
        return queryProductGroups(true);
    }

    @Override
    public RefreshableView openActiveProductGroups() throws DetailedException {
        // This passes the activeOnly field, not a constant, so whether inactive groups are listed
        // depends on the controller's state.
        return queryProductGroups(activeOnly);
    }

    private RefreshableView queryProductGroups(boolean activeOnly) throws DetailedException {
        // The borrowed connection is handed to the returned view and is not closed here. Its
        // lifetime follows the view.
        return DbOps.readWithMapper(pcmConnection.borrowResource(), 
                ProductGroupSql.selectGroupsQuery(branchCode, activeOnly), 
                new ProductGroupMapper(idConverter));
    }

    /**
     * This read runs without a transaction and is not closed here. The message passed to
     * DbOps.readRecord is used when no row matches.
     */
    @Override
    public FieldAccessor getRecordTail(Value2 key) throws DetailedException {
        DbConnection conn = pcmConnection.borrowResource();
        try {
            return DbOps.readObjectByLookup(conn, ParameterSql.selectParametersByIdQuery(idConverter.getIntValue(key)), 
                new CategoryValueMapper(idConverter), "Brak kategorii w bazie");

        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        } 
    }

    @Override
    public FieldAccessor writeCategory(FieldAccessor record) throws DetailedException, CauseWrappedException {
        FieldAccessor result = null;
        DbConnection conn = pcmConnection.borrowResource();
        try {
            beginTransaction(conn);
            if (!autoPrint) {
                // Category writes pass five statements: an id query, the main save, details, a
                // clear and a link. The order given to DbOps.writeRecord must stay as shown.
                result = DbOps.saveCategory(conn, record, 
                    ParameterSql.saveCategoryQuery(record), 
                    ParameterSql.buildCategoryParams(record, idConverter), 
                    ParameterSql.deleteValueQuery(record, idConverter), 
                    ParameterSql.insertValueQuery(record), 
                    ParameterSql.buildValueList(record), getDateFormat(), idConverter);
                
            } else {
                Value2 groupId = record.getValue("CategoryId");
                if (groupId.isNull()) {
                    result = DbOps.saveCategory(conn, record, 
                        ParameterSql.saveCategoryQuery(record), 
                        ParameterSql.buildCategoryParams(record, idConverter), 
                        ParameterSql.deleteValueQuery(record, idConverter), 
                        ParameterSql.insertValueQuery(record), 
                        ParameterSql.buildValueList(record), getDateFormat(), idConverter);
                    
                } else {
                    Integer id = idConverter.getIntValue(groupId);
                    Boolean exists = DbOps.checkObjectById(conn, 
                            ParameterSql.selectParameterIdQuery(), id, "Kategoria");
                    result = DbOps.saveCategory(conn, record, 
                        ParameterSql.saveParameterQuery(exists), 
                        ParameterSql.buildCategoryParamsWithId(record, exists, idConverter), 
                        ParameterSql.deleteValueQuery(record, idConverter), 
                        ParameterSql.insertValueQuery(record), 
                        ParameterSql.buildValueList(record), getDateFormat(), idConverter);
                }
            }
            notifyListeners(DataUtils.asCursor(result), 
                DbObjectType2.CATEGORY, false);
            commitTransaction(conn);
            
        } catch (CauseWrappedException e) {
            rollbackTransaction(conn);
            throw e;
        
        } catch (DetailedException e) {
            rollbackTransaction(conn);
            throw e;

        } catch (DataException e) {
            rollbackTransaction(conn);
            throw new DetailedException("[TPcmDbController:categoryWrite]" + getLogPrefix()
                + "Błąd przy odczycie ID kategorii ", e);
        } finally {
            conn.close();
        }
        return result;
    }

    /**
     * This method deletes the category. It uses the usage query and delete
     * statement overload without a key column name or cleanup step.
     */
    @Override
    public FieldAccessor deleteCategory(Value2 key) throws 
            DetailedException, CauseWrappedException {
        FieldAccessor result = null;
        DbConnection conn = pcmConnection.borrowResource();
        try {
            beginTransaction(conn);
            Integer id = idConverter.getIntValue(key);
            result = DbOps.deleteCategoryAndReport(conn, key, ParameterSql.deleteValuesByCategoryQuery(id), ParameterSql.deleteParameterQuery(id));
            notifyListeners(DataUtils.asCursor(result), DbObjectType2.CATEGORY, false);
            commitTransaction(conn);
            
        } catch (CauseWrappedException e) {
            rollbackTransaction(conn);
            throw e;
        
        } catch (DetailedException e) {
            rollbackTransaction(conn);
            throw e;

        } catch (DataException e) {
            rollbackTransaction(conn);
            throw new DetailedException(e.getMessage(), e);

        } finally {
            conn.close();
        }
        return result;
    }
    
    public RefreshableView openCategories() throws DetailedException {
        return DbOps.readWithAltMapper(pcmConnection.borrowResource(), 
                ParameterSql.selectParametersQuery(), new CategoryValueMapper(idConverter));
    }
    
    @Override
    public FieldAccessor writeBarcodeFormat(FieldAccessor record) throws DetailedException, CauseWrappedException {
        FieldAccessor result = null;
        DbConnection conn = pcmConnection.borrowResource();
        try {
            beginTransaction(conn);
            if (!autoPrint) {
                result = DbOps.saveUdrObject(conn, record, 
                    BarcodeFormatSql.saveQuery(record), 
                    BarcodeFormatSql.buildSaveParams(record, idConverter), 
                    "BarcodeFormatId", 
                    DbObjectType2.BARCODE_FORMAT, 
                    getDateFormat(), idConverter);
                
            } else {
                Value2 formatId = record.getValue("BarcodeFormatId");
                if (formatId.isNull()) {
                    result = DbOps.saveUdrObject(conn, record, 
                        BarcodeFormatSql.saveQuery(record), 
                        BarcodeFormatSql.buildSaveParams(record, idConverter), 
                        "BarcodeFormatId", 
                        DbObjectType2.BARCODE_FORMAT, 
                        getDateFormat(), idConverter);
                    
                } else {
                    Integer id = idConverter.getIntValue(formatId);
                    Boolean exists = DbOps.checkObjectById(conn, 
                            BarcodeFormatSql.selectIdQuery(), id, "Format kodów");
                    result = DbOps.saveUdrObject(conn, record, 
                        BarcodeFormatSql.saveQueryWithId(exists), 
                        BarcodeFormatSql.buildSaveParamsWithId(record, exists, idConverter), 
                        "BarcodeFormatId", 
                        DbObjectType2.BARCODE_FORMAT, 
                        getDateFormat(), idConverter);
                }
            }

            notifyListeners(DataUtils.asCursor(result), 
                DbObjectType2.BARCODE_FORMAT, false);
            commitTransaction(conn);
            
        } catch (CauseWrappedException e) {
            rollbackTransaction(conn);
            throw e;
        
        } catch (DetailedException e) {
            rollbackTransaction(conn);
            throw e;

        } catch (DataException e) {
            rollbackTransaction(conn);
            throw new DetailedException("[TPcmDbController:barcodeFormatWrite]" + getLogPrefix()
                + "Błąd przy odczycie ID formatu kodu ważonego ", e);
        } finally {
            conn.close();
        }
        return result;
    }

    @Override
    public FieldAccessor deleteBarcodeFormat(Value2 key) throws 
            DetailedException, CauseWrappedException {
        FieldAccessor result = null;
        DbConnection conn = pcmConnection.borrowResource();
        try {
            beginTransaction(conn);
            Integer id = idConverter.getIntValue(key);
            // Barcode formats are deleted by id alone, with no usage query before the delete.
            result = DbOps.deleteUdr(conn, key, BarcodeFormatSql.deleteQuery(id), "BarcodeFormatId");
            notifyListeners(DataUtils.asCursor(result),
                    DbObjectType2.BARCODE_FORMAT, false);
            commitTransaction(conn);
            
        } catch (CauseWrappedException e) {
            rollbackTransaction(conn);
            throw e;
        
        } catch (DetailedException e) {
            rollbackTransaction(conn);
            throw e;

        } catch (DataException e) {
            rollbackTransaction(conn);
            throw new DetailedException(e.getMessage(), e);

        } finally {
            conn.close();
        }
        return result;
    }
    
    public RefreshableView openBarcodeFormats() throws DetailedException {
        return DbOps.readWithMapper(pcmConnection.borrowResource(), BarcodeFormatSql.selectFormatsQuery(), 
                new BarcodeFormatMapper(idConverter));
    }
    
    @Override
    public FieldAccessor writeCustomerCardFormat(FieldAccessor record) throws DetailedException {
        // The card format store manages its own connection and transaction. Only listener
        // notification happens here.
        FieldAccessor result = CustomerCardFormatDb.writeFormat(pcmConnection.borrowResource(), 
            record, idConverter);
        
        try {
            // Listeners receive a deep copy, so they cannot alter the record returned to the
            // caller. If the copy fails with DataException, listeners are skipped silently and the
            // result is still returned.
            notifyListeners(DataUtils.asCursor(DataUtils.deepCopy(result)), 
                    DbObjectType2.CUSTOMER_CARD_FORMAT, false);
        } catch (DataException e) {
            // Żadna obsługa
        }
        return result;
    }

    /**
     * This method deletes the customer card format with the given key.
     */
    @Override
    public FieldAccessor deleteCustomerCardFormat(Value2 key) throws DetailedException {
        FieldAccessor result = CustomerCardFormatDb.deleteById(pcmConnection.borrowResource(), 
            key, idConverter);
        try {
            notifyListeners(DataUtils.asCursor(DataUtils.deepCopy(result)), 
                DbObjectType2.CUSTOMER_CARD_FORMAT, false);
        } catch (DataException e) {
            // Żadna obsługa
        }
        return result;
    }

    public RefreshableView openCustomerCardFormats() throws DetailedException {
        return CustomerCardFormatDb.readList(pcmConnection.borrowResource(), idConverter);
    }

    @Override
    public FieldAccessor getRecordTopOf(Value2 key) throws DetailedException {
        return DiscountLevelDb.readById(pcmConnection.borrowResource(), key, idConverter);
    }

    @Override
    public FieldAccessor writeDiscountLevel(FieldAccessor record) throws DetailedException {
        FieldAccessor result = DiscountLevelDb.write(pcmConnection.borrowResource(), record, idConverter);
        // Unlike the card format methods, listeners here get the result itself, not a copy.
        notifyListeners(DataUtils.asCursor(result), DbObjectType2.DISCOUNT_LEVEL, false);
        return result;
    }

    /**
     * This method deletes the discount level.
     */
    @Override
    public FieldAccessor deleteDiscountLevel(Value2 key) throws DetailedException {
        FieldAccessor result = DiscountLevelDb.deleteById(pcmConnection.borrowResource(), key, idConverter);
        notifyListeners(DataUtils.asCursor(result), DbObjectType2.DISCOUNT_LEVEL, false);
        return result;
    }

    public RefreshableView openDiscountLevels() throws DetailedException {
        return DiscountLevelDb.readAll(pcmConnection.borrowResource(), idConverter);
    }

    /**
     * Reads text slot 81 of the document, where updateDocumentShift stores the remote DokId of a
     * receipt sent from the local copy. It returns the parsed integer as an id. Empty or non-numeric text gives
     * idConverter.nullId(), and a parse failure is only logged, not thrown.
     */
    Value2 resolveRemoteDocId(Value2 idv) throws DetailedException {
        DbConnection conn = pcmConnection.borrowResource();
        try {
            Integer docId = idConverter.getIntValue(idv);
            String remoteId = DocTextQueries.loadDocText(conn, docId, 81, true);

            Value2 result = idConverter.nullId();
            if (remoteId.length() > 0) {
                try {
                    Integer val = Integer.parseInt(remoteId);
                    result = idConverter.intId(val.intValue());

                } catch (NumberFormatException e) {
                    getLogger().log(Level.SEVERE, "Błąd konwersji zdalnego DokId", e);
                }
            }
            return result;

        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);

        } finally {
            conn.close();
        }
    }
    
    /**
     * Marks the document with status 0 and stores shiftId, the remote DokId of a receipt sent from
     * the local copy (MainDbController.sendLocalReceipts), in text slot 81, both within one
     * transaction.
     */
    public void updateDocumentShift(Value2 docId, Value2 shiftId, CalendarDate date) throws DetailedException, CauseWrappedException {
        boolean writeData = true;
        DbConnection conn = pcmConnection.borrowResource();
        try {
            beginTransaction(conn);
            Integer objectId = idConverter.getIntValue(docId);
            // The id comes from idConverter as an Integer, so only digits and a sign can end up in
            // the query text.
            String sql = "select Zmiana, TypDok from Dok where DokId=" + objectId.toString();
            try {
                // A failure while reading the row is printed and ignored. writeData stays true, so
                // the status update still runs.
                FieldAccessor row = DbFactory.readStructOrNull(conn, sql, DbFactory.newParamList(), (RowTransformer) null, false);
                if (row != null) {
                    int typeDok = row.getInteger("TypDok");
                    CalendarDate changeTime = DateFactory.fromDate(row.getDate("Zmiana"));
                    // Dokument typu 21 o zmianie późniejszej niż podana data zostaje bez zmian
                    if ( typeDok == 21 && changeTime.compareDates(date) > 0 ) {
                        writeData = false;
                    }
                }

            } catch (Exception e) { e.printStackTrace();}
            
            // This is skipped only for the type-21 case above. The shift text is written either
            // way.
            if (writeData) {
                DbOps.executeUpdate(conn, DokumentQueries.statusStatement(), DokumentQueries.statusParams(0, objectId));
            }
            
            // Both a null Java reference and a null Value2 mean no shift, and then text slot 81 is
            // left as it is.
            if (shiftId != null && !shiftId.isNull()) {
                String shiftIdText = new Integer(idConverter.getIntValue(shiftId)).toString();
                DocTextQueries.saveDocText(conn, objectId.intValue(), 81, shiftIdText, false);
            }
            
            commitTransaction(conn);
        } catch (CauseWrappedException e) {
            rollbackTransaction(conn);
            throw e;
        
        } catch (DetailedException e) {
            rollbackTransaction(conn);
            throw e;

        } catch (DataException e) {
            rollbackTransaction(conn);
            throw new DetailedException(e.getMessage(), e);

        } finally {
            conn.close();
        }
    }
    
    /**
     * Does nothing until currentId has been set to something other than NO_ID.
     */
    @Override
    public void synchronize() throws DetailedException, CauseWrappedException {
        if (currentId.compareTo(NO_ID) == 0) {
            return;
        }
        
        DbConnection conn = pcmConnection.borrowResource();
        String zero = "0";
        try {
            beginTransaction(conn);

            // Inserts a Zmiana row with code 533 for the cash desk table. The ordinal of
            // pcmtabKasa is used as the table number, so reordering PcmTable changes the value
            // stored.
            DbOps.saveChange(conn, PcmZmianaQueries.insertZmianaWithTabQuery(
                currentId, PcmZmianaQueries.CODE_533, 
                Integer.valueOf(PcmTable.pcmtabKasa.ordinal()),
                zero, true, branchCode));

            commitTransaction(conn);
        } catch (CauseWrappedException e) {
            rollbackTransaction(conn);
            throw e;
        
        } catch (DetailedException e) {
            rollbackTransaction(conn);
            throw e;

        } finally {
            conn.close();
        }

        // linkDocument runs after the transaction is committed and the connection closed, so a
        // failure there cannot undo the insert.
        if (active3) {
            linkDocument(null, operator, Boolean.valueOf(true), true);
        }
    }

    /**
     * Runs one batch statement built from the ids and the flag, inside its own transaction. It
     * returns what DbOps.saveChange reports, and false if it never ran. The following check
     * methods differ only in the SQL builder they use.
     */
    public boolean checkWarehouseAccess(ValueList3 ids, Boolean b) throws DetailedException, CauseWrappedException {
        Boolean accessOk = Boolean.valueOf(false);
        DbConnection conn = pcmConnection.borrowResource();
        try {
            beginTransaction(conn);
            accessOk = DbOps.saveChange(conn, VatRateQueries.getVatRateBulkDeleteQuery(ids, b, idConverter));
            commitTransaction(conn);
            
        } catch (CauseWrappedException e) {
            rollbackTransaction(conn);
            throw e;
        
        } catch (DetailedException e) {
            rollbackTransaction(conn);
            throw e;

        } catch (DataException e) {
            rollbackTransaction(conn);
            throw new DetailedException(e.getMessage(), e);

        } finally {
            conn.close();
        }
        return accessOk;
    }

    public boolean checkStoreAccess(ValueList3 ids, Boolean b) throws DetailedException, CauseWrappedException {
        Boolean accessOk = Boolean.valueOf(false);
        DbConnection conn = pcmConnection.borrowResource();
        try {
            beginTransaction(conn);
            accessOk = DbOps.saveChange(conn, UnitQueries.getUnitBulkDeleteQuery(ids, b, idConverter));
            commitTransaction(conn);
            
        } catch (CauseWrappedException e) {
            rollbackTransaction(conn);
            throw e;
        
        } catch (DetailedException e) {
            rollbackTransaction(conn);
            throw e;

        } catch (DataException e) {
            rollbackTransaction(conn);
            throw new DetailedException(e.getMessage(), e);

        } finally {
            conn.close();
        }
        return accessOk;
    }

    public boolean checkTerminalAccess(ValueList3 ids, Boolean b) throws DetailedException, CauseWrappedException {
        Boolean accessOk = Boolean.valueOf(false);
        DbConnection conn = pcmConnection.borrowResource();
        try {
            beginTransaction(conn);
            accessOk = DbOps.saveChange(conn, OperatorSql.getDeactivateListQuery(ids, b, idConverter));
            commitTransaction(conn);
            
        } catch (CauseWrappedException e) {
            rollbackTransaction(conn);
            throw e;
        
        } catch (DetailedException e) {
            rollbackTransaction(conn);
            throw e;

        } catch (DataException e) {
            rollbackTransaction(conn);
            throw new DetailedException(e.getMessage(), e);

        } finally {
            conn.close();
        }
        return accessOk;
    }

    public boolean checkOperatorAccess(ValueList3 ids, Boolean b) throws DetailedException, CauseWrappedException {
        Boolean accessOk = Boolean.valueOf(false);
        DbConnection conn = pcmConnection.borrowResource();
        try {
            beginTransaction(conn);
            // This uses PaymentFormKey statements even though the method is named for operators.
            accessOk = DbOps.saveChange(conn, PaymentFormKey.deleteNotInSql(ids, b, idConverter));
            commitTransaction(conn);
            
        } catch (CauseWrappedException e) {
            rollbackTransaction(conn);
            throw e;
        
        } catch (DetailedException e) {
            rollbackTransaction(conn);
            throw e;

        } catch (DataException e) {
            rollbackTransaction(conn);
            throw new DetailedException(e.getMessage(), e);

        } finally {
            conn.close();
        }
        return accessOk;
    }

    public boolean checkDeviceAccess(ValueList3 ids, Boolean b) throws DetailedException, CauseWrappedException {
        Boolean accessOk = Boolean.valueOf(false);
        DbConnection conn = pcmConnection.borrowResource();
        try {
            beginTransaction(conn);
            // runBatch runs the update with its Zmiana timestamp bound; it is committed with the
            // transaction.
            accessOk = DbOps.runBatch(conn, 
                CustomerSql.buildDeactivateSql(ids, b, idConverter), CustomerSql.timestampParams());
            commitTransaction(conn);
            
        } catch (CauseWrappedException e) {
            rollbackTransaction(conn);
            throw e;
        
        } catch (DetailedException e) {
            rollbackTransaction(conn);
            throw e;

        } catch (DataException e) {
            rollbackTransaction(conn);
            throw new DetailedException(e.getMessage(), e);

        } finally {
            conn.close();
        }
        return accessOk;
    }
    
    public boolean checkTariffAccess(ValueList3 ids, Boolean b) throws DetailedException, CauseWrappedException {
        Boolean accessOk = Boolean.valueOf(false);
        DbConnection conn = pcmConnection.borrowResource();
        try {
            beginTransaction(conn);
            accessOk = DbOps.runBatch(conn, 
                ProductSql.deactivateProductsSql(ids, b, idConverter), ProductSql.timestampParams());
            commitTransaction(conn);
            
        } catch (CauseWrappedException e) {
            rollbackTransaction(conn);
            throw e;
        
        } catch (DetailedException e) {
            rollbackTransaction(conn);
            throw e;

        } catch (DataException e) {
            rollbackTransaction(conn);
            throw new DetailedException(e.getMessage(), e);

        } finally {
            conn.close();
        }
        return accessOk;
    }
    
    public boolean checkPriceAccess(ValueList3 ids, Boolean b) throws DetailedException, CauseWrappedException {
        Boolean accessOk = Boolean.valueOf(false);
        DbConnection conn = pcmConnection.borrowResource();
        try {
            beginTransaction(conn);
            // The three parameter statements are passed in the order detail, main, clear.
            accessOk = DbOps.deleteCategoryObjects(conn, 
                ParameterSql.deleteParametersInQuery(ids, b, idConverter), 
                ParameterSql.deleteValuesInQuery(ids, b, idConverter), 
                ParameterSql.deleteTowWartoscInQuery(ids, b, idConverter));
            commitTransaction(conn);
            
        } catch (CauseWrappedException e) {
            rollbackTransaction(conn);
            throw e;
        
        } catch (DetailedException e) {
            rollbackTransaction(conn);
            throw e;

        } catch (DataException e) {
            rollbackTransaction(conn);
            throw new DetailedException(e.getMessage(), e);

        } finally {
            conn.close();
        }
        return accessOk;
    }
    
    public boolean checkBarcodeAccess(ValueList3 ids, Boolean b) 
            throws DetailedException, CauseWrappedException {
        Boolean accessOk = Boolean.valueOf(false);
        DbConnection conn = pcmConnection.borrowResource();
        try {
            beginTransaction(conn);
            accessOk = DbOps.saveChange(conn, 
                BarcodeFormatSql.deleteInQuery(ids, b, idConverter));
            commitTransaction(conn);
            
        } catch (CauseWrappedException e) {
            rollbackTransaction(conn);
            throw e;
        
        } catch (DetailedException e) {
            rollbackTransaction(conn);
            throw e;

        } catch (DataException e) {
            rollbackTransaction(conn);
            throw new DetailedException(e.getMessage(), e);

        } finally {
            conn.close();
        }
        return accessOk;
    }
    
    /**
     * Delegates to CustomerCardFormatDb.deleteGroupByIds, which receives its own connection and is
     * not wrapped in a transaction here.
     */
    public boolean checkCardAccess(ValueList3 tabIds, Boolean b) throws DetailedException, SqlParseException {
        return CustomerCardFormatDb.deleteGroupByIds(pcmConnection.borrowResource(), tabIds, b, idConverter);
    }

    public boolean checkDiscountAccess(ValueList3 tabIds, Boolean b) throws DetailedException, SqlParseException {
        return DiscountLevelDb.deleteGroupByIds(pcmConnection.borrowResource(), tabIds, b, idConverter);
    }

    public RefreshableView openAssortments() throws DetailedException {
        // When demoChecked is set, the price buffer is loaded on first use and reloaded on later
        // calls. Otherwise helper may still be null when it is passed to the view.
        if (demoChecked) {
            if (helper == null) {
                helper = SchedulePriceBuffer.load(pcmConnection.borrowResource(), idConverter, true);
            } else {
                SchedulePriceBuffer.reload(pcmConnection.borrowResource(), helper, idConverter, true);
            }
        }
        if (closed) {
            System.out.println("Czekam PS towary nieaktywne");
        }
        
        DbConnection conn = pcmConnection.borrowResource();
        return DbOps.readProductWithStockObject(conn, 
            ProductSql.selectInactiveProducts(count.toString(), branchCode, activeOnly),
            idConverter, helper);
    }

    public RefreshableView openPrepaidUsers() throws DetailedException {
        // The two string arguments are passed as given to the prepaid users query.
        return DbOps.readOperator(pcmConnection.borrowResource(), 
            OperatorSql.getInactiveOperatorsQuery("PcPos7PrepaidUser", "PcPos7PrepaidPwd"), idConverter, true);
    }

    public RefreshableView openWorkSessions() throws DetailedException {
        return DbOps.readCustomer(pcmConnection.borrowResource(), 
            CustomerSql.selectInactiveCustomers(), idConverter);
    }

    public RefreshableView openUsers() throws DetailedException {
        return DbOps.readWithMapper(pcmConnection.borrowResource(), 
            CurrencySql.listQuery(), new CurrencyMapper2(idConverter));
    }

    public boolean checkLabelAccess(ValueList3 valueList21, Boolean b) 
            throws DetailedException, CauseWrappedException {
        Boolean accessOk = Boolean.valueOf(false);
        DbConnection conn = pcmConnection.borrowResource();
        try {
            beginTransaction(conn);
            accessOk = DbOps.saveChange(conn, 
                CurrencySql.buildDeactivateInSql(valueList21, b, idConverter));
            commitTransaction(conn);
            
        } catch (CauseWrappedException e) {
            rollbackTransaction(conn);
            throw e;
        
        } catch (DetailedException e) {
            rollbackTransaction(conn);
            throw e;

        } catch (DataException e) {
            rollbackTransaction(conn);
            throw new DetailedException(e.getMessage(), e);

        } finally {
            conn.close();
        }
        return accessOk;
    }
    
    public FieldAccessor loadReceipt(Value2 docId) throws DetailedException {
        DbConnection conn = pcmConnection.borrowResource();
        try {
            Integer id = idConverter.getIntValue(docId);
            // Reads the receipt with SQL for this connection's database type. The DocumentMapper2
            // gets this controller and the same connection.
            FieldAccessor result = DbOps.readObjectByLookup(conn, 
                DokumentQueries.receiptQuery(
                    conn.getDatabaseType()), DokumentQueries.docIdParams(id), 
                new DocumentMapper2(this, conn), "Brak paragonu w bazie");
            // The loaded record is returned wrapped in a FilteredRecord, not as read.
            return new FilteredRecord(result);
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }
    
    public FieldAccessor openDocumentHistory() throws DetailedException, MessageException {
        return DbOps.getFirstNotExportedDocument(pcmConnection.borrowResource(),
            DokumentQueries.historyQuery(), idConverter);
    }

    public FieldAccessor loadTransactionDocument(Value2 docId) throws DetailedException {
        DbConnection conn = pcmConnection.borrowResource();
        try {
            Integer id = idConverter.getIntValue(docId);
            return DbOps.readObjectByLookup(conn, 
                DokumentQueries.transactionQuery(
                    conn.getDatabaseType()), DokumentQueries.docIdParams(id), 
                new DocumentRowMapper2(this), "Brak dokumentu transakcji w bazie");
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }
    
    @Override
    public RefreshableView getRecordsCurrent() throws DetailedException {
        return DbOps.readWithMapper(pcmConnection.borrowResource(),
            PrinterQueries.selectActiveSql(), new PrinterRecordMapper(idConverter));
    }

    @Override
    public RefreshableView readViewDefault() throws DetailedException {
        // There is no separate "all" query, so this returns the same view as getRecordsCurrent.
        return getRecordsCurrent();
    }

    @Override
    public String readStringValue(String p1, String p2, String p3) throws DetailedException {
        return DbOps.readConfigValue(pcmConnection.borrowResource(), p1, p2, p3);
    }

  /**
   * Every write follows the same pattern: one borrowed connection, a transaction, rollback before
   * rethrowing, and the connection closed in finally.
   */
  @Override
  public void saveDocumentText(String app, String profile, String key, String value) throws DetailedException, CauseWrappedException {
    DbConnection conn = pcmConnection.borrowResource();
    try {
      beginTransaction(conn);
      DbOps.writeConfigValue(conn, app, profile, key, value);
      commitTransaction(conn);
    } catch (CauseWrappedException ex) {
      rollbackTransaction(conn);
      throw ex;
    } catch (DetailedException ex) {
      rollbackTransaction(conn);
      throw ex;
    } finally {
      conn.close();
    }

  }
  private ConfigStore5 configStore = null;
  private final String syncTableName = "POSSynchronizacja";
  private final String productTableName = "Towar_ms";

  /**
   * Pobranie dokumentu raportu dobowego
   */
  public FieldAccessor getDailyReport(Value2 index) throws DetailedException {
    DbConnection conn = pcmConnection.borrowResource();
    try {
      Integer printerId = idConverter.getIntValue(index);
      String cmd = DokumentQueries.dailyReportQuery(conn.getDatabaseType());
      return DbOps.readObjectByLookup(conn, cmd, DokumentQueries.docIdParams(printerId), new SessionRecordMapper(this), "Brak dokumentu raportu dobowego w bazie");

    } catch (DataException ex) {
      throw new DetailedException(ex.getMessage(), ex);
    }
  }

  public RefreshableView loadAll() throws DetailedException {
   
    return DbOps.readWithMapper(pcmConnection.borrowResource(), PrinterQueries.selectAllSql(), new PrinterRecordMapper(idConverter));
  }

  /**
   * Whether the printer row already exists decides which statement and parameters are used, so the
   * same call either inserts or updates. It always returns true; failures are thrown instead.
   */
  public Boolean writePrinterId(FieldAccessor record) throws DetailedException, CauseWrappedException {
    DbConnection conn = pcmConnection.borrowResource();
    try {
      beginTransaction(conn);
      Integer printerId = idConverter.getIntValue(record.getValue("PrinterId"));
      Boolean exists = DbOps.checkObjectById(conn, PrinterQueries.selectKasaIdSql(), printerId, "Kasa");
      DbOps.saveUdrObject(conn,
              record,
              PrinterQueries.saveSql(exists),
              PrinterQueries.buildSaveParams(record, exists, idConverter),
              "PrinterId",
              null,
              getDateFormat(),
              idConverter);
      commitTransaction(conn);
    } catch (CauseWrappedException ex) {
      rollbackTransaction(conn);
      throw ex;
    } catch (DetailedException ex) {
      rollbackTransaction(conn);
      throw ex;
    } catch (DataException ex) {
      rollbackTransaction(conn);
      throw new DetailedException("[TPcmDbController:printerWrite]" + getLogPrefix() + "Błąd przy odczycie ID kasy ", ex);
    } finally {
      conn.close();
    }
    return true;
  }

  /**
   * Inserts the session only when SessionId is not null and no row with that id exists yet.
   * Returns 0 when nothing was inserted, otherwise the generated id.
   */
  public Integer writeSessionId(FieldAccessor record) throws DetailedException, CauseWrappedException {
    DbConnection conn = pcmConnection.borrowResource();
    Integer id = 0;
    try {
      beginTransaction(conn);
      Value2 opt = record.getValue("SessionId");
      if (!opt.isNull()) {
        Integer sesId = idConverter.getIntValue(opt);
        Boolean exists = DbOps.checkObjectById(conn,
                PcmZmianaQueries.sessionIdQuery(),
                sesId,
                "Zmiana");
        if (!exists) {
          id = DbOps.readSessionId(conn,
                  PcmZmianaQueries.buildSessionInsert(record, idConverter),
                  getDateFormat());
          // currentId and operator follow the highest inserted id. A lower id is still stored but
          // does not replace the current session.
          if (id > currentId) {
            this.currentId = id;
            operator = record.getValue("OperatorId");
          }
        }
      }
      commitTransaction(conn);
    } catch (CauseWrappedException ex) {
      rollbackTransaction(conn);
      throw ex;
    } catch (DetailedException ex) {
      rollbackTransaction(conn);
      throw ex;
    } catch (DataException ex) {
      rollbackTransaction(conn);
      throw new DetailedException("[TPcmDbController:sessionWrite]" + getLogPrefix() + " Błąd podczas odczytu Id sesji", ex);
    } finally {
      conn.close();
    }
    return id;
  }

  public Boolean readFlag(String app, String profile, String key) throws DetailedException, CauseWrappedException {
    Boolean success = false;
    DbConnection conn = pcmConnection.borrowResource();
    try {
      beginTransaction(conn);
      success = DbOps.writeConfig(conn, app, profile, key);
      commitTransaction(conn);
    } catch (CauseWrappedException ex) {
      rollbackTransaction(conn);
      throw ex;
    } catch (DetailedException ex) {
      rollbackTransaction(conn);
      throw ex;
    } finally {
      conn.close();
    }
    return success;
  }

  public String readString(String app, String profile) throws DetailedException {
    String value = "";
    try {
      value = DbOps.readConfigString(pcmConnection.borrowResource(), app, profile);
    } catch (DetailedException ex) {
      throw ex;
    }
    return value;
  }

  public void writeValue(String value, String dateValue) throws DetailedException, CauseWrappedException {
    DbConnection conn = pcmConnection.borrowResource();
    try {
      beginTransaction(conn);
      DbOps.deleteConfig(conn, value, dateValue);
      commitTransaction(conn);
    } catch (CauseWrappedException ex) {
      rollbackTransaction(conn);
      throw ex;
    } catch (DetailedException ex) {
      rollbackTransaction(conn);
      throw ex;
    } finally {
      conn.close();
    }
  }

  public ValueList3 readValue(String value) throws DetailedException {
    ValueList3 list = null;
    try {
      list = DbOps.readConfigNames(pcmConnection.borrowResource(), value);
    } catch (DetailedException ex) {
      throw ex;
    }
    return list;
  }

  /**
   * The session row is written only when the check for it returns false, so repeated calls do not
   * duplicate it.
   */
  public void ensureSession(FieldAccessor record) throws DetailedException, CauseWrappedException {
    DbConnection conn = pcmConnection.borrowResource();
    try {
      beginTransaction(conn);
      Boolean one = DbOps.checkObjectByParams(conn,
              PcmZmianaQueries.findZmianaIdQuery(),
              PcmZmianaQueries.buildZmianaCheckList(record, idConverter));
      if (!one) {
        DbOps.saveUdrObject(conn,
                record,
                PcmZmianaQueries.buildZmianaInsert(record, idConverter),
                PcmZmianaQueries.buildZmianaTimeList(record),
                "SessionId",
                null,
                getDateFormat(),
                idConverter);
      }
      commitTransaction(conn);
    } catch (CauseWrappedException ex) {
      rollbackTransaction(conn);
      throw ex;
    } catch (DetailedException ex) {
      rollbackTransaction(conn);
      throw ex;
    } finally {
      conn.close();
    }
  }

  public RefreshableView loadSessions(CalendarDate timestamp) throws DetailedException {
     DbConnection conn = pcmConnection.borrowResource();
   
    return DbOps.readByTimestamp(conn,
            PcmZmianaQueries.zmianaListQuery(conn.getDatabaseType(), "POSSesja"),
            timestamp,
            new SessionLogMapper(idConverter));
  }

  @Override
  public void lockTable(LockMode mode) throws DetailedException {
    DbConnection conn = pcmConnection.borrowResource();
    try {
      applyLockMode(mode, conn);
    } finally {
      conn.close();
    }
  }

  /**
   * On MS SQL Server the previously applied mode (filterMode) is switched OFF before the new mode
   * is switched ON. If switching ON fails, every mode is switched OFF and ON is tried once more; a
   * second failure propagates. Other vendors only set the locked flag.
   */
  private void applyLockMode(LockMode mode, DbConnection conn)
          throws DetailedException {
    if (dbVendor == DatabaseType.MS_SQL_SERVER) {
      if (filterMode != null) {
        if (filterMode != null) {
          DbOps.enableIdentityInsert(conn, filterMode, "OFF", lockTimeout);
        }
        try {
          DbOps.enableIdentityInsert(conn, mode, "ON", lockTimeout);
        } catch (DetailedException ex) {
          DbOps.enableIdentityInsert(conn, LockMode.ALL, "OFF", lockTimeout);
          DbOps.enableIdentityInsert(conn, mode, "ON", lockTimeout);
        }
      } else {
        DbOps.enableIdentityInsert(conn, mode, "ON", lockTimeout);
      }
      // The applied mode is remembered so that releaseLock switches off the same mode later.
      filterMode = mode;
    }
    locked = true;
  }

  @Override
  public void unlockTable(LockMode mode) throws DetailedException {
    DbConnection conn = pcmConnection.borrowResource();
    try {
      releaseLock(mode, conn);
    } finally {
      conn.close();
    }
  }

  /**
   * PostgreSQL makes a single call with the given mode. MS SQL Server switches OFF the mode
   * remembered by applyLockMode, falling back to mode only if none is remembered. locked is
   * cleared for every vendor.
   */
  private void releaseLock(LockMode mode, DbConnection conn)
          throws DetailedException {
    if (dbVendor == DatabaseType.POSTGRESQL) {
      DbOps.resetIdentitySequence(conn, mode, lockTimeout);
    }
    if (dbVendor == DatabaseType.MS_SQL_SERVER) {
      if (filterMode != null) {
        DbOps.enableIdentityInsert(conn, filterMode == null ? mode : filterMode, "OFF", lockTimeout);
      } else {
        DbOps.enableIdentityInsert(conn, mode, "OFF", lockTimeout);
      }
    }
    locked = false;
  }

  /**
   * The row mapper receives the open connection, and the result is wrapped in FilteredRecord
   * before it is returned.
   */
  public FieldAccessor getReceipt(Value2 key) throws DetailedException {
    DbConnection conn = pcmConnection.borrowResource();
    try {
      String query = DokumentQueries.receiptQuery(conn.getDatabaseType());
      FieldAccessor record = DbOps.readObjectByLookup(conn, query, DokumentQueries.docIdParams(idConverter.getIntValue(key)), new DocumentMapper2(this, conn), "Brak paragonu w bazie");
      return new FilteredRecord(record);
    } catch (DataException ex) {
      throw new DetailedException(ex.getMessage(), ex);
    }
  }

  public RefreshableView queryConfig(String tableName) throws DetailedException, DataException {
    DbConnection conn = pcmConnection.borrowResource();
    try {
      return KonfigRepository.loadUdrConfig(conn, tableName, false);
    } catch (SqlParseException ex) {
      throw new DetailedException(ex.getMessage(), ex);
    }
  }

  /**
   * Merges the incoming group into the stored configuration of app inside one transaction. Entries
   * are matched on "section&*param" in lower case, so names differing only in case count as the
   * same entry. New entries are written, entries whose value changed (ignoring case) are
   * rewritten, and stored entries missing from the group are written with false. Any failure,
   * including unchecked ones, rolls back everything.
   */
  public Boolean writeConfigGroup(String app, RefreshableView group) throws DetailedException, CauseWrappedException {
    DbConnection conn = pcmConnection.borrowResource();
    try {
      HashMap oldValues = new HashMap();
      HashMap newValues = new HashMap();
      beginTransaction(conn);
      String name = "";
      String value = "";
      String description = "";
      // The stored configuration is read on the same connection before any write, so the
      // comparison reflects the state at the start of this transaction.
      RefreshableView values = queryConfig(app);
      while (values.next()) {
        FieldAccessor record = values.getModel();
        name = record.getString("Section");
        value = record.getString("Param");
        description = record.getString(("Value"));
        oldValues.put((name.toLowerCase() + "&*" + value.toLowerCase()),
                new ConnectionParams(this, name, value, description));
      }
      values.close();
      while (group.next()) {
        FieldAccessor record = group.getModel();
        name = record.getString("Section");
        value = record.getString("Param");
        description = record.getString("Value");
        // For special modules the name is mapped to its module code, and the first entry per key
        // wins. For ordinary sections a later duplicate overwrites an earlier one.
        if (KonfigRepository.isSpecialModule(name)) {
          String tmp = KonfigRepository.toModuleCode(name);
          String key = (tmp.toLowerCase() + "&*" + value.toLowerCase());
          if (!newValues.containsKey(key)) {
            newValues.put(key,
                    new ConnectionParams(this, tmp, value, description));
          }
        } else {
          String key = (name.toLowerCase() + "&*" + value.toLowerCase());
          newValues.put(key,
                  new ConnectionParams(this, name, value, description));
        }
      }
      group.close();
      Collection<ConnectionParams> collection = newValues.values();
      Iterator<ConnectionParams> it = collection.iterator();
      while (it.hasNext()) {
        ConnectionParams e = it.next();
        String key = (e.name.toLowerCase() + "&*" + e.value.toLowerCase());
        ConnectionParams old = (ConnectionParams) oldValues.get(key);
        if (old == null) {
          DbOps.writeConfigValue(conn,
                  app,
                  e.name,
                  e.value,
                  e.description);
        } else {
          if (!old.description.equalsIgnoreCase(e.description)) {
            DbOps.writeConfigValue(conn,
                    app,
                    e.name,
                    e.value,
                    e.description);
          }
          // A matched entry is removed so that only stored entries absent from the new group
          // remain for the loop below.
          oldValues.remove(key);
        }
      }
      // Whatever is left in oldValues was not in the group; each one is written with false.
      collection = oldValues.values();
      it = collection.iterator();
      while (it.hasNext()) {
        ConnectionParams e = it.next();
        DbOps.deleteConfigValues(conn,
                app,
                e.name,
                e.value,
                false);
      }
      commitTransaction(conn);
    } catch (CauseWrappedException ex) {
      rollbackTransaction(conn);
      throw ex;
    } catch (DetailedException ex) {
      rollbackTransaction(conn);
      throw ex;
    } catch (DataException ex) {
      rollbackTransaction(conn);
      throw new DetailedException("[TPcmDbController:configValueGroupWrite[" + getLogPrefix() + " Błąd podczas zapisu danych konfiguracyjnych do bazy", ex);
    } catch (Throwable ex) {
      rollbackTransaction(conn);
      throw new DetailedException(ex.getMessage(), ex);
    } finally {
      conn.close();
    }
    return true;
  }

  /**
   * Keeps the connection name of the premium database controller, as MainDbController keeps it.
   */
  @Override
  public void setConnectionInfo(String connectionInfo) {
    this.connectionInfo = connectionInfo;
  }

  @Override
  public String getModeName() {
    return new String(code);
  }

  /**
   * The stored value is ';'-separated and the status is the third field. Fewer than three fields,
   * a status other than REQ, or a DetailedException all yield false.
   */
  public Boolean isFiscalCloseRequested() throws DetailedException {
    DbConnection conn = pcmConnection.borrowResource();
    try {
      String value = DbOps.readKasParByName(conn,
              "ZAMKNIJ_ZMIANE_FISKALNA",
              true,
              branchCode);
      String[] values = value.split(";");
      if (values.length >= 3) {
        ResponseCode code = parseStatus(values[2]);
        if (code == ResponseCode.REQ) {
          return true;
        }
      }
    } catch (DetailedException ex) {
      return false;
    }
    return false;
  }

  /**
   * Keeps the first two fields (date and time) and rewrites the status. For example "d;t;REQ" with
   * ERR and message "x" becomes "d;t;ERR;x", and with OK it becomes "d;t;OK". A value with fewer
   * than two fields leaves date and time empty.
   */
  public void setFiscalCloseStatus(ResponseCode code, String message) throws DetailedException, CauseWrappedException {
    DbConnection conn = pcmConnection.borrowResource();
    try {
      beginTransaction(conn);
      String value = DbOps.readKasParByName(conn,
              "ZAMKNIJ_ZMIANE_FISKALNA",
              false,
              branchCode);
      String date = "";
      String time = "";
      String[] values = value.split(";");
      if (values.length >= 2) {
        date = values[0];
        time = values[1];
      }
      String parameter;
      // The message is appended only for ERR with a non-empty text. For other codes it is dropped.
      if (code == ResponseCode.ERR && message.length() > 0) {
        parameter = String.format("%s;%s;%s;%s", date, time, statusName(code), message);
      } else {
        parameter = String.format("%s;%s;%s", date, time, statusName(code));
      }
      DbOps.saveKasParByName(conn, "ZAMKNIJ_ZMIANE_FISKALNA", parameter, branchCode);
      commitTransaction(conn);
    } catch (CauseWrappedException ex) {
      rollbackTransaction(conn);
      throw ex;
    } catch (DetailedException ex) {
      rollbackTransaction(conn);
      throw ex;
    } finally {
      conn.close();
    }
  }

  /**
   * Maps a code to the text stored in the database. NONE yields an empty string.
   */
  private String statusName(ResponseCode code) {
    switch (code) {
      case NONE:
        return new String("");
      case OK:
        return new String("OK");
      case ERR:
        return new String("ERR");
      case REQ:
        return new String("REQ");
      case ACK:
        return new String("ACK");
    }
    return new String("");
  }

  /**
   * Parsing is case-insensitive. Any unknown text, including an empty field, becomes NONE.
   */
  private ResponseCode parseStatus(String value) throws DetailedException {
    if (value.compareToIgnoreCase("ACK") == 0) {
      return ResponseCode.ACK;
    } else if (value.compareToIgnoreCase("ERR") == 0) {
      return ResponseCode.ERR;
    } else if (value.compareToIgnoreCase("OK") == 0) {
      return ResponseCode.OK;
    } else if (value.compareToIgnoreCase("REQ") == 0) {
      return ResponseCode.REQ;
    }
    return ResponseCode.NONE;
  }

  @Override
  public synchronized void addTask(Task2 handler) {
    this.handler = handler;
  }

  synchronized Task2 getHandler() {
    return handler;
  }

  /**
   * Returns the static appId, which is shared by all instances.
   */
  @Override
  public int getModeCode() {
    return new Integer(appId);
  }

  /**
   * Built lazily from branchCode and cached afterwards. branchCode must parse as an integer; for
   * example, the default empty value throws NumberFormatException.
   */
  @Override
  public Value2 getCurrentRecord() {
    if (defaultKey == null) {
      defaultKey = idConverter.intId(Integer.parseInt(branchCode));
    }
    return defaultKey;
  }

  /**
   * Does nothing until a session id has been recorded, because the operation entry below is tied
   * to currentId.
   */
  public void writeFiscalPrinterInfo(Value2 docKey, FieldAccessor value) throws DetailedException, CauseWrappedException {
    if (currentId.compareTo(NO_ID) == 0) {
      return;
    }
    DbConnection conn = pcmConnection.borrowResource();
    String printerDate = "";
    try {
      beginTransaction(conn);
      CalendarDate systemDate = DbOps.getServerTime(conn);
      String postCmd = DokumentQueries.a(true);
      ArrayList query = DokumentQueries.a(docKey, value, count.toString(),
              getReceiptCounter(),
              operator,
              systemDate,
              idConverter);
      Value2 externalId = DbOps.writeFiscalInfo(conn, postCmd, query, getDateFormat(), idConverter);
      CalendarDate timestamp = DateFactory.now();
      Integer id = idConverter.getIntValue(externalId);
      // With printerDate left empty, this produces 21(PAR_DF)/''''/ followed by the yyyyMMdd date
      // of now and a closing "/". The doubled quotes are literal characters in the format.
      String msg = String.format("%s''%s''/%s/",
              "21(PAR_DF)/",
              printerDate,
              timestamp.format2("yyyyMMdd"));
      postCmd = PcmZmianaQueries.insertZmianaWithTabQuery(currentId,
              PcmZmianaQueries.FISCAL_PRINT_CODE,
              PcmTable.pcmtabDok.ordinal(),
              msg,
              true,
              id.toString());
      // The operation entry is written in the same transaction as the document, so both are stored
      // together or neither is.
      DbOps.saveChange(conn, postCmd);
      commitTransaction(conn);
    } catch (CauseWrappedException ex) {
      rollbackTransaction(conn);
      throw ex;
    } catch (DetailedException ex) {
      rollbackTransaction(conn);
      throw new DetailedException("[TPcmDbController:onlyFiscalPrinterInfoWrite]" + getLogPrefix() + " Błąd podczas zapisu potwierdzenia wydruku paragonu", ex);
    } catch (DataException ex) {
      rollbackTransaction(conn);
      throw new DetailedException("[TPcmDbController:onlyFiscalPrinterInfoWrite]" + getLogPrefix() + " Błąd podczas zapisu potwierdzenia wydruku paragonu", ex);
    } finally {
      conn.close();
    }
  }

  /**
   * The trailing true is passed through to DbOps together with the "no confirmation" message.
   */
  public FieldAccessor getConfirmation(Value2 key) throws DetailedException {
    DbConnection conn = pcmConnection.borrowResource();
    try {
      Integer docId = idConverter.getIntValue(key);
      String prnCmd = DokumentQueries.confirmationQuery();
      return DbOps.readObjectByKey(conn, prnCmd, DokumentQueries.confirmationParams(docId), new ResultRowMapper(idConverter), "Brak potwierdzenia w bazie", true);
    } catch (DataException ex) {
      throw new DetailedException(ex.getMessage(), ex);
    }
  }

  /**
   * Like writeFiscalPrinterInfo, this is skipped when no session id has been recorded.
   */
  public void writePrintAck(Value2 key) throws DetailedException, CauseWrappedException {
    if (currentId.compareTo(NO_ID) == 0) {
      return;
    }
    DbConnection conn = pcmConnection.borrowResource();
    try {
      beginTransaction(conn);
      CalendarDate systemDate = DbOps.getServerTime(conn);
      String postCmd = DokumentQueries.a(true);
      ArrayList query = DokumentQueries.a(key,
              count.toString(),
              getReceiptCounter(),
              operator,
              systemDate,
              idConverter);
      DbOps.writeFiscalInfo(conn,
              postCmd,
              query,
              getDateFormat(),
              idConverter);
      commitTransaction(conn);
    } catch (CauseWrappedException ex) {
      rollbackTransaction(conn);
      throw ex;
    } catch (DetailedException ex) {
      rollbackTransaction(conn);
      throw new DetailedException("[TPcmDbController:onlyFiscalPrinterInfoWrite]" + getLogPrefix() + " Błąd podczas zapisu potwierdzenia wydruku paragonu", ex);
    } finally {
      conn.close();
    }
  }

  @Override
  public void clearSetting(String app, String profile, String key) throws DetailedException, CauseWrappedException {
    DbConnection conn = pcmConnection.borrowResource();
    try {
      beginTransaction(conn);
      DbOps.deleteConfigValues(conn, app, profile, key, false);
      commitTransaction(conn);
    } catch (CauseWrappedException ex) {
      rollbackTransaction(conn);
      throw ex;
    } catch (DetailedException ex) {
      rollbackTransaction(conn);
      throw ex;
    } finally {
      conn.close();
    }
  }

  @Override
  public void setSetting(String app, String profile, String key) throws DetailedException, CauseWrappedException {
    DbConnection conn = pcmConnection.borrowResource();
    try {
      beginTransaction(conn);
      DbOps.deleteConfigValues(conn, app, profile, key, true);
      commitTransaction(conn);
    } catch (CauseWrappedException ex) {
      rollbackTransaction(conn);
      throw ex;
    } catch (DetailedException ex) {
      rollbackTransaction(conn);
      throw ex;
    } finally {
      conn.close();
    }
  }

  /**
   * After adding the listener, every registered listener is notified again, not only the new one.
   */
  @Override
  public void addConnectListener(ConnectListener listener) {
    addListener(listener);
    ConnectListener[] list = getListenersArray();
    for (int i = 0; i < list.length; i++) {
      list[i].onDbTypeChanged(unnamed.DatabaseMode.DbRemote);
      list[i].onDbWriteModeChanged(ListenerB.DbWriteOnRemote);
    }
  }

  @Override
  public void removeConnectListener(ConnectListener listener) {
    removeListener(listener);
  }

  /**
   * Returns a copy taken under the lock, so callers can notify listeners without holding it while
   * the list changes.
   */
  synchronized ConnectListener[] getListenersArray() {
    ConnectListener[] list = new ConnectListener[buffer.size()];
    for (int i = 0; i < buffer.size(); i++) {
      list[i] = (ConnectListener) buffer.get(i);
    }
    return list;
  }

  /**
   * A listener that is already registered is not added a second time.
   */
  synchronized void addListener(ConnectListener l) {
    if (!buffer.contains(l)) {
      buffer.add(l);
    }
  }

  synchronized void removeListener(ConnectListener l) {
    buffer.remove(l);
  }

  String getDateFormat() {
    if (dbVendor == DatabaseType.POSTGRESQL) {
      return new String("Select lastval() as LastId");
    }
    return new String("Select @@IDENTITY as LastId");
  }

  /**
   * Same scheme as the fiscal close flag, but the status is the fifth field, so at least five
   * fields are needed for true.
   */
  public Boolean isPeriodReportRequested() throws DetailedException {
    DbConnection conn = pcmConnection.borrowResource();
    try {
      String value = DbOps.readKasParByName(conn, "WYKONAJ_RAPORT_OKRESOWY", true, branchCode);
      String[] field = value.split(";");
      ResponseCode code = ResponseCode.NONE;
      if (field.length >= 5) {
        code = parseStatus(field[4]);
        if (code == ResponseCode.REQ) {
          return true;
        }
      }
    } catch (DetailedException ex) {
      return false;
    }
    return false;
  }

  public void setPeriodReportStatus(ResponseCode code, String message) throws DetailedException, CauseWrappedException {
    DbConnection conn = pcmConnection.borrowResource();
    try {
      beginTransaction(conn);
      String status = DbOps.readKasParByName(conn,
              "WYKONAJ_RAPORT_OKRESOWY",
              false,
              branchCode);

      String startTime = "";
      String endTime = "";
      String timestamp = "";
      String reportType = "";
      String parameter = "";
      // The first four fields are copied only when all five are present; otherwise they are
      // written back empty, followed by the new status.
      String[] field = status.split(";");
      if (field.length >= 5) {
        startTime = field[0];
        endTime = field[1];
        timestamp = field[2];
        reportType = field[3];
      }
      if (code == ResponseCode.ERR && message.length() > 0) {
        parameter = String.format("%s;%s;%s;%s;%s;%s", startTime,
                endTime,
                timestamp,
                reportType,
                statusName(code),
                message);
      } else {
        parameter = String.format("%s;%s;%s;%s;%s", startTime,
                endTime,
                timestamp,
                reportType,
                statusName(code));
      }
      DbOps.saveKasParByName(conn,
              "WYKONAJ_RAPORT_OKRESOWY",
              parameter,
              branchCode);
      commitTransaction(conn);
    } catch (CauseWrappedException ex) {
      rollbackTransaction(conn);
      throw ex;
    } catch (DetailedException ex) {
      rollbackTransaction(conn);
      throw ex;
    } finally {
      conn.close();
    }
  }

  @Override
  public synchronized void addRecordProcessor(RecordProcessor callback) {
    this.callback = callback;
  }

  synchronized RecordProcessor getCallback() throws DataException {
    return callback;
  }

  /**
   * Reads field 1 and field 2 as yyyyMMdd dates and field 3 as the report kind, where "p" in any
   * case means a full report. A value with fewer than four fields raises an index exception rather
   * than DetailedException.
   */
  public FieldAccessor getPeriodReportData() throws DetailedException {
    final String format = "yyyyMMdd";
    DbConnection conn = pcmConnection.borrowResource();
    FieldStruct objValueGroup = new FieldStruct();
    try {
      String value = DbOps.readKasParByName(conn,
              "WYKONAJ_RAPORT_OKRESOWY",
              true,
              branchCode);
      String[] field = value.split(";");
      CalendarDate startTime = DateFactory.parse(format, field[1]);
      CalendarDate endTime = DateFactory.parse(format, field[2]);
      Boolean fullReport = false;
      if (field[3].compareToIgnoreCase("p") == 0) {
        fullReport = true;
      }
      objValueGroup.setDate("FromDate", startTime.toJavaDate());
      objValueGroup.setDate("ToDate", endTime.toJavaDate());
      objValueGroup.setBoolean("IsFull", fullReport);
    } catch (DetailedException ex) {
      throw ex;
    } catch (DateException ex) {
      throw new DetailedException("[TPcmDbController:getRemotePeriodReportData]" + getLogPrefix() + "Błędny format daty", ex);
    }
    return objValueGroup;
  }

  public void writeRecord(Value2 key, int flag, CalendarDate timestamp) throws DetailedException, CauseWrappedException {
    // When active3 is false the call returns without borrowing a connection, so nothing is
    // written.
    if (!active3) {
      return;
    }
    DbConnection conn = pcmConnection.borrowResource();
    try {
      beginTransaction(conn);
      // A MessageException from closing the shift is swallowed and the transaction is still
      // committed, so any work done before that point is kept.
      try {
        closeShiftInternal(conn, flag, key, false, timestamp);
      } catch (MessageException ex) {
        // wyjątek ignorowany
      }
      commitTransaction(conn);
    } catch (CauseWrappedException ex) {
      rollbackTransaction(conn);
      throw ex;
    } catch (DetailedException ex) {
      rollbackTransaction(conn);
      throw ex;
    } finally {
      conn.close();
    }
  }
    private Boolean autoCommitEnabled = true;
    private Boolean shiftHandlingEnabled = true;

    public void handleCashTransfer(Value2 operatorId, int rowType, INumber amount, DbConnection callerConnection, Value2 transferDocId, CalendarDate referenceTime) throws DetailedException, CauseWrappedException {
        int logTabFlag = 0;
        if (this.shiftHandlingEnabled) {
            DbConnection connection = this.pcmConnection.borrowResource();
            try {
                beginTransaction(connection);
                Integer operatorSessionId = Integer.valueOf(this.idConverter.getIntValue(operatorId));
                this.idConverter.nullId();
                Integer shiftIdValue = Integer.valueOf(0);
                DocumentState shiftState = new DocumentState();
                Value2 shiftRef;
                try {
                    shiftRef = DbOps.readLinkedId(connection, UserLinkQueries.getUserLinkIdQuery(), UserLinkQueries.buildUserLinkParams(operatorSessionId, 1), Boolean.valueOf(false), this.idConverter);
                    shiftIdValue = Integer.valueOf(this.idConverter.getIntValue(shiftRef));
                    shiftState = DbOps.readDocumentStatus(connection, shiftIdValue);
                } catch (MessageException ex) {
                    shiftRef = this.idConverter.nullId();
                }
                if (shiftRef.isNull()) {
                    Integer transferIdValue = Integer.valueOf(this.idConverter.getIntValue(transferDocId));
                    FieldAccessor transferDoc = DbOps.readObjectByLookup(callerConnection, DokumentQueries.transactionQuery(connection.getDatabaseType()), DokumentQueries.docIdParams(transferIdValue), new DocumentRowMapper2(this), "Brak dokumentu transakcji w bazie");
                    INumber transferAmount = TNumbersFactory.createNumber(transferDoc.getBigDecimal("TransferValue"));
                    CalendarDate transferDate = DateFactory.fromDate(transferDoc.getDate("Date"));
                    Integer transferSeconds = transferDoc.getInteger("Param3");
                    openShift(operatorId, transferAmount, transferDate, transferSeconds, DateFactory.fromMillis(transferDate.toJavaDate().getTime() + (1000L * transferSeconds.longValue())), false);
                } else if ((shiftState.status == 54) & (shiftState.actionId == 2) && shiftState.flags != 3) {
                    boolean flag = false;
                    ArrayList docRows = DbOps.readDocumentLikeList(connection, DokumentQueries.dokSelectQuery(), shiftIdValue);
                    ArrayList currencyRows = DbOps.readDocumentWalutaLikeList(connection, DokumentQueries.dokWalutaSelectQuery(), shiftIdValue);
                    this.active = false;
                    String shiftAmountText = calcShiftAmount(connection, DocumentType7.PAY_IN, 0);
                    CalendarDate openDate = DbOps.getServerTime(connection);
                    if (isReadOnly() && referenceTime != null) {
                        openDate = DateFactory.copyOf(referenceTime);
                    }
                    ArrayList itemRows = DokumentQueries.buildOpeningRows(shiftAmountText, rowType, this.autoPrint ? getReceiptCounter() : 0, openDate);
                    setReceiptCounter(1);
                    ArrayList mergedRows = DbOps.mergeLineItems(docRows, itemRows);
                    Integer docIdValue = DbOps.insertDocument(connection, shiftIdValue, DokumentQueries.docInsertQuery(), mergedRows, flag, DokumentQueries.insertCurrencySql(), currencyRows, this.branchCode, getDateFormat());
                    if (logTabFlag != 0) {
                        CalendarDate nowDate = DateFactory.now();
                        if (this.currentId.compareTo(NO_ID) != 0) {
                            DbOps.saveChange(connection, PcmZmianaQueries.insertZmianaWithTabQuery(this.currentId, PcmZmianaQueries.CODE_401, Integer.valueOf(PcmTable.pcmtabDok.ordinal()), String.format("%s''%s''/%s/", "54(PLAN_DF)/", shiftAmountText, nowDate.format("yyyyMMdd")), true, docIdValue.toString()));
                        }
                    }

                    CalendarDate shiftOpenDate = DbOps.getServerTime(connection);
                    if (isReadOnly() && referenceTime != null) {
                        shiftOpenDate = DateFactory.copyOf(referenceTime);
                    }
                    ArrayList totalRows = DokumentQueries.buildAmountRows(amount.asBigDecimal(), shiftOpenDate);
                    ArrayList closingRows = DbOps.mergeLineItems(docRows, totalRows);
                    DbOps.insertDocument(connection, operatorSessionId, DokumentQueries.docInsertQuery(), closingRows, true, DokumentQueries.insertCurrencySql(), currencyRows, this.branchCode, getDateFormat());
                    currencyRows.clear();
                    docRows.clear();
                    if (this.notifyEnabled) {
                        try {
                            FieldStruct shiftFields = new FieldStruct();
                            FieldAccessor operator = prepaidUserRead(operatorId);
                            shiftFields.setIdentifier("ShiftId", shiftRef);
                            shiftFields.setIdentifier("OperatorId", operatorId);
                            shiftFields.setDate("OpenTime", shiftOpenDate.toJavaDate());
                            shiftFields.setString("OperatorName", operator.getString("Identifier"));
                            shiftFields.setInteger("OperatorNumber", operator.getInteger("CashierNumber"));
                            shiftFields.setBoolean("IsOpen", new Boolean(true));
                            DbOps.saveKasPar(connection, null, this.branchCode, ShiftAction.SHIFT_REFRESH, shiftFields, this.idConverter);
                        } catch (DetailedException ex2) {
                        }
                    }
                }
                commitTransaction(connection);
            } catch (CauseWrappedException ex4) {
                rollbackTransaction(connection);
                throw ex4;
            } catch (DetailedException ex3) {
                rollbackTransaction(connection);
                throw ex3;
            } catch (DataException ex) {
                rollbackTransaction(connection);
                throw new DetailedException(ex.getMessage(), ex);
            } finally {
                connection.close();
                callerConnection.close();
            }
        }
    }

    public boolean isActive() {
        return new Boolean(this.shiftHandlingEnabled.booleanValue());
    }

    public void openShift(Value2 operatorId, INumber amount, CalendarDate date, Integer integer, CalendarDate lastUpdate, boolean withTransaction) throws DetailedException, CauseWrappedException {
        if (this.shiftHandlingEnabled) {
            DbConnection connection = this.pcmConnection.borrowResource();
            try {
                FieldAccessor operator = prepaidUserRead(operatorId);
                if (withTransaction) {
                    beginTransaction(connection);
                }
                CalendarDate openTime = withTime(date, integer);
                FieldStruct fields = new FieldStruct();
                fields.setIdentifier("DocId", this.idConverter.nullId());
                fields.setIdentifier("OperatorId", operatorId);
                fields.setInteger("DocCounter", new Integer(0));
                fields.setInteger("OperatorNumber", operator.getInteger("CashierNumber"));
                fields.setString("OperatorFamilyName", operator.getString("Identifier"));
                fields.setDate("Date", openTime.toJavaDate());
                fields.setString("DocFormattedNumber", new String(""));
                fields.setString("Description", new String("OTWARCIE ZMIANY"));
                fields.setString("TransferDirection", new String("in"));
                fields.setBigDecimal("TransferValue", amount.asBigDecimal());
                fields.setIdentifier("CurrencyId", this.idConverter.nullId());
                fields.setBigDecimal("CurrencyRate", BigDecimal.ONE);
                fields.setString("CurrencyCode", new String("PLN"));
                fields.setBoolean("IsDefaultCurrency", new Boolean(true));
                fields.setBigDecimal("CurrencyValue", amount.asBigDecimal());
                fields.setDate("LastUpdate", lastUpdate.toJavaDate());
                FieldStruct savedFields = saveOpenDocument(connection, fields, Boolean.valueOf(false));
                if (this.notifyEnabled) {
                    try {
                        DbOps.saveKasPar(connection, null, this.branchCode, ShiftAction.OPEN_SHIFT, savedFields, this.idConverter);
                    } catch (DetailedException ex2) {
                    }
                }
                if (withTransaction) {
                    commitTransaction(connection);
                }
            } catch (CauseWrappedException ex4) {
                if (withTransaction) {
                    rollbackTransaction(connection);
                }
                throw ex4;
            } catch (DetailedException ex3) {
                if (withTransaction) {
                    rollbackTransaction(connection);
                }
                throw ex3;
            } catch (DataException ex) {
                if (withTransaction) {
                    rollbackTransaction(connection);
                }
                throw new DetailedException("[TPcmDbController:otworzZmiane]" + getLogPrefix() + "Błąd podczas przygotowywania danych do synchronizacji otwarcia zmiany",
                        ex);
            } finally {
                connection.close();
            }
        }
    }

    @Override
    public synchronized void addDbCache(DbCache listener) {
        this.listener = listener;
    }

    public boolean isRequestPending(ParamKind kind) throws DetailedException {
        DbConnection connection = this.pcmConnection.borrowResource();
        try {
            String[] parts = DbOps.readKasParByName(connection, buildKey(kind), true, this.branchCode).split(";");
            if (parts.length < 2 || parseStatus(parts[1]) != ResponseCode.REQ) {
                return false;
            }
            return true;
        } catch (DetailedException ex2) {
            return false;
        }
    }

    public void writeStatus(ParamKind kind, ResponseCode responseCode, String unusedText) throws DetailedException, CauseWrappedException {
        DbConnection connection = this.pcmConnection.borrowResource();
        try {
            beginTransaction(connection);
            CalendarDate now = DbOps.getServerTime(connection);
            String value = String.format("%s;%s", now.format("yyyyMMddHHmmss"), statusName(responseCode));
            DbOps.saveKasParByName(connection, buildKey(kind), value, this.branchCode);
            commitTransaction(connection);
        } catch (CauseWrappedException ex3) {
            rollbackTransaction(connection);
            throw ex3;
        } catch (DetailedException ex2) {
            rollbackTransaction(connection);
            throw ex2;
        } finally {
            connection.close();
        }
    }

    @Override
    public void setParamValue(String targetName, ParamKind kind) throws DetailedException, CauseWrappedException {
        DbConnection connection = this.pcmConnection.borrowResource();
        try {
            beginTransaction(connection);
            CalendarDate now = DbOps.getServerTime(connection);
            String value = String.format("%s;%s", now.format("yyyyMMddHHmmss"), statusName(ResponseCode.REQ));
            DbOps.saveKasParByPosName(connection, targetName, buildKey(kind), value, this.count.toString());
            commitTransaction(connection);
        } catch (CauseWrappedException ex3) {
            rollbackTransaction(connection);
            throw ex3;
        } catch (DetailedException ex2) {
            rollbackTransaction(connection);
            throw ex2;
        } catch (MessageException ex4) {
            rollbackTransaction(connection);
        } finally {
            connection.close();
        }
    }

    private String buildKey(ParamKind kind) {
        return new String("PcPos7_" + kind.toString());
    }

    synchronized DbCache getListener() {
        return this.listener;
    }

    PackageFilter getSyncScope() throws ValidationException6 {
        return this.filter;
    }

    @Override
    public void runAction(ActionType actionType, Value2 operatorId, String unusedText) throws DetailedException, CauseWrappedException {
        if (this.currentId.compareTo(NO_ID) == 0) {
            return;
        }
        DbConnection connection = this.pcmConnection.borrowResource();
        try {
            beginTransaction(connection);
            Integer userId = Integer.valueOf(this.idConverter.getIntValue(operatorId));
            DbOps.saveChange(connection, PcmZmianaQueries.insertZmianaWithTabQuery(this.currentId, PcmZmianaQueries.actionCodeOf(actionType), Integer.valueOf(PcmTable.pcmtabUzytkownik.ordinal()),
                    "", true, userId.toString()));
            commitTransaction(connection);
        } catch (CauseWrappedException ex5) {
            rollbackTransaction(connection);
            throw ex5;
        } catch (DetailedException ex4) {
            rollbackTransaction(connection);
            throw ex4;
        } catch (MessageException ex3) {
            rollbackTransaction(connection);
            throw new DetailedException(ex3.getMessage(), ex3);
        } catch (DataException ex2) {
            rollbackTransaction(connection);
            throw new DetailedException(ex2.getMessage(), ex2);
        } finally {
            connection.close();
        }
    }

    @Override
    public FieldAccessor writeRecord(FieldAccessor operation) throws DetailedException, CauseWrappedException {
        DbConnection connection = this.pcmConnection.borrowResource();
        FieldAccessor baseDoc = operation;
        FieldAccessor savedDoc;
        try {
            beginTransaction(connection);
            FieldStruct docFields = new FieldStruct();
            if (operation.getValue("DocId").isNull()) {
                DocumentType7 transferType;
                if (operation.getString("TransferDirection").compareToIgnoreCase("IN") == 0) {
                    transferType = DocumentType7.PAY_IN;
                } else {
                    transferType = DocumentType7.PAY_OUT;
                }
                boolean numberFromFallback = false;
                String docNumber = DbOps.readDocumentFormat(connection, DokumentQueries.selectFormatQuery(transferType, false), DokumentQueries.insertNumberQuery(transferType, false), DokumentQueries.defaultParams(transferType), this.enabled, DokumentQueries.getFormat(transferType));
                if (docNumber.trim().length() == 0) {
                    numberFromFallback = true;
                    docNumber = DbOps.readDocumentFormatForMag(connection, DokumentQueries.selectFormatQuery(transferType, true), DokumentQueries.insertNumberQuery(transferType, true),
                            DokumentQueries.paramsWithValue(transferType, this.count.intValue()), this.enabled, DokumentQueries.getFormat(transferType), this.count.intValue());
                }
                int lastNumber;
                if (this.enabled) {
                    lastNumber = this.lastDocNumber;
                } else {
                    if (numberFromFallback) {
                        lastNumber = DbOps.readAndIncDocumentCounterForMag(connection, DokumentQueries.selectNumberQuery(transferType, true), DokumentQueries.insertNumberQuery(transferType, true),
                                DokumentQueries.paramsWithValue(transferType, this.count.intValue()), DokumentQueries.getTypeCode(transferType), this.count.intValue());
                    } else {
                        lastNumber = DbOps.readAndIncDocumentCounter(connection, DokumentQueries.selectNumberQuery(transferType, false), DokumentQueries.insertNumberQuery(transferType, false), DokumentQueries.defaultParams(transferType), DokumentQueries.getTypeCode(transferType));
                    }
                }

                CalendarDate docTime = DbOps.getServerTime(connection);
                if (isReadOnly() && operation.hasValue("LastUpdate")) {
                    docTime = DateFactory.fromDate(operation.getDate("LastUpdate"));
                }
                docFields.setInteger("DocCounter", new Integer(lastNumber));
                docFields.setString("DocFormattedNumber", new String(formatReceipt(docTime, lastNumber, docNumber, numberFromFallback, 0)));
                baseDoc = DataUtils.merge(operation, docFields);
            }
            CalendarDate writeTime = DbOps.getServerTime(connection);
            if (isReadOnly() && operation.hasValue("LastUpdate")) {
                writeTime = DateFactory.fromDate(operation.getDate("LastUpdate"));
            }
            savedDoc = DbOps.saveCashTransfer(connection, baseDoc, DokumentQueries.docSaveQuery(baseDoc), DokumentQueries.buildPaymentRows(baseDoc,
                    this.count.toString(), 0, this.autoPrint ? getReceiptCounter() : 0,
                    writeTime, this.idConverter),
                    DokumentQueries.getInsertSql(), DokumentQueries.transferItemParams(baseDoc, 0, this.idConverter),
                    DokumentQueries.insertCurrencySql(), DokumentQueries.buildCurrencyRows(baseDoc, this.idConverter), this.branchCode, getDateFormat(), this.idConverter);
            setReceiptCounter(1);
            Integer docIdValue = Integer.valueOf(0);
            String docNumber = "";
            try {
                docIdValue = Integer.valueOf(this.idConverter.getIntValue(savedDoc.getValue("DocId")));
                docNumber = baseDoc.getString("DocFormattedNumber");
            } catch (DataException ex18) {
                rollbackTransaction(connection);
                throw new DetailedException("[TPcmDbController:cardTransferWrite]" + getLogPrefix() + " Bład tworzenia numeru dokumentu", ex18);
            }

            int hasSession = 0;
            Integer sessionIdValue = Integer.valueOf(0);
            CalendarDate sessionTime = DateFactory.now();

            try {
                Value2 sessionId = baseDoc.getValue("SessionId");
                if (!sessionId.isNull()) {
                    sessionTime = DateFactory.fromDate(baseDoc.getDate("zmTime"));
                    hasSession = 1;
                    sessionIdValue = Integer.valueOf(this.idConverter.getIntValue(sessionId));
                }
            } catch (DataException ex19) {
            }

            if (hasSession != 0) {
                DbOps.saveChangeWithDate(connection, PcmZmianaQueries.insertZmianaWithTabQuery(hasSession != 0 ? sessionIdValue : this.currentId,
                        PcmZmianaQueries.CODE_401, Integer.valueOf(PcmTable.pcmtabDok.ordinal()),
                        String.format("%s''%s''/%s/", "54(PLAN_DF)/", docNumber, sessionTime.format("yyyyMMdd")), false, docIdValue.toString()), sessionTime);
            } else if (this.currentId.compareTo(NO_ID) != 0) {
                DbOps.saveChange(connection, PcmZmianaQueries.insertZmianaWithTabQuery(hasSession != 0 ? sessionIdValue : this.currentId,
                        PcmZmianaQueries.CODE_401, Integer.valueOf(PcmTable.pcmtabDok.ordinal()),
                        String.format("%s''%s''/%s/", "54(PLAN_DF)/", docNumber, sessionTime.format("yyyyMMdd")), true, docIdValue.toString()));
            }

            notifyListeners(DataUtils.asCursor(savedDoc), DbObjectType2.DOCUMENT, false);
            commitTransaction(connection);
            return savedDoc;
        } catch (CauseWrappedException ex26) {
            rollbackTransaction(connection);
            throw ex26;
        } catch (DetailedException ex29) {
            rollbackTransaction(connection);
            throw ex29;
        } catch (DataException ex28) {
            rollbackTransaction(connection);
            throw new DetailedException("[TPcmDbController:cardTransferWrite]" + getLogPrefix() + " Bład podczas odczytu danych", ex28);
        } finally {
            connection.close();
        }
    }

    private boolean isReadOnly() throws DetailedException {
        return this.readOnly;
    }

    public Boolean isConnectionAvailable() {
        if (this.autoPrint) {
            return false;
        }
        return this.pcmConnection.isEmptySerial();
    }

    public String getOwnerName() {
        if (this.branchCode == null) {
            return null;
        }
        return new String(this.branchCode);
    }

    @Override
    public void setMessage(String message) {
        if (this.branchCode == null) {
            this.branchCode = message;
        }
    }

    public String getLastNumber() {
        if (this.count == null) {
            return null;
        }
        return this.count.toString();
    }

    @Override
    public void setStatus(String text) {
        if (this.count == null) {
            this.count = new Integer(text);
        }
    }

    @Override
    public void logOutCashier(Value2 operatorId) throws DetailedException, CauseWrappedException {
        DbConnection connection = this.pcmConnection.borrowResource();
        int mode = 1;
        try {
            beginTransaction(connection);
            closeShiftInternal(connection, mode, operatorId, Boolean.valueOf(true), null);
            commitTransaction(connection);
        } catch (DetailedException ex4) {
            rollbackTransaction(connection);
            throw ex4;
        } catch (CauseWrappedException ex3) {
            rollbackTransaction(connection);
            throw ex3;
        } catch (MessageException ex2) {
            rollbackTransaction(connection);
            throw new DetailedException("[TPcmDbController:cashierLogOut]" + getLogPrefix() + " Błąd podczas awaryjnego wylogowywania kasjera. Brak dokumentu statusu kasjera", ex2);
        } finally {
            connection.close();
        }
    }

    @Override
    public boolean isRecordActive(Value2 operatorId) throws DetailedException {
        DbConnection connection = this.pcmConnection.borrowResource();
        try {
            Integer operatorSessionId = Integer.valueOf(this.idConverter.getIntValue(operatorId));
            Value2 statusDocId = DbOps.readLinkedId(connection, UserLinkQueries.getUserLinkIdQuery(), UserLinkQueries.buildUserLinkParams(operatorSessionId, 1), Boolean.valueOf(false), this.idConverter);
            DocumentState state = DbOps.readDocumentStatus(connection, Integer.valueOf(this.idConverter.getIntValue(statusDocId)));
            if (state.status == 70) {
                return true;
            }
            return false;
        } catch (DetailedException ex2) {
            throw ex2;
        } catch (MessageException ex3) {
            return false;
        } catch (DataException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        } finally {
            connection.close();
        }
    }

    public RefreshableView loadTerminalList() throws DetailedException {
        return DbOps.readWithMapper(this.pcmConnection.borrowResource(), StockQueries.getStockListQuery(), new StockMapper(this.idConverter));
    }

    public void writeStock(FieldAccessor operation) throws DetailedException, CauseWrappedException {
        DbConnection connection = this.pcmConnection.borrowResource();
        try {
            beginTransaction(connection);
            Integer stockIdValue = Integer.valueOf(this.idConverter.getIntValue(operation.getValue("StockId")));
            Boolean stockFlag = DbOps.checkObjectById(connection, StockQueries.getStockIdQuery(), stockIdValue, "Magazyn");
            DbOps.saveUdrObject(connection, operation, StockQueries.getStockSaveQuery(stockFlag),
                    StockQueries.buildStockParams(operation, stockFlag, this.idConverter), "StockId", null, getDateFormat(), this.idConverter);
            commitTransaction(connection);
        } catch (DetailedException ex5) {
            rollbackTransaction(connection);
            throw ex5;
        } catch (CauseWrappedException ex4) {
            rollbackTransaction(connection);
            throw ex4;
        } catch (DataException ex2) {
            rollbackTransaction(connection);
            throw new DetailedException("[TPcmDbController:printerWrite]" + getLogPrefix() + "Błąd przy odczycie ID kasy ", ex2);
        } finally {
            connection.close();
        }
    }

    public FieldAccessor findSession(Value2 operatorId) throws DetailedException {
        DbConnection connection = this.pcmConnection.borrowResource();
        try {
            FieldAccessor session = DbOps.readObjectByKey(connection, PcmZmianaQueries.sessionSelectQuery(this.idConverter.getIntValue(operatorId)), new SessionMapper(this.idConverter),
                    "Brak sesji o podanym Id", true);
            connection.close();
            return session;
        } catch (DataException ex2) {
            throw new DetailedException(ex2.getMessage(), ex2);
        }
    }

    public ValueList3 loadDocumentType() throws DetailedException {
        DbConnection connection = this.pcmConnection.borrowResource();
        ValueList3 docType = DbOps.readIdList(connection, PcmZmianaQueries.documentTypeQuery(), this.idConverter);
        connection.close();
        return docType;
    }

    /** Whether settings are kept in the database for the station of that name (ConfigParameterStore.hasEntry). */
    @Override
    public boolean isPointsCardValid(String query) throws DetailedException {
        return DbOps.checkConfigExists(this.pcmConnection.borrowResource(), query);
    }

    @Override
    public void firstSynchronization(AwaitableProgress progress) {
    }

    @Override
    public boolean isCloudSyncPending() {
        return false;
    }

    @Override
    public boolean fullSynchronization(AwaitableProgress event) {
        return false;
    }

    public int countCustomers() throws DetailedException {
        DbConnection connection = this.pcmConnection.borrowResource();
        try {
            return DbOps.readCount(connection, "Select count(KontrId) From Kontrahent");
        } finally {
            connection.close();
        }
    }

    public int countFilteredCustomers() throws DetailedException {
        DbConnection connection = this.pcmConnection.borrowResource();
        try {
            return DbOps.readCount(connection, ProductSql.countProductsUpToId(this.branchCode, this.activeOnly,
                    isConnectionAvailable().booleanValue(), this.timeoutMs.intValue()));
        } finally {
            connection.close();
        }
    }

    public INumber getCardPoints(String cardCode) throws DetailedException {
        DbConnection connection = this.pcmConnection.borrowResource();
        String cardText = cardCode;
        try {
            cardText = new BigInteger(cardCode).toString();
        } catch (RuntimeException runtimeException) {
        }
        // Quotes are doubled so the card code cannot break out of the SQL literal
        if (cardText != null) {
            cardText = cardText.replace("'", "''");
        }
        FieldAccessor cardRow = DbOps.readObjectByKey(connection, "select Rezerwa1 from  Kontrahent Where Aktywny=1 and KodKarty='" + cardText + "'",
                new LoyaltyPointsMapper(this), "Błąd przy pobieraniu punktów dla kontrahenta o numerze karty: " + cardCode, true);
        try {
            return TNumbersFactory.createNumber(cardRow.getBigDecimal("Points"));
        } catch (DataException dataException) {
            dataException.printStackTrace();
            return TNumbersFactory.ZERO;
        }
    }

    public Boolean isTowarTableEmpty() throws DetailedException {
        if (this.pcmConnection.getPoolConnection() == DatabaseType.POSTGRESQL) {
            DbConnection connection = this.pcmConnection.borrowResource();
            try {
                if (DbOps.readCount(connection, "Select count(TowId) From Towar") > 0) {
                    return false;
                }
                return true;
            } finally {
                connection.close();
            }
        }
        return false;
    }

    public Boolean isCustomerTableEmpty() throws DetailedException {
        if (this.pcmConnection.getPoolConnection() == DatabaseType.POSTGRESQL) {
            return countCustomers() == 0;
        }
        return false;
    }

    @Override
    public FieldAccessor getRecordHeader(FieldAccessor inRequest) throws DetailedException {
        FieldStruct response = new FieldStruct();
        DbConnection dbc = pcmConnection.borrowResource();
        FieldAccessor fa = null;
        try {
            // A failure while writing the base document is only printed; a null result makes the
            // method return an empty response without opening a transaction.
            fa = writeDocumentOfType(inRequest, DocumentType7.INVOICE_FOR_CUSTUMER);
        } catch (CauseWrappedException ex) {
            ex.printStackTrace();
        }

        if (fa == null) {
            return response;
        }
        try {
            beginTransaction(dbc);

            Value2 docVal2 = fa.getValue("DocId");
            Integer doc_id = idConverter.getIntValue(docVal2);

            String sql = "UPDATE dok SET TypDok= ? WHERE DokId = ? ";
            ArrayList parametri = DbFactory.newParamList();

            // The date is truncated to year/month/day so the receipt back-link below carries only
            // the invoice's issue day, formatted yyyyMMdd.
            CalendarDate date = DateFactory.fromDate(inRequest.getDate("DateOfIssue"));
            CalendarDate date_only = DateFactory.of(date.getYear(), date.getMonth(), date.getDayOfMonth());   // data dokumentu

            parametri.add(DbFactory.createParam(1, 36));
            parametri.add(DbFactory.createParam(2, doc_id));

            DbFactory.write(dbc, sql, parametri, "", false);

            parametri = DbFactory.newParamList();

            parametri.add(DbFactory.createParam(1, doc_id));

            sql = DokumentQueries.clearPozDokTypeQuery();
            DbFactory.write(dbc, sql, parametri, "", false);

            if (inRequest.isSet("BaseReceipt")) {
                ValueList3 lista = inRequest.getTable("BaseReceipt");
                String docnumbers = "";
                boolean firstrun = true;

                // Builds a comma-separated list of receipt numbers with no leading comma, and
                // writes a back-link to the invoice onto each receipt.
                for (int n = 0; n < lista.size(); n++) {
                    Value2 d = ((FieldAccessor) lista.getItem(n)).getValue("ReceiptId");
                    Integer v1 = idConverter.getIntValue(d);
                    FieldAccessor doc = ReceiptReader.readReceiptList(d, idConverter, dbc, false);

                    if (firstrun == false)
                        docnumbers += ",";
                    else
                        firstrun = false;
                    docnumbers += doc.getString("DocNumber");

                    // zapis odnośnika do faktury przy paragonie
                    String linki = "" + doc_id + ";" + date_only.format2("yyyyMMdd") + ";" + fa.getString("DocNumber").replace(";", ",");
                    DocTextQueries.saveDocText(dbc, v1.intValue(), 22, linki, false);
                }

                ArrayList parms = new ArrayList<>();
                parms.add(new SqlParam(FieldType.INTEGER, doc_id, 1));
                parms.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(29), 2));
                parms.add(new SqlParam(FieldType.STRING, docnumbers, 3));

                sql = DokumentQueries.getInsertSql();

                // the text belongs to the invoice; its receipts carry the ReceiptId the write checks
                DbOps.saveUdrObject(dbc, (FieldAccessor) lista.getItem(0), sql, parms, "ReceiptId", null, getDateFormat(), idConverter);
            } else if (inRequest.isSet("ReceiptId")) {
                Integer doc_ref = idConverter.getIntValue(inRequest.getValue("ReceiptId"));

                ArrayList parms = new ArrayList<>();
                parms.add(new SqlParam(FieldType.INTEGER, doc_id, 1));
                parms.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(29), 2));
                parms.add(new SqlParam(FieldType.INTEGER, doc_ref, 3));

                sql = DokumentQueries.insertTekstDokFromDokQuery();

                DbOps.saveUdrObject(dbc, inRequest, sql, parms, "ReceiptId", null, getDateFormat(), idConverter);

                // zapis odnośnika do faktury przy paragonie
                String linki = "" + doc_id + ";" + date_only.format2("yyyyMMdd") + ";" + fa.getString("DocNumber").replace(";", ",");
                DocTextQueries.saveDocText(dbc, doc_ref.intValue(), 22, linki, false);
            }

            if ((inRequest.isSet("PaymentToDate") && (inRequest.getDate("PaymentToDate") != null))) {

                String sql_ins_zap = "UPDATE  Dok SET  TerminPlat = ? , Kwota6= 0 , Zaplacono = 0 WHERE  dokId= ?";
                ArrayList parminsert = DbFactory.newParamList();
                date_only = DateFactory.fromDate(inRequest.getDate("DateOfIssue"));
                CalendarDate date_expire = DateFactory.fromDate(inRequest.getDate("PaymentToDate"));
                // The payment term is stored as a day count between issue date and due date, not
                // as a date; when both dates are the same day the term is 0.
                parminsert.add(DbFactory.createParam(1, date_expire.daysUntil(date_only)));
                parminsert.add(DbFactory.createParam(2, doc_id));

                DbFactory.write(dbc, sql_ins_zap, parminsert, "", false);
            }

            if ((inRequest.isSet("PaymentFormType") && (inRequest.getInteger("PaymentFormType") != null))) {

                String sql_ins_zap = "UPDATE  Dok SET formaPlat = ?  WHERE  dokId= ?";
                ArrayList parminsert = DbFactory.newParamList();

                // Request payment-form codes are mapped to the database codes: 0 and any unknown
                // value to 0, 1 and 2 to 3, 3 to 2, 4 and 6 to 4, 5 to 1. Several request codes
                // share one database code, so the mapping cannot be reversed.
                switch (inRequest.getInteger("PaymentFormType")) {

                    case 0:
                    {
                        parminsert.add(DbFactory.createParam(1, 0));
                    }
                    break;
                    case 1:
                    {
                        parminsert.add(DbFactory.createParam(1, 3));
                    }
                    break;
                    case 2:
                    {
                        parminsert.add(DbFactory.createParam(1, 3));
                    }
                    break;
                    case 3:
                    {
                        parminsert.add(DbFactory.createParam(1, 2));
                    }
                    break;

                    case 4:
                    {
                        parminsert.add(DbFactory.createParam(1, 4));
                    }
                    break;
                    case 5:
                    {
                        parminsert.add(DbFactory.createParam(1, 1));
                    }
                    break;
                    case 6:
                    {
                        parminsert.add(DbFactory.createParam(1, 4));
                    }
                    break;

                    default: {
                        parminsert.add(DbFactory.createParam(1, 0));
                    }
                    break;

                }
                parminsert.add(DbFactory.createParam(2, doc_id));

                DbFactory.write(dbc, sql_ins_zap, parminsert, "", false);
            }

            if (inRequest.isSet("AdditionalInfo")) {
                FieldAccessor info = inRequest.getStruct("AdditionalInfo");

                if (info.isSet("CarType") && info.getString("CarType").length() > 0) {
                    DocTextQueries.saveDocText(dbc, doc_id.intValue(), 10, info.getString("CarType"), false);
                }

                if (info.isSet("RegistrationNumber") && info.getString("RegistrationNumber").length() > 0) {
                    DocTextQueries.saveDocText(dbc, doc_id.intValue(), 11, info.getString("RegistrationNumber"), false);
                }

                if (info.isSet("Name") && info.getString("Name").length() > 0) {
                    DocTextQueries.saveDocText(dbc, doc_id.intValue(), 12, info.getString("Name"), false);
                }

                if (info.isSet("MeterInfo") && info.getString("MeterInfo").length() > 0) {
                    DocTextQueries.saveDocText(dbc, doc_id.intValue(), 9, info.getString("MeterInfo"), false);
                }

                if (info.isSet("Comment") && info.getString("Comment").length() > 0) {
                    DocTextQueries.saveDocText(dbc, doc_id.intValue(), 8, info.getString("Comment"), false);
                }

            }
            if (inRequest.isSet("Comment")) {
                String comment = inRequest.getString("Comment");
                // The comment text is cut to at most 200 characters before saving; shorter text is
                // stored whole, and an empty string still writes an empty entry.
                int max = comment.length() > 200 ? 200 : comment.length();
                DocTextQueries.saveDocText(dbc, doc_id.intValue(), 72, comment.substring(0, max), false);
            }
            // The response is filled only after every write in the transaction has succeeded, and
            // it is committed immediately afterwards.
            response.setIdentifier("InvoiceId", idConverter.intId(doc_id.intValue()));
            response.setString("InvoiceNumber", fa.getString("DocNumber"));
            // the invoice takes its id, counter and number from the saved document (Invoice.setRecord)
            response.setIdentifier("DocId", docVal2);
            response.setInteger("DocCounter", fa.getInteger("DocCounter"));
            response.setString("DocNumber", fa.getString("DocNumber"));
            commitTransaction(dbc);
        } catch (DetailedException de) {
            rollbackTransaction(dbc);
            throw de;
        } catch (CauseWrappedException ex) {
            // Unlike the other handlers, this one rolls back without rethrowing, so the caller
            // receives the empty response as if nothing had failed.
            rollbackTransaction(dbc);
        } catch (DataException ex) {
            rollbackTransaction(dbc);
            throw new DetailedException("[TPcmDbController:printerWrite]" + getLogPrefix() + "Błąd przy odczycie ID kasy ", ex);
        } catch (SqlParseException ex) {
            rollbackTransaction(dbc);
            throw new DetailedException("[TPcmDbController:printerWrite]" + getLogPrefix() + "Błąd przy odczycie ID kasy ", ex);
        } catch (DateException ex) {
            rollbackTransaction(dbc);
            throw new DetailedException("[TPcmDbController:printerWrite]" + getLogPrefix() + "Błąd przy konwersji daty dokumentu ", ex);
        } finally {
            dbc.close();
        }
        return response;

    }

    @Override
    public FieldAccessor createReceipt(boolean inPrepare) throws DetailedException {
        try {
            return unnamed.CompanyInfoLoader.loadCompanyInfo(pcmConnection.borrowResource(), null, true);
        } catch (SqlParseException ex) {
            throw new DetailedException("[TPcmDbController:createReceipt]" + getLogPrefix() + "Błąd odczytu danych firmy ", ex);
        }
    }

    @Override
    public void writeShopInfo(FieldAccessor inStructure) throws DetailedException {
        DbConnection dbc = pcmConnection.borrowResource();
        CompanyInfoDb.writeCompanyInfo(inStructure, getDateFormat(), dbc);
    }

    /**
     * Returns the newest change timestamp in Towar; the borrowed connection is always closed.
     */
    Timestamp getMaxTowarChange() throws DetailedException {
        DbConnection dbc = pcmConnection.borrowResource();

        String sql = "Select max(Zmiana) From Towar";

        try {
            return DbOps.readServerTimestamp(dbc, sql);
        } finally {
            dbc.close();
        }
    }

    Timestamp getMaxContractorChange() throws DetailedException {
        DbConnection dbc = pcmConnection.borrowResource();

        String sql = "Select max(Zmiana) From Kontrahent";

        try {
            return DbOps.readServerTimestamp(dbc, sql);
        } finally {
            dbc.close();
        }
    }

    /**
     * Unlike the other methods, a null borrowed connection is turned into an exception here
     * instead of failing later.
     */
    DbConnection getConnection() throws DetailedException {
        DbConnection databaseConnection = pcmConnection.borrowResource();
        if (databaseConnection == null) {
            throw new DetailedException("[ISqlDbResource:getResource()] nie podlaczone");
        }
        return databaseConnection;
    }

    ConnectionSupplier connectionSupplier() {
        return new DataSourceAdapter(pcmConnection);
    }

    DocumentProvider documentProvider() {
        return new PcmDocumentProvider(pcmConnection, idConverter);
    }

    @Override
    public ValueList3 shopInfoRead() throws DetailedException {
        return ShiftHelper.listOperators(branchCode, pcmConnection.borrowResource(), idConverter, true);
    }

    /**
     * Autoryzuje logowanie operatora do kasy: otwiera nową zmianę albo
     * kontynuuje istniejącą.
     *
     * @param inOperatorId identyfikator logującego się operatora
     * @return dane logującego się kasjera i informacja o zmianie
     * @throws LoginException
     */
    @Override
    public FieldAccessor saveDocument(Value2 inOperatorId,
            ShiftChoiceFactory inChoice,
            FieldAccessor inCurrentStatus, boolean inEnableWindow2) throws LoginException {

        FieldAccessor result = null;
        DbConnection conn = null;
        boolean hasPreviousDocumentCash = false;

        BigDecimal previousDocumentCash = BigDecimal.ZERO;

        try {
            conn = pcmConnection.borrowResource();

            FieldAccessor operator = prepaidUserRead(inOperatorId);

            //wykrycie typu kasjera
            final String roleKey = operator.getString("RoleKey");
            // Both cashier and supervisor roles count as chief cashier here, which allows the
            // opening cash deposit below.
            boolean isChiefCashier = false;
            if (roleKey.equalsIgnoreCase(PrivilegeController2.cashierPrivilege.getKey())
                    || roleKey.equalsIgnoreCase(PrivilegeController2.supervisorPrivilege.getKey())) {
                isChiefCashier = true;
            }

            // pobranie listy operatorów z aktywnymi zmianami
            ValueList3 shiftOperators = ShiftHelper.listOperators(branchCode, conn, idConverter, false);

            // The previous cash amount is looked up only when the operator has no open shift and
            // back-room opening is enabled; a DokId of 0 means no such document exists.
            if (ShiftHelper.hasOpenShift(shiftOperators, inOperatorId) == false) {

                if (ShiftHelper.isBackRoomShiftOpeningEnabled(conn)) {

                    FieldAccessor previousDoc = ShiftHelper.getPreviousDocumentCash(conn, idConverter, inOperatorId);

                    if (previousDoc.getInteger("DokId").intValue() != 0) {
                        hasPreviousDocumentCash = true;
                        previousDocumentCash = previousDoc.getBigDecimal("CashValue");
                    }
                }
            }

            // wybór następnych kroków, nowa zmiana, kontynuacja czy wyjątek
            ShiftChoice choice = inChoice.createChoice(inOperatorId, roleLevel(roleKey), shiftOperators);
            ShiftChoiceAction action = choice.getAction();

            // What happens next depends only on the choice built from the operator's role level
            // and the currently open shifts. An action other than the three handled ones leaves
            // the result null.
            if (action == ShiftChoiceAction.AbortLogin) {
                throw new LoginException(LoginErrorCode.LOGIN_IMPOSSIBLE, choice.getMessage());
            }

            // otwarcie nowej zmiany
            if (action == ShiftChoiceAction.CreateNewShift) {

                openSession(inOperatorId);

                // An opening deposit document is written only for a chief cashier when the window
                // flag is set. The amount is the previous document's cash if one was found,
                // otherwise the value from the current status.
                if (isChiefCashier == true && inEnableWindow2) {

                    FieldStruct cashDoc = new FieldStruct();
                    cashDoc.setIdentifier("DocId", idConverter.nullId());
                    cashDoc.setIdentifier("OperatorId", inOperatorId.copy());
                    cashDoc.setInteger("DocCounter", new Integer(0));
                    cashDoc.setInteger("OperatorNumber", operator.getInteger("CashierNumber"));
                    cashDoc.setString("OperatorFamilyName", operator.getString("Identifier"));

                    cashDoc.setDate("Date", DateFactory.now().toJavaDate());

                    cashDoc.setString("DocFormattedNumber", new String(""));

                    cashDoc.setString("Description", new String("OTWARCIE ZMIANY"));

                    cashDoc.setString("TransferDirection", new String("in"));

                    cashDoc.setBigDecimal("TransferValue", new BigDecimal(0));

                    //currency; a login that asks no opening cash (AskForCashOnShiftOpen N) names none: the
                    // deposit is then in the default currency (Znaczenie bit 0)
                    Currency4 currency = CurrencyFactory.createCurrency(inCurrentStatus.getValue("CurrencyId").isNull()
                            ? DbOps.readObjectByKey(conn, CurrencySql.buildSelectAllSql() + " WHERE ZNACZENIE IN (?, ?)",
                                    new ArrayList(List.of(new SqlParam(FieldType.INTEGER, 1, 1), new SqlParam(FieldType.INTEGER, 3, 2))),
                                    new CurrencyMapper2(idConverter), "Brak waluty w bazie", false)
                            : DbOps.readObjectByKey(conn,
                            CurrencySql.buildSelectByIdSql(Integer.valueOf(new Integer(
                                    idConverter.getIntValue(inCurrentStatus.getValue("CurrencyId"))).intValue())),
                            new CurrencyMapper2(idConverter), "Brak waluty w bazie", false));
                    cashDoc.setIdentifier("CurrencyId", currency.getId());

                    // The opening deposit is allowed only in the default currency; any other
                    // currency aborts the login.
                    if (currency.isDefault() == false) {
                        throw new LoginException(null, "wpłata tylko w walucie domyślnej");
                    }
                    cashDoc.setBigDecimal("CurrencyRate", currency.getRate().asBigDecimal());
                    cashDoc.setString("CurrencyCode", currency.getCode());
                    cashDoc.setBoolean("IsDefaultCurrency", Boolean.valueOf(currency.isDefault()));

                    if (hasPreviousDocumentCash) {
                        cashDoc.setBigDecimal("CurrencyValue", previousDocumentCash);
                        cashDoc.setBigDecimal("TransferValue", previousDocumentCash);
                    } else {
                        cashDoc.setBigDecimal("CurrencyValue", inCurrentStatus.getBigDecimal("CurrencyValue"));
                        cashDoc.setBigDecimal("TransferValue", inCurrentStatus.getBigDecimal("CurrencyValue"));
                    }

                    // zapis wpłaty do kasy
                    result = saveShiftOpen(cashDoc);

                } else {

                    FieldStruct shiftDoc = new FieldStruct();

                    shiftDoc.setIdentifier("ShiftId", idConverter.nullId());
                    shiftDoc.setIdentifier("OperatorId", inOperatorId);
                    shiftDoc.setDate("OpenTime", DateFactory.now().toJavaDate());
                    shiftDoc.setString("OperatorName", "");
                    shiftDoc.setBoolean("IsOpen", new Boolean(true));

                    result = shiftDoc;
                }

            }

            // zalogowanie ponowne
            if (action == ShiftChoiceAction.ContinueExistingShift) {

                openSession(inOperatorId);

                Value2 shiftId = DbOps.readLinkedId(conn, UserLinkQueries.getUserLinkIdQuery(),
                        UserLinkQueries.buildUserLinkParams(Integer.valueOf(idConverter.getIntValue(inOperatorId)), 1),
                        Boolean.valueOf(false), idConverter);
                Integer shiftIdValue = new Integer(idConverter.getIntValue(shiftId));

                // pobranie stanu zmiany o identyfikatorze 'shiftIdValue'
                DocumentState docState = DbOps.readDocumentStatus(conn, shiftIdValue);

                // Status 70 marks a shift already open. It can be resumed only from the same
                // branch, compared numerically, so branchCode must parse as an integer; another
                // branch makes the login fail as already logged in.
                if (docState.status == 70) {

                    if (docState.parentId == new Integer(branchCode).intValue()) {

                        CalendarDate openTime = withTime(docState.value, Integer.valueOf(docState.sequence));

                        FieldStruct shiftDocument = new FieldStruct();
                        shiftDocument.setBoolean("IsOpen", new Boolean(true));
                        shiftDocument.setDate("OpenTime", openTime.toJavaDate());
                        shiftDocument.setIdentifier("OperatorId", inOperatorId.copy());
                        shiftDocument.setString("OperatorName", new String(docState.description));
                        shiftDocument.setIdentifier("ShiftId", idConverter.intId(shiftIdValue.intValue()));

                        result = shiftDocument;

                    } else {
                        throw new LoginException(LoginErrorCode.OPERATOR_ALREADY_LOG_IN, docState.code);
                    }

                } else {

                    result = createShiftOpenDoc(inOperatorId, conn, shiftIdValue, docState, operator.getInteger("CashierNumber").intValue());

                }
            }

        } catch (CauseWrappedException ex) {
            throw new LoginException(LoginErrorCode.ONLINE_OPERATOR_CANOT_LOGIN, ex.getMessage());

        } catch (DetailedException ex) {
            throw new LoginException(LoginErrorCode.ONLINE_OPERATOR_CANOT_LOGIN, ex.getMessage(), ex);

        } catch (DataException ex) {
            throw new LoginException(LoginErrorCode.ONLINE_OPERATOR_CANOT_LOGIN, ex.getMessage());

        } catch (MessageException ex) {
            throw new LoginException(LoginErrorCode.ONLINE_OPERATOR_CANOT_LOGIN, ex.getMessage());

        } finally {
            if (conn != null) {
                conn.close();
            }
        }

        return result;
    }

    /**
     * Writes an end-of-shift cash withdrawal for the current operator, then sleeps one second. An
     * interrupt during the sleep is swallowed without restoring the thread's interrupt flag.
     */
    private void cashOut(DbConnection dbConnection, INumber basicValue, Currency4 currency) throws DetailedException, LoginException {
        FieldStruct docSource2 = new FieldStruct();
        try {

            docSource2.setIdentifier("DocId", idConverter.nullId());
            docSource2.setString("TransferDirection", "OUT");
            docSource2.setIdentifier("OperatorId", operator.copy());
            docSource2.setDate("Date", DateFactory.now().toJavaDate());
            docSource2.setString("Description", "WYPŁATA NA KONIEC ZMIANY");
            docSource2.setBigDecimal("TransferValue", basicValue.asBigDecimal());
            docSource2.setBigDecimal("CurrencyValue", basicValue.asBigDecimal());
            docSource2.setIdentifier("CurrencyId", currency.getId());
            docSource2.setBigDecimal("CurrencyRate", currency.getRate().asBigDecimal());
            docSource2.setString("CurrencyCode", currency.getCode());
            docSource2.setBoolean("IsDefaultCurrency", new Boolean(currency.isDefault()));
            docSource2.setString("OperatorFamilyName", "");

            saveCashTransfer(dbConnection, docSource2, false, false);

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }

        } catch (CauseWrappedException ex) {
            throw new DetailedException("[TPcmDbController:cashOut]" + getLogPrefix() + " Błąd podczas zapisu wyplaty z kasy", ex);
        }

    }

    @Override
    public RefreshableView readReceiptList(CalendarDate inDateFrom, CalendarDate inDateTo,
            String inStanowisko, String inNumer, Value2 inOperatorId, Value2 inAgreementId) throws DetailedException {
        DbConnection dbConnection = pcmConnection.borrowResource();

        Integer operatorId = null;

        try {
            if (inOperatorId != null) {
                operatorId = new Integer(idConverter.getIntValue(inOperatorId));
            }
        } catch (DataException ex) {
            ex.printStackTrace();
        }

        return ReceiptReader.listReceiptsByCashRegister(
                21, inDateFrom, inDateTo, inStanowisko, inNumer, operatorId, dbConnection, true);

    }

    @Override
    public RefreshableView readDocumentsByRangeAlt(CalendarDate inDateFrom, CalendarDate inDateTo,
            String inStanowisko, String inNumer, Value2 inOperatorId) throws DetailedException {
        DbConnection dbConnection = pcmConnection.borrowResource();
        return ReceiptReader.listReceiptsByDate(DokumentQueries.TYPE_CODE_5, inDateFrom, inDateTo, dbConnection, true);
    }

    /**
     * Odczyt dokumentu po identyfikatorze.
     */
    @Override
    public FieldAccessor readReceiptById(Value2 inDocId, boolean p1) throws DetailedException {
        return ReceiptReader.readReceiptList(inDocId, idConverter, pcmConnection.borrowResource(), true);
    }

    @Override
    public FieldAccessor readReceiptById(int document_number, int inDocId) throws DetailedException {
        DbConnection dbConnection = pcmConnection.borrowResource();
        return ReceiptReader.readReceiptList(idConverter.intId(inDocId), idConverter, dbConnection, true);
    }

    @Override
    public FieldAccessor closeReceipt(Value2 inOperatorId, boolean inMode, FieldAccessor inRequest) throws DetailedException {
        FieldStruct response = new FieldStruct();
        int shiftState = 2;

        DbConnection dbc = pcmConnection.borrowResource();
        try {
            if (inMode == false) {
                Value2 shiftId = readUserLink(inOperatorId);
                if (shiftId == null) {
                    response.setIdentifier("ShiftId", idConverter.nullId());
                    response.setInteger("ShiftStatus", Integer.valueOf(2));
                } else {
                    response.setIdentifier("ShiftId", shiftId);
                    beginTransaction(dbc);
                    closeShiftInternal(dbc, shiftState, inOperatorId, Boolean.valueOf(true), null);
                    response.setInteger("ShiftStatus", Integer.valueOf(2));
                    commitTransaction(dbc);
                }
            } else {
                int t_now_in = 0;
                Value2 shiftId = readUserLink(inOperatorId);
                if (shiftId == null) {
                    response.setIdentifier("ShiftId", idConverter.nullId());
                    response.setInteger("ShiftStatus", Integer.valueOf(3));
                } else {
                    response.setIdentifier("ShiftId", shiftId);
                    beginTransaction(dbc);

                    INumber cash_out;
                    cash_out = TNumbersFactory.createNumber(inRequest.getBigDecimal("CurrencyValue"));

                    // A payout is written only for a strictly positive amount; zero or a negative
                    // amount (a close without the cash count, whose currency id is empty) skips it.
                    if (cash_out.compareTo(TNumbersFactory.ZERO) > 0) {

                        cashOut(dbc, cash_out, CurrencyFactory.createCurrency(currencyGet(inRequest.getValue("CurrencyId"))));

                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }

                    closeShiftInternal(dbc, t_now_in, inOperatorId, Boolean.valueOf(true), null);
                    try {
                        // A failure in this config update is only printed, so it never rolls back
                        // the shift close.
                        DbOps.saveChange(dbc, PcmZmianaQueries.insertZmianaQuery(this.currentId, PcmZmianaQueries.CODE_2, Integer.valueOf(PcmTable.pcmtabBrak.ordinal()), "", true));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    DbOps.buildCloseShiftReport(dbc, shiftId, branchCode, idConverter, false);
                    response.setInteger("ShiftStatus", Integer.valueOf(3));
                    commitTransaction(dbc);
                }
            }

        } catch (CauseWrappedException ex) {
            rollbackTransaction(dbc);
            throw new DetailedException("[operatorLogout]" + ex.getMessage(), ex);
        } catch (DetailedException de) {
            rollbackTransaction(dbc);
            throw de;
        } catch (ConfigException2 | DocumentException3 ex) {
            rollbackTransaction(dbc);
            throw new DetailedException("[operatorLogout]" + ex.getMessage(), ex);
        } catch (MessageException ex) {
            rollbackTransaction(dbc);
            throw new DetailedException("[operatorLogout]" + ex.getMessage(), ex);
        } catch (LoginException ex) {
            rollbackTransaction(dbc);
            throw new DetailedException("[operatorLogout]" + ex.getMessage(), ex);
        } catch (DataException ex) {
            rollbackTransaction(dbc);
            throw new DetailedException("[operatorLogout]" + ex.getMessage(), ex);
        } finally {
            // The receipt counter is reset to 1 on every outcome, including failures.
            setReceiptCounter(1);
            dbc.close();
        }
        return response;
    }

    /**
     * Maps a role key, case-insensitively, to a level: cashier 0, supervisor 2, manager 3, service
     * 4. Unknown keys also give 0, the same as cashier.
     */
    static int roleLevel(String inRole) {
        int result = 0;

        if (inRole.equalsIgnoreCase(PrivilegeController2.cashierPrivilege.getKey())) {
            result = 0;
        } else if (inRole.equalsIgnoreCase(PrivilegeController2.supervisorPrivilege.getKey())) {
            result = 2;
        } else if (inRole.equalsIgnoreCase(PrivilegeController2.managerPrivilege.getKey())) {
            result = 3;
        } else if (inRole.equalsIgnoreCase(PrivilegeController2.servicePrivilege.getKey())) {
            result = 4;
        }

        return result;
    }

    @Override
    public FieldAccessor readReceipt(DocumentType7 inDocType) throws DetailedException {
        return ConfigQueries.getDocumentTexts(inDocType, pcmConnection.borrowResource(), true);
    }

    @Override
    public void printReceiptLines(DocumentType7 inDocType, boolean inCutPaper, String[] inLines) throws DetailedException {
        DbConnection dbConnection = pcmConnection.borrowResource();
        ConfigQueries.writeDocumentTexts(
                inDocType, inLines, getDateFormat(), dbConnection, true);
    }

    @Override
    public FieldAccessor refundReceipt(FieldAccessor inSourceReceiptReference) throws DetailedException {
        DbConnection dbc = pcmConnection.borrowResource();

        FieldAccessor refundDocument = makeNumberedDocument(dbc, DocumentType7.RECEIPT_REFUND, 0);
        FieldAccessor result = null;

        try {

            // zapis korekty paragonu
            result = ReceiptCorrectionWriter.saveCorrection(inSourceReceiptReference,
                    getModeCode(),
                    refundDocument.getString("NrDok"),
                    count,
                    refundDocument.getInteger("Kolejny"),
                    dbc,
                    idConverter,
                    pcmConnection.isRoundPriceOnSummation(),
                    getDateFormat(),
                    true,
                    branchCode);

            if (loaded == true) {
                DbConnection tPcmServerConnection_temp1;

                tPcmServerConnection_temp1 = pcmConnection.borrowResource();
                try {
                    int v1 = idConverter.getIntValue(result.getValue("DocId"));

                    beginTransaction(tPcmServerConnection_temp1);
                    int v = buildDocument(tPcmServerConnection_temp1, inSourceReceiptReference, DocumentType7.RECEIPT_REFUND, v1);
                    // zatwierdzenie
                    commitTransaction(tPcmServerConnection_temp1);

                    putDocCounter(v1, v);

                } catch (DataException de) {
                    de.printStackTrace();
                    rollbackTransaction(tPcmServerConnection_temp1);
                } catch (SqlParseException ex) {
                    ex.printStackTrace();
                } catch (CauseWrappedException ex) {
                    ex.printStackTrace();
                } finally {
                    tPcmServerConnection_temp1.close();
                }

            }
        } catch (DataException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }

        return result;
    }
	String statusText = "";
	private Value2 selectedId = null;
	private PackageFilter packageFilter = PackageFilter.ALL;
	private Boolean includeActive = true;
	private Boolean includeInactive = true;
	private Boolean onlyChanged = false;
	private Boolean useCache = true;
	private DbCache cache = null;
	private CalendarDate startTime = DateFactory.now();
	private Boolean sessionOpen = false;
	private LockMode selectionMode = LockMode.ALL;
	private boolean firstRun = true;
	private final String paymSessionName = "POSSesja";
	private RecordProcessor recordProcessor = null;
	String sessionText = "";
	private Integer numberingParam = 0;
	private ArrayList cachedList = null;
	private static boolean bufferEnabled = false;

	/**
	 * Metoda nadaje numer dokumentowi danego typu
	 * @param conn - polaczenie z baza
	 * @param docType - typ dokumentu
	 * @param closingId - numer zamkniecia przekazywany do formatu numeru
	 * @return - zwraca dane dokumentu
	 * @throws DetailedException
	 */
	private FieldAccessor makeNumberedDocument(DbConnection conn, DocumentType7 docType, int closingId) throws DetailedException {	
		
    	// The type code comes from the document type. A receipt refund then overrides it with 11,
    	// and that value is what the counter allocation below receives.
    	int docTypeId = DokumentQueries.getTypeCode(docType);

    	if (docType == DocumentType7.RECEIPT_REFUND) {
    		docTypeId = 11;
    	}
		
		// Starts with the default format lookup. When that lookup yields only whitespace, the code
		// falls back to the register-keyed format, sets hasCustomerFormat, and the number
		// allocation further down follows the same branch.
		boolean hasCustomerFormat = false;
		String documentFormat = DbOps.readDocumentFormat(conn, DokumentQueries.selectFormatQuery(docType, hasCustomerFormat),
				DokumentQueries.insertNumberQuery(docType,  hasCustomerFormat), DokumentQueries.defaultParams(docType), 
				this.enabled, DokumentQueries.getFormat(docType));
		
	    String docNumber;

	    if (documentFormat.trim().length() == 0) {
	    	hasCustomerFormat = true;
	    	documentFormat = DbOps.readDocumentFormatForMag(conn, DokumentQueries.selectFormatQuery(docType, hasCustomerFormat),
	    			DokumentQueries.insertNumberQuery(docType,  hasCustomerFormat), 
	    			DokumentQueries.paramsWithValue(docType, count.intValue()),
	    			this.enabled, DokumentQueries.getFormat(docType), count.intValue());
	    }
	    
	    int docNumberInt = 0;
	    
	    // When enabled is set, no counter is allocated in the database. lastDocNumber is reused as
	    // it stands, so repeated calls produce the same sequence number.
	    if (this.enabled) {
	    	docNumberInt = lastDocNumber;
	    } else {
	    	if (hasCustomerFormat) {
	    		docNumberInt = DbOps.readAndIncDocumentCounterForMag(conn, DokumentQueries.selectNumberQuery(docType, true),
	    				DokumentQueries.insertNumberQuery(docType,  true), 
	    				DokumentQueries.paramsWithValue(docType, count.intValue()), docTypeId, count.intValue());
	    	} else {
	    		docNumberInt = DbOps.readAndIncDocumentCounter(conn, DokumentQueries.selectNumberQuery(docType, false), 
	    				DokumentQueries.insertNumberQuery(docType,  false), 
	    				DokumentQueries.defaultParams(docType), docTypeId);
	    	}
	    }
    
	    // The date used in the formatted number comes from the server clock, not the local clock.
	    // The same date is returned as "serwerTime".
	    CalendarDate currentDate = DbOps.getServerTime(conn);
		
		// utworzenie nowego numeru
	    docNumber = new String(formatReceipt(currentDate, docNumberInt, documentFormat, 
				hasCustomerFormat, closingId));

	    // wystawienie dokument
		FieldStruct result = new FieldStruct();
		result.setString("NrDok", docNumber);
		result.setInteger("Kolejny", Integer.valueOf(docNumberInt));
		result.setDate("serwerTime", currentDate.toJavaDate());
		
		return result;
	}

	/**
	 * Each call builds a new licence view on the connection's licence data, so none is shared
	 * between calls.
	 */
	@Override
	public CashRegisterApi getSettings() {
		return new TerminalState(pcmConnection.getLicenseInfo());
	}

	/**
	 * 36 is the document type code for this list. The receipt list below uses 8 with the same
	 * reader.
	 */
	@Override
	public RefreshableView readReceiptListAlt(CalendarDate from, CalendarDate to, String filter1, String filter2, Value2 id)
			throws DetailedException {
		return ReceiptReader.listReceiptsByDate(36, from, to, pcmConnection.borrowResource(), true);
	}

	@Override
	public RefreshableView readReceiptList(CalendarDate from, CalendarDate to, String filter1, String filter2, Value2 id)
			throws DetailedException {
		return ReceiptReader.listReceiptsByDate(8, from, to, pcmConnection.borrowResource(), true);
	}

	@Override
	public FieldAccessor readReceiptById(Value2 id) throws DetailedException {
		return ReceiptReader.readReceiptList(id, idConverter, pcmConnection.borrowResource(), true);
	}

	/**
	 * Reads with document type 36 and the known document types. The borrowed connection is not
	 * released here.
	 */
	@Override
	public FieldAccessor readReceipt(Value2 id) throws DetailedException {
		DbConnection conn = pcmConnection.borrowResource();
		return ReceiptReader.readReceiptDetails(36, id, getPaymentBuf(), conn, true);
	}

	/**
	 * Always throws, so callers must not depend on a cashier report from this controller.
	 */
	@Override
	public void saveDocument(ProgressLogger monitor, CalendarDate date) throws DetailedException {
		throw new DetailedException("Metoda nie zaimplementowana", "Metoda nie zaimplementowana");
	}

	/**
	 * Returns the stored rows changed since the given timestamp, read through a newly borrowed
	 * connection.
	 */
	public RefreshableView readStoredSince(Timestamp timestamp) throws DetailedException {
		return SchedulePriceBuffer.queryChangedSince(pcmConnection.borrowResource(), timestamp, idConverter, true);
	}

	public RefreshableView readAllStored() throws DetailedException {
		return SchedulePriceBuffer.queryAll(pcmConnection.borrowResource(), idConverter, true);
	}

	/**
	 * The connection is released in finally, so it returns to the pool even when the write throws.
	 */
	void writeStored(FieldAccessor record) throws DetailedException {
		DbConnection conn = pcmConnection.borrowResource();
		try {
			SchedulePriceBuffer.save(conn, record, idConverter, false);
		} finally {
			conn.close();
		}
	}

	/**
	 * Fixed name reported for this controller's database.
	 */
	@Override
	public String getDatabaseName() {
		return "PCM";
	}

	/**
	 * Always throws, so formulas cannot be written through this controller.
	 */
	@Override
	public ArrayList readDocuments(ReceiptSource controller, DocumentType7 documentType)
			throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: writeFormula ");
	}

	/**
	 * Events are discarded and nothing is logged.
	 */
	@Override
	public void logEvent(String actionType, String description, int userOpt) { }

	@Override
	public ValueList3 getSettings(boolean flag) {
		return new StructValue(DataType4.STRUCT);
	}

	@Override
	public String readLotInfo(Value2 id, String key, String name) throws DetailedException {
		throw new DetailedException("Metoda nie jest zaimplementowana");
	}

	/**
	 * Lot releases, unlocks and marks are accepted but have no effect on the database.
	 */
	@Override
	public void releaseLot(Value2 id, String key, String name) { }

	@Override
	public void unlockLot(Value2 id, String key, String name) { }

	@Override
	public void markLot(Value2 id, String key, String name, String value) { }

	@Override
	public FieldAccessor readLot(Value2 id, INumber quantity, boolean flag) throws DetailedException {
		throw new DetailedException("[readLots] Metoda nie jest zaimplementowana");
	}

	@Override
	public HashMap readLots(Value2[] ids) throws DetailedException {
		throw new DetailedException("[readLots] Metoda nie jest zaimplementowana");
	}

	@Override
	public void reserveLot(Value2 id, INumber quantity, boolean flag) throws DetailedException {
		throw new DetailedException("[reserveLot] Metoda nie jest zaimplementowana");
	}

	@Override
	public void reserveLotWithdraw(Value2 id, INumber quantity) throws DetailedException {
		throw new DetailedException("[reserveLotWidthdraw] Metoda nie jest zaimplementowana");
	}

	/**
	 * Reports a non-local database.
	 */
	@Override
	public boolean isLocal() {
		return false;
	}

	@Override
	public RefreshableView getAllRecords() throws DetailedException {
		throw new DetailedException("[operatorProfileReadList] Metoda nie jest zaimplementowana");
	}

	/**
	 * Uses the connection from getConnection, not a borrowed one, and nothing here releases it.
	 */
	FieldAccessor[] readRecords(String key) throws DetailedException {
		return DbOps.readLoyaltyDiscounts(getConnection(), key);
	}

	void writeValue(String key, INumber number) throws DetailedException {
		DbOps.setCustomerDiscountRate(getConnection(), key, number);
	}

	FieldAccessor[] readAllRecords() throws DetailedException {
		return DbOps.readNonLevelLoyaltyRules(getConnection());
	}

	/**
	 * When buffering is off, helper is loaded here only if no earlier call has loaded it.
	 */
	@Override
	public ValueList3 getSettingsInfo() throws DetailedException {
		// Loads the buffer on the first call and reloads it in place afterwards, so registered
		// listeners stay attached to the same helper.
		if (helper == null) {
			helper = SchedulePriceBuffer.load(pcmConnection.borrowResource(), idConverter, true);
		} else if (bufferEnabled) {
			SchedulePriceBuffer.reload(pcmConnection.borrowResource(), helper, idConverter, true);
		}
		return helper.buildPriceStruct();
	}

	/**
	 * Does nothing while buffering is disabled, so a listener added during that time is never
	 * registered.
	 */
	@Override
	public void saveSettings(ViewListener listener) throws DetailedException {
		if (bufferEnabled) {
			if (helper == null) {
				helper = SchedulePriceBuffer.load(pcmConnection.borrowResource(), idConverter, true);
			} else {
				SchedulePriceBuffer.reload(pcmConnection.borrowResource(), helper, idConverter, true);
			}
			helper.addListener(listener);
		}
	}

	/**
	 * Reloads before removing the listener, mirroring the add path. It has no effect while
	 * buffering is disabled.
	 */
	@Override
	public void loadSettings(ViewListener listener) throws DetailedException {
		if (bufferEnabled) {
			if (helper == null) {
				helper = SchedulePriceBuffer.load(pcmConnection.borrowResource(), idConverter, true);
			} else {
				SchedulePriceBuffer.reload(pcmConnection.borrowResource(), helper, idConverter, true);
			}
			helper.removeListener(listener);
		}
	}

	/**
	 * Issues a numbered document from the receipt, then converts it in one transaction: type code
	 * set to 37, a link row of kind 29 to the receipt, and receipt text 22 holding
	 * "docId;yyyyMMdd;number". The result stays empty when numbering fails with a
	 * CauseWrappedException, because that exception is printed and swallowed here.
	 */
	@Override
	public FieldAccessor getRecordPrevious(FieldAccessor receipt) throws DetailedException {
		FieldStruct result = new FieldStruct();
		DbConnection conn = pcmConnection.borrowResource();
		FieldAccessor invoice = null;
		try {
			invoice = writeDocumentOfType(receipt, DocumentType7.RECEIPT_REFUND_INVOICE);
		} catch (CauseWrappedException e) {
			e.printStackTrace();
		}
		// A null invoice skips every database step and returns the empty FieldStruct. No
		// transaction is opened and no exception reaches the caller.
		if (invoice != null) {
			try {
				beginTransaction(conn);
				Integer receiptId = idConverter.getIntValue(receipt.getId("ReceiptId"));
				Integer docId = idConverter.getIntValue(invoice.getId("DocId"));
				ArrayList typeParams = DbFactory.newParamList();
				CalendarDate issueDate = DateFactory.fromDate(receipt.getDate("DateOfIssue"));
				CalendarDate issueDay = DateFactory.of(issueDate.getYear(), issueDate.getMonth(), issueDate.getDay());
				typeParams.add(DbFactory.createParam(1, 37));
				typeParams.add(DbFactory.createParam(2, docId));
				DbFactory.write(conn, "UPDATE dok SET TypDok= ? WHERE DokId = ? ", typeParams, "", false);
				ArrayList idParams = DbFactory.newParamList();
				idParams.add(DbFactory.createParam(1, docId));
				DbFactory.write(conn, DokumentQueries.clearPozDokTypeQuery(), idParams, "", false);
				ArrayList linkParams = new ArrayList<>();
				linkParams.add(new SqlParam(FieldType.INTEGER, docId, 1));
				linkParams.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(29), 2));
				linkParams.add(new SqlParam(FieldType.INTEGER, receiptId, 3));
				DbOps.saveUdrObject(conn, receipt, DokumentQueries.insertTekstDokFromDokQuery(), linkParams, "ReceiptId", null,
						getDateFormat(), idConverter);
				// Semicolons separate the fields of this text, so any ';' in the document number
				// becomes ','. For example, DocId 512 issued on 2024-03-05 with number "FK;7/24"
				// gives "512;20240305;FK,7/24".
				String linkText = "" + docId + ";" + issueDay.format("yyyyMMdd") + ";"
						+ invoice.getString("DocNumber").replace(";", ",");
				DocTextQueries.saveDocText(conn, receiptId.intValue(), 22, linkText, false);
				result.setId("InvoiceId", idConverter.intId(docId.intValue()));
				result.setId("DocId", idConverter.intId(docId.intValue()));
				result.setInteger("DocCounter", invoice.getInteger("DocCounter"));
				result.setString("InvoiceNumber", invoice.getString("DocNumber"));
				result.setString("DocNumber", invoice.getString("DocNumber"));
				// The commit follows the header totals, texts, links and position copies below, so
				// a rollback in the catch blocks undoes all of them.
				FieldAccessor invoiceHeader = AssociationChecker.findRecord(docId, conn, false);
				// The stored header is copied without these five total fields, which are then taken
				// from the receipt: Razem takes the gross total, and both DoZaplaty and Zaplacono
				// take TotalToPay.
				String[] totalFields = new String[5];
				totalFields[0] = "Netto";
				totalFields[1] = "Brutto";
				totalFields[2] = "Razem";
				totalFields[3] = "DoZaplaty";
				totalFields[4] = "Zaplacono";
				FieldAccessor headerData = DataUtils.copyExcluding(invoiceHeader, totalFields);
				FieldStruct totals = new FieldStruct();
				totals.setNumber("Netto", receipt.getNumber("TotalNetto"));
				totals.setNumber("Brutto", receipt.getNumber("TotalBrutto"));
				totals.setNumber("Razem", receipt.getNumber("TotalBrutto"));
				totals.setNumber("DoZaplaty", receipt.getNumber("TotalToPay"));
				totals.setNumber("Zaplacono", receipt.getNumber("TotalToPay"));
				AssociationChecker.saveDocument(DataUtils.merge(headerData, totals), invoice.getString("DocNumber"), conn, "", false,
						logger);
				DocTextQueries.saveDocText(conn, docId.intValue(), 17, receipt.getString("Reason"), false);
				DependencyDao.saveDependency(docId.intValue(), idConverter.getIntValue(receipt.getId("BaseInvoiceId")), conn, false);
				SettlementSql.insertSettlement(docId, Integer.valueOf(1), receiptId, new BigDecimal(0), "", conn, false);
				FieldAccessor baseInvoice = AssociationChecker.findRecord(idConverter.getIntValue(receipt.getId("BaseInvoiceId")), conn,
						false);
				String[] keyFields = new String[2];
				keyFields[0] = "DokId";
				keyFields[1] = "DokType";
				FieldAccessor baseInvoiceData = DataUtils.copyExcluding(baseInvoice, keyFields);
				FieldStruct typeChange = new FieldStruct();
				typeChange.setInteger("DokType", Integer.valueOf(38));
				// Saves a copy of the base invoice header, without its id and with type 38, and uses
				// the returned id as the correction document. The copied positions and the final
				// link below all depend on this id.
				int correctionId = AssociationChecker.saveDocument(DataUtils.merge(baseInvoiceData, typeChange),
						baseInvoiceData.getString("NrDok"), conn, getDateFormat(), false, logger);
				RefreshableView positions = PositionService.findPozycjeByDokId(
						idConverter.getIntValue(receipt.getId("BaseInvoiceId")), conn, false);
				ArrayList copiedPositions = new ArrayList<>();
				FieldStruct docIdChange = new FieldStruct();
				docIdChange.setInteger("DokId", Integer.valueOf(correctionId));
				// Each position of the base invoice is copied without its key fields and gets the
				// correction id as DokId. Every position is collected first and the view is closed
				// before any write.
				while (positions.next()) {
					copiedPositions.add(DataUtils.merge(DataUtils.copyExcluding(positions.getModel(), keyFields), docIdChange));
				}
				positions.close();
				for (FieldAccessor position : (ArrayList<FieldAccessor>) copiedPositions) {
					PositionService.storePozycja(position, conn, "", false, logger);
				}
				DependencyDao.saveDependency(correctionId, docId.intValue(), conn, false);
				commitTransaction(conn);
			} catch (DetailedException e) {
				rollbackTransaction(conn);
				throw e;
			} catch (CauseWrappedException e) {
				rollbackTransaction(conn);
			} catch (DataException e) {
				rollbackTransaction(conn);
				throw new DetailedException("[TPcmDbController:printerWrite]" + getLogPrefix()
						+ "B\u0142\u0105d przy odczycie ID kasy ", e);
			} catch (SqlParseException e) {
				rollbackTransaction(conn);
				throw new DetailedException("[TPcmDbController:printerWrite]" + getLogPrefix()
						+ "B\u0142\u0105d przy odczycie ID kasy ", e);
			} catch (DateException e) {
				rollbackTransaction(conn);
				throw new DetailedException("[TPcmDbController:printerWrite]" + getLogPrefix()
						+ "B\u0142\u0105d przy konwersji daty dokumentu ", e);
			} finally {
				// Runs on every path once an invoice exists, so the borrowed connection goes back
				// to the pool after a commit, a rollback or a rethrow.
				conn.close();
			}
		}
		return result;
	}

	/**
	 * Returns the invoice unchanged when it has no connection rows. Otherwise the first connected
	 * document is read and merged in under "Receipt". Any further connections are ignored.
	 */
	/** A refund to a receipt (Dok TypDok 8) read by its id. */
	public FieldAccessor fetchRecord(Value2 refundId) throws DetailedException {
		return ReceiptCorrectionWriter.readReceiptList(refundId, idConverter, pcmConnection.borrowResource(), true);
	}

	@Override
	public FieldAccessor readReceiptDetails(Value2 id) throws DetailedException {
		DbConnection conn = pcmConnection.borrowResource();
		// This read happens before the try block. If it fails, the borrowed connection is not
		// released by the finally below.
		FieldAccessor invoice = ReceiptReader.readReceiptDetails(36, id, getPaymentBuf(), conn, false);
		try {
			RefreshableView connections = SettlementSql.loadSettlements(id, conn, idConverter, false);
			FieldAccessor connection = null;
			if (connections.next()) {
				connection = connections.getModel();
			}
			connections.close();
			if (connection == null) {
				return invoice;
			}
			// "ConnectedDok" holds the receipt id as a plain integer, so it has to be wrapped with
			// idConverter before the receipt lookup.
			int receiptId = connection.getInteger("ConnectedDok");
			FieldAccessor receipt = ReceiptReader.readReceiptList(idConverter.intId(receiptId), idConverter, conn, false);
			FieldStruct extra = new FieldStruct();
			extra.setRecord("Receipt", receipt);
			(new String[1])[0] = "Receipt";
			return DataUtils.merge(invoice, extra);
		} catch (SqlParseException e) {
			e.printStackTrace();
			throw new DetailedException(e.getSqlState(), e);
		} catch (DataException e) {
			e.printStackTrace();
			throw new DetailedException(e.getLocalizedMessage(), e);
		} finally {
			conn.close();
		}
	}

	/**
	 * Lists documents whose type matches the shared TYPE_CODE_5 over the given date range.
	 */
	@Override
	public RefreshableView readDocumentsByRange(CalendarDate from, CalendarDate to, String filter1, String filter2, Value2 id)
			throws DetailedException {
		return ReceiptReader.listReceiptsByDate(DokumentQueries.TYPE_CODE_5, from, to, pcmConnection.borrowResource(), true);
	}

	@Override
	public ValueList3 getDatabaseInfo() throws DetailedException {
		return SchedulePriceBuffer.loadAllStruct(pcmConnection.borrowResource(), idConverter, true);
	}

	@Override
	public FieldAccessor readReceiptHeader(Value2 id) throws DetailedException {
		return SchedulePriceBuffer.loadById(pcmConnection.borrowResource(), id, idConverter, true);
	}

	/**
	 * Always throws, whatever key or number is given.
	 */
	@Override
	public RefreshableView findRecordsWithLabel(String key, INumber number) throws DetailedException {
		throw new DetailedException("Metoda nie zaimplementowana");
	}

	@Override
	public void addReceiptLine(DocumentType7 documentType, int closingId, CalendarDate created, int appId)
			throws DetailedException {
		throw new DetailedException("Metoda nie zaimplementowana");
	}

	public FieldAccessor[] readPointRules() throws DetailedException {
		return LoyaltyPointsRules.getPointRules(getConnection(), idConverter);
	}

	/**
	 * The document counter is stripped from the integer id before the points calculation, which
	 * receives the stripped counter value separately.
	 */
	@Override
	public INumber calculateLot(Value2 id, FieldAccessor record, Value2 relatedId) throws DetailedException, SqlParseException {
		try {
			int counterValue = removeDocCounter(idConverter.getIntValue(id));
			return LoyaltyPointsRules.awardPoints(getConnection(), relatedId, id, counterValue, record, idConverter, true);
		} catch (DataException e) {
			throw new DetailedException(e.getMessage(), e);
		}
	}

	/**
	 * Stores the content as document text kind 82. Any Throwable, including runtime errors, is
	 * wrapped in a DetailedException with a fixed message.
	 */
	@Override
	public void setRecordText(Value2 docId, String content) throws DetailedException {
		try {
			TekstDokQueries.insertTekst(idConverter.getIntValue(docId), 82, content, pcmConnection.borrowResource(), true);
		} catch (Throwable e) {
			throw new DetailedException("Nie mo\u017cna zapisa\u0107 numeru zam\u00f3wienia kuchennego", e);
		} 
	}

	/**
	 * Looks up receipts by card number on the connection from getConnection.
	 */
	public RefreshableView readParagonsByCard(String nrCarty)
			throws DetailedException, SqlParseException {
		return CardParagonQuery.queryParagonsByCard(getConnection(), nrCarty, idConverter);
	}

	@Override
	public Checkable2 getOperatorSession(Value2 id, boolean readNow)
			throws DetailedException {
		throw new DetailedException("rcpEvent - funkcja nieobs\u0142ugiwana");
	}

	/**
	 * The listener is ignored and never stored.
	 */
	@Override
	public void setQuantityOperations(QuantityOperations listener) {
		
	}

	@Override
	public Value2 getRecordIdFor(FieldAccessor doc) throws DetailedException {
		throw new DetailedException("operatorProfileWrtie - funkcja nieobs\u0142ugiwana");
	}

	/* --------------------------------------------------------------- *
	 *		METODY NIE ZAIMPLEMENTOWANE
	 * --------------------------------------------------------------- */
	
	@Override
	public FieldAccessor[] readProductIdBySerialNumber(String serialNumber) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.2 : readProductIdBySerialNumber ");
	}

	@Override
	public HashMap readProductIdBySerialNumberTab(String[] serialNumbers) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.2 : readProductIdBySerialNumberTab ");
	}

	/**
	 * Returns an EmptyDataSource, so callers receive an object with no data rather than an
	 * exception.
	 */
	@Override
	public DataSource5 getDataSource() {
		return new EmptyDataSource();
	}
	
	@Override
	public RefreshableView getRecordsFirst() throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.2: readAirlines ");
	}

	@Override
	public RefreshableView getRecordsSecond() throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.2: readAirports ");
	}

	@Override
	public FieldAccessor readReceiptProductByIdAndTime(Value2 appId,
			CalendarDate datetime) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.2: readReceiptProductByIdAndTime ");
	}
	
	@Override
	public FieldAccessor saveSSDocument(FieldAccessor doc) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.2: saveSSDocument ");
	}

	@Override
	public boolean isAnySSDocumentThisDayWritten() throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.2: isAnySSDocumentThisDayWritten ");
	}

	@Override
	public FrozenReceipt freezeReceiptEditorInDatabase(FieldAccessor parag) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.2: freezeReceiptEditorInDatabase ");
	}

	/**
	 * Accepts any id and changes nothing.
	 */
	@Override
	public void deleteFrozenReceiptEditorFromDatabase(Value2 id) {
	}

	@Override
	public void updateLocalReceipt(Value2 appId, boolean active) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.2: setActivateProduct ");
	}

	/**
	 * Always returns an empty cursor, whatever table and field names are passed.
	 */
	@Override
	public RefreshableView findReceipts(String tableName, String[] fieldNames) {
		return DataUtils.asCursor(new FieldAccessor[0]);
	}

	@Override
	public void setCorrectedReceiptAsReaded(Value2 id)
			throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.2: setCorrectedReceiptAsReaded ");
	}

	/**
	 * Always returns null, so callers have to handle a missing editor.
	 */
	@Override
	public FieldAccessor getFrozenReceiptEditor(Value2 frozenId) {
		return null;
	}

	@Override
	public void updatePaymentMethod(SaleSession sNew, Value2 docId)
			throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.2: updatePaymentMethod ");
	}

	@Override
	public CalendarDate getDateByIndex(int index) {
		return null;
	}

	/**
	 * Always reports zero frozen receipts for any sender.
	 */
	@Override
	public int countFrozenReceipts(Value2 senderId) {
		return 0;
	}

	@Override
	public CalendarDate getDateOf(Value2 id) {
		return null;
	}

	/**
	 * Returns a new empty list on every call, never null.
	 */
	@Override
	public List getListFor(Value2 senderId, boolean mode) {
		return new ArrayList<>();
	}
    
	@Override
	public FieldAccessor lastCloseSafePaymentRead() throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: lastCloseSafePaymentRead ");
	}

	@Override
	public FieldAccessor safeStatusRead() throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: safeStatusRead ");
	}

	/**
	 * The sequence value is discarded.
	 */
	@Override
	public void setSequence(int num) {
	}

	@Override
	public FieldAccessor readLotsForItem(Value2 tmpUniqueId, Value2 oldObjectId) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: readLotsForItem ");
	}

	@Override
	public FieldAccessor readLotControlProfile(Value2 productId) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: readLotControlProfile ");
	}

	@Override
	public FieldAccessor getOneFrozenReceiptEditorFromDatabase(Value2 id,
			boolean deleteAfterCall) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: getOneFrozenReceiptEditorFromDatabase ");
	}

	@Override
	public boolean isSafeOpen() throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: isSafeOpen ");
	}

	@Override
	public void backupDatabase(AwaitableProgress progress, String path, String fileName, boolean allFile)
			throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: backupDatabase ");
	}

	@Override
	public FieldAccessor getLastCashierClearing(Value2 applicationId, ProgressLogger monitor, boolean sendToServer)
			throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: getLastCashierClearing ");
	}

	@Override
	public ValueList3 getFirstOpenPaymentAtDay(
			CalendarDate from, int limit, ProgressLogger monitor) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: getFirstOpenPaymentAtDay ");
	}

	@Override
	public RefreshableView getRecordsInRange(
			CalendarDate from, CalendarDate to) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: readDispenserTransactionsList ");
	}

	@Override
	public FieldAccessor readLastLot(String code, INumber quantity, Value2 id) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: readLastLot ");
	}

	@Override
	public String getTextFor(String tablename, String frm) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: readParamConfigTable ");
	}

	@Override
	public void saveTextFor(String file, String value,
			String locCode, boolean doBackup) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: writeParamConfigTable ");
	}

	@Override
	public void clearTextFor(String tablename, String frm)
			throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: removeParamConfigTable ");
	}

	/**
	 * Always returns null, never an adjusted amount.
	 */
	@Override
	public INumber adjustAmount(Value2 docId, INumber amount, Value2 payForm) {
		return null;
	}

	/**
	 * No transaction list on PC Market: an empty cursor, for any filters.
	 */
	@Override
	public RefreshableView findRecordsByShift(int[] defaultSelectedDocTypeCodes, CalendarDate dateFrom, CalendarDate dateTo,
			DocumentDateType dateType, Value2 transactionId, Integer limit, FilterSettings searchFilters) {
		return DataUtils.asCursor(new FieldAccessor[0]);
	}

	@Override
	public FieldAccessor[] customerReadByCarLicensePlate(String carLicensePlate, boolean useWildcard)
			throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: customerReadByCarLicensePlate ");
	}

	@Override
	public FieldAccessor[] customerReadByNip(String nip) throws DetailedException {
		throw new DetailedException(" Metoda nie obs\u0142ugiwana na bazie PCM 7.3: customerReadByNip ");
	}

    @Override
    public void setPriority(int i) {
        // Nic tu nie trzeba ustawiać
    }

    @Override
    public boolean supportsLocking() {
        // Reports locking support as true even though most operations here throw. Callers that
        // lock around the throwing methods still get the exception from inside the lock.
        return true;
    }

    @Override
    public String getLastError() {
        // No error text is kept here, so null is returned.
        return null;
    }

    @Override
    public RefreshableView findRecordsByTypes(int[] productIds,
            CalendarDate fromDate, CalendarDate toDate,
            DocumentDateType dateType, FilterSettings filter) {
        return DataUtils.asCursor(new FieldAccessor[0]);
    }

    @Override
    public FieldAccessor customerReadByFleetId(String fleetId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: customerReadByFleetId ");
    }

    @Override
    public FieldAccessor customerReadByCardCode(String cardCode, boolean readDisabled) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: customerReadByCardCode ");
    }

    @Override
    public FieldAccessor readItemById(int id) {
        // Null means "not found". Callers cannot tell it apart from a receipt that is really
        // absent.
        return null;
    }

    @Override
    public ArrayList filterLots(Value2[] cacheKey2, final boolean rcEnabled, final boolean isEnabled) {
        return null;
    }

    @Override
    public RefreshableView getRecordsByType(int type) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readMonitoringTypeDefs ");
    }

    @Override
    public void writeMonitoringTypeDefs(FieldAccessor[] defList) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: writeMonitoringTypeDefs ");
    }

    @Override
    public int writeMonitoringEvent(FieldAccessor nsObj, UdrIdFactory idConverter) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: writeMonitoringEvent ");
    }

    @Override
    public void writeMonitoringChange(FieldAccessor change, boolean inserting) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: writeMonitoringChange ");
    }

    @Override
    public RefreshableView findRecordsFull(final CalendarDate dateFrom, final CalendarDate dateTo, final int[] objTypes, final Value2 userId, final int deviceType, final int[] processStates, final int[] openMode, final Value2[] operatorKey) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readMonitoringEvents ");
    }

    @Override
    public RefreshableView readLinkedReceiptItemsInfo(String receiptHash) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLinkedReceiptItemsInfo ");
    }

    @Override
    public FieldAccessor getRecordByCounter(int rcKey, int rcLineKey, int click) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readReceiptItem ");
    }

    @Override
    public void updateFrozenReceiptItems(FieldAccessor obDzList) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: updateFrozenReceiptItems ");
    }

    @Override
    public FieldAccessor getRecordByFlag(Value2 tableKey, final boolean addReceipt, final boolean filterStorno) {
        return null;
    }

    @Override
    public String getFormattedKey(Value2 operatorKey, ConfigGroup group, String code) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readOperatorConfigProfile ");
    }

    @Override
    public void setFormattedKey(Value2 operatorKey, ConfigGroup group, String code, String content) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: updateOperatorConfigProfile ");
    }

    @Override
    public FieldAccessor[] readLotsByLotNr(String lotNr) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLotsByLotNr ");
    }

    @Override
    public ValueList3 getRecordsByIds(Value2[] lotIds, Value2 refObjType, Value2 refObjId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLotsDetailsByLotId ");
    }

    @Override
    public ValueList3 getRecordsOfId(Value2 productId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLotsDetailsByProductId ");
    }

    @Override
    public ValueList3 getRecordsOfIndex(int loKey) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLotsClearByLotId ");
    }

    @Override
    public ValueList3 getRecordsOfRange(int rcKey, int click, int processType) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLotsClearByReceiptItemId ");
    }

    @Override
    public FieldAccessor getRecordOfDate(Value2 productKey, CalendarDate fromDate, boolean findNext) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readProductItemsFormulaFromClosedPeriod ");
    }

    @Override
    public Value2 readProductIdByExternalId(String externalId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readProductIdByExternalId ");
    }

    @Override
    public Value2 readCustomerIdByExternalId(String externalId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readCustomerIdByExternalId ");
    }

    @Override
    public FieldAccessor paymentFormReadByExtId(String externalId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: paymentFormReadByExtId ");
    }

    @Override
    public FieldAccessor vatRateReadByExtId(String externalId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: vatRateReadByExtId ");
    }

    @Override
    public FieldAccessor currencyReadByExtId(String externalId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: currencyReadByExtId ");
    }

    @Override
    public Value2 findProductIdByCode(String mark) {
        return null;
    }

    @Override
    public CalendarDate getCurrentDateOf() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: getLastFiscalReportDate ");
    }

    @Override
    public ArrayList calculateFiscalReportFromDB(CalendarDate fromDate) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: calculateFiscalReportFromDB ");
    }

    @Override
    public ArrayList getRecordsByName(String customerOrCardCode) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readCustomerCards ");
    }

    @Override
    public CalendarDate getDateByName(String cardCode) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: getCustomerCardInvalidated ");
    }

    @Override
    public FrozenReceipt findLoyaltyProgram(String customerCode) {
        return null;
    }

    @Override
    public INumber updateLoyaltyPointsOnAccount(INumber accountId, Value2 value) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: updateLoyaltyPointsOnAccount ");
    }

    @Override
    public FieldAccessor getRecordOfId(Value2 customerOrCardId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: updateLoyaltyPointsOnAccount ");
    }

    @Override
    public void resetAll() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: removeAllWebRule");
    }

    @Override
    public void saveAppSerializationInfo(DataRecord2[] serobVals) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: saveAppSerializationInfo");
    }

    @Override
    public void saveCloudPassword(String llPasswd) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: saveCloudPassword");
    }

    @Override
    public String readCloudPassword() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readCloudPassword");
    }

    @Override
    public void saveCloudLastServerTime(CalendarDate sysTime) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: saveCloudLastServerTime");
    }

    @Override
    public CalendarDate readCloudLastServerTime() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readCloudLastServerTime");
    }

    @Override
    public HashMap readReceiptProductForDocumentById(Value2[] keys) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readCloudLastServerTime");
    }

    @Override
    public Value2 getIdOfName(String customerOrCardCode) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: getCustomerCardAccountId");
    }

    @Override
    public Integer getNumberOfName(String customerOrCardCode) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: getCustomerCardType");
    }

    @Override
    public Value2 getLinkedId(Value2 accId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: getCustomerAccountMotherId");
    }

    @Override
    public void clearCloudCache(final String customerOrCardCode) {
    }

    @Override
    public String readCloudNazwaKonta() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readCloudNazwaKonta");
    }

    @Override
    public RefreshableView getRecordsLinked(CalendarDate fromDate, CalendarDate toDate, String rcCode, String documentCode, Value2 receiptKey) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readPayInPayOutList");
    }

    @Override
    public FieldAccessor getRecordOfType(Value2 paymKey) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readPosDocPaymentById");
    }

    @Override
    public FieldAccessor getRecordOfTypeAndId(Value2 id, DocumentType7 type) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readPayInPayOut");
    }

    @Override
    public CalendarDate readServerTime(boolean syncTime) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: odczytajCzas");
    }

    @Override
    public RefreshableView getRecordsOfRangeLinked(CalendarDate fromDate, CalendarDate toDate, Value2 deviceKey) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readFiscalReporList");
    }

    @Override
    public FieldAccessor readFiscalReportDaily(Value2 id) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readFiscalReportDaily");
    }

    @Override
    public boolean isSyncEnabled() {
        return false;
    }

    @Override
    public RefreshableView getRecordsFromList(List receiptIdList) {
        return null;
    }

    @Override
    public FieldAccessor readLotByDetails(final Value2 index, INumber sum, String comment, INumber price) {
        return null;
    }

    @Override
    public PremiumController getPosPremiumHandler() {
        return null;
    }

    @Override
    public ArrayList getRecordsAsList() {
        return null;
    }

    @Override
    public boolean isCardDisabled(String code) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: isCardDisabled ");
    }

    @Override
    public Pos72ReceiptDescription getDescriptionFor(int receiptKey, int click, int processTypeCode) {
        return null;
    }

    @Override
    public void changeStatusForDocument(Value2 docId, int status) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: changeStatusForDocument");
    }

    @Override
    public HashMap getCountsByIndex(int selectId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: gastroServiceMapRead");
    }

    @Override
    public void setCountsByIndex(int mapId, HashMap tableFlags) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: gastroServiceMapWrite");
    }

    @Override
    public void markRecordDone(Value2 menuOrderId) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana: writeExternalReceiptIssueCancellation");
    }

    @Override
    public String getDocumentNumber(final int receiptId, final int shopId) {
        return null;
    }

    @Override
    public CalendarDate getDateOfId(Value2 cardId) {
        return null;
    }

    @Override
    public void clearAndroBillerFlag(Value2 recptCode) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: clearAndroBillerFlag");
    }

    @Override
    public boolean isRecordPending(Value2 recptCode) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readAndroBillerFlag");
    }

    @Override
    public List customerCentralShopsRead(boolean dictionary) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: customerCentralShopsRead");
    }

    @Override
    public CustomerRecord[] getCustomerRecords(int[] savePos) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readAvailableConsents");
    }

    @Override
    public CategoryInfo[] getCategoryInfos() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readCustomerPersonType");
    }

    @Override
    public String productKompletyRead(Value2 productKey) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: productKompletyRead");
    }

    @Override
    public Value2 readLastDocId(int doCode, int implVersion) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: readLastDocId");
    }

    /**
     * Returns an empty array rather than null, so callers can loop over the options without a null
     * check.
     */
    @Override
    public String[] getAllNames() {
        return new String[0];
    }

    /**
     * Always returns a fresh STRUCT-typed value, never a shared one, so callers may fill it
     * without affecting other callers.
     */
    @Override
    public ValueList3 createStructValue() {
        return new StructValue(DataType4.STRUCT);
    }

    @Override
    public void notifyRange(final int counterResetFrequency, final int storeId) {
    }

    @Override
    public void onSyncProgress(final boolean hasDocCounter, final int storeId, final int deviceId) {
    }

    @Override
    public void setModeFlag(final boolean hasDocCounter, final int storeId, final int deviceId) {
    }

    @Override
    public HashMap findLot(Value2[] searchCondition) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: findLot");
    }

    @Override
    public boolean isRecordMatching(int lotId, Value2 refObjType, CalendarDate toDate) {
        return false;
    }

    @Override
    public HashMap getMapByIndex(int selectId) {
        return null;
    }
    private ArrayList items = new ArrayList<>();
    private boolean initialized = false;
}
