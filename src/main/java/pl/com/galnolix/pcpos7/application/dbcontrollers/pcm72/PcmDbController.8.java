package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import unnamed.CalendarDate;
import unnamed.CauseWrappedException;
import unnamed.ConfigStore5;
import unnamed.ConnectListener;
import unnamed.ConnectionState;
import unnamed.DataException;
import unnamed.DateException;
import unnamed.DateFactory;
import unnamed.DbCache;
import unnamed.DbConnection;
import unnamed.DatabaseType;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.KonfigRepository;
import unnamed.ListenerB;
import unnamed.MessageException;
import unnamed.PackageFilter;
import unnamed.RecordProcessor;
import unnamed.RefreshableView;
import unnamed.ResponseCode;
import unnamed.SqlParseException;
import unnamed.Task2;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.ValueList3;

/*
 * Klasa obsługująca bazę danych PCM.
 */
class PcmDbController implements CustomerCallback {

  private DatabaseMode dbMode = DatabaseMode.REMOTE_DB;
  private Integer currentId = NO_ID;
  private Value2 operator = null;
  String comment = "";
  private String branchCode = "";
  private Value2 defaultKey = null;
  private PackageFilter filter = PackageFilter.ALL;
  private Boolean cacheOn = false;
  private Boolean active3 = true;
  private Boolean active = true;
  private DbCache listener = null;
  private boolean busy = false;
  private CalendarDate timestamp = DateFactory.now();
  private Boolean locked = false;
  private LockMode filterMode = LockMode.ALL;
  private Integer lockTimeout = 10;
  private Task2 handler = null;
  private RecordProcessor callback = null;
  private Integer count = 0;
  private static Integer appId = 0;
  private PcmDbConnection connection = null;

  final int defaultLength = 12;
  private String code = "0";
  private String dbName;
  int counter = 0;
  int fetchSize = 1;
  UdrIdFactory idConverter = null;
  String errorText;
  final Integer timeoutMs = 2000;
  private boolean closed = false;
  private DatabaseType dbVendor = DatabaseType.SYBASE;
  static final Integer NO_ID = -1;
  private ArrayList buffer = new ArrayList();

  /**
   * Every write follows the same pattern: one borrowed connection, a transaction, rollback before
   * rethrowing, and the connection closed in finally.
   */
  @Override
  public void writeSetting(String app, String profile, String key, String value) throws DetailedException, CauseWrappedException {
    DbConnection conn = connection.borrowResource();
    try {
      beginTransaction(conn);
      DbOps.a(conn, app, profile, key, value);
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
  private int lastDocNumber = 0;
  private ConfigStore5 configStore = null;
  private final String syncTableName = "POSSynchronizacja";
  private final String productTableName = "Towar_ms";
  private final String dateTimeFormat = "yyyyMMddHHmmss";
  private final String millisFormat = "SSS";

  /**
   * Pobranie dokumentu raportu dobowego
   */
  public FieldAccessor getDailyReport(Value2 index) throws DetailedException {
    DbConnection conn = connection.borrowResource();
    try {
      Integer printerId = idConverter.getIntValue(index);
      String cmd = DokumentQueries.c(conn.getDatabaseType(), printerId);
      return DbOps.a(conn, cmd, new DailyReportRowMapper(this), "Brak dokumentu raportu dobowego w bazie");

    } catch (DataException ex) {
      throw new DetailedException(ex.getMessage(), ex);
    }
  }

  public RefreshableView loadAll() throws DetailedException {
   
    return DbOps.a(connection.borrowResource(), PrinterQueries.b(), new PrinterRowMapper(idConverter));
  }

  /**
   * Whether the printer row already exists decides which statement and parameters are used, so the
   * same call either inserts or updates. It always returns true; failures are thrown instead.
   */
  public Boolean writePrinterId(FieldAccessor record) throws DetailedException, CauseWrappedException {
    DbConnection conn = connection.borrowResource();
    try {
      beginTransaction(conn);
      Value2 id = record.getValue("PrinterId");
      Integer printerId = idConverter.getIntValue(id);
      Boolean exists = DbOps.a(conn, PrinterQueries.a(), printerId, "Kasa");
      DbOps.a(conn,
              record,
              PrinterQueries.a(exists),
              PrinterQueries.a(record, exists, idConverter),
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
    DbConnection conn = connection.borrowResource();
    Integer id = 0;
    try {
      beginTransaction(conn);
      Value2 opt = record.getValue("SessionId");
      if (!opt.isNull()) {
        Integer sesId = idConverter.getIntValue(opt);
        Boolean exists = DbOps.a(conn,
                PcmZmianaQueries.c(),
                sesId,
                "Zmiana");
        if (!exists) {
          id = DbOps.c(conn,
                  PcmZmianaQueries.b(record, idConverter),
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
    DbConnection conn = connection.borrowResource();
    try {
      beginTransaction(conn);
      success = DbOps.b(conn, app, profile, key);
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
      value = DbOps.b(connection.borrowResource(), app, profile);
    } catch (DetailedException ex) {
      throw ex;
    }
    return value;
  }

  public void writeValue(String value, String dateValue) throws DetailedException, CauseWrappedException {
    DbConnection conn = connection.borrowResource();
    try {
      beginTransaction(conn);
      DbOps.a(conn, value, dateValue);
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
      list = DbOps.b(connection.borrowResource(), value);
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
    DbConnection conn = connection.borrowResource();
    try {
      beginTransaction(conn);
      Boolean one = DbOps.b(conn,
              PcmZmianaQueries.a(),
              PcmZmianaQueries.a(record, idConverter));
      if (!one) {
        DbOps.a(conn,
                record,
                PcmZmianaQueries.c(record, idConverter),
                PcmZmianaQueries.a(record),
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
     DbConnection conn = connection.borrowResource();
   
    return DbOps.a(conn,
            PcmZmianaQueries.a(conn.getDatabaseType(), "POSSesja"),
            timestamp,
            new SessionRowMapper(idConverter));
  }

  @Override
  public void fetchCustomer(LockMode mode) throws DetailedException {
    DbConnection conn = connection.borrowResource();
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
          DbOps.a(conn, filterMode, "OFF", lockTimeout);
        }
        try {
          DbOps.a(conn, mode, "ON", lockTimeout);
        } catch (DetailedException ex) {
          DbOps.a(conn, LockMode.ALL, "OFF", lockTimeout);
          DbOps.a(conn, mode, "ON", lockTimeout);
        }
      } else {
        DbOps.a(conn, mode, "ON", lockTimeout);
      }
      // The applied mode is remembered so that releaseLock switches off the same mode later.
      filterMode = mode;
    }
    locked = true;
  }

  @Override
  public void storeCustomer(LockMode mode) throws DetailedException {
    DbConnection conn = connection.borrowResource();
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
      DbOps.a(conn, mode, lockTimeout);
    }
    if (dbVendor == DatabaseType.MS_SQL_SERVER) {
      if (filterMode != null) {
        DbOps.a(conn, filterMode == null ? mode : filterMode, "OFF", lockTimeout);
      } else {
        DbOps.a(conn, mode, "OFF", lockTimeout);
      }
    }
    locked = false;
  }

  /**
   * The row mapper receives the open connection, and the result is wrapped in FilteredRecord
   * before it is returned.
   */
  public FieldAccessor getReceipt(Value2 key) throws DetailedException {
    DbConnection conn = connection.borrowResource();
    try {
      String query = DokumentQueries.d(idConverter.getIntValue(key));
      FieldAccessor record = DbOps.a(conn, query, new ReceiptRowMapper(this, conn), "Brak paragonu w bazie");
      return new FilteredRecord(record);
    } catch (DataException ex) {
      throw new DetailedException(ex.getMessage(), ex);
    }
  }

  public RefreshableView queryConfig(String tableName) throws DetailedException {
    DbConnection conn = connection.borrowResource();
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
    DbConnection conn = connection.borrowResource();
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
      while (values.isReady()) {
        FieldAccessor record = values.getModel();
        name = record.getString("Section");
        value = record.getString("Param");
        description = record.getString(("Value"));
        oldValues.put((name.toLowerCase() + "&*" + value.toLowerCase()),
                new ConnectionParams(this, name, value, description));
      }
      values.refresh();
      while (group.isReady()) {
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
      group.refresh();
      Collection<ConnectionParams> collection = newValues.values();
      Iterator<ConnectionParams> it = collection.iterator();
      while (it.hasNext()) {
        ConnectionParams e = (ConnectionParams) it.next();
        String key = (e.name.toLowerCase() + "&*" + e.value.toLowerCase());
        ConnectionParams old = (ConnectionParams) oldValues.get(key);
        if (old == null) {
          DbOps.a(conn,
                  app,
                  e.name,
                  e.value,
                  e.description);
        } else {
          if (!old.description.equalsIgnoreCase(e.description)) {
            DbOps.a(conn,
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
        ConnectionParams e = (ConnectionParams) it.next();
        DbOps.a(conn,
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

  @Override
  public String getCode() {
    return new String(code);
  }

  /**
   * The stored value is ';'-separated and the status is the third field. Fewer than three fields,
   * a status other than REQ, or a DetailedException all yield false.
   */
  public Boolean isFiscalCloseRequested() throws DetailedException {
    DbConnection conn = connection.borrowResource();
    try {
      String value = DbOps.a(conn,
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
    DbConnection conn = connection.borrowResource();
    try {
      beginTransaction(conn);
      String value = DbOps.a(conn,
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
      DbOps.e(conn, "ZAMKNIJ_ZMIANE_FISKALNA", parameter, branchCode);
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
  private ResponseCode parseStatus(String value) {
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
  public synchronized void setHandler(Task2 handler) {
    this.handler = handler;
  }

  synchronized Task2 getHandler() {
    return handler;
  }

  /**
   * Returns the static appId, which is shared by all instances.
   */
  @Override
  public int getCounter() {
    return new Integer(appId);
  }

  /**
   * Built lazily from branchCode and cached afterwards. branchCode must parse as an integer; for
   * example, the default empty value throws NumberFormatException.
   */
  @Override
  public Value2 getPrinterKey() {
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
    DbConnection conn = connection.borrowResource();
    String printerDate = "";
    try {
      beginTransaction(conn);
      CalendarDate systemDate = DbOps.a(conn);
      String postCmd = DokumentQueries.a(true);
      String query = DokumentQueries.a(docKey, value, count.toString(),
              getReceiptCounter(),
              operator,
              systemDate,
              idConverter);
      Value2 externalId = DbOps.a(conn, postCmd, query, getDateFormat(), idConverter);
      CalendarDate timestamp = DateFactory.now();
      Integer id = idConverter.getIntValue(externalId);
      // With printerDate left empty, this produces 21(PAR_DF)/''''/ followed by the yyyyMMdd date
      // of now and a closing "/". The doubled quotes are literal characters in the format.
      String msg = String.format("%s''%s''/%s/",
              "21(PAR_DF)/",
              printerDate,
              timestamp.a("yyyyMMdd"));
      Integer sesId = currentId;
      postCmd = PcmZmianaQueries.a(sesId,
              PcmZmianaQueries.FISCAL_PRINT_OPERATION,
              PcmTable.pcmtabDok.ordinal(),
              msg,
              true,
              id.toString());
      // The operation entry is written in the same transaction as the document, so both are stored
      // together or neither is.
      DbOps.d(conn, postCmd);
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
    DbConnection conn = connection.borrowResource();
    try {
      Integer docId = idConverter.getIntValue(key);
      String prnCmd = DokumentQueries.a(docId);
      return DbOps.a(conn, prnCmd, new ConfirmationRowMapper(idConverter), "Brak potwierdzenia w bazie", true);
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
    DbConnection conn = connection.borrowResource();
    try {
      beginTransaction(conn);
      CalendarDate systemDate = DbOps.a(conn);
      String postCmd = DokumentQueries.a(true);
      String query = DokumentQueries.a(key,
              count.toString(),
              getReceiptCounter(),
              operator,
              systemDate,
              idConverter);
      DbOps.a(conn,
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
    DbConnection conn = connection.borrowResource();
    try {
      beginTransaction(conn);
      DbOps.a(conn, app, profile, key, false);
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
    DbConnection conn = connection.borrowResource();
    try {
      beginTransaction(conn);
      DbOps.a(conn, app, profile, key, true);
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
  public void registerListener(ConnectListener listener) {
    addListener(listener);
    ConnectListener[] list = getListenersArray();
    for (int i = 0; i < list.length; i++) {
      list[i].a(ConnectionState.DbRemote);
      list[i].a(ListenerB.DbWriteOnRemote);
    }
  }

  @Override
  public void unregisterListener(ConnectListener listener) {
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
    DbConnection conn = connection.borrowResource();
    try {
      String value = DbOps.a(conn, "WYKONAJ_RAPORT_OKRESOWY", true, branchCode);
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
    DbConnection conn = connection.borrowResource();
    try {
      beginTransaction(conn);
      String status = DbOps.a(conn,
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
      DbOps.e(conn,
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
  public synchronized void setCallback(RecordProcessor callback) {
    this.callback = callback;
  }

  synchronized RecordProcessor getCallback() {
    return callback;
  }

  /**
   * Reads field 1 and field 2 as yyyyMMdd dates and field 3 as the report kind, where "p" in any
   * case means a full report. A value with fewer than four fields raises an index exception rather
   * than DetailedException.
   */
  public FieldAccessor getPeriodReportData() throws DetailedException {
    final String format = "yyyyMMdd";
    DbConnection conn = connection.borrowResource();
    FieldStruct objValueGroup = new FieldStruct();
    try {
      String value = DbOps.a(conn,
              "WYKONAJ_RAPORT_OKRESOWY",
              true,
              branchCode);
      String[] field = value.split(";");
      CalendarDate startTime = DateFactory.parseWithPattern(format, field[1]);
      CalendarDate endTime = DateFactory.parseWithPattern(format, field[2]);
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
    DbConnection conn = connection.borrowResource();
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
}
