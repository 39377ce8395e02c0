package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import unnamed.ConnectionException2;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.ValueList3;
import unnamed.Value2;
import unnamed.CalendarDate;

/**
 * Low-level SQL read, update and delete helpers.
 */
class DbOps {

    /**
     * Reads one unit of measure through UnitMapper. It throws if the query yields no row. The
     * cursor is refreshed in every case, after getModel has produced the returned value.
     */
    static FieldAccessor readUnitOfMeasureById(DbConnection locker, String sql, UdrIdFactory idFactory) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:readUnitNameObjectById] Niepoprawny locker");
        }
        PreparedStatement stmtRead = null;
        SimpleResultSet simpleResultSet;
        try {
            // The SimpleResultSet takes the statement and connection along with the rows. That is
            // why stmtRead is never closed in this method.
            stmtRead = locker.prepareStatement(sql);
            simpleResultSet = new SimpleResultSet(stmtRead.executeQuery(), locker, stmtRead);
        } catch (SQLException exc) {
            // Every failure path closes the connection before building the message. getUrl is read
            // after close, so it must still answer on a closed connection.
            locker.close();
            throw new DetailedException("[TPcmDbLib:readUnitNameObjectById] " + locker.getUrl() + "B\u0142\u0105d odczytu danych z bazy", exc);
        } catch (DataException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readUnitNameObjectById]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        } catch (ConnectionException2 exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readUnitNameObjectById]" + locker.getUrl() + " B\u0142\u0105d braku zasob\u00f3w podczas odczytu danych z bazy", exc);
        }
        RefreshableView openCursor = DataUtils.openCursor(simpleResultSet, new UnitMapper(idFactory));
        try {
            // A missing row is raised here as DetailedException. The DataException handler below
            // does not catch it, so the connection stays open in that case.
            if (!openCursor.isReady()) {
                throw new DetailedException("[TPcmDbLib:readUnitNameObjectById]" + locker.getUrl() + " Brak jednostki miary w bazie");
            }
            return openCursor.getModel();
        } catch (DataException exc) {
            throw new DetailedException("[TPcmDbLib:readUnitNameObjectById]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        } finally {
            openCursor.refresh();
        }
    }

    /**
     * A general single-row read. It never closes the cursor when autoCloseResult is false, so the
     * caller then owns the cursor and must release it.
     */
    static FieldAccessor readObjectByKey(DbConnection locker, String sql, RowTransformer transformer, String msgNotFound,
            boolean autoCloseResult) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:udrReadById] Niepoprawny locker");
        }
        PreparedStatement stmtRead = null;
        SimpleResultSet simpleResultSet;
        try {
            stmtRead = locker.prepareStatement(sql);
            simpleResultSet = new SimpleResultSet(stmtRead.executeQuery(), locker, stmtRead);
        } catch (SQLException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrReadById]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        } catch (DataException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrReadById]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        } catch (ConnectionException2 exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrReadById]" + locker.getUrl() + " B\u0142\u0105d braku zasob\u00f3w podczas odczytu danych z bazy", exc);
        }
        RefreshableView openCursor = DataUtils.openCursor(simpleResultSet, transformer);
        try {
            if (!openCursor.isReady()) {
                // msgNotFound is thrown as given, without the method tag or URL that the other
                // messages carry.
                throw new DetailedException(msgNotFound);
            }
            return openCursor.getModel();
        } catch (DataException exc) {
            // Unlike the other single-row reads, this one also closes the connection when mapping
            // the row fails.
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrReadById]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        } finally {
            // the cursor stays open for the caller unless asked to close it here
            if (autoCloseResult) {
                openCursor.refresh();
            }
        }
    }

    /**
     * Collects the first column of every row as an integer identifier. The column must hold
     * decimal integer text: "42" becomes intId(42). An empty result gives an empty list rather
     * than an error.
     */
    static ValueList3 readIdList(DbConnection locker, String sql, UdrIdFactory idFactory) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:udrReadTable] Niepoprawny locker");
        }
        PreparedStatement stmtRead = null;
        ValueList3 set = new StructValue(DataType4.IDENTIFIER);
        try {
            stmtRead = locker.prepareStatement(sql);
            ResultSet simpleResultSet = stmtRead.executeQuery();
            while (simpleResultSet.next()) {
                set.add(idFactory.intId(new Integer(simpleResultSet.getString(1)).intValue()));
            }
            // The result set and statement are closed only after all rows have been read.
            if (simpleResultSet != null) {
                simpleResultSet.close();
            }
            stmtRead.close();
        } catch (SQLException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrReadTable]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        } catch (DataException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrReadTable]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        } catch (ConnectionException2 exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrReadTable]" + locker.getUrl() + " B\u0142\u0105d braku zasob\u00f3w podczas odczytu danych z bazy", exc);
        }
        return set;
    }

    /**
     * The SQL must take exactly one parameter, bound as an int from id. A null id throws
     * NullPointerException before the statement runs. The affected row count is ignored.
     */
    static void executeIntUpdate(DbConnection locker, String sql, Integer id) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:udrUpdate] Niepoprawny locker");
        }
        PreparedStatement stmtSave = null;
        try {
            stmtSave = locker.prepareStatement(sql);
            stmtSave.setInt(1, id.intValue());
            stmtSave.executeUpdate();
            stmtSave.close();
        } catch (SQLException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrUpdate]" + locker.getUrl() + " B\u0142\u0105d zmiany danych w bazie", exc);
        } catch (ConnectionException2 exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrUpdate]" + locker.getUrl() + " B\u0142\u0105d braku zasob\u00f3w podczas zmiany danych w bazie", exc);
        }
    }

    /**
     * Same contract as readObjectByKey, except that rows are mapped through a GroupingTransformer.
     * The cursor is always refreshed before returning.
     */
    static FieldAccessor readObjectByLookup(DbConnection locker, String sql, GroupingTransformer transformer, String msgNotFound) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:udrReadById1] Niepoprawny locker");
        }
        PreparedStatement stmtRead = null;
        SimpleResultSet simpleResultSet;
        try {
            stmtRead = locker.prepareStatement(sql);
            simpleResultSet = new SimpleResultSet(stmtRead.executeQuery(), locker, stmtRead);
        } catch (SQLException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrReadById1]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        } catch (DataException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrReadById1]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        } catch (ConnectionException2 exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrReadById1]" + locker.getUrl() + " B\u0142\u0105d braku zasob\u00f3w podczas odczytu danych z bazy", exc);
        }
        RefreshableView openCursor = DataUtils.openCursor(simpleResultSet, transformer);
        try {
            if (!openCursor.isReady()) {
                throw new DetailedException("[TPcmDbLib:udrReadById1]" + locker.getUrl() + " " + msgNotFound);
            }
            return openCursor.getModel();
        } catch (DataException exc) {
            throw new DetailedException("[TPcmDbLib:udrReadById1] " + locker.getUrl() + "B\u0142\u0105d odczytu danych z bazy", exc);
        } finally {
            openCursor.refresh();
        }
    }

    /**
     * The only read that hands back the open cursor itself. The caller owns it, along with the
     * statement and connection it wraps, and must refresh it.
     */
    static RefreshableView readByTimestamp(DbConnection locker, String sql, CalendarDate timeSignature, RowTransformer transformer) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:udrReadByTime] Niepoprawny locker");
        }
        PreparedStatement stmtRead = null;
        SimpleResultSet simpleResultSet;
        try {
            stmtRead = locker.prepareStatement(sql);
            // The SQL's single parameter receives the CalendarDate converted through its epoch
            // milliseconds.
            stmtRead.setTimestamp(1, new Timestamp(timeSignature.toJavaDate().getTime()));
            simpleResultSet = new SimpleResultSet(stmtRead.executeQuery(), locker, stmtRead);
        } catch (SQLException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrReadByTime]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        } catch (DataException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrReadByTime]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        } catch (ConnectionException2 exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:udrReadByTime]" + locker.getUrl() + " B\u0142\u0105d braku zasob\u00f3w podczas odczytu danych z bazy", exc);
        }
        return DataUtils.openCursor(simpleResultSet, transformer);
    }

    /**
     * Same pattern as readUnitOfMeasureById, using VatRateMapper. The missing-row message differs.
     */
    static FieldAccessor readVatRateById(DbConnection locker, String sql, UdrIdFactory idFactory) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:readVatRateObjectById] Niepoprawny locker");
        }
        PreparedStatement stmtRead = null;
        SimpleResultSet simpleResultSet;
        try {
            stmtRead = locker.prepareStatement(sql);
            simpleResultSet = new SimpleResultSet(stmtRead.executeQuery(), locker, stmtRead);
        } catch (SQLException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readVatRateObjectById]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        } catch (DataException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readVatRateObjectById]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        } catch (ConnectionException2 exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:readVatRateObjectById]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        }
        RefreshableView openCursor = DataUtils.openCursor(simpleResultSet, new VatRateMapper(idFactory));
        try {
            if (!openCursor.isReady()) {
                throw new DetailedException("[TPcmDbLib:readVatRateObjectById]" + locker.getUrl() + " Brak stawki vat w bazie");
            }
            return openCursor.getModel();
        } catch (DataException exc) {
            throw new DetailedException("[TPcmDbLib:readVatRateObjectById]" + locker.getUrl() + " B\u0142\u0105d odczytu danych z bazy", exc);
        } finally {
            openCursor.refresh();
        }
    }

    /**
     * Returns whatever deleteData reports. Any DetailedException closes the connection and is
     * rethrown with the original as its cause.
     */
    static boolean deleteObject(DbConnection locker, String sql) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:deleteObject] Niepoprawny locker");
        }
        try {
            return deleteData(locker, sql);
        } catch (DetailedException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:deleteObject]" + locker.getUrl() + " B\u0142\u0105d podczas usuwania obiektu", exc);
        }
    }

    /**
     * Runs saveData with the statement once over items. It returns true whenever no exception
     * occurs. The rethrown exception does not carry the original as its cause.
     */
    static boolean deleteObjectList(DbConnection locker, String sql, ArrayList items) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:deleteListObject] Niepoprawny locker");
        }
        try {
            saveData(locker, sql, items);
            return true;
        } catch (DetailedException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:deleteListObject]" + locker.getUrl() + " B\u0142\u0105d podczas usuwania danych z bazy");
        }
    }

    /**
     * The three deletes run in this fixed order. Only the result of the last one, sqlPLU, is
     * returned. If a later step fails, this method does not undo the earlier ones.
     */
    static boolean deleteCategoryObjects(DbConnection locker, String sqlCategory, String sqlPLU, String sqlKoszyki) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:deleteCategoryObject] Niepoprawny locker");
        }
        try {
            deleteData(locker, sqlKoszyki);
            deleteData(locker, sqlCategory);
            return deleteData(locker, sqlPLU);
        } catch (DetailedException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:deleteCategoryObject]" + locker.getUrl() + " B\u0142\u0105d podczas usuwania kategorii z bazy", exc);
        }
    }

    /**
     * Deletes with sqlRphTowar first, then sqlCategory. It reports the category id and the
     * sqlCategory result as IsDeleted.
     */
    static FieldAccessor deleteCategoryAndReport(DbConnection locker, Value2 categoryId, String sqlRphTowar, String sqlCategory) throws DetailedException {
        if (locker == null) {
            throw new DetailedException("[TPcmDbLib:categoryDelete] Niepoprawny locker");
        }
        boolean zrRemoped;
        try {
            deleteData(locker, sqlRphTowar);
            zrRemoped = deleteData(locker, sqlCategory);
        } catch (DetailedException exc) {
            locker.close();
            throw new DetailedException("[TPcmDbLib:categoryDelete]" + locker.getUrl() + " B\u0142\u0105d podczas usuwania kategorii", exc);
        }
        FieldStruct result = new FieldStruct();
        // The caller's categoryId is not stored directly. A copy goes into the result instead.
        result.setIdentifier("CategoryId", categoryId.copy());
        result.setBoolean("IsDeleted", new Boolean(zrRemoped));
        return result;
    }

}
