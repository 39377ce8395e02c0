/*
 * Reads and writes rows of the DiscountLevel table through DbFactory, always addressing a row by
 * LevelNumber. Private builders supply the SQL text, and the public static methods bind parameters
 * and run it. Reads hand rows to DiscountLevelRecordMapper, which builds the record id from the
 * level number, so id and number convert into each other through UdrIdFactory. writeLevel runs in
 * one transaction and picks insert or update by DatabaseUpdateMode, by whether the number is
 * already stored and, when regenerating, by which LastUpdate is newer. Deleting only clears
 * isActive; no statement here removes a row.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

import pl.com.galnolix.pos72db.DatabaseUpdateMode;

import unnamed.DetailedException;
import unnamed.DbFactory;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.DataException;
import unnamed.Value2;
import unnamed.FieldAccessor;
import unnamed.CalendarDate;
import unnamed.UdrIdFactory;
import unnamed.DbConnectionException;
import unnamed.DatabaseException;

public class FocusablePanel {
    /**
     * Looks a row up by level number, the only key the methods here use.
     */
    private static String selectByLevelSql() {
        return "SELECT * FROM DiscountLevel WHERE LevelNumber= ? ";
    }

    /**
     * Soft delete: clears isActive and stamps LastUpdate with the server time; the row stays, and
     * the mapper then reports it as deleted.
     */
    private static String deactivateSql() {
        return "UPDATE DiscountLevel SET isActive=0, LastUpdate=getdate()  WHERE  LevelNumber= ? ";
    }

    /**
     * Stamps both dates with the server time; the bound parameters are level number, rate and
     * isActive.
     */
    private static String insertNowSql() {
        return "INSERT INTO DiscountLevel (LevelNumber, DiscountRate, LastUpdate, Creation, isActive)  VALUES (?, ?, getdate(), getdate(), ? ) ";
    }

    /**
     * With preserveDate the caller binds five parameters, LastUpdate fourth and Creation fifth.
     * Without it LastUpdate comes from the server, and Creation is the fourth and last parameter.
     */
    private static String insertSql(boolean preserveDate) {
        if (preserveDate) {
            return "INSERT INTO DiscountLevel (LevelNumber, DiscountRate, isActive, LastUpdate, Creation)  VALUES (?, ?,?,?,?) ";
        } else {
            return "INSERT INTO DiscountLevel (LevelNumber, DiscountRate, isActive, LastUpdate, Creation)  VALUES (?, ?,?,getDate(),?) ";
        }
    }

    private static String selectAllSql() {
        return "SELECT * FROM DiscountLevel ";
    }

    private static String selectActiveSql(){
        return selectAllSql()+" WHERE isActive=1 ";
    }

    /**
     * Binds rate, isActive and level number in that order; Creation is left as stored and
     * LastUpdate is set by the server.
     */
    private static String updateValueSql() {
        return "UPDATE DiscountLevel SET DiscountRate = ? ,LastUpdate=getdate(), isActive = ? WHERE LevelNumber = ? ";
    }

    /**
     * Binds rate, Creation and isActive, then LastUpdate and level number when preserveDate is
     * set, or only the level number otherwise.
     */
    private static String updateFullSql(boolean preserveDate) {
        if(preserveDate){
            return "UPDATE DiscountLevel SET DiscountRate = ?, Creation = ? ,isActive=?,LastUpdate=? WHERE LevelNumber = ? ";
        }else{
            return "UPDATE DiscountLevel SET DiscountRate = ?, Creation = ? ,isActive=?,LastUpdate=getDate() WHERE LevelNumber = ? ";
        }
    }

    /**
     * The count is aliased Ile, and countSinceLastUpdate maps that alias to the field Count.
     */
    private static String countSinceLastUpdateSql() {
        return "Select Count(*) as Ile From DiscountLevel Where LastUpdate>=?";
    }

    private static String selectSinceLastUpdateSql() {
        return selectAllSql() + " WHERE LastUpdate>=?";
    }

    /**
     * Returns a view over rows whose LastUpdate is on or after when. A SqlParseException is
     * wrapped with its message and cause. The connection is closed in finally when closeConnection
     * is true, whether or not the read succeeded.
     */
    public static  RefreshableView readSinceLastUpdate(DbConnection dbc, CalendarDate when, boolean closeConnection, UdrIdFactory udrids)   throws DetailedException {
        try {
            ArrayList param = new ArrayList();
            param.add(DbFactory.createParam(1, when));
            return DbFactory.readIterator(dbc, selectSinceLastUpdateSql(), param, new DiscountLevelRecordMapper(udrids), false);
        } catch (SqlParseException dte) {
            throw new DetailedException(dte.getMessage(), dte);
        }finally {
            if(closeConnection){
                dbc.close();
            }
        }
    }

    /**
     * Counts rows changed on or after when. The connection URL is read first so it can appear in
     * either error message. Both DataException and SqlParseException become a DetailedException
     * without the original cause attached.
     */
    static int countSinceLastUpdate(DbConnection dbcon, CalendarDate when,boolean closeConnection) throws DetailedException {

        String connName = dbcon.getUrl();
        try {
            return DbFactory.readStruct(dbcon, countSinceLastUpdateSql(), DbFactory.objectParamList(when), DbFactory.newColumnMapConverter("Count", "Ile"), "", false).getInteger("Count");
        } catch (DataException f) {
            throw new DetailedException("[TDbLibDiscount:discountLevelCountSinceLastUpdate]" + connName + "Wystąpił błąd przy odczycie ilości poziomow rabatow w bazie");
        } catch (SqlParseException dte) {
            throw new DetailedException("[TDbLibDiscount:discountLevelCountSinceLastUpdate]" + connName + "Wystąpił błąd przy odczycie ilości poziomów rabatów w bazie");
        }finally {
            if(closeConnection)
                dbcon.close();
        }
    }

    /**
     * Loads one level by its id, which is bound through intParamList with udrids. A null id and a
     * missing row both raise DetailedException, so the method never returns null.
     */
    public static FieldAccessor readLevel(DbConnection conn, Value2 levelId, boolean closeConnection, UdrIdFactory udrids) throws DetailedException, DataException {
        FieldAccessor discountLevelStruct;
        try {
            if (levelId.isNull()) {
                throw new DetailedException("Nieprawidłowa wartość identyfikatora: null");
            } else {
                discountLevelStruct = DbFactory.readStructOrNull(conn, selectByLevelSql(), DbFactory.intParamList(levelId,udrids), new DiscountLevelRecordMapper(udrids), false);
                if (discountLevelStruct == null) {
                    throw new DetailedException("Poziom rabatu o id =" + levelId.toString() + " nie został znaleziony w bazie");
                }
                return discountLevelStruct;
            }
        } catch (SqlParseException dte) {
            throw new DetailedException(dte.getMessage(), dte);
        }finally {
            if(closeConnection){
                conn.close();
            }    
        }
    }

    /**
     * Returns the id of the row with levelNumber, or udrids.nullId() when no such row exists, so
     * callers test isNull rather than comparing with null.
     */
    private static Value2 findIdByNumber(DbConnection conn, int levelNumber, boolean closeConnection, UdrIdFactory udrids) throws DetailedException {
        FieldAccessor discountLevelStruct;
        try {
            ArrayList paramList = new ArrayList();
            paramList.add(DbFactory.createParam(1, levelNumber));
            discountLevelStruct = DbFactory.readStructOrNull(conn, selectByLevelSql(), paramList, new DiscountLevelRecordMapper(udrids), false);
            if(discountLevelStruct==null){
                return udrids.nullId();
            }
            else{
               return discountLevelStruct.getValue("DiscountLevelId");
            }
        }catch (SqlParseException dte) {
            throw new DetailedException(dte.getMessage(), dte);
        }catch (DataException f) {
            throw new DetailedException(f.getMessage(), f);
        }finally {
            if(closeConnection){
                conn.close();
            }  
        }
    }

    /**
     * Deactivates a level rather than removing its row, and returns a two-field struct holding the
     * id and IsDeleted true. A null id is refused before any database access. This method never
     * closes the connection.
     */
    public static FieldAccessor deleteLevel(DbConnection dbcon, Value2 levelId, UdrIdFactory udrids) throws DetailedException, DataException {
        FieldStruct deleteLevel;
        try {
            if (levelId.isNull()) {
                throw new DetailedException("Usunięcie poziomu rabatu jest niemozliwe, identyfikator na wartość null");
            } else {
                DbFactory.write(dbcon, deactivateSql(), DbFactory.intParamList(levelId, udrids), "", true);
                deleteLevel = new FieldStruct();
                deleteLevel.setIdentifier("DiscountLevelId", levelId);
                deleteLevel.setBoolean("IsDeleted", new Boolean(true));
                return deleteLevel;
            }
        } catch (SqlParseException dte) {
            throw new DetailedException(dte.getMessage(), dte);
        }
    }

    /**
     * Stores one level inside a transaction and returns the stored state: id, IsDeleted,
     * IsReadOnly false, level number and rate. Each inner failure rolls back before it is rethrown
     * as DetailedException. The connection is closed in finally when closeConnection is true.
     */
    public static FieldAccessor writeLevel(DbConnection conn, FieldAccessor level, DatabaseUpdateMode writingMode, boolean closeConnection, UdrIdFactory udrids) throws DetailedException, DbConnectionException, DatabaseException {
        Value2 discountLevelId = null;
        PreparedStatement st = null;
        FieldAccessor levelFromBase;
        // Holds the isActive value to be written, where 1 means active and 0 deleted; the
        // IsDeleted field of the result is derived from it.
        int deleted = 1;
        boolean exist = false;
        try {
            try {
                conn.beginTransaction();
                FieldStruct discountLevel;
                String sql;
                // SYNCHRONIZATION inserts without checking for an existing row. The two checked
                // modes insert or update by level number. NORMAL validates an edit made in the
                // application before writing.
                switch (writingMode) {
                    case SYNCHRONIZATION:
                        ArrayList args = new ArrayList();
                        args.add(DbFactory.createParam(1, level.getInteger("LevelNumber")));
                        args.add(DbFactory.createParam(2, level.getBigDecimal("DiscountValue")));
                        deleted = 1;
                        if (level.hasValue("IsDeleted")) {
                            // IsDeleted true stores isActive 0, while an absent or false IsDeleted
                            // stores 1.
                            deleted = level.getBoolean("IsDeleted").booleanValue() ? 0 : 1;
                        }
                        args.add(DbFactory.createParam(3, deleted));
                        args.add(DbFactory.createParam(4, level.getDate("Creation")));
                        // The four parameters match insertSql(false), so LastUpdate comes from the
                        // server.
                        DbFactory.write(conn, insertSql(false), args, "", false);
                        // The returned id is derived from the level number, just as the mapper
                        // does when reading.
                        discountLevelId = udrids.intId(level.getInteger("LevelNumber").intValue());
                        break;

                    case SYNCHRONIZATION_WITH_CHECK:
                    case REGENERATEDATABASE:
                        // The lookup uses this connection and does not close it, so it runs inside
                        // the open transaction.
                        discountLevelId = findIdByNumber(conn, level.getInteger("LevelNumber").intValue(),false, udrids);
                        if (discountLevelId.isNull()) {
                            boolean actLastTime = false;
                            // Only regeneration copies the incoming LastUpdate; checked
                            // synchronization lets the server stamp it.
                            if (writingMode == DatabaseUpdateMode.REGENERATEDATABASE) {
                                actLastTime = true;
                            }
                            args = new ArrayList();
                            args.add(DbFactory.createParam(1, level.getInteger("LevelNumber")));
                            args.add(DbFactory.createParam(2, level.getBigDecimal("DiscountValue")));
                            deleted = 1;
                            if (level.hasValue("IsDeleted")) {
                                deleted = level.getBoolean("IsDeleted").booleanValue() ? 0 : 1;
                            }
                            args.add(DbFactory.createParam(3, deleted));
                            if (actLastTime) {
                                args.add(DbFactory.createParam(4, level.getDate("LastUpdate")));
                                args.add(DbFactory.createParam(5, level.getDate("Creation")));
                            } else {
                                args.add(DbFactory.createParam(4, level.getDate("Creation")));
                            }
                            sql = insertSql(actLastTime);
                            DbFactory.write(conn, sql, args, "", false);
                            discountLevelId = udrids.intId(level.getInteger("LevelNumber").intValue());
                        } else {
                            boolean actLastTime = false;
                            if (writingMode == DatabaseUpdateMode.REGENERATEDATABASE) {
                                levelFromBase = readLevel(conn, discountLevelId, false, udrids);
                                // a newer record in the database is kept as it is
                                if ((writingMode == DatabaseUpdateMode.REGENERATEDATABASE) && (levelFromBase.getDate("LastUpdate").after(level.getDate("LastUpdate")))) {
                                    // Nothing has been written yet, so the commit only ends the
                                    // transaction. The caller gets back its own level object, not
                                    // a rebuilt struct.
                                    conn.commit();
                                    return level;
                                }
                                actLastTime = true;
                            }
                            // The parameter order follows updateFullSql: rate, Creation, isActive,
                            // then LastUpdate when it is preserved, and level number last.
                            args = new ArrayList();
                            args.add(DbFactory.createParam(1, level.getBigDecimal("DiscountValue")));
                            args.add(DbFactory.createParam(2, level.getDate("Creation")));
                            deleted = 1;
                            if (level.hasValue("IsDeleted")) {
                                deleted = level.getBoolean("IsDeleted").booleanValue() ? 0 : 1;
                            }
                            args.add(DbFactory.createParam(3, deleted));
                            if (actLastTime) {
                                args.add(DbFactory.createParam(4, level.getDate("LastUpdate")));
                                args.add(DbFactory.createParam(5, level.getInteger("LevelNumber")));
                                sql = updateFullSql(true);
                            } else {
                                args.add(DbFactory.createParam(4, level.getInteger("LevelNumber")));
                                sql = updateFullSql(false);
                            }
                            DbFactory.write(conn, sql, args, "", false);
                            discountLevelId = udrids.intId(level.getInteger("LevelNumber").intValue());
                        }
                        break;

                    case NORMAL:
                        // In this mode the id comes from the caller and may be null for a level
                        // that has not been stored yet.
                        discountLevelId = level.getValue("DiscountLevelId");
                        int number = level.getInteger("LevelNumber").intValue();
                        // Level numbers must lie between 0 and 9 inclusive; 10 or -1 is rejected
                        // before any database access.
                        if ((number < 0) || (number > 9)) {
                            throw new DetailedException("Numery poziomów rabatowych muszą być z przedziału: 0 - 9");
                        }

                        // exist becomes true only when a stored row with this number reads as
                        // deleted. That sends a new level down the update path so it reuses the
                        // deleted row.
                        Value2 numberedId = findIdByNumber(conn, level.getInteger("LevelNumber").intValue(), false,udrids);
                        if (!numberedId.isNull()) {
                            levelFromBase = readLevel(conn, numberedId, false, udrids);
                            if (levelFromBase.hasValue("isDeleted")) {
                                if (levelFromBase.getBoolean("isDeleted")) {
                                    exist = true;
                                }
                            }
                        }

                        // A new level with a null id is refused when a live row already holds its
                        // number. When no row holds it, the level is inserted with server-time
                        // dates.
                        if (discountLevelId.isNull() && !exist) {
                            if (!numberedId.isNull()) {
                                throw new DetailedException("Poziom rabatowy o tym numerze istnieje już w bazie");
                            } else {
                                args = new ArrayList();
                                args.add(DbFactory.createParam(1, level.getInteger("LevelNumber")));
                                args.add(DbFactory.createParam(2, level.getBigDecimal("DiscountValue")));
                                deleted = 1;
                                if (level.hasValue("IsDeleted")) {
                                    deleted = level.getBoolean("IsDeleted").booleanValue() ? 0 : 1;
                                }
                                args.add(DbFactory.createParam(3, deleted));
                                DbFactory.write(conn, insertNowSql(), args, "", false);
                                discountLevelId = udrids.intId(level.getInteger("LevelNumber").intValue());
                            }
                        } else {
                            // An existing level's id encodes its number, so a LevelNumber that
                            // differs from it is refused. For example, the id of level 3 sent with
                            // LevelNumber 4 fails.
                            if (!discountLevelId.isNull()) {
                                int fromLevelNumer = level.getInteger("LevelNumber").intValue();
                                int toLevelNumber = udrids.getIntValue(level.getValue("DiscountLevelId"));
                                if (fromLevelNumer != toLevelNumber) {
                                    throw new DetailedException("Nie można zmienić numeru poziomu rabatowego");
                                }
                            } else {
                                // A new level placed over a deleted row takes the id of that
                                // number and then updates the row.
                                discountLevelId = udrids.intId(level.getInteger("LevelNumber").intValue());
                            }
                            args = new ArrayList();
                            args.add(DbFactory.createParam(1, level.getBigDecimal("DiscountValue")));
                            deleted = 1;
                            if (level.hasValue("IsDeleted")) {
                                deleted = level.getBoolean("IsDeleted").booleanValue() ? 0 : 1;
                            }
                            args.add(DbFactory.createParam(2, deleted));
                            args.add(DbFactory.createParam(3, level.getInteger("LevelNumber")));
                            // This update keeps Creation and lets the server stamp LastUpdate.
                            DbFactory.write(conn, updateValueSql(), args, "", false);
                        }
                        break;
                }
                // IsDeleted in the result is true exactly when isActive 0 was written.
                discountLevel = new FieldStruct();
                discountLevel.setIdentifier(("DiscountLevelId"), discountLevelId);
                discountLevel.setBoolean("IsDeleted", Boolean.valueOf(deleted != 1));
                discountLevel.setBoolean("IsReadOnly", new Boolean(false));
                discountLevel.setInteger("LevelNumber", level.getInteger("LevelNumber"));
                discountLevel.setBigDecimal("DiscountValue", level.getBigDecimal("DiscountValue"));
                conn.commit();
                return discountLevel;
            } catch (DataException f) {
                conn.rollbackIfActive();
                throw new DetailedException("[TDbLibDiscountLevel::discountLevelWrite] Błąd podczas zapisu poziomu rabatu", f);
            } catch (SQLException e) {
                conn.rollbackIfActive();
                throw new DetailedException("[TDbLibDiscountLevel::discountLevelWrite] Błąd podczas zapisu poziomu rabatu", e);
            } catch (SqlParseException dte) {
                dte.printStackTrace();
                conn.rollbackIfActive();
                throw new DetailedException("[TDbLibDiscountLevel::discountLevelWrite] Błąd podczas zapisu poziomu rabatu", dte);
            } catch (DetailedException dte) {
                conn.rollbackIfActive();
                throw dte;
            }
        } catch (DatabaseException dtw) {
            dtw.printStackTrace();
            throw new DetailedException("[TDbLibDiscountLevel::discountLevelWrite] Błąd podczas zapisu poziomu rabatu", dtw);
        } catch (DbConnectionException dtv) {
            throw new DetailedException("[TDbLibDiscountLevel::discountLevelWrite] Błąd podczas zapisu poziomu rabatu", dtv);
        } catch (SQLException e) {
            throw new DetailedException("[TDbLibDiscountLevel::discountLevelWrite] Błąd podczas zapisu poziomu rabatu", e);
        } finally {
            if(closeConnection){
                conn.close();
            }
        }
    }

    /**
     * Returns a view over active levels only. On success the connection is left open; it is closed
     * only when the query fails to parse.
     */
    public static RefreshableView readListForBuffer(DbConnection connection, UdrIdFactory udrids)
            throws DetailedException {
        ArrayList params = null;
        try{
            return DbFactory.readIterator(connection, selectActiveSql(), DbFactory.newParamList(), new DiscountLevelRecordMapper(udrids), true);
        } catch (SqlParseException dte) {
            connection.close();
            throw new DetailedException("[TDbLibDiscountLevel::discountLevelReadListForBuffer] Błąd podczas odczytu listy poziomów rabatu", dte);
        }    
    }
}
