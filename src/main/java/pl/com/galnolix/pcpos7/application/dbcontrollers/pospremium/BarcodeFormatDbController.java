/*
 * Reads and writes rows of the BarcodeFormat table through DbFactory, building each SQL statement
 * from small string helpers and binding values taken from FieldAccessor records. Insert and update
 * statements share parameters 1..9 from toParams, and write appends Creation, LastUpdate and the
 * id as parameters 10 to 12, depending on the DatabaseUpdateMode and on whether the record already
 * has an id. Reads go through BarcodeFormatRowMapper, which turns raw rows into records and
 * derives IsDeleted from isActive. BarcodeFormatLastUpdateMapper is used only to fetch one row's
 * LastUpdate. synchronize works through BarcodeFormat objects instead: it saves the incoming
 * records and deactivates stored formats that were not supplied. Callers pass the connection in.
 * Where a closeConnection flag exists, it is handed to the final DbFactory call; methods without
 * one pass true in that position.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import pl.com.galnolix.pos72db.BarcodeFormat;
import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import unnamed.DataException;
import unnamed.DataExchangeException;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.DetailedException;
import unnamed.DataType3;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.SqlParseException;
import unnamed.Value2;
import unnamed.CalendarDate;
import unnamed.CauseWrappedException;

public class BarcodeFormatDbController {

    /**
     * Shared head of the SELECT statements; selectByIdSql, selectActiveSql and
     * selectSinceLastUpdateSql append their WHERE clauses to it.
     */
    private static String selectPrefix() {
        return "SELECT * FROM BarcodeFormat ";
    }

    private static String selectByIdSql() throws SqlParseException {
        return selectPrefix() + " WHERE BarcodeFormatId=?";
    }

    private static String selectActiveSql() {
        return selectPrefix() + "WHERE isActive = 1";
    }

    /**
     * Leaves the VALUES list open after nine placeholders, which match parameters 1..9 from
     * toParams, so each caller can close it with its own Creation and LastUpdate values.
     */
    private static String insertPrefix() {
        return "INSERT INTO BarcodeFormat(" +
                "Name,Prefix,NumberLength,PluGroupIdentifier,PriceVerifier,WeighedInterpretation,WeighedPrecision,isActive,ExternalId" +
                ",Creation,LastUpdate) " +
                "VALUES(?,?,?,?,?,?,?,?,?";
    }

    /**
     * Both dates come from the server clock, so only the nine shared parameters are bound.
     */
    private static String insertWithDatesSql() {
        return insertPrefix() +
                ",getdate(),getdate())";
    }

    /**
     * Creation is taken from parameter 10 and LastUpdate from the server clock.
     */
    private static String insertWithCreationParamSql() throws DataException {
        return insertPrefix() +
                ",?,getDate())";
    }

    /**
     * Opens with ten placeholders: the nine shared ones plus Creation as parameter 10.
     * insertWithIdSql appends the LastUpdate and BarcodeFormatId values.
     */
    private static String insertWithIdPrefix() {
        return "INSERT INTO BarcodeFormat(" +
                "Name,Prefix,NumberLength,PluGroupIdentifier,PriceVerifier,WeighedInterpretation,WeighedPrecision,isActive,ExternalId" +
                ",Creation,LastUpdate,BarcodeFormatId) " +
                "VALUES(?,?,?,?,?,?,?,?,?,?";
    }

    /**
     * @param creationParam when true LastUpdate is bound as a parameter, otherwise set to the current date
     */
    private static String insertWithIdSql(boolean creationParam) {
        // With true the statement ends with two placeholders and needs 12 parameters, with
        // LastUpdate as 11 and the id as 12. With false, LastUpdate is getDate() and the id is
        // parameter 11.
        if (creationParam) {
            return insertWithIdPrefix() +
                    ",?,?)";
        } else {
            return insertWithIdPrefix() +
                    ",getDate(),?)";
        }
    }

    /**
     * The nine placeholders follow the order of toParams, so any dates and the id always start at
     * parameter 10.
     */
    private static String updatePrefix() {
        return "UPDATE BarcodeFormat SET " +
                " Name=?,Prefix=?,NumberLength=?,PluGroupIdentifier=?,PriceVerifier=?" +
                ",WeighedInterpretation=?,WeighedPrecision=? " +
                ",isActive = ?, ExternalId=? ";
    }

    /**
     * Needs ten parameters: the nine shared ones and the id as parameter 10. Creation is left
     * untouched.
     */
    private static String updateWithLastUpdateSql() {
        return updatePrefix() +
                ",LastUpdate=getdate() " +
                " WHERE BarcodeFormatId=?";
    }

    /**
     * @param creationParam when true LastUpdate is bound as a parameter, otherwise set to the current date
     */
    private static String updateWithCreationSql(boolean creationParam) {
        // true needs 12 parameters (Creation 10, LastUpdate 11, id 12) and false needs 11
        // (Creation 10, id 11); write builds its list to match.
        if (creationParam) {
            return updatePrefix() +
                    ",Creation=?,LastUpdate=? " +
                    "WHERE BarcodeFormatId=?";
        } else {
            return updatePrefix() +
                    ",Creation=?,LastUpdate=getDate() " +
                    "WHERE BarcodeFormatId=?";
        }
    }

    private static String deleteByIdSql() throws SqlParseException {
        return "DELETE FROM BarcodeFormat " +
                "WHERE BarcodeFormatId= ?";
    }

    /**
     * write uses this to test whether the id is already stored and, in REGENERATEDATABASE mode, to
     * compare timestamps.
     */
    private static String selectLastUpdateByIdSql() throws SqlParseException {
        return "Select LastUpdate  FROM BarcodeFormat " +
                "WHERE BarcodeFormatId= ?";
    }

    /**
     * Builds the parameters 1..9 shared by the insert and update statements.
     */
    private static ArrayList toParams(FieldAccessor record) throws DataException, SqlParseException {
        ArrayList params = new ArrayList();

        try {
            params.add(DbFactory.createParam(1, record.getString("Name")));
            params.add(DbFactory.createParam(2, record.getString("Prefix")));
            params.add(DbFactory.createParam(3, record.getInteger("NumberLength")));
            params.add(DbFactory.createParam(4, record.getInteger("PluGroupIdentifier")));
            // Unlike the neighbouring integers, PriceVerifier is unboxed to a primitive int before
            // binding.
            params.add(DbFactory.createParam(5, record.getInteger("PriceVerifier").intValue()));
            params.add(DbFactory.createParam(6, record.getInteger("WeighedInterpretation")));
            params.add(DbFactory.createParam(7, record.getInteger("WeighedPrecision")));

            // isActive is the inverse of the record's IsDeleted flag: a deleted record is stored
            // with 0 and any other record with 1.
            if (record.getBoolean("IsDeleted")) {
                params.add(DbFactory.createParam(8, Integer.parseInt("0")));
            } else {
                params.add(DbFactory.createParam(8, Integer.parseInt("1")));
            }

            // The field is optional: a record that lacks BarcodeFormatExtId, or holds null in it,
            // takes the branch below.
            if (record.hasField("BarcodeFormatExtId") && (record.getObject("BarcodeFormatExtId") != null)) {
                params.add(DbFactory.createParam(9, record.getString("BarcodeFormatExtId")));
            } else {
                // without an external id a STRING-typed null is bound
                params.add(DbFactory.createParam(9, DataType3.STRING));
            }
        } catch (DataException ex) {
            throw ex;
        }

        return params;
    }

    /**
     * Issues a real DELETE for the id instead of clearing isActive. It then returns a record
     * holding only BarcodeFormatId and IsDeleted=true, which callers receive in place of the
     * removed row.
     */
    public static FieldAccessor markDeleted(Value2 id,
                                            DbConnection connection, boolean closeConnection)
            throws DetailedException, CauseWrappedException, DataException {
        try {
            DbFactory.write(connection,
                    deleteByIdSql(), DbFactory.intParamList(id, PosPremiumDb.getSessionProvider()), "", closeConnection);
        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
        unnamed.FieldStruct record = new unnamed.FieldStruct();

        record.setIdentifier("BarcodeFormatId", id);
        record.setBoolean("IsDeleted", Boolean.valueOf(true));

        return record;
    }

    /**
     * Fetches one row by id, with the external id slot left empty. A SqlParseException from
     * building the SQL is wrapped in DetailedException.
     */
    public static FieldAccessor readById(Value2 id,
                                         DbConnection connection, boolean closeConnection)
            throws DetailedException, DataException {
        try {
            return DbFactory.readStruct(connection,
                    selectByIdSql(), DbFactory.intParamList(id, PosPremiumDb.getSessionProvider()), new BarcodeFormatRowMapper(false),
                    "barcodeFormatReadById", closeConnection);
        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
    }

    /**
     * Returns only rows with isActive = 1, without external ids. The trailing true sits where
     * readAllWithExternalId passes its closeConnection flag.
     */
    public static RefreshableView readAll(DbConnection connection)
            throws DetailedException {
        ArrayList params = new ArrayList();
        try {
            return DbFactory.readIterator(connection,
                    selectActiveSql(),
                    params, new BarcodeFormatRowMapper(false), true);
        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
    }

    /**
     * Inserts when BarcodeFormatId is null; otherwise it inserts or updates according to mode.
     * When an insert reports an id, the returned record is merged with it. Each mode picks its own
     * SQL and its own parameters after the shared 1..9, so any change to a statement must be
     * mirrored in the list built here.
     */
    public static FieldAccessor write(FieldAccessor record,
                                      DbConnection connection, String acquiredBy,
                                      DatabaseUpdateMode mode, boolean identityInsert, boolean closeConnection)
            throws DetailedException, CauseWrappedException {
        ArrayList params = new ArrayList();
        int newId = -1;
        try {
            Value2 id = record.getValue("BarcodeFormatId");
            // Built once for the insert branch. The non-null branches rebuild the list before
            // appending, so each of their tails starts again at parameter 10.
            params = toParams(record);
            if (id.isNull()) {
                try {
                    // The synchronisation-type modes keep the incoming Creation date; in both
                    // insert forms the server stamps LastUpdate.
                    if ((mode == DatabaseUpdateMode.SYNCHRONIZATION) ||
                            (mode == DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK) ||
                            (mode == DatabaseUpdateMode.REGENERATEDATABASE)) {
                        // Creation is bound as parameter 10, after the shared parameters 1..9.
                        params.add(DbFactory.createParam(10, record.getDate("Creation")));
                        newId = DbFactory.write(connection, BarcodeFormatDbController
                                .insertWithCreationParamSql(), params, acquiredBy, closeConnection);
                    }

                    if (mode == DatabaseUpdateMode.NORMAL) {
                        newId = DbFactory.write(connection, BarcodeFormatDbController.
                                insertWithDatesSql(), params, acquiredBy, closeConnection);
                    }
                    // The value returned by DbFactory.write is wrapped as an identifier and merged
                    // in, so the returned record carries the new row's id.
                    unnamed.FieldStruct addition = new unnamed.FieldStruct();

                    addition.setIdentifier("BarcodeFormatId", PosPremiumDb.getSessionProvider()
                            .intId(newId));
                    record = DataUtils.merge(record, addition);
                } catch (DataException e) {
                    throw new DetailedException(
                            "Błąd w funkcji TSqlDbFactoryBarcodeFormat.BarcodeFormatWrite insert" + e.getMessage(), e);
                } catch (SqlParseException ex) {
                    throw new DetailedException(ex.getMessage(), ex);
                }
            } else {
                // In this mode a record that has an id is always inserted with that id: 11
                // parameters, with LastUpdate set by the server. With identityInsert, the batch
                // first enables SQL Server's IDENTITY_INSERT so an explicit value can go into the
                // identity column.
                if (mode == DatabaseUpdateMode.SYNCHRONIZATION) {
                    params = toParams(record);
                    params.add(DbFactory.createParam(10, record.getDate("Creation")));
                    params.add(DbFactory.createParam(11,
                            PosPremiumDb.getSessionProvider().getIntValue(record.getValue("BarcodeFormatId"))
                    ));
                    DbFactory.write(connection,
                            (identityInsert ?
                                    " SET IDENTITY_INSERT barcodeformat ON; " + insertWithIdSql(false) :
                                    insertWithIdSql(false)),
                            params, "", closeConnection);
                }

                if ((mode == DatabaseUpdateMode.SYNCHRONIZATION_WITH_CHECK) ||
                        (mode == DatabaseUpdateMode.REGENERATEDATABASE)) {
                    int iLicznik = 1;
                    boolean exist = true;
                    FieldAccessor sqlLastUpdate;

                    // a failed read means the record does not exist yet
                    try {
                        // The read passes false for closing, so the connection stays open for the
                        // insert or update that follows.
                        sqlLastUpdate = DbFactory.readStruct(connection,
                                selectLastUpdateByIdSql(),
                                DbFactory.intParamList(record.getValue("BarcodeFormatId"), PosPremiumDb.getSessionProvider()),
                                new BarcodeFormatLastUpdateMapper(),
                                "", false);
                        if ((mode == DatabaseUpdateMode.REGENERATEDATABASE)) {
                            // Incoming data older than the stored row is dropped: if the stored
                            // LastUpdate is later than the record's, nothing is written. Equal
                            // timestamps are not after one another, so the write still goes ahead.
                            if (sqlLastUpdate.getDate("LastUpdate").after(record.getDate("LastUpdate"))
                            ) {
                                // This early return skips the final DbFactory.write that would
                                // otherwise close the connection, so it is closed here when
                                // requested.
                                if (closeConnection) {
                                    connection.close();
                                }
                                return record;
                            }
                        }
                    } catch (SqlParseException ex) {
                        exist = false;
                    }

                    boolean mergeReplication = false;


                    params = toParams(record);
                    params.add(DbFactory.createParam(10, record.getDate("Creation")));
                    // REGENERATEDATABASE binds the incoming LastUpdate as 11 and the id as 12.
                    // SYNCHRONIZATION_WITH_CHECK binds the id as 11 and lets the server set
                    // LastUpdate. mergeReplication picks the SQL form with the matching
                    // placeholder count.
                    if ((mode == DatabaseUpdateMode.REGENERATEDATABASE)) {
                        mergeReplication = true;
                        params.add(DbFactory.createParam(11, record.getDate("LastUpdate")));

                        params.add(DbFactory.createParam(12,
                                PosPremiumDb.getSessionProvider().getIntValue(record.getValue("BarcodeFormatId"))));
                    } else {
                        params.add(DbFactory.createParam(11,
                                PosPremiumDb.getSessionProvider().getIntValue(record.getValue("BarcodeFormatId"))));
                    }
                    // A row that was not found is inserted with its given id, and the returned id
                    // is merged back; an existing row is updated in place, including its Creation
                    // date.
                    if (!exist) {
                        newId = DbFactory.write(connection,
                                (identityInsert ?
                                        " SET IDENTITY_INSERT barcodeformat ON; " + insertWithIdSql(mergeReplication) :
                                        insertWithIdSql(mergeReplication)),
                                params,
                                "", closeConnection);
                        unnamed.FieldStruct addition = new unnamed.FieldStruct();
                        addition.setIdentifier("BarcodeFormatId", PosPremiumDb.getSessionProvider().intId(newId));
                        record = DataUtils.merge(record, addition);
                    } else {
                        DbFactory.write(connection,
                                (identityInsert ? " SET IDENTITY_INSERT barcodeformat ON; " : "") +
                                        updateWithCreationSql(mergeReplication),
                                params,
                                "", closeConnection);
                    }
                }
                // Plain update: the server sets LastUpdate, Creation is kept, and the id is
                // parameter 10.
                if (mode == DatabaseUpdateMode.NORMAL) {
                    params = toParams(record);
                    params.add(DbFactory.createParam(10, PosPremiumDb.getSessionProvider().getIntValue(record.getValue("BarcodeFormatId"))));
                    DbFactory.write(connection, updateWithLastUpdateSql(), params,
                            "", closeConnection);

                }
            }
        } catch (DataException e) {
            // A DataException from reading record fields or from the database becomes a
            // DetailedException carrying the original as its cause.
            throw new DetailedException(
                    "Błąd w funkcji TSqlDbFactoryBarcodeFormat.BarcodeFormatWrite " + e.getMessage(), e);
        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }

        return record;
    }

    /**
     * Returns rows whose LastUpdate is at or after the given date, oldest first, with the external
     * id slot filled. Because the bound is inclusive, a later call with the same date returns rows
     * stamped exactly at that value again.
     */
    public static RefreshableView readSinceLastUpdate(DbConnection connection, CalendarDate lastUpdate)
            throws DetailedException {

        try {
            return DbFactory.readIterator(connection,
                    selectSinceLastUpdateSql(),
                    sinceLastUpdateParams(lastUpdate), new BarcodeFormatRowMapper(true), true);
        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
    }

    private static String selectSinceLastUpdateSql() {
        String sql = selectPrefix() + " WHERE BarcodeFormat.LASTUPDATE>=?";
        sql += " ORDER BY BarcodeFormat.LASTUPDATE";

        return sql;
    }

    private static ArrayList sinceLastUpdateParams(CalendarDate lastUpdate) {
        ArrayList params = new ArrayList();

        params.add(DbFactory.createParam(1, lastUpdate));
        return params;
    }

    private static String countSinceLastUpdateSql() {
        return "Select Count(*) as Ile From BarcodeFormat Where LastUpdate>=?";
    }

    /**
     * Counts rows using the same inclusive bound as readSinceLastUpdate. The converter exposes the
     * column Ile as Count, and the connection is closed after the read.
     */
    static int countSinceLastUpdate(DbConnection connection, CalendarDate lastUpdate)
            throws DetailedException {

        // Read before the query so the error messages can name the database.
        String url = connection.getUrl();
        try {
            return DbFactory.readStruct(connection, countSinceLastUpdateSql(),
                    DbFactory.objectParamList(lastUpdate),
                    DbFactory.newColumnMapConverter("Count", "Ile"), "", true).getInteger("Count").intValue();
        } catch (DataException e) {
            throw new DetailedException(
                    "[TSqlDbFactoryBarcodeFormat:barcodeFormatCountSinceLastUpdate]" + url +
                            "Wystąpił błąd przy odczycie ilości formatów kodow kreskowych w bazie");
        } catch (SqlParseException ex) {
            throw new DetailedException(
                    "[TSqlDbFactoryBarcodeFormat:barcodeFormatCountSinceLastUpdate]" + url +
                            "Wystąpił błąd przy odczycie ilości formatów kodow kreskowych w bazie");
        }
    }

    private static String deleteByExternalIdSql() {
        return "DELETE FROM BarcodeFormat " +
                "WHERE ExternalId= ?";
    }

    /**
     * Saves the given records and deactivates every stored barcode format that is not among them.
     */
    static void synchronize(FieldAccessor[] records, DbConnection connection,
                            String acquiredBy, boolean closeConnection)
            throws DataExchangeException {
        BarcodeFormat barcodeFormat = null;
        try {
            // Map of every stored format, keyed by id. Ids still left in it after the loop belong
            // to formats missing from records; for example, stored ids 1, 2 and 3 with incoming
            // records saved as 1 and 3 leave 2, which is deactivated.
            HashMap wzorce = BarcodeFormat.loadAll(connection, false, false);
            for (int zrodlo = 0; zrodlo < records.length; zrodlo++) {
                barcodeFormat = new BarcodeFormat();
                barcodeFormat.setName(records[zrodlo].getString("Name"));
                barcodeFormat.setPrefix(records[zrodlo].getString("Prefix"));
                barcodeFormat.setNumberLength(records[zrodlo].getInteger("NumberLength").intValue());
                barcodeFormat.setPluGroupIdentifier(records[zrodlo].getInteger("PluGroupIdentifier").intValue());
                // The incoming PriceVerifier is read as a boolean and stored as 1 or 0, whereas
                // write reads the same field as an integer.
                barcodeFormat.setPriceVerifier(Integer.valueOf(records[zrodlo].getBoolean("PriceVerifier").booleanValue() ? 1 : 0));
                barcodeFormat.setWeighedInterpretation(records[zrodlo].getInteger("WeighedInterpretation"));
                barcodeFormat.setWeighedPrecision(records[zrodlo].getInteger("WeighedPrecision"));
                if (records[zrodlo].getBoolean("IsDeleted").booleanValue()) {
                    barcodeFormat.setIsActive(Integer.valueOf(0));
                } else {
                    barcodeFormat.setIsActive(Integer.valueOf(1));
                }
                String extId = records[zrodlo].getString("BarcodeFormatExtId");
                barcodeFormat.setExternalId(extId);
                // A non-empty external id that matches a stored format makes the save reuse that
                // format's id, so the stored row is overwritten rather than a new one added. An
                // empty or unmatched external id leaves the id as a new BarcodeFormat has it.
                if (extId != null && extId.length() != 0) {
                    BarcodeFormat wzorzecDest = BarcodeFormat.findByExternalId(connection, extId, false);
                    if (wzorzecDest != null) {
                        barcodeFormat.setBarcodeFormatId(wzorzecDest.getBarcodeFormatId());
                        barcodeFormat.setExternalId(wzorzecDest.getExternalId());
                    }
                }
                // The inner calls pass false for closing, so the connection stays open across the
                // loop and is closed only in the finally block.
                barcodeFormat.saveRecord(true, connection, false);
                wzorce.remove(barcodeFormat.getBarcodeFormatId());
            }
            for (Iterator<Integer> it = wzorce.keySet().iterator(); it.hasNext(); ) {
                Integer nextId = it.next();
                BarcodeFormat.deactivate(connection, nextId.intValue(), false);
            }
        } catch (Throwable ex) {
            // Any failure, runtime errors included, stops the run and is rethrown as
            // DataExchangeException.
            throw new DataExchangeException(ex.getMessage(), ex);
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }

    /**
     * Removes every row carrying the given external id, so a duplicated external id deletes all
     * matching rows. Only SqlParseException is translated; a DataException passes through as
     * declared.
     */
    static void deleteByExternalId(String barcodeFormatExtId,
                                   DbConnection connection, boolean closeConnection)
            throws DataExchangeException, DataException {
        ArrayList params = new ArrayList();
        params.add(DbFactory.createParam(1, barcodeFormatExtId));
        try {
            DbFactory.write(connection,
                    deleteByExternalIdSql(),
                    params, "", closeConnection);
        } catch (SqlParseException ex) {
            throw new DataExchangeException(
                    "Błąd w funkcji TDbLibBarcodeFormat.barcodeFormatDeleteById " +
                            ex.getMessage(), ex);
        }
    }

    /**
     * Unlike selectActiveSql, this has no isActive filter, so inactive rows are returned too.
     * ExternalId is listed so that the mapper in readAllWithExternalId can read it.
     */
    private static String selectAllColumnsSql() {
        return "SELECT " +
                "BarcodeFormatId,IsActive,Name,Prefix,NumberLength,PluGroupIdentifier,PriceVerifier," +
                "WeighedInterpretation,WeighedPrecision,ExternalId,Creation,LastUpdate " +
                "FROM BarcodeFormat ";
    }

    static RefreshableView readAllWithExternalId(DbConnection connection, boolean closeConnection)
            throws DataExchangeException {
        ArrayList params = new ArrayList();
        try {
            return DbFactory.readIterator(connection,
                    selectAllColumnsSql(),
                    params, new BarcodeFormatRowMapper(true), closeConnection);
        } catch (SqlParseException ex) {
            throw new DataExchangeException(
                    "DataExchange  - kasowanie wszystkich kodów ważonych" + ex.getMessage(), ex);
        }
    }
}
