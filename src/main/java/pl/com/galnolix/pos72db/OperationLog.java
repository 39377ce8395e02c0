/*
 * Maps one row of the LogOperation table onto named, typed fields held by the ParamBase parent and
 * writes that row to the database. A constructor fills eleven fields from a FieldAccessor, or from
 * a new empty FieldStruct, and marks them saved. Callers then set values and call store. store
 * either inserts at once or first checks whether a row with the current OperationId exists, and a
 * key other than -1 returned by the insert becomes the OperationId.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.DbException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.DataException;

public class OperationLog extends ParamBase implements Cloneable {

  private static boolean initialized = false;
  private String[] keyColumns = new String[]{"OperationId"};
  private static String tableName = "LogOperation";

  public OperationLog() {
    this.initialize(new FieldStruct());
  }

  public OperationLog(FieldAccessor source) {
    this.initialize(source);
  }

  private void initialize(FieldAccessor source) {
    // Assigning a new HashMap gives each instance its own field map, which clone relies on when it
    // copies values into a fresh object.
    params = new HashMap();
    defineInteger("OperationId", source);
    defineInteger("PosId", source);
    defineInteger("OperatorId", source);
    defineInteger("AppTypeId", source);
    defineInteger("ModuleTypeId", source);
    defineInteger("OperationTypeId", source);
    defineDate("OperationTime", source);
    defineString("AdditionalDesc", source);
    defineString("ModItemId", source);
    defineInteger("ModTableTypeId", source);
    defineDate("LastUpdate", source);

    super.markAllSaved();
  }

  public Integer getOperationId() {
    return getInteger("OperationId");
  }

  public void setOperationId(int val) {
    setInteger("OperationId", val);
  }

  public void store(boolean findRecords, DbConnection conn, boolean closeConn) throws DbException, DataException {
    try {
      if (findRecords) {
        ArrayList critList = listFields(true);
        String sql = "select OperationId from " + tableName + " where OperationId = :dOperationId";
        boolean doInsert = false;
        Object row = null;

        // With a null OperationId no lookup runs, so row stays null and the record is inserted.
        if (getOperationId() != null) {
          row = SqlDbQueries.readStructOrNull(conn, sql, critList, (RowTransformer) null, false);
        }

        // insert only when no row with this key exists yet
        doInsert = (row == null);
        if (doInsert) {
          String insertId = "";
          // Only on MS SQL Server is the identityInsertSql prefix put before the insert statement;
          // other databases get the bare insert.
          if (conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
            insertId = identityInsertSql(tableName, keyColumns, true);
          }

          int newKey = SqlDbQueries.executeWrite(conn, insertId + buildInsertSql(tableName, new String[0], keyColumns), listFields(false), conn.getDatabaseName(), false);

          // Example: executeWrite returning 57 sets OperationId to 57, while -1 keeps the id that
          // was already there.
          if (newKey != -1) {
            setOperationId(newKey);
          }
        }
      } else {
        String insertId = "";
        if (conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
          insertId = identityInsertSql(tableName, keyColumns, true);
        }

        int newKey = SqlDbQueries.executeWrite(conn, insertId + buildInsertSql(tableName, new String[0], keyColumns), listFields(false), conn.getDatabaseName(), false);

        if (newKey != -1) {
          setOperationId(newKey);
        }
      }
      // Reached on both the insert path and the found-row path, but skipped when a write throws.
      resetAll();
    } finally {
      // The connection is closed here even when the query or insert fails, but only if closeConn
      // is true.
      if (closeConn) {
        conn.close();
      }
    }
  }

  @Override
  public Object clone() {
    OperationLog result = new OperationLog();
    super.copyInto(result.params);
    return result;
  }
}
