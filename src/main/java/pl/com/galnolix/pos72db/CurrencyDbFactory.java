/*
 * Reads and writes rows of the Currency table and its RateLog history through the DbFactory and
 * SqlDbQueries helpers, turning each row into a FieldAccessor structure and back. Reads map rows
 * with CurrencyRowMapper; readAllWithFilter also looks up the latest RateLog row for each currency
 * and lets its SellRate replace Rate. Currency writes build the first eight positional parameters
 * with buildWriteParams, then append Creation, LastUpdate or CurrencyId at the positions the
 * chosen SQL text expects. A static UdrIdFactory, set through setSession, converts between
 * identifier values and ints inside deactivate, writeCurrency and mergeCurrency, so it must be set
 * before they run. Several methods close the connection they receive, some always and some only on
 * a flag.
 */
package pl.com.galnolix.pos72db;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CalendarDate;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DatabaseType;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StringUtils;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.Value2;

public class CurrencyDbFactory {

    /**
     * Shared by every caller of the class; holds null until setSession runs, and getSession
     * returns it unchanged.
     */
    private static UdrIdFactory session = null;

    static UdrIdFactory getSession() {
        return session;
    }

    public static void setSession(UdrIdFactory id) {
        session = id;
    }

    /**
     * Base SELECT that the filtered queries extend; the appended clauses carry their own leading
     * space, so the pieces stay separated.
     */
    private static String selectCurrencySql() {
        return "SELECT * FROM Currency ";
    }

    private static String selectByIdSql() {
        return selectCurrencySql() + " WHERE CurrencyId=?";
    }

    private static String selectActiveSql() {
        return selectCurrencySql() + " where isActive = 1 ";
    }

    /**
     * Leaves the VALUES list open after eight placeholders, IsActive through HideOnPos, which
     * match buildWriteParams positions 1 to 8, so the suffix methods decide how Creation and
     * LastUpdate are filled.
     */
    private static String insertPrefixSql() {
        return "INSERT INTO Currency(IsActive,Name,Rate,IsDefault,IsPayoutAllowed,Code,ExternalId,HideOnPos, Creation,LastUpdate) VALUES(?,?,?,?,?,?,?,?";
    }

    /**
     * Both dates come from the server's getdate(), so only the eight buildWriteParams values are
     * bound.
     */
    private static String insertWithGetdateSql() {
        return insertPrefixSql() + ",getdate(),getdate())";
    }

    /**
     * Creation is bound as parameter 9 while LastUpdate is set by the server.
     */
    private static String insertWithCreationParamSql() {
        return insertPrefixSql() + ",?,getDate())";
    }

    /**
     * With params true the statement takes 11 parameters: 9 Creation, 10 LastUpdate, 11
     * CurrencyId. With false, LastUpdate comes from getDate() and CurrencyId moves to parameter
     * 10; writeCurrency appends its parameters to match either layout.
     */
    private static String insertWithIdSql(boolean params) {
        if (params)
            return "INSERT INTO Currency(IsActive,Name,Rate,IsDefault,IsPayoutAllowed,Code,ExternalId,HideOnPos,Creation,LastUpdate,CurrencyId) VALUES(?,?,?,?,?,?,?,?,?,?,?)";
        else
            return "INSERT INTO Currency(IsActive,Name,Rate,IsDefault,IsPayoutAllowed,Code,ExternalId,HideOnPos,Creation,LastUpdate,CurrencyId) VALUES(?,?,?,?,?,?,?,?,?,getDate(),?)";
    }

    /**
     * Shares the eight-column order of buildWriteParams; the suffix methods add the remaining SET
     * items and the WHERE clause.
     */
    private static String updatePrefixSql() {
        return "UPDATE Currency SET  IsActive=?,Name=?,Rate=?,IsDefault=?,IsPayoutAllowed=?,Code=?,ExternalId=?,HideOnPos=?";
    }

    /**
     * CurrencyId is parameter 9 here, the position writeCurrency uses in NORMAL mode.
     */
    private static String updateWithGetdateSql() {
        return updatePrefixSql() + ",LastUpdate=getdate() WHERE CurrencyId=?";
    }

    /**
     * Mirrors insertWithIdSql: true binds Creation 9, LastUpdate 10 and CurrencyId 11, while false
     * binds Creation 9 and CurrencyId 10 with LastUpdate taken from getDate().
     */
    private static String updateWithCreationSql(boolean params) {
        if (params)
            return updatePrefixSql() + ",Creation=?,LastUpdate=? WHERE CurrencyId=?";
        else
            return updatePrefixSql() + ",Creation=?,LastUpdate=getDate() WHERE CurrencyId=?";
    }

    /**
     * Used by writeCurrency to tell whether a row with the given id exists and, in
     * REGENERATEDATABASE mode, how its stored LastUpdate compares with the incoming one.
     */
    private static String selectLastUpdateSql() {
        return "Select LastUpdate from Currency WHERE CurrencyId=?";
    }

    /**
     * Soft delete: the row stays, IsActive drops to 0 and LastUpdate moves to now, so
     * LastUpdate-based reads without the active filter return it.
     */
    private static String deactivateSql() {
        return "UPDATE Currency SET  IsActive=0 , LastUpdate = getDate() WHERE CurrencyId=?";
    }

    /**
     * Selects only the id and rate of rows flagged IsDefault; readDefaultRate maps the result with
     * CurrencyRateMapper.
     */
    private static String selectDefaultRateSql() {
        return "select CurrencyId, Rate from Currency where IsDefault=1";
    }

//metody obslugi odczytu/zapisu obiektow z bazy

    /**
     * @param id         Klucz waluty
     * @param connection polaczenie do bazy SQL
     * @param commit     czy zatwierdzic transakcje
     * @return Obiekt struktury dokonanej zmiany
     * @throws SqlParseException wyjatek sprawdzany informuje o bledzie w czasie wykonywania SQL
     */
    public static FieldAccessor deactivate(Value2 id, DbConnection connection, boolean commit) throws SqlParseException, DataException {
        // Uses the shared static session to turn the id into an int parameter, so setSession must
        // have run; a SqlParseException is rethrown wrapped with the same message.
        try {
            DbFactory.write(connection, deactivateSql(), DbFactory.intParamList(id, CurrencyDbFactory.getSession()), "", commit);
        } catch (SqlParseException e) {
            throw new SqlParseException(e.getMessage(), e);
        }
        // The returned struct carries only CurrencyId and IsDeleted=true, describing the change
        // rather than the full row.
        FieldStruct s = new FieldStruct();
        s.setIdentifier("CurrencyId", id);
        s.setBoolean("IsDeleted", true);
        return s;
    }

    /**
     * @param id         Klucz waluty
     * @param connection polaczenie do bazy SQL
     * @return Obiekt struktury
     * @throws SqlParseException wyjatek sprawdzany informuje o bledzie w czasie wykonywania SQL
     */
    public static FieldAccessor readById(final UdrIdFactory session, final Value2 id, final DbConnection connection) throws SqlParseException, DataException {
        // Passes true as the last argument, so the connection is closed after this read;
        // readByIdWithFlag lets the caller choose instead.
        return DbFactory.readStruct(connection, selectByIdSql(), DbFactory.intParamList(id, session), new CurrencyRowMapper(session), "blad CurrencyReadById", true);
    }

    /**
     * @param connection polaczenie do bazy SQL
     * @param closeconn  czy po wykonaniu obiekt connection ma byc zamkniety
     * @return Obiekt struktury jezeli istnieje waluta domyslna lub NULL
     * @throws SqlParseException wyjatek sprawdzany informuje o bledzie w czasie wykonywania SQL
     */
    public static FieldAccessor readDefaultRate(DbConnection connection, boolean closeconn) throws SqlParseException {
        try {
            // readStructOrNull may return null when no row has IsDefault=1; the finally block
            // still closes the connection when closeconn is set, whether the read succeeded or
            // threw.
            return SqlDbQueries.readStructOrNull(connection, selectDefaultRateSql(), SqlDbQueries.newParamList(), new CurrencyRateMapper(), false);
        } finally {
            if (closeconn) {
                connection.close();
            }
        }
    }

    /**
     * @param session  kontekst
     * @param id       numer wewnetrzny wyszukiwanej waluty
     * @param c        polaczenie do bazy SQL
     * @param closeconn czy po wykonaniu metody polaczenie ma byc zamkniete (true zamyka)
     * @return Obiekt struktury jezeli istnieje waluta o podanym kluczu lub NULL
     * @throws SqlParseException wyjatek sprawdzany informuje o bledzie w czasie wykonywania SQL
     */
    public static FieldAccessor readByIdWithFlag(UdrIdFactory session, Value2 id, DbConnection c, boolean closeconn) throws SqlParseException, DataException {
        // Same query, mapper and error label as readById, but the caller decides whether the
        // connection is closed.
        return DbFactory.readStruct(c, selectByIdSql(), DbFactory.intParamList(id, session), new CurrencyRowMapper(session), "blad CurrencyReadById", closeconn);
    }

    /**
     * @param session  kontekst
     * @param extId    walutowy klucz zewnetrzny
     * @param c        polaczenie do bazy SQL
     * @param closeconn czy connection zostanie zamkniety po wykonaniu metody
     * @return Obiekt struktury wypelniony jezeli istnieje waluta o podanym kluczu zewnetrznym lub NULL
     * @throws SqlParseException wyjatek sprawdzany informuje o bledzie w czasie wykonywania SQL
     */
    public static FieldAccessor readByExternalId(UdrIdFactory session, String extId, DbConnection c, boolean closeconn) throws SqlParseException {
        // Uses a named parameter, which is why the list is built with SqlDbQueries rather than the
        // positional DbFactory helpers.
        String sql = "select * from Currency where ExternalId=:dExternalId";
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramString("dExternalId", extId));
        return SqlDbQueries.readStruct(c, sql, params, new CurrencyRowMapper(session), "[currencyReadByExtId]", closeconn);
    }

    /**
     * @param session  kontekst
     * @param c        polaczenie do bazy SQL
     * @param closeconn czy connection zostanie zamkniety po wykonaniu metody
     * @param onlyactive czy ma zostac zwrocony tylko zestaw aktywnych walut
     * @return Obiekt struktury wypelniony wszysktimi walutami
     * @throws SqlParseException wyjatek sprawdzany informuje o bledzie w czasie wykonywania SQL
     */
    public static RefreshableView readAll(UdrIdFactory session, DbConnection c, boolean closeconn, boolean onlyactive) throws SqlParseException {
        // Passing a null date selects the plain, optionally active-only query instead of the
        // since-last-update one.
        return readAllWithFilter(session, c, closeconn, onlyactive, null);
    }

    /**
     * @param session  kontekst
     * @param c        polaczenie do bazy SQL
     * @param closeconn czy connection zostanie zamkniety po wykonaniu metody
     * @return Obiekt struktury wypelniony aktywnymi walutami
     * @throws SqlParseException wyjatek sprawdzany informuje o bledzie w czasie wykonywania SQL
     */
    public static RefreshableView readAllActive(UdrIdFactory session, DbConnection c, boolean closeconn) throws SqlParseException, DataException {
        // Same as readAll with onlyactive true, so every returned currency still gets its RateLog
        // lookup.
        return readAllWithFilter(session, c, closeconn, true, null);
    }

    /**
     * Odczyt walut. Zwraca aktualny kurs lub ostatni kurs (z tabeli RateLog)
     *
     * @param session kontekst
     * @param c polaczenie do bazy SQL
     * @param closeconn czy connection zostanie zamkniety po wykonaniu metody
     * @param onlyactive czy ma zostac zwrocony tylko zestaw aktywnych walut
     * @param afterdate od daty zwracane beda obiektu zaktualizowane waluty
     * @return obiekt struktury wypelniony walutami
     * @throws SqlParseException wyjatek sprawdzany informuje o bledzie w czasie wykonywania SQL
     */
    public static RefreshableView readAllWithFilter(UdrIdFactory session, DbConnection c, boolean closeconn, boolean onlyactive, CalendarDate afterdate) throws SqlParseException {
        try {
            StructValue res = new StructValue(DataType4.STRUCT);
            String dsql = null;
            String sql;
            // A non-null afterdate picks the LastUpdate-filtered, ordered query and binds
            // afterdate as parameter 1 below; otherwise the query has no parameters.
            if (afterdate != null) {
                sql = selectSinceLastUpdateSql(onlyactive);
            } else {
                if (onlyactive)
                    sql = selectActiveSql();
                else
                    sql = selectCurrencySql();
            }
            // The RateLog lookup text depends on the dialect: LIMIT 1 for PostgreSQL and MySQL,
            // TOP 1 for SQL Server and Sybase, with Sybase also bracketing the Date column; any
            // other database type leaves rateSql null.
            String rateSql = null;
            // latest RateLog row not newer than the capture time
            if (c.getDatabaseType() == DatabaseType.POSTGRESQL || c.getDatabaseType() == DatabaseType.MYSQL) {
                rateSql = "select * from RateLog where (CurrencyId = :CurrencyId) and (Date <= :Date) order by Date desc limit 1";
            } else if (c.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
                rateSql = "select top 1 * from RateLog where (CurrencyId = :CurrencyId) and (Date <= :Date) order by Date desc";
            } else if (c.getDatabaseType() == DatabaseType.SYBASE) {
                rateSql = "select top 1 * from RateLog where (CurrencyId = :CurrencyId) and ([Date] <= :Date) order by [Date] desc";
            }

            ArrayList prm = new ArrayList();
            ArrayList prmr = new ArrayList();
            if (afterdate != null)
                prm.add(DbFactory.createParam(1, afterdate));
            // The iterator is opened with closeconn false because the same connection runs one
            // RateLog query per currency inside the loop; closing happens only in the outer
            // finally.
            RefreshableView res1 = DbFactory.readIterator(c, sql, prm, new CurrencyRowMapper(session), false);
            // A null iterator yields an empty result rather than an error.
            if (res1 != null) {
                while (res1.next()) {
                    FieldAccessor tmp = res1.getModel();
                    // Copies the mapped row field by field into a fresh struct, so RateLog fields
                    // can be added without touching the row model.
                    FieldStruct tmpf = new FieldStruct();
                    tmpf.setIdentifier("CurrencyId", tmp.getValue("CurrencyId"));
                    tmpf.setBoolean("IsDeleted", tmp.getBoolean("IsDeleted"));
                    tmpf.setBoolean("IsReadOnly", tmp.getBoolean("IsReadOnly"));
                    tmpf.setString("Name", tmp.getString("Name"));
                    tmpf.setBigDecimal("Rate", tmp.getBigDecimal("Rate"));
                    tmpf.setString("Code", tmp.getString("Code"));
                    tmpf.setBoolean("IsDefaultCurrency", tmp.getBoolean("IsDefaultCurrency"));
                    tmpf.setBoolean("IsPayoutAllowed", tmp.getBoolean("IsPayoutAllowed"));
                    tmpf.setString("Abbreviation", tmp.getString("Abbreviation"));
                    tmpf.setDate("Creation", tmp.getDate("Creation"));
                    tmpf.setDate("LastUpdate", tmp.getDate("LastUpdate"));
                    tmpf.setString("ExternalId", tmp.getString("ExternalId"));
                    tmpf.setInteger("HideOnPos", tmp.getInteger("HideOnPos"));
                    // start getting last valid rate
                    CalendarDate saveCaptureTime = StringUtils.toCalendarDate(DateFactory.now());
                    saveCaptureTime.setMonth(1);

                    // The currency is bound as an int converted through the session argument, and
                    // the capture time as a datetime; the null transformer returns the raw RateLog
                    // columns.
                    ArrayList params = new ArrayList();
                    params.add(SqlDbQueries.paramInteger("CurrencyId", session.getIntValue(tmp.getValue("CurrencyId"))));
                    params.add(SqlDbQueries.paramDateTime("Date", saveCaptureTime));
                    FieldAccessor tmpfx = SqlDbQueries.readStructOrNull(c, rateSql, params, (RowTransformer) null, false);

                    // When a log row exists, its rates and table numbers are copied and a non-null
                    // SellRate overrides Rate: Currency.Rate 4.10 with log SellRate 4.25 gives
                    // Rate 4.25, while a log row with null SellRate keeps 4.10. HasRateLog tells
                    // callers which case applied.
                    if (tmpfx != null) {// rate log exists
                        tmpf.setBoolean("HasRateLog", new Boolean(true));
                        tmpf.setDate("Date", tmpfx.getDate("Date"));
                        tmpf.setBigDecimal("SrcSellRate", tmpfx.getBigDecimal("SrcSellRate"));
                        tmpf.setBigDecimal("SrcPurchRate", tmpfx.getBigDecimal("SrcPurchRate"));
                        tmpf.setBigDecimal("SellSpread", tmpfx.getBigDecimal("SellSpread"));
                        tmpf.setBigDecimal("PurchSpread", tmpfx.getBigDecimal("PurchSpread"));
                        tmpf.setBigDecimal("SellRate", tmpfx.getBigDecimal("SellRate"));
                        tmpf.setBigDecimal("PurchRate", tmpfx.getBigDecimal("PurchRate"));
                        tmpf.setString("SellTableNumber", tmpfx.getString("SellTableNumber"));
                        tmpf.setString("PurchTableNumber", tmpfx.getString("PurchTableNumber"));
                        // update Rate
                        if (tmpfx.getBigDecimal("SellRate") != null)
                            tmpf.setBigDecimal("Rate", tmpfx.getBigDecimal("SellRate"));
                    } else { // rate log does not exists
                        tmpf.setBoolean("HasRateLog", new Boolean(false));
                    }
                    // end getting last valid rate
                    res.add(tmpf);
                }
            }
            // The collected structs are wrapped in a RecordCursor, so callers get a
            // RefreshableView over the StructValue built above.
            return new RecordCursor(res);
        } catch (DataException e) {
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            if (closeconn) c.close();
        }
    }


    /**
     * Odczyt walut. W przypadku tej metody rekordy zwracane sa bez zastepowania kursu
     */
    public static RefreshableView readAllPlain(UdrIdFactory session, DbConnection c, boolean closeconn) throws SqlParseException {
        // Returns the raw mapped rows, so Rate is the Currency column value, no HasRateLog or
        // RateLog fields appear, and no extra query runs per row.
        ArrayList prm = new ArrayList();
        return DbFactory.readIterator(c, selectCurrencySql(), prm, new CurrencyRowMapper(session), closeconn);
    }

    /**
     * @param r nowy lub modyfikowany obiekt waluty
     * @return tablica z parametrami SQL do INSERTa  lub UPDATEA
     * @throws unnamed.DataException w przypadku wystapienia bledu
     */
    private static ArrayList buildWriteParams(FieldAccessor r) throws DataException, SqlParseException {
        ArrayList prm = new ArrayList();
        try {
            // Defaults to active when IsDeleted is absent; IsDeleted true maps to IsActive 0 and
            // false to 1.
            int active = 1;
            if (r.hasField("IsDeleted")) {
                if (r.getBoolean("IsDeleted"))
                    active = 0;
                else
                    active = 1;
            }
            // Parameters carry explicit 1-based positions, so callers can append 9, 10 or 11 after
            // this list to match their SQL.
            prm.add(DbFactory.createParam(1, active));
            prm.add(DbFactory.createParam(2, r.getString("Name")));
            prm.add(DbFactory.createParam(3, r.getBigDecimal("Rate")));
            int isDefault;
            // Booleans become 0/1 integers for the IsDefault and IsPayoutAllowed columns.
            if (r.getBoolean("IsDefaultCurrency"))
                isDefault = 1;
            else
                isDefault = 0;
            prm.add(DbFactory.createParam(4, isDefault));
            int fIsPayoutAllowed;
            if (r.getBoolean("IsPayoutAllowed"))
                fIsPayoutAllowed = 1;
            else
                fIsPayoutAllowed = 0;
            prm.add(DbFactory.createParam(5, fIsPayoutAllowed));
            prm.add(DbFactory.createParam(6, r.getString("Code")));
            // Position 7 is added only when the struct has ExternalId; otherwise it is left for
            // callers such as mergeCurrency and updateCurrencyRecord to add.
            if (r.hasField("ExternalId")) {
                prm.add(DbFactory.createParam(7, r.getString("ExternalId")));
            }
            // A missing HideOnPos is written as 0.
            if (r.hasField("HideOnPos"))
                prm.add(DbFactory.createParam(8, r.getInteger("HideOnPos")));
            else
                prm.add(DbFactory.createParam(8, 0));
            return prm;
        } catch (DataException e) {
            throw e;
        }
    }

    /**
     * Zapis struktury waluty do bazy
     *
     * @param o Obiekt struktury waluty
     * @param c Polaczenie do bazy SQL
     * @param session kontekst
     * @param mode tryb zapisu
     * @param withidentity czy kolumna jest z zakresu IDENTITY
     * @param commit czy zatwierdzic transakcje
     * @return obiekt waluty z CurrencyId po zapisie
     * @throws SqlParseException wyjatek jest generowany w przypadku wystapienia blednego kodu SQL
     */
    public static FieldAccessor writeCurrency(FieldAccessor o, DbConnection c, String session, DatabaseUpdateMode mode, boolean withidentity, boolean commit) throws SqlParseException {
        ArrayList prm = new ArrayList();
        try {
            int id = -1;

            // A null CurrencyId means a new row: the database assigns the id, DbFactory.write
            // returns it and it is merged back into the struct.
            if (o.getValue("CurrencyId").isNull()) {
                prm = buildWriteParams(o);
                // The synchronisation and regeneration modes keep the incoming Creation date as
                // parameter 9; NORMAL lets the server stamp both dates.
                if (mode == DatabaseUpdateMode.SYNCHRONIZATION || mode == DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK || mode == DatabaseUpdateMode.REGENERATEDATABASE) {
                    prm.add(DbFactory.createParam(9, o.getDate("Creation")));
                    id = DbFactory.write(c, insertWithCreationParamSql(), prm, session, commit);
                }
                if (mode == DatabaseUpdateMode.NORMAL) {
                    id = DbFactory.write(c, insertWithGetdateSql(), prm, session, commit);
                }
                // The new id is wrapped through the shared session and merged into o, so the
                // caller receives the struct with its assigned CurrencyId.
                FieldStruct tmpf = new FieldStruct();
                tmpf.setIdentifier("CurrencyId", getSession().intId(id));
                o = DataUtils.merge(o, tmpf);
            } else {
                prm = buildWriteParams(o);
                // SYNCHRONIZATION inserts with the given id without first probing for the row;
                // Creation is 9 and CurrencyId 10, matching insertWithIdSql(false).
                if (mode == DatabaseUpdateMode.SYNCHRONIZATION) {
                    prm.add(DbFactory.createParam(9, o.getDate("Creation")));
                    prm.add(DbFactory.createParam(10, getSession().getIntValue(o.getValue("CurrencyId"))));
                    String ocSql;
                    // With withidentity the insert is wrapped in SET IDENTITY_INSERT ON/OFF, which
                    // SQL Server requires before explicit values go into an identity column.
                    if (withidentity)
                        ocSql = " SET IDENTITY_INSERT currency ON; " + insertWithIdSql(false) + "; SET IDENTITY_INSERT currency OFF";
                    else
                        ocSql = insertWithIdSql(false);
                    id = DbFactory.write(c, ocSql, prm, "", commit);
                    FieldStruct tmpf = new FieldStruct();
                    tmpf.setIdentifier("CurrencyId", getSession().intId(id));
                    o = DataUtils.merge(o, tmpf);
                }
                if (mode == DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK || mode == DatabaseUpdateMode.REGENERATEDATABASE) {
                    // Both modes first probe for the row by id; if the probe throws
                    // SqlParseException, needInsert stays true and an insert follows instead of an
                    // update.
                    boolean needInsert = true;
                    boolean regen = false;
                    try {
                        FieldAccessor ld = DbFactory.readStruct(c, selectLastUpdateSql(), DbFactory.intParamList(o.getValue("CurrencyId"), getSession()), new LastUpdateMapper(), "", false);
                        needInsert = false;
                        if (mode == DatabaseUpdateMode.REGENERATEDATABASE) {//jesli tryb reg.bazy danych to sprawdzamy czy lastUpdate wartosc w bazie > od tej w obiekcie do zapisu
                            if (ld.getDate("LastUpdate").after(o.getDate("LastUpdate")))
                                return o;
                        }
                    } catch (SqlParseException ignored) {
                    }
                    // REGENERATEDATABASE also writes the incoming LastUpdate, so it picks the
                    // 11-parameter layouts (Creation 9, LastUpdate 10, CurrencyId 11);
                    // SYNCHRONIZATION_WITH_CHECK uses the 10-parameter ones with LastUpdate from
                    // getDate().
                    if (mode == DatabaseUpdateMode.REGENERATEDATABASE)
                        regen = true;
                    prm.add(DbFactory.createParam(9, o.getDate("Creation")));
                    if (regen) {
                        prm.add(DbFactory.createParam(10, o.getDate("LastUpdate")));
                        prm.add(DbFactory.createParam(11, getSession().getIntValue(o.getValue("CurrencyId"))));
                    } else {
                        prm.add(DbFactory.createParam(10, getSession().getIntValue(o.getValue("CurrencyId"))));
                    }
                    // One parameter list serves both insert and update, because insertWithIdSql
                    // and updateWithCreationSql place Creation, LastUpdate and CurrencyId at the
                    // same positions for the same flag.
                    if (needInsert) {
                        String ocSql;
                        if (withidentity)
                            ocSql = " SET IDENTITY_INSERT currency ON; " + insertWithIdSql(regen) + "; SET IDENTITY_INSERT currency OFF";
                        else
                            ocSql = insertWithIdSql(regen);
                        DbFactory.write(c, ocSql, prm, "", commit);
                    } else {
                        DbFactory.write(c, updateWithCreationSql(regen), prm, "", commit);
                    }
                }
                // NORMAL updates an existing row by id, with CurrencyId as parameter 9 and
                // LastUpdate from getdate(); Creation is left unchanged.
                if (mode == DatabaseUpdateMode.NORMAL) {
                    prm.add(DbFactory.createParam(9, getSession().getIntValue(o.getValue("CurrencyId"))));
                    DbFactory.write(c, updateWithGetdateSql(), prm, "", commit);
                }
            }
            return o;
        } catch (DataException e) {
            throw new SqlParseException("Błąd w funkcji TSqlDbFactoryCurrency.currencyWrite " + e.getMessage(), e);
        } catch (SqlParseException e1) {
            e1.printStackTrace();
            throw new SqlParseException("Błąd w funkcji TSqlDbFactoryCurrency.currencyWrite " + e1.getMessage(), e1);
        }//catch
    }

    /**
     * Metoda sluzy do odczytu walut zaktualizowanych po wskazanej dacie.
     * @param session kontekst
     * @param c Polaczenie do bazy SQL
     * @param onlyActive true = tylko aktywne waluty
     * @param lastUpdate data ostatniej aktualizacji
     * @return obiekt z walutami zaktualizowanymi od podanej daty
     * @throws SqlParseException odpowiada bledom kodu SQL
     */
    public static RefreshableView readSince(final UdrIdFactory session, final DbConnection c, final boolean onlyActive, final CalendarDate lastUpdate) throws SqlParseException {
        // Passes true for closeconn, so the connection is always closed afterwards.
        return readAllWithFilter(session, c, true, onlyActive, lastUpdate);
    }

    /**
     * With onlyActive true this yields the base SELECT plus WHERE Currency.LASTUPDATE>=? AND
     * Currency.IsActive=1 ORDER BY Currency.LASTUPDATE; readAllWithFilter fills the placeholder as
     * parameter 1.
     */
    private static String selectSinceLastUpdateSql(boolean onlyActive) {
        String sql = selectCurrencySql() + " WHERE Currency.LASTUPDATE>=?";
        if (onlyActive) {
            sql += " AND Currency.IsActive=1";
        }
        sql += " ORDER BY Currency.LASTUPDATE";
        return sql;
    }

    /**
     * The count column is aliased Ile, and countSinceLastUpdate maps that alias to the field
     * Count.
     */
    private static String countSinceLastUpdateSql() {
        return "Select Count(*) as Ile From Currency Where LastUpdate>=?";
    }

    /**
     * Odczyt ilosci walut zaktualizowanych od daty ostatniej aktualizacji
     *
     * @param c          polaczenie
     * @param lastUpdate data ostatniej aktualizacji
     * @return ilosc walut
     * @throws SqlParseException w przypadku bledu odczytu
     */
    public static int countSinceLastUpdate(DbConnection c, CalendarDate lastUpdate) throws SqlParseException {
        // The URL is captured before the read, which is told to close the connection, so both
        // error messages can include it.
        String logInfo = c.getUrl();
        try {
            // newColumnMapConverter renames column Ile to field Count, and the last argument true
            // closes the connection after the read.
            FieldAccessor r = DbFactory.readStruct(c, countSinceLastUpdateSql(), DbFactory.objectParamList(lastUpdate), DbFactory.newColumnMapConverter("Count", "Ile"), "", true);
            return r.getInteger("Count");
        } catch (DataException e) {
            throw new SqlParseException("[TSqlDbFactoryCurrency:currencyCountSinceLastUpdate]" + logInfo + "Wystąpił błąd przy odczycie ilości walut w bazie");
        } catch (SqlParseException e1) {
            throw new SqlParseException("[TSqlDbFactoryCurrency:currencyCountSinceLastUpdate]" + logInfo + "Wystąpił błąd przy odczycie ilości walut w bazie");
        }
    }

    /**
     * Same column list and server-set dates as insertWithGetdateSql, written as one string;
     * mergeCurrency uses it for new rows.
     */
    private static String insertWithDatesSql() {
        return "INSERT INTO Currency(IsActive,Name,Rate,IsDefault,IsPayoutAllowed,Code,ExternalId,HideOnPos, Creation,LastUpdate) VALUES(?,?,?,?,?,?,?,?,getdate(),getdate())";
    }

    /**
     * Deactivates every row with the given ExternalId; unlike deactivateSql it sets only IsActive.
     */
    private static String deactivateByExternalIdSql() {
        return "UPDATE Currency SET  IsActive=0 WHERE ExternalId= ?";
    }


    /**
     * Metoda zapisuje lub aktualizuje walute o podanym kluczu zewnetrznym
     * @param o obiekt waluty
     * @param externalIdCurrency mapa walut wedlug klucza zewnetrznego
     * @param connection polaczenie do bazy SQL
     * @param session kontekst
     * @param commit czy zatwierdzic transakcje
     * @throws SqlParseException w przypadku bledu zapisu
     */
    public static void mergeCurrency(FieldAccessor o, HashMap externalIdCurrency, DbConnection connection, String session, boolean commit) throws SqlParseException {
        try {
            // The external key is read from CurrencyExtId; a null or empty value returns at once,
            // and the finally block still closes the connection.
            String ext = o.getString("CurrencyExtId");
            if (ext == null || ext.length() == 0) return; // brak klucza zewnetrznego
            // externalIdCurrency is a caller-owned cache from external key to CurrencyEntry, kept
            // in step with the database by this method.
            CurrencyEntry p = (CurrencyEntry) externalIdCurrency.get(ext);


            // A cached entry is rewritten only when it no longer matches the incoming struct, then
            // reloaded from it so the next call compares against the new values.
            if (p != null) {
                if (!p.matches(o)) {
                    updateCurrencyRecord(p, o, connection);
                    p.load(o);
                }
            } else {
                // Without a cache hit, the currency is looked up by Code among active, non-deleted
                // rows using the shared session, keeping the connection open for the write that
                // follows.
                Value2 id = findIdByCode(o.getString("Code"), connection, getSession(), false);
                // No match inserts a new row with server dates; ext is bound at position 7 and the
                // returned id is cached under ext.
                if (id == null) {
                    ArrayList prm = new ArrayList();
                    prm = buildWriteParams(o);
                    prm.add(DbFactory.createParam(7, ext));
                    int newId = DbFactory.write(connection, insertWithDatesSql(), prm, session, false);
                    CurrencyEntry przed = new CurrencyEntry(o);
                    przed.setCurrencyId(newId);
                    externalIdCurrency.put(ext, przed);
                } else {
                    // A match is updated by its database id and cached, unless the incoming struct
                    // is marked deleted, in which case nothing is written or cached.
                    if (!o.getBoolean("IsDeleted")) {
                        int id1 = getSession().getIntValue(id);
                        CurrencyEntry p1 = new CurrencyEntry(o);
                        p1.setCurrencyId(id1);
                        updateCurrencyRecord(p1, o, connection);
                        externalIdCurrency.put(ext, p1);
                    }
                }
            }
        } catch (DataException e) {
            // Both exception types are rewrapped with the same prefix, and the connection is
            // closed in every case, so callers cannot reuse it after this call.
            throw new SqlParseException("DataExchange - Błąd w przy zapisie/modyfikacji nowej waluty " + e.getMessage(), e);
        } catch (SqlParseException e) {
            throw new SqlParseException("DataExchange - Błąd w przy zapisie/modyfikacji nowej waluty " + e.getMessage(), e);
        } finally {
            connection.close();
        }
    }

    /**
     * Delegates to writeRateLog, rewraps its errors as SqlParseException and always closes the
     * connection afterwards, on success or failure.
     */
    public static void saveCurrencyRate(FieldAccessor o, DbConnection connection, String session, boolean commit) throws SqlParseException {
        try {
            writeRateLog(o, connection);
        } catch (DataException e) {
            throw new SqlParseException("DataExchange - Błąd w przy zapisie/modyfikacji nowej waluty " + e.getMessage(), e);
        } catch (SqlParseException e) {
            throw new SqlParseException("DataExchange - Błąd w przy zapisie/modyfikacji nowej waluty " + e.getMessage(), e);
        } finally {
            connection.close();
        }
    }

    /**
     * Positions 1 to 6 and 8 come from buildWriteParams, 7 is the cached ExternalId and 9 the
     * cached CurrencyId, so p identifies the row while o supplies the values; LastUpdate is set by
     * the server.
     */
    private static void updateCurrencyRecord(CurrencyEntry p, FieldAccessor o, DbConnection connection) throws SqlParseException, DataException {
        ArrayList prm = buildWriteParams(o);
        String sql = "UPDATE Currency SET IsActive=?,Name=?,Rate=?,IsDefault=?,IsPayoutAllowed=?,Code=?,ExternalId=?,LastUpdate=getdate(), HideOnPos=? WHERE currencyid=?";
        prm.add(DbFactory.createParam(7, p.getExternalId()));
        prm.add(DbFactory.createParam(9, p.getCurrencyId()));
        DbFactory.write(connection, sql, prm, "", false);
    }

    /**
     * Zapis nowego kursu do RateLog
     * @param o obiekt z kursem waluty
     * @param connection polaczenie do bazy SQL
     * @throws SqlParseException w przypadku bledu zapisu
     * @throws DataException w przypadku bledu odczytu pol
     */
    private static void writeRateLog(FieldAccessor o, DbConnection connection) throws SqlParseException, DataException {
        Integer currId = null;
        // The incoming CurrencyId is matched as a string against Currency.ExternalId, so o carries
        // the external key and this query resolves the internal id; an incoming CurrencyId of 7
        // finds the row whose ExternalId is "7".
        String sql_curr = "SELECT CurrencyId FROM Currency WHERE ExternalId = :CurrencyId";
        ArrayList params_curr = new ArrayList();
        params_curr.add(SqlDbQueries.paramString("CurrencyId", o.getInteger("CurrencyId").toString()));
        FieldAccessor tmpf_curr = SqlDbQueries.readStruct(connection, sql_curr, params_curr, (RowTransformer) null, "", false);
        // If no internal id is found, nothing is written and the method throws at the end.
        if (tmpf_curr != null) {
            currId = tmpf_curr.getInteger("CurrencyId");
        }

        if (currId != null) {
            // Sybase needs the Date column bracketed; the other databases use it bare.
            String sql = "SELECT SrcSellRate, SrcPurchRate, SellSpread, PurchSpread, SellRate, PurchRate, SellTableNumber, PurchTableNumber " +
                    "FROM RateLog WHERE CurrencyId = :CurrencyId AND Date = :Date";
            if (connection.getDatabaseType() == DatabaseType.SYBASE)
                sql = "SELECT SrcSellRate, SrcPurchRate, SellSpread, PurchSpread, SellRate, PurchRate, SellTableNumber, PurchTableNumber " +
                        "FROM RateLog WHERE CurrencyId = :CurrencyId AND [Date] = :Date";
            // The parameter list is cleared and reused for the second query.
            params_curr.clear();
            params_curr.add(SqlDbQueries.paramInteger("CurrencyId", currId));
            params_curr.add(SqlDbQueries.paramDate("Date", o.getDate("Date")));
            FieldAccessor tmpfx = SqlDbQueries.readStructOrNull(connection, sql, params_curr, (RowTransformer) null, false);

            boolean hasRateLog = false;
            boolean modified = false;
            // A difference in any one field counts. Decimals compare by value and strings ignore
            // case, so a stored SellRate of 4.250 equals an incoming 4.25 and an otherwise
            // identical row is not rewritten.
            if (tmpfx != null) { // sprawdzenie czy wiersz zmodyfikowano
                hasRateLog = true;
                if (decimalChanged(tmpfx.getBigDecimal("SrcSellRate"), o.getBigDecimal("SrcSellRate")) ||
                        decimalChanged(tmpfx.getBigDecimal("SrcPurchRate"), o.getBigDecimal("SrcPurchRate")) ||
                        decimalChanged(tmpfx.getBigDecimal("SellSpread"), o.getBigDecimal("SellSpread")) ||
                        decimalChanged(tmpfx.getBigDecimal("PurchSpread"), o.getBigDecimal("PurchSpread")) ||
                        decimalChanged(tmpfx.getBigDecimal("SellRate"), o.getBigDecimal("SellRate")) ||
                        decimalChanged(tmpfx.getBigDecimal("PurchRate"), o.getBigDecimal("PurchRate")) ||
                        stringChanged(tmpfx.getString("SellTableNumber"), o.getString("SellTableNumber")) ||
                        stringChanged(tmpfx.getString("PurchTableNumber"), o.getString("PurchTableNumber"))) {
                    modified = true;
                }
            }

            // There are three outcomes: a differing stored row is updated and a missing row is
            // inserted. An identical row leaves sql holding the insert text, but the guard below
            // skips the write.
            if (modified) { // update
                if (connection.getDatabaseType() == DatabaseType.SYBASE) {
                    sql = "UPDATE RateLog SET SrcSellRate = :SrcSellRate, SrcPurchRate = :SrcPurchRate, SellSpread = :SellSpread, PurchSpread = :PurchSpread, " +
                            "SellRate = :SellRate, PurchRate = :PurchRate, SellTableNumber = :SellTableNumber, PurchTableNumber = :PurchTableNumber " +
                            "WHERE CurrencyId = :CurrencyId AND [Date] = :Date";
                } else {
                    sql = "UPDATE RateLog SET SrcSellRate = :SrcSellRate, SrcPurchRate = :SrcPurchRate, SellSpread = :SellSpread, PurchSpread = :PurchSpread, " +
                            "SellRate = :SellRate, PurchRate = :PurchRate, SellTableNumber = :SellTableNumber, PurchTableNumber = :PurchTableNumber " +
                            "WHERE CurrencyId = :CurrencyId AND Date = :Date";
                }
            } else { // insert
                if (connection.getDatabaseType() == DatabaseType.SYBASE) {
                    sql = "INSERT INTO RateLog (CurrencyId, [Date], SrcSellRate, SrcPurchRate, SellSpread, PurchSpread, SellRate, PurchRate, SellTableNumber, PurchTableNumber) " +
                            "VALUES (:CurrencyId, :Date, :SrcSellRate, :SrcPurchRate, :SellSpread, :PurchSpread, :SellRate, :PurchRate, :SellTableNumber, :PurchTableNumber)";
                } else {
                    sql = "INSERT INTO RateLog (CurrencyId, Date, SrcSellRate, SrcPurchRate, SellSpread, PurchSpread, SellRate, PurchRate, SellTableNumber, PurchTableNumber) " +
                            "VALUES (:CurrencyId, :Date, :SrcSellRate, :SrcPurchRate, :SellSpread, :PurchSpread, :SellRate, :PurchRate, :SellTableNumber, :PurchTableNumber)";
                }
            }

            // The same ten named parameters serve both the UPDATE and the INSERT, since both
            // statements use the same names.
            if (modified || !hasRateLog) {
                params_curr.clear();
                params_curr.add(SqlDbQueries.paramInteger("CurrencyId", currId));
                params_curr.add(SqlDbQueries.paramDate("Date", o.getDate("Date")));
                params_curr.add(SqlDbQueries.paramBigDecimal("SrcSellRate", o.getBigDecimal("SrcSellRate")));
                params_curr.add(SqlDbQueries.paramBigDecimal("SrcPurchRate", o.getBigDecimal("SrcPurchRate")));
                params_curr.add(SqlDbQueries.paramBigDecimal("SellSpread", o.getBigDecimal("SellSpread")));
                params_curr.add(SqlDbQueries.paramBigDecimal("PurchSpread", o.getBigDecimal("PurchSpread")));
                params_curr.add(SqlDbQueries.paramBigDecimal("SellRate", o.getBigDecimal("SellRate")));
                params_curr.add(SqlDbQueries.paramBigDecimal("PurchRate", o.getBigDecimal("PurchRate")));
                params_curr.add(SqlDbQueries.paramString("SellTableNumber", o.getString("SellTableNumber")));
                params_curr.add(SqlDbQueries.paramString("PurchTableNumber", o.getString("PurchTableNumber")));
                SqlDbQueries.executeWrite(connection, sql, params_curr, "", false);
            }
        } else
            throw new SqlParseException("Błąd podczas insertu/updateu w tabeli RateLog (import z PCM)");
    }

    /**
     * Two nulls are equal and one null against a value is a change; two values compare with
     * compareTo, which ignores scale, so 1.5 against 1.50 is unchanged and 1.5 against 1.51 is
     * changed.
     */
    private static boolean decimalChanged(BigDecimal db, BigDecimal newval) {
        if (db == null && newval == null)
            return false;
        if (db != null && newval != null) {
            if (db.compareTo(newval) == 0)
                return false;
        }
        return true;
    }

    /**
     * Same null rules as decimalChanged, with values compared ignoring case, so "a1" and "A1"
     * count as unchanged.
     */
    private static boolean stringChanged(String db, String newval) {
        if (db == null && newval == null)
            return false;
        if (db != null && newval != null) {
            if (db.equalsIgnoreCase(newval))
                return false;
        }
        return true;
    }

    /**
     * The write commits at once, because true is passed, and the connection is left open; the
     * external id is added to the error text.
     */
    public static void deleteByExternalId(String zrodlowy, DbConnection connection) throws SqlParseException, DataException {
        ArrayList prm = new ArrayList();
        prm.add(DbFactory.createParam(1, zrodlowy));
        try {
            DbFactory.write(connection, deactivateByExternalIdSql(), prm, "", true);
        } catch (SqlParseException e) {
            throw new SqlParseException("Błąd przu kasowaniu waluty o zewnętrznym id =  " + zrodlowy + e.getMessage(), e);
        }
    }

    /**
     * Scans active currencies through readAllActive, which also runs one RateLog query per
     * currency, and returns the first CurrencyId whose code matches ignoring case and is not
     * deleted, or null if none does. code must be non-null; the connection is closed only when
     * closeconnection is true.
     */
    public static Value2 findIdByCode(String code, DbConnection c, UdrIdFactory session, boolean closeconnection) throws SqlParseException {
        try {
            Value2 res = null;
            RefreshableView vtmp = readAllActive(session, c, false);
            while (vtmp.next()) {
                FieldAccessor tmp = vtmp.getModel();
                if (code.compareToIgnoreCase(tmp.getString("code")) == 0 && !tmp.getBoolean("IsDeleted")) {
                    res = tmp.getValue("CurrencyId");
                    break;
                }
            }
            vtmp.close();
            return res;
        } catch (DataException e) {
            throw new SqlParseException("DataExchange odczyt wszystkich walut", e);
        } catch (SqlParseException e) {
            throw new SqlParseException("DataExchange odczyt wszystkich walut", e);
        } finally {
            if (closeconnection)
                c.close();
        }
    }

}
