/*
 * Maps one row of LogValChangeNum onto typed fields in ParamBase and stores it; each row holds a
 * numeric value before and after a change, tied to an OperationId. store either inserts at once
 * or, with findRecords, first selects by ValChangeId and inserts only when nothing matches. On MS
 * SQL Server the insert is prefixed by identityInsertSql. A key other than -1 returned by
 * executeWrite becomes the ValChangeId.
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

public class ValChangeNumLog extends ParamBase implements Cloneable {

  private static boolean initialized = false;
  private String[] keyColumns = new String[]{"ValChangeId"};
  private static String tableName = "LogValChangeNum";

  public ValChangeNumLog() {
    this.initialize(new FieldStruct());
  }

  public ValChangeNumLog(FieldAccessor source) {
    this.initialize(source);
  }

  private void initialize(FieldAccessor source) {
    params = new HashMap();
    defineInteger("ValChangeId", source);
    defineInteger("OperationId", source);
    defineInteger("ValChangeTypeId", source);
    // ValueBefore and ValueAfter are numbers here, while the text variant defines them as strings.
    defineNumber("ValueBefore", source);
    defineNumber("ValueAfter", source);
    defineDate("LastUpdate", source);

    super.markAllSaved();
  }

  public Integer getValChangeId() {
    return getInteger("ValChangeId");
  }

  public void setValChangeId(Integer val) {
    setInteger("ValChangeId", val);
  }

  public void store(boolean findRecords, DbConnection conn, boolean closeConn) throws DbException, DataException {
    try {
      if (findRecords) {
        ArrayList critList = listFields(true);
        String sql = "select ValChangeId from " + tableName + " where ValChangeId = :dValChangeId";
        boolean doInsert = false;
        Object row = null;

        // With ValChangeId null the select is skipped and row stays null, so the insert runs.
        if (getValChangeId() != null) {
          row = SqlDbQueries.readStructOrNull(conn, sql, critList, (RowTransformer) null, false);
        }

        // insert only when no row with this key exists yet
        doInsert = (row == null);
        if (doInsert) {
          String insertId = "";
          if (conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
            insertId = identityInsertSql(tableName, keyColumns, true);
          }

          // keyColumns is passed both to the identity prefix and to buildInsertSql, tying both to
          // the ValChangeId column.
          int newKey = SqlDbQueries.executeWrite(conn, insertId + buildInsertSql(tableName, new String[0], keyColumns), listFields(false), conn.getDatabaseName(), false);

          if (newKey != -1) {
            // Example: a returned key of 12 makes getValChangeId return 12, while -1 keeps the old
            // value.
            setValChangeId(newKey);
          }
        }
      } else {
        String insertId = "";
        if (conn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
          insertId = identityInsertSql(tableName, keyColumns, true);
        }

        int newKey = SqlDbQueries.executeWrite(conn, insertId + buildInsertSql(tableName, new String[0], keyColumns), listFields(false), conn.getDatabaseName(), false);

        if (newKey != -1) {
          setValChangeId(newKey);
        }
      }
      resetAll();
    } finally {
      // Runs even after an exception, so a caller passing closeConn true does not close the
      // connection itself.
      if (closeConn) {
        conn.close();
      }
    }
  }

  @Override
  public Object clone() {
    ValChangeNumLog result = new ValChangeNumLog();
    super.copyInto(result.params);
    return result;
  }
}
