package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import unnamed.ConfigException2;
import unnamed.ConfigException3;
import unnamed.ConfigException4;
import unnamed.ConfigException5;
import unnamed.ConfigException6;
import unnamed.CashRegister;
import unnamed.ConfigStore;
import unnamed.Currency3;
import unnamed.DataException2;
import unnamed.DataMap;
import unnamed.DateFactory;
import unnamed.DateTimeValue;
import unnamed.DbSession;
import unnamed.DbType;
import unnamed.DocumentException3;
import unnamed.DocumentScope;
import unnamed.Document4;
import unnamed.JdbcConnector;
import unnamed.Logger2;
import unnamed.Printer;
import unnamed.Receipt4;
import unnamed.ResultCursor;
import unnamed.StockQuantityMode;

class PcmDbController implements DbController
{
    private DatabaseMode dbMode = DatabaseMode.REMOTE_DB;
    private boolean localMode = false;
    private PcmDbController parent = null;
    private Integer currentId = PcmDbController.NO_ID;
    private Document4 operator = null;
    String description = "";
    String comment = "";
    private String userName = "";
    private String branchCode = "";
    private Document4 defaultKey = null;
    private DocumentScope filter = DocumentScope.ALL;
    private Boolean printEnabled = true;
    private Boolean autoCommit2 = true;
    private Boolean notifyEnabled = true;
    private boolean loaded = false;
    private Boolean autoNumber = true;
    private Boolean cacheOn = false;
    private Boolean active3 = true;
    private Boolean active = true;
    private boolean cacheEnabled = true;

    private CashRegister listener = null;

    private StockQuantityMode stockQuantityMode = StockQuantityMode.YES;
    private boolean busy = false;
    private DateTimeValue timestamp = DateFactory.now();
    private Boolean locked = false;
    private LockMode filterMode = LockMode.ALL;
    private Integer lockTimeout = 10;

    private boolean activeOnly = true;
    private boolean active2 = true;
    private final String sessionName = "POSSesja";
    private Printer handler = null;
    private Receipt4 callback = null;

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

    Currency3 idConverter = null;

    String errorText;

    final Integer timeoutMs = 2000;

    private boolean closed = false;
    private boolean busy2 = false;
    private DbType dbVendor = DbType.SYBASE;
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
    private ConfigStore listener2 = null;

    private final String syncSection = "POSSynchronizacja";
    private final String productSyncErrorSection = "POSSynchronizacjaTowarBlad";
    private final String productTable = "Towar";
    private final String goodsTable = "Towar_ms";
    private final String dateFormat = "yyyyMMddHHmmss";
    private final String millisFormat = "SSS";

    private boolean readOnly = false;

    @Override
    public ResultCursor findShiftDocs(DateTimeValue beginDate, DateTimeValue endDate, Document4 key) throws ConfigException2
    {
        return ShiftReportDb.findShiftDocs(pcmConnection.borrowResource(), beginDate, endDate, key);
    }

    @Override
    public Document4 readUserLink(Document4 key) throws ConfigException2, DocumentException3
    {
        Document4 result;

        DbSession transaction;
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
            result = DbOps.queryOne(transaction, UserLinkQueries.getUserLinkIdQuery(), UserLinkQueries.buildUserLinkParams(idConverter.getIntValue(key), 1), false, idConverter);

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
        catch(ConfigException3 t1)
        {
            rollbackTransaction(transaction);
            rollbackNeeded = false;
            return result;
        } 
        catch(DataException2 f)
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
            transaction.release();
        }
        return result;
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
    PcmDbController(ConfigStore configStore, Logger2 pcmLogger, Boolean autoPrintFlag, String appCode, Boolean checkExistingFlag, boolean busy2Flag, boolean localModeFlag, boolean forceLocal, String versionParam, Currency3 idFactory, DatabaseMode mode, DateTimeValue dateTime, boolean readOnlyParam, boolean createCopy) throws ConfigException5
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
        catch(ConfigException6 hf1)
        {
            autoCommit = true;
        }
        try
        {
            errorText = configStore.getString2(section, "Drivers");
        } 
        catch(ConfigException6 hf1)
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
        catch(ConfigException6 hf1)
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
        catch(ConfigException6 hf1)
        {
            throw new ConfigException5("[TPcmDbController:<init>]" + getLogPrefix() + " Błąd odczytu parametru konfiguracyjnego <UserName>", hf1);
        }
        try
        {
            userName = configStore.getString2(section, "SerialNo");
            comment = userName;
        } 
        catch(ConfigException6 hf1)
        {
            throw new ConfigException5("[TPcmDbController:<init>]" + getLogPrefix() + "Baza zdalna - Błąd odczytu parametru konfiguracyjnego <SerialNo>", hf1);
        }
        try
        {
            // MaxCursors must be numeric. A non-numeric value throws NumberFormatException, which
            // the generic catch turns into ConfigException5.
            fetchSize = new Integer(configStore.getString2(section, "MaxCursors")).intValue();
        } 
        catch(ConfigException6 hf1)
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
        catch(ConfigException6 hf1)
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
            catch(ConfigException6 hf1)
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
                connection = JdbcConnector.connect(cashierCode, description, comment, pl.com.galnolix.pcpos7.application.main.MainApplication.getProgramDescription());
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
        catch(ConfigException4 x1)
        {
            // ConfigException4 is always rethrown, even when checkExistingFlag is set, and the
            // cause is not attached.
            throw new ConfigException5(x1.getMessage());
        }
        // When busy2 is false, settings come from the local ConfigStore. Otherwise they are read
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
                    writeSetting(code, "Application", "IsHarmonogramOnPcm72ON", "Y");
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
                writeSetting(code, "Application", "KasPar", "N");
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
                writeSetting(code, "Application", "RemoteFiscalReport", "N");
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
                writeSetting(code, "Application", "RemotePeriodReport", "N");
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
                stockQuantityMode = StockQuantityMode.NO;
            else if(value.compareToIgnoreCase("NO_WITHOUT_NUMBERING") == 0)
                stockQuantityMode = StockQuantityMode.NO_WITHOUT_NUMBERING;
            else
                stockQuantityMode = StockQuantityMode.YES;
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
            stockQuantityMode = StockQuantityMode.YES;
        } 
        catch(ConfigException2 ex)
        {
            try
            {
                writeSetting(code, "Application", "ChangeStockQuantity", "Y");
            } 
            catch(ConfigException2 | DocumentException3 e)
            {
            }
            getLogger().log(Level.INFO, "Dodałem parametr: ChangeStockQuantity");
            stockQuantityMode = StockQuantityMode.YES;
        } 
        catch(Exception e)
        {
            stockQuantityMode = StockQuantityMode.YES;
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
                writeSetting(code, "Application", "ForceUniqueBarcodes", "Y");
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
                    DataMap u = new DataMap();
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
                    writeCurrency(u);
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
                    DataMap u = new DataMap();
                    u.setIdentifier("PaymentFormId", idConverter.nullId());
                    u.setString("Name", new String("Gotówka"));
                    u.setBoolean("IsChangeAllowed", new Boolean(true));
                    u.setInteger("Type", new Integer(0));
                    u.setBoolean("IsDeleted", new Boolean(false));
                    u.setBoolean("IsReadOnly", new Boolean(false));
                    writePaymentForm(u);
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
        if(this.dbMode != DatabaseMode.REMOTE_DB && pcmConnection.getPoolConnection() == DbType.POSTGRESQL)
            pcmConnection.setMaxResources(2);
    }

    /**
     * Builds a controller straight from explicit driver and credential strings without reading
     * ConfigStore. The password is stored in both comment and userName. Every connection failure
     * is thrown, since there is no checkExisting fallback here.
     */
    PcmDbController(String library, String connection, String user, String pass, Currency3 idFactory, DateTimeValue dateTime, boolean forceLocal) throws ConfigException3, ConfigException5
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
            connection2 = JdbcConnector.connect(cashierCode, description, comment, pl.com.galnolix.pcpos7.application.main.MainApplication.getProgramDescription());
        } 
        catch(ClassNotFoundException e)
        {
            throw new ConfigException3("[TPcmDbController:<init>]" + getLogPrefix() + " Błąd podczas łączenia z bazą PcMarketu: " + e.getMessage(), e);
        } 
        catch(Exception e)
        {
            throw new ConfigException3("[TPcmDbController:<init>]" + getLogPrefix() + " Błąd podczas łączenia z bazą PcMarketu: " + e.getMessage(), e);
        } 
        catch(UnsatisfiedLinkError e)
        {
            throw new ConfigException3("[TPcmDbController:<init>]" + getLogPrefix() + " Błąd podczas łączenia z bazą PcMarketu: " + e.getMessage(), e);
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
        } catch(ConfigException4 x1)
        {
            throw new ConfigException5(x1.getMessage(), x1);
        }
        dbVendor = pcmConnection.getPoolConnection();
        count = pcmConnection.getMagId();
        this.branchCode = pcmConnection.getFiscalPrinterId();
        appId = pcmConnection.getRegisterNumber();
    }
}
