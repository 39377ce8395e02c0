/*
 * Implements the ShiftBackend contract on top of a PosPremium database for the PosAdmin side of
 * the application. The configuring constructor reads connection settings from one config section,
 * loads the driver class, opens a PosPremiumConnection, and registers the shared session provider
 * with TaskRepository. Nearly every interface method then takes a DbConnection from the
 * synchronized getDbSession and hands it to a static data helper such as OperatorShiftDb,
 * ShiftClearingDocs, ReceiptReader or PosDataAccess. DbException and DataException from those
 * helpers are rewrapped as DetailedException with the same message. Some list methods copy rows
 * into a StructValue, while others return the still-open RefreshableView to the caller; write
 * methods also pass getConnectionKey.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.CurrencyDbFactory;
import pl.com.galnolix.pos72db.PaymentFormDb;
import pl.com.galnolix.pos72db.PosDataAccess;
import pl.com.galnolix.pos72db.ReceiptDocumentBuilder;
import pl.com.galnolix.pos72db.ReceiptReader;
import pl.com.galnolix.pos72db.ShiftClearingDocs;
import pl.com.galnolix.pos72db.TaskRepository;
import pl.com.galnolix.pos72db.VatRateDbLib;
import unnamed.DataSource5;
import unnamed.CalendarDate;
import unnamed.Currency4;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DbConnectionException;
import unnamed.DbException;
import unnamed.DetailedException;
import unnamed.ConfigException;
import unnamed.ConfigException2;
import unnamed.ConfigStore5;
import unnamed.DocumentType7;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.FiscalReportDao;
import unnamed.PaymentForm3;
import unnamed.PaymentFormException;
import unnamed.ProgressListener;
import unnamed.ProgressLogger;
import unnamed.ReceiptRefundFactory;
import unnamed.RefreshableView;
import unnamed.RuleException;
import unnamed.ShiftNotFoundException;
import unnamed.ShiftBackend;
import unnamed.ShiftException;
import unnamed.ShiftStatus;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.ValueList3;

/**
 * Package-private, so instances are built only from within this package; the no-argument
 * constructor leaves the connection null.
 */
class PosPremiumDbController2 implements ShiftBackend {
    /**
     * Set only by the configuring constructor, and shared by getDbSession, getConnectionKey and
     * disconnect; remains null after the no-argument constructor.
     */
    private PosPremiumConnection connection = null;
    /**
     * The default of 10000 matches the fallback in readResourceTimeout, so both constructors start
     * from the same value until configuration overrides it.
     */
    private int resourceTimeout = 10000;

    PosPremiumDbController2() {
    }

    /**
     * Each mandatory key is read from the same section: Drivers, ConnectString, UserName, SerialNo
     * and MaxCursors; a failed read stops construction with a ShiftException whose message names
     * the key.
     */
    PosPremiumDbController2(ConfigStore5 config, String section) throws ShiftException {
        String drivers = readDrivers(config, section);

        String connectString = readConnectString(config, section);
        String userName = readUserName(config, section);
        String serialNo = readSerialNo(config, section);

        int maxCursors = readMaxCursors(config, section);

        // Must run before openConnection, because openConnection passes this field to
        // PosPremiumConnection.create.
        resourceTimeout = readResourceTimeout(config, section);

        // Passes local as false, the resource tag "[PosAdmin-DB_REMOTE]" and canFail as true, so a
        // failed connect() does not abort the constructor; the connection object is assigned
        // either way.
        connection = openConnection(false, maxCursors, connectString, userName, serialNo, drivers,
                "[PosAdmin-DB_REMOTE]", true);

        // Runs after the connection is opened and gives TaskRepository the same session provider
        // that getDbContext returns.
        TaskRepository.setResolver(getDbContext());
    }

    /**
     * Returns the connection's getLastIdQuery string, which is handed to every insert helper used
     * here: insertCashierClearing, saveShiftClearingDoc, addPos, writePosGroup and createTask.
     */
    private String getConnectionKey() {
        return connection.getLastIdQuery();
    }

    @Override
    public FieldAccessor getSessionInfo(Value2 key, CalendarDate date, ProgressLogger progressLogger) throws DetailedException {
        if (connection == null)
            throw new DetailedException("Kontroler bazodanowy dla PosAdmin nie został zainicjowany");
        DbConnection conn = connection.acquireResource();
        try {
            return OperatorShiftDb.buildShiftReport(conn, key, date, progressLogger);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new DetailedException("Błąd podczas odczytu informacji o sesji");
        } finally {
            conn.close();
        }
    }

    @Override
    public ValueList3 getDataSet() throws DetailedException {
        if (connection == null)
            throw new DetailedException("Kontroler bazodanowy dla PosAdmin nie został zainicjowany");
        return OperatorShiftDb.listOpenShifts(getDbSession(), "", PosPremiumDb.getSessionProvider(), true);
    }

    @Override
    public FieldAccessor getDocument(Value2 key) throws DetailedException, DataException {
        if (connection == null)
            throw new DetailedException("Kontroler bazodanowy dla PosAdmin nie został zainicjowany");
        return OperatorDbController.loadOperator(getDbSession(), key, true);
    }

    @Override
    public FieldAccessor getRecord(Value2 keyType) throws DetailedException, DataException {
        try {
            return PaymentFormDb.readById(PosPremiumDb.getSessionProvider(), keyType, getDbSession());
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public RefreshableView getRecordDetails(Value2 key) throws DetailedException {
        try {
            return PaymentFormDb.readReceiptPayments(
                    PosPremiumDb.getSessionProvider(), key, getDbSession());
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public FieldAccessor getRecordItem(Value2 key) throws DetailedException, DataException {
        try {
            return CurrencyDbFactory.readById(PosPremiumDb.getSessionProvider(), key, getDbSession());
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    /**
     * The lock serialises only acquireResource calls on the shared connection; it is released once
     * a DbConnection is returned, so work done on that DbConnection is not serialised by it.
     */
    synchronized DbConnection getDbSession() throws DetailedException {
        return connection.acquireResource();
    }

    @Override
    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Loads the driver class, creates the pooled connection, attaches a connection source built
     * from the config values, and connects. When canFail is true, a connect failure is swallowed
     * and the unconnected object is still returned.
     */
    private PosPremiumConnection openConnection(boolean local, int maxCursors,
                                                String connectString, String userName,
                                                String serialNo, String drivers,
                                                String resource, boolean canFail) throws ShiftException {
        try {
            // Class.forName loads and initialises the class named in the Drivers setting; if it is
            // absent, the ShiftException message is HTML and names the library through
            // PosPremiumDb.driverLibraryName.
            Class.forName(drivers);
        } catch (ClassNotFoundException e) {
            throw new ShiftException("<HTML>[TPosPremiumDbController:getDbConnection]" + getLogPrefix() +
                    "Błąd podczas łączenia się z bazą PosPremium.<br>Nie można było wczytać biblioteki: " +
                    PosPremiumDb.driverLibraryName(drivers) + ".<br> Sprawdź czy jest w katalogu", e);
        }

        // This fixed value, not the configured maxCursors, is what setMaxCursors receives below.
        int dbSize = 2;

        // The configured maxCursors, the local flag, the resource tag and resourceTimeout go to
        // create, along with the shared session provider.
        PosPremiumConnection connection =
                PosPremiumConnection.create(getDbContext(), maxCursors, local, resource, resourceTimeout);

        connection.setMaxCursors(dbSize);

        // The source is attached before connect(), so connect() can use the connect string, user
        // name and serial number; it also holds a reference back to this controller.
        connection.setConnectionSource(new ConfigConnectionProvider(this, connectString, userName, serialNo));

        try {
            // Any exception from connect is caught here; it becomes a ShiftException only when
            // canFail is false.
            connection.connect();
        } catch (Exception ex) {
            if (!canFail)
                throw new ShiftException("[TPosPremiumDbController:<init>]" + getLogPrefix() +
                        " Błąd podczas łączenia z bazą PosPremium: " + ex.getMessage(), ex);
        }

        return connection;
    }

    /**
     * Both config errors and any other exception, such as a runtime failure while reading the
     * number, are reported as the same ShiftException naming MaxCursors.
     */
    private int readMaxCursors(ConfigStore5 config, String section) throws ShiftException {
        try {
            return config.getInt(section, "MaxCursors");
        } catch (ConfigException2 ex) {
            throw new ShiftException("[TPosPremiumDbController:<init>]" + getLogPrefix() +
                    " Błąd odczytu parametru konfiguracyjnego <MaxCursors>", ex);
        } catch (Exception ex) {
            throw new ShiftException("[TPosPremiumDbController:<init>]" + getLogPrefix() +
                    " Błąd odczytu parametru konfiguracyjnego <MaxCursors>", ex);
        }
    }

    /**
     * Only ConfigException2 is translated here; other runtime exceptions from getString2 propagate
     * unchanged. The message is marked as concerning the remote database.
     */
    private String readSerialNo(ConfigStore5 config, String section) throws ShiftException {
        try {
            return config.getString2(section, "SerialNo");
        } catch (ConfigException2 ex) {
            throw new ShiftException("[TPosPremiumDbController:<init>]" + getLogPrefix() +
                    "Baza zdalna - Błąd odczytu parametru konfiguracyjnego <SerialNo>", ex);
        }
    }

    /**
     * As with SerialNo, only ConfigException2 is translated into a ShiftException naming UserName.
     */
    private String readUserName(ConfigStore5 config, String section) throws ShiftException {
        try {
            return config.getString2(section, "UserName");
        } catch (ConfigException2 ex) {
            throw new ShiftException("[TPosPremiumDbController:<init>]" + getLogPrefix() +
                    " Błąd odczytu parametru konfiguracyjnego <UserName>", ex);
        }
    }

    /**
     * Catches ConfigException2 and any other exception alike, reporting both as a failure to read
     * ConnectString.
     */
    private String readConnectString(ConfigStore5 config, String section) throws ShiftException {
        try {
            return config.getString2(section, "ConnectString");
        } catch (ConfigException2 ex) {
            throw new ShiftException("[TPosPremiumDbController:<init>]" + getLogPrefix() +
                    " Błąd odczytu parametru konfiguracyjnego <ConnectString>", ex);
        } catch (Exception ex) {
            throw new ShiftException("[TPosPremiumDbController:<init>]" + getLogPrefix() +
                    " Błąd odczytu parametru konfiguracyjnego <ConnectString>", ex);
        }
    }

    /**
     * Same two-level catch as readConnectString; both messages name the Drivers key.
     */
    private String readDrivers(ConfigStore5 config, String section) throws ShiftException {
        try {
            return config.getString2(section, "Drivers");
        } catch (ConfigException2 ex) {
            throw new ShiftException("[TPosPremiumDbController:<init>]" + getLogPrefix() +
                    " Błąd odczytu parametru konfiguracyjnego <Drivers>", ex);
        } catch (Exception ex) {
            throw new ShiftException("[TPosPremiumDbController:<init>]" + getLogPrefix() +
                    "Błąd odczytu parametru konfiguracyjnego <Drivers>", ex);
        }
    }

    /**
     * getIntOr supplies 10000 when NewDbResourceTimeout is not set, so this read does not fail
     * construction.
     */
    private int readResourceTimeout(ConfigStore5 config, String section) {
        return config.getIntOr(section, "NewDbResourceTimeout", 10000);
    }

    /**
     * Produces "[PosAdmin]", which is inserted into every ShiftException message built in this
     * class.
     */
    private String getLogPrefix() {
        return "[" + "PosAdmin" + "]";
    }

    /**
     * Returns the same static session provider that other methods fetch directly through
     * PosPremiumDb.getSessionProvider.
     */
    UdrIdFactory getDbContext() {
        return PosPremiumDb.getSessionProvider();
    }


    @Override
    public ShiftStatus getShiftForDocument(Value2 key) throws DetailedException {
        try {
            int[] ids = PosPremiumDb.getSessionProvider().getIntArray(key);
            Value2 shiftId = PosPremiumDb.getSessionProvider().intId(ids[1]);
            PosPremiumDb.getSessionProvider().intId(ids[0]);
            return OperatorShiftDb.readShiftStatusForSession(
                    getDbSession(), shiftId, key, true);
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public  ValueList3 getDocumentByShift( Value2 key, ShiftStatus status ) throws DetailedException {
        return 	OperatorShiftDb.listShiftsByStatus(
                getDbSession(), key, status, true );
    }

    @Override
    public FieldAccessor getCurrentDocuments() throws DetailedException {
        return CompanyDataConfig.loadCompanyData(getDbSession(), false);
    }

    @Override
    public Currency4[] getActiveItems() throws DetailedException {
        try {
            ArrayList<Currency4> items = new ArrayList<Currency4>();
            RefreshableView currencies =
                    CurrencyDbFactory.readAllActive(PosPremiumDb.getSessionProvider(), getDbSession(), true);
            FieldAccessor model;
            while (currencies.next()) {
                model = currencies.getModel();
                if (!model.getBoolean("IsDeleted")) {
                    items.add(ReceiptRefundFactory.createCurrency(model));
                }
            }
            currencies.close();

            return items.toArray(new Currency4[items.size()]);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (ConfigException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public PaymentForm3[] getActiveRecords() throws DetailedException {
        try {
            ArrayList<PaymentForm3> recs = new ArrayList<PaymentForm3>();
            RefreshableView forms =
                    PaymentFormDb.readAll(PosPremiumDb.getSessionProvider(), getDbSession(), true);
            FieldAccessor payForm;
            while (forms.next()) {
                payForm = forms.getModel();
                if (!payForm.getBoolean("IsDeleted")) {
                    recs.add(ReceiptRefundFactory.getTemplateServiceFor(payForm));
                }
            }

            return recs.toArray(new PaymentForm3[recs.size()]);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public ValueList3 getDocumentList(boolean onlyIncomplete, boolean justData) throws DetailedException {
        RefreshableView tasks;
        try {
            tasks = PosDataAccess.listPos(getDbSession(), onlyIncomplete, justData, true);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
        StructValue res = new StructValue(DataType4.STRUCT);
        try {
            while(tasks.next())
                res.add(tasks.getModel());
            tasks.close();
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        }
        return res;
    }

    @Override
    public ValueList3 getDocumentListFiltered(boolean showAll) throws DetailedException, DataException {
        RefreshableView tasks;
        try {
            tasks = PosDataAccess.listPosGroups(showAll, getDbSession(), true);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
        StructValue res = new StructValue(DataType4.STRUCT);
        try {
            while(tasks.next())
                res.add(tasks.getModel());
            tasks.close();
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        }
        return res;
    }

    @Override
    public Value2 getDocumentKey(FieldAccessor dataDoc) throws DetailedException {
        try {
            return ShiftClearingDocs.insertCashierClearing(
                    dataDoc, getDbSession(), getConnectionKey(), true);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public FieldAccessor getShiftDocument(Value2 key) throws DetailedException {
        return OperatorShiftDb.readShiftDocument(key, getDbSession(), true);
    }

    @Override
    public FieldAccessor getDocumentBody(Value2 key) throws DetailedException {
        try {
            return ShiftClearingDocs.readShiftClearingDoc(
                    getDbSession(), key, true, true);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (ShiftNotFoundException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public FieldAccessor getDocumentSummary(Value2 key) throws DetailedException {
        try {
            return ShiftClearingDocs.readShiftClearingDocById(getDbSession(), key, true);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public Value2 saveDocument(FieldAccessor closingDoc) throws DetailedException {
        Value2 id;
        try {
            FieldStruct posIdStruct = new FieldStruct();
            // The PosId stored with the document comes from the application database's getCount,
            // converted to an id by the session provider.
            int posId = MainApplication.getDatabase().getCount();
            posIdStruct.setIdentifier("PosId", getDbContext().intId(posId));
            // The merged document replaces closingDoc, so both the save and the later "shiftid"
            // lookup read the merged fields.
            closingDoc = DataUtils.merge(closingDoc, posIdStruct);
            id = ShiftClearingDocs.saveShiftClearingDoc(
                    getDbSession(), closingDoc, false, getConnectionKey(), getDbContext(), true, true);
        } catch (DbException | DbConnectionException | SQLException e) {
            throw new DetailedException(e.getMessage(), e);
        }
        try {
            // The shift to close is taken from the document's "shiftid" field, and
            // ShiftStatus.SHIFT_STATUS_DAY_CLOSED is converted to its stored code first.
            OperatorShiftDb.updateShiftStatus(getDbSession(), closingDoc.getValue("shiftid"),
                    OperatorShiftDb.shiftStatusToCode(ShiftStatus.SHIFT_STATUS_DAY_CLOSED), true );
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        }
        return id;
    }



    @Override
    public FieldAccessor getSessionRecord(Value2 key, CalendarDate date, ProgressLogger progressLogger) throws DetailedException {
        try {
            return ReceiptReader.readFrozenTotalsForDay(key, date, getDbSession(), true);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    /**
     * The query call sits outside the try block, so any exception it throws propagates unchanged.
     * The finally block calls close on the view even when copying a row fails.
     */
    @Override
    public ValueList3 getFilteredDocuments(Value2 key, CalendarDate date, CalendarDate date1, List list) throws DetailedException {
        StructValue res = new StructValue(DataType4.STRUCT);
        RefreshableView rows =
                OperatorShiftDb.queryClearedShifts(
                        key, date, date1, list, getDbSession(), true);
        try {
            while(rows.next())
                res.add(rows.getModel());
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        }
        finally {
            rows.close();
        }

        return res;
    }

    @Override
    public ValueList3 getDocumentsInRange(Value2 key, CalendarDate date, CalendarDate date1) throws DetailedException {
        StructValue res = new StructValue(DataType4.STRUCT);
        RefreshableView rows = null;
        try {
            rows = FiscalReportDao.readFiscalReportsByDateRange(key, date, date1, getDbSession(), true);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }

        try {
            while(rows.next())
                res.add(rows.getModel());
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        }
        finally {
            rows.close();
        }

        return res;
    }

    @Override
    public FieldAccessor getDocumentOrNull(Value2 key) throws DetailedException {
        try {
            return FiscalReportDao.readFiscalReportDaily2(key, getDbSession(), true);
        } catch (DbException e) {
            e.printStackTrace();
            throw new DetailedException(e.getMessage(), e);
        }
    }

    /**
     * Same copy-then-close pattern as getDocumentsInRange, for partial receipt documents.
     */
    @Override
    public ValueList3 getFilteredRecords(Value2 key, CalendarDate date, CalendarDate date1, List list) throws DetailedException {
        StructValue res = new StructValue(DataType4.STRUCT);
        RefreshableView rows;
        try {
            rows = ShiftClearingDocs.readPartialReceiptDoc(
                    getDbSession(),
                    key, date, date1, list, true);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
        try {
            while(rows.next())
                res.add(rows.getModel());
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        }
        finally {
            rows.close();
        }
        return res;
    }

    @Override
    public FieldAccessor getRecordOrNull(Value2 key) throws DetailedException {
        try {
            return ShiftClearingDocs.readPartClearingDoc(key,
                    getDbSession(), true);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public ValueList3 getNamedDocuments(Value2 key, CalendarDate date, CalendarDate date1, String s, boolean justData) throws DetailedException {
        try {
            return ReceiptReader.readReceiptsTable(key, date, date1, s, justData, getDbSession(), true);
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public RefreshableView getDocumentsByListAlt(CalendarDate date, CalendarDate date1, List list) throws DetailedException {
        try {
            return ReceiptReader.readVatItems(date, date1, list, getDbSession(), true);
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public RefreshableView getDocumentsByListSorted(CalendarDate date, CalendarDate date1, List list) throws DetailedException {
        try {
            return ReceiptReader.readReceiptTotals(date, date1, list, getDbSession(), true);
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public RefreshableView getDocumentsByList(CalendarDate date, CalendarDate date1, List list) throws DetailedException {
        try {
            return ReceiptReader.readVatSummary(date, date1, list, getDbSession(), true);
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public RefreshableView getDocumentsByKey(CalendarDate date, CalendarDate date1, Value2 key) throws DetailedException {
        try {
            return ReceiptReader.readPrePaidForOperator(date, date1, key, getDbSession(), true);
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public RefreshableView getDocumentsByKeyAlt(CalendarDate date, CalendarDate date1, Value2 key) throws DetailedException {
        try {
            return ReceiptReader.readBillsForOperator(date, date1, key, getDbSession(), true);
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public RefreshableView getOpenDocuments() throws DetailedException {
        try {
            return ReceiptReader.readOperators(getDbSession(), true);
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public RefreshableView getDocumentsInRangeAlt(Value2 key, CalendarDate date, CalendarDate date1) throws DetailedException {
        try {
            return ReceiptReader.readOperatorShifts(key, date, date1, getDbSession(), true);
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public RefreshableView getDocumentsForList(List list, CalendarDate date, CalendarDate date1) throws DetailedException {
        try {
            return ReceiptReader.readOperatorShiftsIn(list,date, date1, getDbSession(), true);
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public RefreshableView getDocumentsForListAlt(List list, CalendarDate date, CalendarDate date1) throws DetailedException {
        try {
            return ReceiptReader.readOperatorShiftsForOperators(list,date, date1, getDbSession(), true);
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public RefreshableView getDocumentsByRange(Value2 key, CalendarDate date, CalendarDate date1) throws DetailedException {
        try {
            return ReceiptReader.readOperatorReceipts(key, date, date1, getDbSession(), true);
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public RefreshableView getDocumentsByRangeList(List list, CalendarDate date, CalendarDate date1) throws DetailedException {
        try {
            return ReceiptReader.readOperatorReceiptsIn(list, date, date1, getDbSession(), true);
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public RefreshableView getDocumentsByRangeSorted(List list, CalendarDate date, CalendarDate date1) throws DetailedException {
        try {
            return ReceiptReader.readPosGroupReceipts(list, date, date1, getDbSession(), true);
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public RefreshableView getDocumentsByRangeKey(Value2 key, CalendarDate date, CalendarDate date1) throws DetailedException {
        try {
            return ReceiptReader.readAddedOperatorReceipts(key, date, date1, getDbSession(), true);
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public RefreshableView getRecordsForList(List list, CalendarDate date, CalendarDate date1) throws DetailedException {
        try {
            return ReceiptReader.readAddedOperatorReceiptsByGroup(list, date, date1, getDbSession(), true);
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }

    }

    @Override
    public RefreshableView getRecordsForListSorted(List list, CalendarDate date, CalendarDate date1) throws DetailedException {
        try {
            return ReceiptReader.readAddedOperatorMainReceipts(list, date, date1, getDbSession(), true);
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }

    }

    @Override
    public RefreshableView getRecordsByRange(Value2 key, CalendarDate date, CalendarDate date1) throws DetailedException {
        try {
            return ShiftClearingDocs.readCashierReportDoc(key, date, date1, getDbSession(), true);
        } catch (DetailedException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public RefreshableView getRecordsByListRange(List list, CalendarDate date, CalendarDate date1) throws DetailedException {
        try {
            return ShiftClearingDocs.readCashierReportByPosGroupsDoc(list,date,date1, getDbSession(), true);
        } catch (DetailedException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public RefreshableView getRecordsByListRangeAlt(List list, CalendarDate date, CalendarDate date1) throws DetailedException {
        try {
            return ShiftClearingDocs.readCashierReportByCashiersDoc(list,date,date1, getDbSession(), true);
        } catch (DetailedException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public RefreshableView getDocumentsByType(Value2 key) throws DetailedException {
        try {
            return ReceiptReader.readShiftReceiptItems(key, getDbSession(), true);
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public RefreshableView getDocumentsByTypeAlt(Value2 key) throws DetailedException {
        try {
            return ReceiptReader.readShiftPayments(key, getDbSession(), true);
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public FieldAccessor getDocumentByType(DocumentType7 docType, Value2 key) throws RuleException, DetailedException {
        try {
            switch(docType) {
                case RECEIPT:
                    return ReceiptReader.readReceiptDocument(key, false, getDbSession(), true);
                case FORMULA:
                    return ReceiptReader.readReceiptDocument(key, false, getDbSession(), true);
                case DELETED_RECEIPT:
                    return ReceiptReader.readReceiptRow(key, getDbSession(), true);
                case RECEIPT_REFUND:
                    return ReceiptLoader.loadReceipt(key, getDbSession(), true);
                case INVOICE_FOR_CUSTUMER:
                    return ReceiptDocumentBuilder.readReceiptInvoiceInfo(getDbSession(), key, true, true);
                case RECEIPT_REFUND_INVOICE:
                    return ReceiptDocumentBuilder.readReceiptInvoiceInfo(getDbSession(), key, true, true);
                case PAY_IN:
                    return ReceiptReader.readPayInOutById(key, getDbSession(), true);
                case PAY_OUT:
                    return ReceiptReader.readPayInOutById(key, getDbSession(), true);
                case INVOICE_VAT:
                    return ReceiptDocumentBuilder.readReceiptInvoiceInfo(getDbSession(), key, false, true);
                default:
                    break;
            }
        } catch (Throwable t) {
            throw new DetailedException(t.getMessage(), t);
        }
        // Reached only for types the switch does not list; it sits outside the try, so the
        // RuleException reaches the caller unwrapped.
        throw new RuleException(" Nieobsługiwany typ dokumentu ");
    }

    @Override
    public FieldAccessor getReceiptDocument(Value2 key) throws DetailedException {
        try {
            return ReceiptReader.readReceiptDocument(key, false, getDbSession(), true);
        } catch (Throwable t) {
            throw new DetailedException(t.getMessage(), t);
        }
    }

    @Override
    public RefreshableView getRecordList() throws DetailedException {
        try {
            return VatRateDbLib.readAllVatRates(getDbSession(), PosPremiumDb.getSessionProvider());
        } catch (DbException e) {
            throw new DetailedException(e.getLocalizedMessage(), e);
        }
    }

    @Override
    public void closeDocument(Value2 key) throws DetailedException, DataException {
        try {
            PosDataAccess.deactivatePos(getDbSession(), key, true);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }

    }

    @Override
    public FieldAccessor getDocumentFromKey(FieldAccessor dataDoc) throws DetailedException, PaymentFormException, DataException {
        try {
            return PosDataAccess.addPos(dataDoc, getDbSession(), getConnectionKey(), true);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public void reopenDocument(Value2 key) throws DetailedException, DataException {
        try {
            PosDataAccess.deletePosGroup(getDbSession(), key, true);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public FieldAccessor getDocumentFromRecord(FieldAccessor record) throws DetailedException, DataException {
        try {
            return PosDataAccess.writePosGroup(record, getDbSession(), getConnectionKey(), true);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public Value2 getKeyFromDocument(FieldAccessor document) throws DetailedException {
        try {
            return TaskRepository.createTask(document, getDbContext(), getConnectionKey(), getDbSession(), true);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public RefreshableView getDocumentsOrAll(Value2 tasks, CalendarDate since) throws DetailedException, DataException {
        try {
            if(since != null)
                return TaskRepository.findTasksSince(tasks, since, getDbSession(), true);
            else
                return TaskRepository.findOpenTasks(tasks, getDbSession(), true);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public void updateDocument(Value2 task, Value2 id) throws DetailedException {
        try {
            TaskRepository.completeTask(task, id, getDbContext(), getDbSession(), true);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public FieldAccessor getDocumentByKeyAlt(Value2 key) throws DetailedException {
        try {
            return ShiftClearingDocs.readPaymentCounterInfo(key, getDbContext(), getDbSession(), true);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public DataSource5 getDocumentDescriptors() {
        return new FiscalReportAdminSource(this);
    }

    @Override
    public DataSource5 getRecordDescriptors() {
        return new DialogHost(this);
    }

    @Override
    public DataSource5 getItemDescriptors() {
        return new RefundSchema(new ControllerSessionProvider(this));
    }

    @Override
    public RefreshableView getDocumentSet(Value2 key) throws DetailedException {
        return PosProductGroupDao.loadGroups(key, getDbSession(), true);
    }
    @Override
    public void linkDocuments(Value2 pos, Value2 posGroup) throws DetailedException {
        PosProductGroupDao.removeGroup(pos, posGroup, getDbSession(), true);
    }

    @Override
    public void unlinkDocuments(Value2 pos, Value2 posGroup) throws DetailedException {
        PosProductGroupDao.moveGroup(pos, posGroup, getDbSession(), true);
    }

    @Override
    public RefreshableView getAllDocuments() throws DetailedException {
        try {
            return PosDataAccess.listPosGroups(false, getDbSession(), true);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public RefreshableView getAllRecords() throws DetailedException {
        try {
            return PosDataAccess.listPosWithGroup(getDbSession(), true);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    @Override
    public RefreshableView getDocumentsByPeriod(Value2 user, CalendarDate dateFrom, CalendarDate dateTo) throws DetailedException {
        try {
            return MainApplication.getDatabase().getPrinterQueue().buildStationReport( user,  dateFrom,  dateTo);
        } catch (DbException e) {
            throw new DetailedException(e.getMessage(), e);
        }

    }


}
