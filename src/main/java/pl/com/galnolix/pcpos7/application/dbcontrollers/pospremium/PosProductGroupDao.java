/*
 * Manages the rows that assign product groups to a POS in PosProductGroup. Each change also
 * touches LastUpdate of the matching ProductGroup row. Writes run in one transaction: begin,
 * change rows, update the timestamp, then commit, with a rollback on data or SQL parse errors. The
 * static posIdConverter is created once when the class loads and is shared with
 * PosProductGroupRowMapper. It turns Value2 keys into ints and ints back into identifiers.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.SQLException;
import java.util.ArrayList;

import unnamed.DataException;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;
import unnamed.DbConnectionException;
import unnamed.DetailedException;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;

class PosProductGroupDao
{
    static UdrIdFactory posIdConverter;
    private static String selectSql;
    private static String insertSql;
    private static String updateSql;
    private static String deleteSql;
    
    static {
        posIdConverter = UdrIdFactoryProvider.create();
        PosProductGroupDao.selectSql = "SELECT * FROM PosProductGroup WHERE PosId = :posid ORDER BY GroupId";
        PosProductGroupDao.insertSql = "INSERT INTO PosProductGroup(PosId,GroupId) VALUES(:PosId,:GroupId)";
        PosProductGroupDao.updateSql = "UPDATE ProductGroup SET LastUpdate = GETDATE() WHERE GroupId = :GroupId";
        PosProductGroupDao.deleteSql = "DELETE FROM PosProductGroup WHERE PosId = :PosId AND GroupId = :GroupId";
    }
    
    /**
     * Lists the groups of one POS ordered by GroupId, using the productId argument as the POS key.
     * Both checked errors are wrapped in DetailedException. The connection is closed only when
     * close is true.
     */
    static RefreshableView loadGroups(final Value2 productId, final DbConnection conn, final boolean close) throws DetailedException {
        try {
            final ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("posid", PosProductGroupDao.posIdConverter.getIntValue(productId)));
            return SqlDbQueries.openRowIterator(conn, PosProductGroupDao.selectSql, params, new PosProductGroupRowMapper(), false);
        }
        catch (DataException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
        catch (SqlParseException ex2) {
            throw new DetailedException(ex2.getMessage(), ex2);
        }
        finally {
            if (close) {
                conn.close();
            }
        }
    }
    
    /**
     * Deletes one POS-group link and refreshes the group timestamp in one transaction. A
     * DatabaseException is wrapped without a rollback, while data and parse errors are rolled back
     * first. A failed commit surfaces as IllegalStateException, which none of these catch blocks
     * handle.
     */
    static void removeGroup(final Value2 productId, final Value2 groupId, final DbConnection conn, final boolean close) throws DetailedException {
        try {
            final ArrayList params = SqlDbQueries.newParamList();
            beginTransaction(conn);
            params.add(SqlDbQueries.paramInt("posid", PosProductGroupDao.posIdConverter.getIntValue(productId)));
            params.add(SqlDbQueries.paramInt("groupid", PosProductGroupDao.posIdConverter.getIntValue(groupId)));
            SqlDbQueries.executeWrite(conn, PosProductGroupDao.deleteSql, params, "", false);
            updateGroupTimestamp(groupId, conn);
            commitTransaction(conn);
        }
        catch (DataException ex) {
            rollbackTransaction(conn);
            throw new DetailedException(ex.getMessage(), ex);
        }
        catch (SqlParseException ex2) {
            rollbackTransaction(conn);
            throw new DetailedException(ex2.getMessage(), ex2);
        }
        catch (DatabaseException ex3) {
            throw new DetailedException(ex3.getMessage(), ex3);
        }
        finally {
            if (close) {
                conn.close();
            }
        }
    }
    
    /**
     * Deletes the link and inserts it again with the same keys, then refreshes the group
     * timestamp, all before a single commit. A failure in any step rolls back the delete as well.
     */
    static void moveGroup(final Value2 productId, final Value2 groupId, final DbConnection conn, final boolean close) throws DetailedException {
        try {
            beginTransaction(conn);
            final ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("posid", PosProductGroupDao.posIdConverter.getIntValue(productId)));
            params.add(SqlDbQueries.paramInt("groupid", PosProductGroupDao.posIdConverter.getIntValue(groupId)));
            SqlDbQueries.executeWrite(conn, PosProductGroupDao.deleteSql, params, "", false);
            final ArrayList params2 = SqlDbQueries.newParamList();
            params2.add(SqlDbQueries.paramInt("posid", PosProductGroupDao.posIdConverter.getIntValue(productId)));
            params2.add(SqlDbQueries.paramInt("groupid", PosProductGroupDao.posIdConverter.getIntValue(groupId)));
            SqlDbQueries.executeWrite(conn, PosProductGroupDao.insertSql, params2, "", false);
            updateGroupTimestamp(groupId, conn);
            commitTransaction(conn);
        }
        catch (DataException ex) {
            rollbackTransaction(conn);
            throw new DetailedException(ex.getMessage(), ex);
        }
        catch (SqlParseException ex2) {
            rollbackTransaction(conn);
            throw new DetailedException(ex2.getMessage(), ex2);
        }
        catch (DatabaseException ex3) {
            throw new DetailedException(ex3.getMessage(), ex3);
        }
        finally {
            if (close) {
                conn.close();
            }
        }
    }
    
    /**
     * A DbConnectionException from beginTransaction is printed and not rethrown, so the caller
     * carries on with the writes.
     */
    private static void beginTransaction(final DbConnection conn) throws DatabaseException {
        try {
            conn.beginTransaction();
        }
        catch (DbConnectionException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Commit failures are turned into an unchecked IllegalStateException. Callers do not have to
     * declare them, but they also skip the rollback paths.
     */
    private static void commitTransaction(final DbConnection conn) {
        try {
            conn.commit();
        }
        catch (SQLException | DbConnectionException ex) {
            throw new IllegalStateException(ex.getMessage(), ex);
        }
    }
    
    /**
     * Rollback errors are printed and swallowed, so the caller's own exception is the one that
     * propagates.
     */
    private static void rollbackTransaction(final DbConnection conn) {
        try {
            conn.rollbackIfActive();
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        catch (DbConnectionException ex2) {
            ex2.printStackTrace();
        }
    }
    
    /**
     * Sets LastUpdate to the database's current time on the ProductGroup row with this GroupId,
     * using the shared converter to get the int key.
     */
    private static void updateGroupTimestamp(final Value2 targetId, final DbConnection conn) throws SqlParseException, DataException {
        final ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("groupid", PosProductGroupDao.posIdConverter.getIntValue(targetId)));
        SqlDbQueries.executeWrite(conn, PosProductGroupDao.updateSql, params, "", false);
    }
}
