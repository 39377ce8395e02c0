package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.DocumentProvider;
import unnamed.ConfigStore5;
import unnamed.CalendarDate;
import unnamed.Logger2;
import unnamed.MessageException;
import unnamed.PosDocumentService;
import unnamed.ReceiptRepository2;
import unnamed.ReceiptService;
import unnamed.ShiftException;
import unnamed.UdrIdFactory;
import unnamed.DetailedException;
import unnamed.ConfigException2;
import unnamed.CauseWrappedException;
import unnamed.DbConnectionException;
import unnamed.ConfigException6;

/**
 * Kontroler bazy PCM
 */
public class DatabaseFactory {

    /**
     * The fields below hold the last created controllers and are shared with RuleReader; each
     * create call replaces them.
     */
    static PcmDbController remoteDb = null; // baza zdalna

    static MainDbController dbFacade = null;
    private static PcmDbController writeDb = null;
    private static DbReportController reader = null;
    private static PcmDbController localSyncDb = null;
    private static PcmDbController localCopyDb = null; // BD lokalna

    /**
     * Utworzenie nowej instancji bazy zdalnej
     * z podanych parametrow polaczenia
     * @param driver
     * @param server
     * @param userName
     * @param password
     * @param idFactory
     * @param workDate
     * @param useNetworkTime
     * @throws MessageException
     * @throws ShiftException
     */
    public static PosDocumentService createSimpleDb(
            String driver,
            String server,
            String userName,
            String password,
            UdrIdFactory idFactory,
            CalendarDate workDate,
            boolean useNetworkTime) throws MessageException, ShiftException, DetailedException {

        // Sets remoteDb but leaves dbFacade alone, so readers still prefer an earlier dbFacade if
        // one exists.
        return remoteDb = new PcmDbController(
                driver,
                server,
                userName,
                password,
                idFactory,
                workDate,
                useNetworkTime);
    }

    /**
     * Dostęp do ostatnio otwartej bazy zdalnej dla funkcji minimarketu
     */
    public static DocumentProvider openedDocumentProvider() {
        return remoteDb.documentProvider();
    }

    /**
     * Dostęp do bazy lokalnej (jej stanowiska kasowego) dla funkcji minimarketu kasy z BD lokalną:
     * start odczytuje je także bez bazy zdalnej
     */
    public static DocumentProvider localDocumentProvider() {
        return localCopyDb.documentProvider();
    }

    /**
     * Utworzenie nowej instancji bazy zdalnej
     * bez BD lokalnej i replikowanej
     * @param configStore
     * @param logger
     * @param dbPath
     * @param useSource
     * @param displayMessages
     * @param userName
     * @param idFactory
     * @param workDate
     * @param isTesting
     * @throws ShiftException
     */
    public static PosDocumentService createRemoteDb(
            ConfigStore5 configStore,
            Logger2 logger,
            String dbPath,
            boolean useSource,
            boolean displayMessages,
            String userName,
            UdrIdFactory idFactory,
            CalendarDate workDate,
            boolean isTesting) throws ShiftException, ConfigException2, DetailedException, CauseWrappedException, DbConnectionException, ConfigException6 {

        return remoteDb = new PcmDbController(
                configStore,
                logger,
                Boolean.valueOf(false),
                dbPath,
                Boolean.valueOf(false),
                useSource,
                displayMessages,
                false,
                userName,
                idFactory,
                DatabaseMode.REMOTE_DB,
                workDate,
                false,
                isTesting
                );
    }

    /**
     * Utworzenie nowej instancji bazy
     * z BD lokalna i replikowana
     * @param configStore
     * @param logger
     * @param dbPath
     * @param useSource
     * @param displayMessages
     * @param userName
     * @param idFactory
     * @param workDate
     * @param isTesting
     * @param localEntries
     * @throws ShiftException
     */
    public static PosDocumentService createWithLocalCopies(
            ConfigStore5 configStore,
            Logger2 logger,
            String dbPath,
            boolean useSource,
            boolean displayMessages,
            String userName,
            UdrIdFactory idFactory,
            CalendarDate workDate,
            boolean isTesting,
            int localEntries) throws ShiftException, DetailedException, ConfigException2, CauseWrappedException, DbConnectionException, ConfigException6 {

        // Only the write database receives this flag; the local and replicated copies always get
        // false.
        boolean useNetworkTime = configStore.getBooleanOr("Database", "WriteDocsWithLocalTime", false);

        // the write database is the remote one (PC Market)
        remoteDb = writeDb = new PcmDbController(
                configStore,
                logger,
                Boolean.valueOf(false),
                dbPath,
                Boolean.valueOf(true),
                useSource,
                displayMessages,
                false,
                userName,
                idFactory,
                DatabaseMode.REMOTE_DB,
                workDate,
                useNetworkTime,
                false
                );


        // The connection state of the write database is passed to both local copies as their
        // corresponding constructor flag.
        boolean failedGettingIndex = writeDb.isConnected();
        PcmDbController localDb = null;
        try {
            //BD lokalna
            localCopyDb = localDb = new PcmDbController(
                    configStore,
                    logger,
                    Boolean.valueOf(true),
                    dbPath,
                    Boolean.valueOf(false),
                    useSource,
                    displayMessages,
                    failedGettingIndex,
                    userName,
                    idFactory,
                    DatabaseMode.LOCAL_DB,
                    workDate,
                    false,
                    false
                    );
            // Both local copies take the owner name and last number from the write database, so it
            // must be built first.
            localDb.setMessage(writeDb.getOwnerName());
            localDb.setStatus(writeDb.getLastNumber());
        } catch (Exception ex) {
            // On failure the already opened write database is closed before rethrowing, so no
            // half-built set is left open.
            writeDb.close();
            throw ex;
        }

        try {
            //BD replikowana
            localSyncDb = new PcmDbController(
                    configStore,
                    logger,
                    Boolean.valueOf(true),
                    dbPath,
                    Boolean.valueOf(false),
                    useSource,
                    displayMessages,
                    failedGettingIndex,
                    userName,
                    idFactory,
                    DatabaseMode.LOCAL_SYNCHRONIZE_DB,
                    workDate,
                    false,
                    false
                    );
            localSyncDb.setMessage(writeDb.getOwnerName());
            localSyncDb.setStatus(writeDb.getLastNumber());
        } catch (Exception ex) {
            // The replicated copy failed, so both the write and local databases opened earlier are
            // closed.
            writeDb.close();
            if (localDb != null) {
                localDb.close();
            }
            throw ex;
        }

        // Afterwards dbFacade takes precedence over remoteDb in every reader.
        return dbFacade = new MainDbController(
                configStore,
                writeDb,
                localDb,
                localSyncDb,
                logger,
                displayMessages,
                isTesting,
                idFactory,
                useSource,
                localEntries);
    }

    public static ReceiptRepository2 createRuleReader() {
        return new RuleReader();
    }

    /**
     * Czytnik raportow dla aktywnej bazy
     * @return null, gdy zadna baza nie zostala utworzona
     */
    public static ReceiptService currentOperationSource() {
        if (dbFacade != null) {
            // When a facade exists, reports come from the write database and not from the local
            // copies.
            return reader = new DbReportController(writeDb.connectionSupplier());
        } else if (remoteDb != null) {
            return reader = new DbReportController(remoteDb.connectionSupplier());
        } else {
            return null;
        }
    }
}
