package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import unnamed.AwaitableProgress;
import unnamed.CauseWrappedException;
import unnamed.ChangeKind;
import unnamed.ConnectListener;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DatabaseMode;
import unnamed.DbCache;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FormatChangeListener;
import unnamed.DbWriteMode;
import unnamed.DbConnectionState;
import unnamed.Logger2;
import unnamed.ParamKind;
import unnamed.PackageFilter;
import unnamed.PosDocumentService;
import unnamed.RecordProcessor;
import unnamed.RefreshableView;
import unnamed.ResponseCode;
import unnamed.Task2;
import unnamed.ActionType;
import unnamed.Value2;

public class MainDbController implements PosDocumentService {
    
    AwaitableProgress cache = null;

    private boolean initialized = false;
    
    private static Logger2 logger = null;
    private static boolean remoteConnected = false;
    private PcmDbController remoteDb;
    private PcmDbController localDb;
    private PcmDbController backupController;
    private Task2 connectionListener;
    private ArrayList listeners = new ArrayList();
    private RecordProcessor dataListener;
    private DbCache listener = null;

    private Boolean autoRetry = true;
    private Integer retryDelayMs = 50;
    private Integer maxRetries = 3;

    private Integer retryCount = 1;
    private boolean autoSwitch = true;
    private boolean active = true;
    private boolean closed = false;
    
    private Exception lastError = null;

    private final String unsupportedCommandMessage = "Nieobsługiwane polecenie";
    
    static Logger2 getLogger() {
        return logger;
    }

    private int counter = 1;

    private Thread syncThread = null;
    private Thread syncThread2 = null;
    private Thread backgroundThread = null;
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    
    private ArrayList changeListeners = null;
    private RunDataUpdate pendingTask = null;
    private int batchSize = 10;
    private Boolean changePending = false;
    
    private Boolean forceLocal = false;
    private Boolean busy = false;

    static synchronized boolean isRemoteConnected() {
        return remoteConnected;
    }

    static synchronized void setRemoteConnection(boolean connected){
        remoteConnected = connected;
    }

    /*****************************
     * Bazowe metody obsługi bazy
     * ***************************
     */
    @Override
    public RefreshableView readView() throws DetailedException {
        // Routing is decided in a fixed order: local-only mode first, then an active remote
        // connection, then a remote that is merely available, and the local database as the last
        // resort.
        if (isLocalDb()) {
                return localDb.openTemplates();
            } else if (isRemoteActive()) {
                // With retryCount at its default of 1 this loop makes a single attempt, so the
                // sleep below is never reached and the first failure goes straight to the
                // last-attempt handling.
                for (int i = 0; i < retryCount; ) {
                    i++;
                    try {
                        return remoteDb.openTemplates();
                    } catch (DetailedException ex) {
                        // On the last attempt the remote connection flag is cleared only if the
                        // remote controller reports it is no longer connected. The exception is
                        // rethrown either way, so an active remote session never falls back to
                        // local data.
                        if (i == retryCount) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw ex;
                        }
                        try {
                            // The pause grows by one millisecond per attempt on top of the base
                            // delay, for example 51 ms after the first failure and 52 ms after the
                            // second with the default delay of 50. An interrupt only cuts the
                            // pause short and the retries go on.
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else if (isRemoteAvailable()) {
                for (int i = 0; i < retryCount; ) {
                    i++;
                    try {
                        return remoteDb.openTemplates();
                    } catch (DetailedException ex) {
                        // When the remote is only available, a failure while it still reports
                        // being connected is passed on to the caller. A dropped connection instead
                        // marks the remote as disconnected and serves the read from the local
                        // database.
                        if (i == retryCount) {
                            if (remoteDb.isConnected()) {
                                throw ex;
                            } else {
                                setRemoteConnection(false);
                                return localDb.openTemplates();
                            }
                        }
                        try {
                            Thread.sleep(i + retryDelayMs);
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            }
            // This is reached when no mode applies, and also when retryCount is zero or less and
            // the loops above run no attempt at all.
            return localDb.openTemplates();
    }

    @Override
    public RefreshableView readViewDefault() throws DetailedException {
        return readView();
    }

    @Override
    public String readStringValue(String section, String row, String column) throws DetailedException {
        // This read has no retry loop, unlike readView. A single remote failure is handled at
        // once.
        if(isLocalDb())
            return localDb.readStringValue(section, row, column);
        else if (isRemoteActive()) {
            try {
                return remoteDb.readStringValue(section, row, column);
            } catch (DetailedException ex) {
                    // The remote flag is cleared only when the controller reports it has lost its
                    // connection. The exception still reaches the caller.
                    if (!remoteDb.isConnected())
                        setRemoteConnection(false);
                    throw ex;
            }
        } else if (isRemoteAvailable()) {
                try {
                    return remoteDb.readStringValue(section, row, column);
                } catch (DetailedException ex) {
                    // A remote that is still connected rethrows the error, because the failure is
                    // in the request itself. Only a lost connection falls back to the local value.
                    if (remoteDb.isConnected()) {
                        throw ex;
                    } else {
                        setRemoteConnection(false);
                        return localDb.readStringValue(section, row, column);
                    }
                }
            }
            return localDb.readStringValue(section, row, column);
        }

    @Override
    public void writeSetting(String section, String row, String column, String value) throws DetailedException, CauseWrappedException {
        // Writes to the local database are also retried, using retryCount attempts.
        if(isLocalDb())
            for (int i = 0; i < retryCount;) {
                i++;
                try {
                    localDb.writeSetting(section, row, column, value);
                    // The break leaves the loop after the first successful write, so a setting is
                    // written at most once per call.
                    break;
                } catch (DetailedException ex) {
                    if (i == retryCount)
                        throw ex;
                    try {
                        Thread.sleep((i + retryDelayMs));
                    } catch (InterruptedException ie) {
                    }
                }
            } else if (isRemoteActive())
            for (int i = 0; i < retryCount;) {
                i++;
                try {
                    remoteDb.writeSetting(section, row, column, value);
                    break;
                } catch (DetailedException ex) {
                    if (i == retryCount) {
                        if (!remoteDb.isConnected())
                            setRemoteConnection(false);
                        throw ex;
                    }
                    try {
                        Thread.sleep((i + retryDelayMs));
                    } catch (InterruptedException ie) {
                    }
                }
            } else if (isRemoteAvailable())
            for (int i = 0; i < retryCount;) {
                i++;
                try {
                    remoteDb.writeSetting(section, row, column, value);
                    break;
                } catch (DetailedException ex) {
                    // In the available-remote branch a lost connection on the last attempt writes
                    // the setting locally instead, and the break stops any further retry. A
                    // failure from that local write is not caught here.
                    if (i == retryCount)
                        if (remoteDb.isConnected()) {
                            throw ex;
                        } else {
                            setRemoteConnection(false);
                            localDb.writeSetting(section, row, column, value);
                            break;
                        }
                    try {
                        Thread.sleep((i + retryDelayMs));
                    } catch (InterruptedException ie) {
                    }
                }
            } else
            localDb.writeSetting(section, row, column, value);
    }

    synchronized PcmDbController getRemoteDb() {
        return remoteDb;
    }

    DbControllerBase getLocalDb() {
        return localDb;
    }

    synchronized PcmDbController getBackupDb() {
        return backupController;
    }

    /**
     * Matching change listeners get a deep copy of the record, so changes they make do not affect
     * the record handed to the background update. The database update itself is queued on the
     * single-thread executor, so queued updates run one at a time in submission order.
     */
    synchronized void notifyChange(FieldAccessor record, DbObjectType2 type, RecordAction action){
        FormatChangeListener change = null;

        for (int i = 0; i < this.changeListeners.size(); i++) {
            change = (FormatChangeListener) this.changeListeners.get(i);
            if (change.getType() == type) {
                try {
                    // A data error from one listener is only logged, so the other listeners and
                    // the queued update still run.
                    change.update(DataUtils.asCursor(DataUtils.deepCopy(record)), true);
                } catch (DataException dataException) {
                    getLogger().log(Level.INFO, "[RunLocDatabaseUpdate:run]", dataException);
                }
            }
        }
        executor.submit(new RunLocDatabaseUpdate(this, record, type, action), "notifyChange");
    }

    /**
     * The result goes to every listener registered for the type. If none is registered, the view
     * refreshes itself so it is not left unrefreshed.
     */
    synchronized void deliverResult(RefreshableView result, DbObjectType2 type){
        FormatChangeListener change = null;
        boolean flag = false;


        for (int i = 0; i < this.changeListeners.size(); i++) {
            change = (FormatChangeListener) this.changeListeners.get(i);
            if (change.getType() == type) {
                flag = true;
                change.update(result, false);
            }
        }
        if (!flag) {
            result.refresh();
        }
    }

    /**
     * These status queries use maxRetries, 3 by default, where the basic read and write methods
     * use retryCount.
     */
    public Boolean checkOnline() throws DetailedException{
        // Local-only mode never has a pending request, so it answers false without touching the
        // remote.
        if (isLocalDb())
                return false;
            else if (isRemoteActive()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        return remoteDb.isRequestPending();
                    } catch (DetailedException ex) {
                        if (i == maxRetries) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw ex;
                        }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else if (isRemoteWriteMode()) {
                // This branch is chosen by remote write mode, not by remote availability as in the
                // basic reads and writes.
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        return remoteDb.isRequestPending();
                    } catch (DetailedException ex) {
                        if (i == maxRetries)
                            if (remoteDb.isConnected()) {
                                throw ex;
                            } else {
                                setRemoteConnection(false);
                                // A lost connection on the last attempt marks the remote as down
                                // and leaves the loop, so the method answers false instead of
                                // failing.
                                break;
                            }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            }
        return false;
    }

    /**
     * The fiscal close status can only be stored remotely. Local-only mode and the case with no
     * usable remote both throw instead of writing locally.
     */
    public void setFiscalReport(ResponseCode code, String message) throws DetailedException, CauseWrappedException {
        if (isLocalDb())
                throw new DetailedException("[TMainDbController:setRemoteFiscalReaport]Brak połączenia z bazą zdalną");
            else if (isRemoteActive()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        remoteDb.setFiscalCloseStatus(code, message);
                        break;
                    } catch (DetailedException ex) {
                        if (i == maxRetries) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw ex;
                        }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else if (isRemoteWriteMode()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        remoteDb.setFiscalCloseStatus(code, message);
                        break;
                    } catch (DetailedException ex) {
                        if (i == maxRetries)
                            if (remoteDb.isConnected()) {
                                throw ex;
                            } else {
                                setRemoteConnection(false);
                                // After a lost connection the break ends the method without
                                // storing the status and without throwing, so the caller sees
                                // success.
                                break;
                            }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else
            throw new DetailedException("[TMainDbController:setRemoteFiscalReaport]Brak połączenia z bazą zdalną");
    }

    @Override
    public synchronized void setHandler(Task2 handler) {
        connectionListener = handler;
    }

    synchronized Task2 getHandler() {
        return connectionListener;
    }


    @Override
    public String getModeName() {
        if (isLocalDb())
            return localDb.getCode();
        else if (isRemoteActive())
            return remoteDb.getCode();
        else if (isRemoteAvailable())
            return remoteDb.getCode();
        else
            return "lokalny";
    }

    @Override
    public int getModeCode() {
        if (isLocalDb())
            return localDb.getCounter();
        else if (isRemoteActive())
            return remoteDb.getCounter();
        else if (isRemoteAvailable())
            return remoteDb.getCounter();
        else
            return localDb.getCounter();
    }

    @Override
    public Value2 getCurrentRecord() {
        if (isLocalDb())
                return localDb.getPrinterKey();
            else if (isRemoteActive())
                return remoteDb.getPrinterKey();
            else if (isRemoteAvailable())
                return remoteDb.getPrinterKey();
            else
            return localDb.getPrinterKey();
    }

    @Override
    public void clearSetting(String section, String row, String column) throws DetailedException, CauseWrappedException {
        if (isLocalDb())
            localDb.clearSetting(section, row, column);
        else if (isRemoteActive())
            remoteDb.clearSetting(section, row, column);
        else if (isRemoteAvailable())
            remoteDb.clearSetting(section, row, column);
        else
            localDb.clearSetting(section, row, column);
    }

    @Override
    public void setSetting(String section, String row, String name) throws DetailedException, CauseWrappedException {
        if (isLocalDb())
            localDb.setSetting(section, row, name);
        else if (isRemoteActive())
            remoteDb.setSetting(section, row, name);
        else if (isRemoteAvailable())
            remoteDb.setSetting(section, row, name);
        else
            localDb.setSetting(section, row, name);

    }

    /*registerListener rejestruje sluchacza powiadomien  o zmianach statusu na wezlach
    i zmianach trybu bazy danych
     */
    @Override
    public void registerListener(ConnectListener listener) {
        // The new listener is added only once, and then every registered listener, not only the
        // new one, is sent the current mode, write mode and status.
        this.addListener(listener);
        for(ConnectListener l : this.getListeners()) {
            if (isRemoteAvailable())
                l.setMode(DatabaseMode.DbRemoteAndLocal);
            else
                l.setMode(DatabaseMode.DbLocal);
            if (isRemoteWriteMode())
                l.setWriteMode(DbWriteMode.DbWriteOnRemote);
            else
                l.setWriteMode(DbWriteMode.DbWriteOnLocal);
            // The last recorded error is passed along with the state so listeners can show the
            // reason.
            l.setStatus((isRemoteActive() ? DbConnectionState.DbDisconnect : DbConnectionState.DbConnnect), lastError);
        }
    }

    @Override
    public void unregisterListener(ConnectListener listener){
        removeListener(listener);
    }

    /**
     * The listeners are copied into an array under the lock, so callers can notify them without
     * holding the lock while the list changes.
     */
    synchronized ConnectListener[] getListeners() {
        ConnectListener [] result = new ConnectListener[listeners.size()];
        for(int i = 0; i < listeners.size(); i++)
            result[i] = (ConnectListener)listeners.get(i);
        return result;
    }

    synchronized void addListener(ConnectListener listener) {
        // A listener that is already registered is not added again, so repeated registration does
        // not lead to duplicate notifications.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    synchronized void removeListener(ConnectListener listener) {
        listeners.remove(listener);
    }

    public Boolean checkReady() throws DetailedException{
        if (isLocalDb())
                return false;
            else if (isRemoteActive()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        return remoteDb.isPeriodReportRequested();
                    } catch (DetailedException ex) {
                        if (i == maxRetries) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw ex;
                        }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else if (isRemoteWriteMode()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        return remoteDb.isPeriodReportRequested();
                    } catch (DetailedException ex) {
                        if (i == maxRetries)
                            if (remoteDb.isConnected()) {
                                throw ex;
                            } else {
                            setRemoteConnection(false);
                            break;
                            }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            }
        return false;
    }

    /**
     * The period report data exists only on the remote side. Every route that does not return
     * remote data ends in the exception at the end of the method.
     */
    public FieldAccessor getPeriodReportData() throws DetailedException {
        if (isLocalDb())
            throw new DetailedException("[TMainDbController:getRemotePeriodReportData]Brak połączenia z bazą zdalną");
        else
            if (isRemoteActive()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        return remoteDb.getPeriodReportData();
                    } catch (DetailedException ex) {
                        if (i == maxRetries) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw ex;
                        }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else if (isRemoteWriteMode()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        return remoteDb.getPeriodReportData();
                    } catch (DetailedException ex) {
                        // A lost connection on the last attempt only clears the remote flag. The
                        // loop then ends and the method throws the no-connection exception below.
                        if (i == maxRetries)
                            if (remoteDb.isConnected()) {
                                throw ex;
                            } else {
                            setRemoteConnection(false);
                            }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            }
        // This is reached in local-only mode when no remote write mode applies, or after a lost
        // connection on the last attempt.
        throw new DetailedException("[TMainDbController:getRemotePeriodReportData]Brak połączenia z bazą zdalną");
    }


    public void setPeriodReport(ResponseCode code, String message) throws DetailedException, CauseWrappedException {
        if (isLocalDb())
            throw new DetailedException("[TMainDbController:setRemotePeriodReaport]Brak połączenia z bazą zdalną");
        else
            if (isRemoteActive()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        remoteDb.setPeriodReportStatus(code, message);
                        break;
                    } catch (DetailedException ex) {
                        if (i == maxRetries) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw ex;
                        }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else if (isRemoteWriteMode()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        remoteDb.setPeriodReportStatus(code, message);
                        break;
                    } catch (DetailedException ex) {
                        if (i == maxRetries)
                            if (remoteDb.isConnected()) {
                                throw ex;
                            } else {
                                setRemoteConnection(false);
                                break;
                            }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else
            throw new DetailedException("[TMainDbController:setRemotePeriodReaport]Brak połączenia z bazą zdalną");
    }

    @Override
    public void setRecordProcessor(RecordProcessor processor) {
        dataListener = processor;
    }

    synchronized RecordProcessor getRecordProcessor() {
        return dataListener;
    }

    @Override
    public synchronized void setConfigListener(DbCache dbCache){
        listener = dbCache;
    }

    /**
     * A reload request for the given parameter kind is looked up only on the remote. Local-only
     * mode and a lost connection both answer false.
     */
    public boolean isConfigParamReloaded(ParamKind kind) throws DetailedException {
        if (isLocalDb())
                return false;
            else if (isRemoteActive()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        return remoteDb.isRequestPending(kind);
                    } catch (DetailedException ex) {
                        if (i == maxRetries) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw ex;
                        }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else if (isRemoteWriteMode()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        return remoteDb.isRequestPending(kind);
                    } catch (DetailedException ex) {
                        if (i == maxRetries)
                            if (remoteDb.isConnected()) {
                                throw ex;
                            } else {
                                setRemoteConnection(false);
                                break;
                            }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            }
        return false;
    }

    /**
     * A reload status has no local counterpart, so every path without a remote throws or, after a
     * lost connection, returns without writing.
     */
    public void setConfigParamReloadStatus(ParamKind kind, ResponseCode code, String message) throws DetailedException, CauseWrappedException {
        if (isLocalDb())
            throw new DetailedException("[TMainDbController:setConfigParamReloadStatus]Brak połączenia z bazą zdalną");
        else
            if (isRemoteActive()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        remoteDb.writeStatus(kind, code, message);
                        break;
                    } catch (DetailedException ex) {
                        if (i == maxRetries) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw ex;
                        }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else if (isRemoteWriteMode()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        remoteDb.writeStatus(kind, code, message);
                        break;
                    } catch (DetailedException ex) {
                        if (i == maxRetries)
                            if (remoteDb.isConnected()) {
                                throw ex;
                            } else {
                                setRemoteConnection(false);
                                break;
                            }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else
            throw new DetailedException("[TMainDbController:setConfigParamReloadStatus]Brak połączenia z bazą zdalną");
    }

    /**
     * The reload request is sent only to the remote database. It follows the same retry and
     * fallback rules as the other remote-only writes.
     */
    @Override
    public void writeConfigParamReload(String paramName, ParamKind kind) throws DetailedException, CauseWrappedException{
        if (isLocalDb())
            throw new DetailedException("[TMainDbController:writeConfigParamReload]Brak połączenia z bazą zdalną");
        else
            if (isRemoteActive()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        remoteDb.sendRequest(paramName, kind);
                        break;
                    } catch (DetailedException ex) {
                        if (i == maxRetries) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw ex;
                        }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else if (isRemoteWriteMode()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        remoteDb.sendRequest(paramName, kind);
                        break;
                    } catch (DetailedException ex) {
                        if (i == maxRetries)
                            if (remoteDb.isConnected()) {
                                throw ex;
                            } else {
                                setRemoteConnection(false);
                                break;
                            }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else
            throw new DetailedException("[TMainDbController:writeConfigParamReload]Brak połączenia z bazą zdalną");
    }

    public synchronized DbCache getConfigListener() {
        return listener;
    }

    /**
     * User changes are retried maxRetries times in every mode that has a loop.
     */
    @Override
    public void writeUser(ActionType type, Value2 user, String token) throws DetailedException, CauseWrappedException {
        if (isLocalDb())
            for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        localDb.writeUser(type, user, token);
                        break;
                    } catch (DetailedException ex) {
                        if (i == maxRetries)
                            throw ex;
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            else if (isRemoteActive()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        remoteDb.writeUser(type, user, token);
                        break;
                    } catch (DetailedException ex) {
                        if (i == maxRetries) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw ex;
                        }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else if (isRemoteWriteMode()) {
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        remoteDb.writeUser(type, user, token);
                        // In remote write mode the user is written remotely and then mirrored
                        // locally, so both databases hold the change. If the local write fails
                        // after the remote write succeeded, the whole pair is attempted again on
                        // the next pass.
                        localDb.writeUser(type, user, token);
                        break;
                    } catch (DetailedException ex) {
                        if (i == maxRetries)
                            if (remoteDb.isConnected()) {
                                throw ex;
                            } else {
                                setRemoteConnection(false);
                                // After a lost connection only the local copy is written, so a
                                // later sync has to carry the change to the remote.
                                localDb.writeUser(type, user, token);
                                break;
                            }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            } else
            localDb.writeUser(type, user, token);
    }

    @Override
    public void logOutCashier(Value2 user) throws DetailedException, CauseWrappedException {
        // Logging a cashier out is only supported remotely, so local-only mode and the no-remote
        // case both throw.
        if (isLocalDb())
                throw new DetailedException("[TMainDbController:cashierLogOut]Nieobsługiwane polecenie na bazie lokalnej");
            else if (isRemoteActive())
                remoteDb.logOutCashier(user);
            else if (isRemoteAvailable())
                remoteDb.logOutCashier(user);
            else
                throw new DetailedException("[TMainDbController:cashierLogOut]Nieobsługiwane polecenie na bazie lokalnej");
    }

    /*startUpdate rozsyła request uruchomienia wymiany danych do wszystkich baz
     */
    @Override
    public void startUpdate(PackageFilter filter, ChangeKind type) {
        // The update request goes to every controller in a fixed order: remote, then local, then
        // backup. All three fields must be set before this is called.
        remoteDb.startUpdate(filter, type);
        localDb.startUpdate(filter, type);
        backupController.startUpdate(filter, type);
    }
    /*
     writeRecord zapisuje pojedyńczy obiekt
    */
    @Override
    public FieldAccessor writeRecord(FieldAccessor obj) throws DetailedException, CauseWrappedException{
        // The record returned is the one produced by whichever database accepted the write, not
        // necessarily the object passed in.
        if (isLocalDb())
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        return localDb.writeRecord(obj);
                    } catch (DetailedException ex) {
                        if (i == maxRetries)
                            throw ex;
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            else if (isRemoteActive())
                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        return remoteDb.writeRecord(obj);
                    } catch (DetailedException ex) {
                        if (i == maxRetries) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw ex;
                        }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            else if (isRemoteWriteMode())

                for (int i = 0; i < maxRetries;) {
                    i++;
                    try {
                        return remoteDb.writeRecord(obj);
                    } catch (DetailedException ex) {
                        if (i == maxRetries)
                            if (remoteDb.isConnected()) {
                                throw ex;
                            } else {
                                setRemoteConnection(false);
                                // A lost connection on the last remote attempt stores the record
                                // locally and returns that result in place of the remote one.
                                return localDb.writeRecord(obj);
                            }
                        try {
                            Thread.sleep((i + retryDelayMs));
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            // This is reached when no remote mode applies, and also when maxRetries is zero or
            // less and the loops above make no attempt.
            return localDb.writeRecord(obj);
    }
}
