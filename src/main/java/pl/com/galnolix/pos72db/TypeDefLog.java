/*
 * Maps one row of the LogTypeDef table onto five typed fields kept by ParamBase and stores it.
 * store either inserts at once or, with findRecords, first looks up the current TypeId and inserts
 * only when no row matches. A returned key other than -1 then becomes the TypeId.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DbConnection;
import unnamed.DbException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.DataException;

public class TypeDefLog extends ParamBase implements Cloneable {

  private static boolean initialized = false;
  private String[] keyColumns = new String[]{"TypeId"};
  private static String tableName = "LogTypeDef";

  public TypeDefLog() {
    this.initialize(new FieldStruct());
  }

  public TypeDefLog(FieldAccessor source) {
    this.initialize(source);
  }

  private void initialize(FieldAccessor source) {
    params = new HashMap();
    defineInteger("TypeId", source);
    defineString("TypeCategory", source);
    defineInteger("Type", source);
    defineString("TypeValue", source);
    defineDate("LastUpdate", source);

    super.markAllSaved();
  }

  public Integer getTypeId() {
    return getInteger("TypeId");
  }

  public void setTypeId(Integer val) {
    setInteger("TypeId", val);
  }

  public void store(boolean findRecords, DbConnection conn, boolean closeConn) throws DbException, DataException {
    try {
      if (findRecords) {
        ArrayList critList = listFields(true);
        String sql = "select TypeId from " + tableName + " where TypeId = :dTypeId";
        boolean doInsert = false;
        Object row = null;

        // A null TypeId skips the lookup, so the record is inserted.
        if (getTypeId() != null) {
          row = SqlDbQueries.readStructOrNull(conn, sql, critList, (RowTransformer) null, false);
        }

        // insert only when no row with this key exists yet
        doInsert = (row == null);
        if (doInsert) {
          // This insert gets no identity prefix on any database, and an empty string is passed
          // where the other log tables pass the database name.
          int newKey = SqlDbQueries.executeWrite(conn, buildInsertSql(tableName, new String[0]), listFields(false), "", false);

          if (newKey != -1) {
            setTypeId(newKey);
          }
        }
      } else {
        int newKey = SqlDbQueries.executeWrite(conn, buildInsertSql(tableName, new String[0]), listFields(false), "", false);

        if (newKey != -1) {
          setTypeId(newKey);
        }
      }
      // Runs only when no exception escaped the write, while the finally block still closes the
      // connection when closeConn is true.
      resetAll();
    } finally {
      if (closeConn) {
        conn.close();
      }
    }
  }

  @Override
  public Object clone() {
    TypeDefLog result = new TypeDefLog();
    // The new object starts with fields defined from an empty FieldStruct, and copyInto then fills
    // its map from this instance.
    super.copyInto(result.params);
    return result;
  }
}
