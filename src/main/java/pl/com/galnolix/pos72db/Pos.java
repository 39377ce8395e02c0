/*
 * Maps rows of the Pos table to objects whose column values live in the inherited params map that
 * populate defines. The static finders bind named parameters through SqlDbQueries and wrap each
 * returned row in a new Pos. save either updates a row that already has the object's PosId or
 * inserts one, then stores any id the write returns. In every static method and in save, the
 * finally block closes the connection when transaction is true, so a caller chaining several calls
 * on one connection passes false.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

@SuppressWarnings("all")
public class Pos extends ParamBase implements Cloneable {

  /**
   * auditColumns and keyColumns go to buildInsertSql, while the update path passes updateColumns
   * to buildUpdateSql instead.
   */
  private String[] auditColumns = {"LastUpdate", "Creation"};
  private String[] keyColumns = {"PosId"};
  private String[] updateColumns = {"LastUpdate"};  //NOI18N
  private String tableName = "Pos";  //NOI18N

  /**
   * Matches only rows with IsActive=1 and returns null when the query yields no row; the early
   * return still runs the finally block, so the connection is closed whenever transaction is true.
   */
  @SneakyThrows
  public static Pos findByNumber(DbConnection connection, int number, boolean transaction) {
    Pos result = null;
    try {
      String sql = "select * from Pos where Number = :dNumber and IsActive=1";
      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInt("dNumber", number));
      FieldAccessor accessor = SqlDbQueries.readStructOrNull(connection, sql, params, null, false);
      if (accessor == null) return null;
      result = new Pos(accessor);
      return result;
    } catch (SqlParseException ex) {
      // SqlParseException is rewrapped as a plain Exception, which @SneakyThrows lets escape
      // without a throws clause; other exceptions pass through unchanged.
      throw new Exception(ex.getMessage(), ex);
    } finally {
      if (transaction) connection.close();
    }
  }

  /**
   * Unlike findByNumber, this lookup ignores IsActive, so an inactive Pos is still returned.
   */
  @SneakyThrows
  public static Pos findById(DbConnection connection, int id, boolean transaction) {
    Pos result = null;
    try {
      String sql = "select * from Pos where PosId = :dPosId";
      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInt("dPosId", id));
      FieldAccessor accessor = SqlDbQueries.readStructOrNull(connection, sql, params, null, false);
      if (accessor == null) return null;
      result = new Pos(accessor);
      return result;
    } catch (SqlParseException ex) {
      throw new Exception(ex.getMessage(), ex);
    } finally {
      if (transaction) connection.close();
    }
  }

  /**
   * Returns -1 when no row has the given ExternalId; the query selects only PosId, so the accessor
   * holds just that column.
   */
  @SneakyThrows
  public static int findIdByExternalId(DbConnection connection, String externalId, boolean transaction) {
    int result = -1;
    try {
      String sql = "select PosId from Pos where ExternalId = :dExternalId";
      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramString("dExternalId", externalId));
      FieldAccessor accessor = SqlDbQueries.readStructOrNull(connection, sql, params, null, false);
      if (accessor == null) return result;
      result = accessor.getInteger("PosId");
      return result;
    } catch (SqlParseException ex) {
      throw new Exception(ex.getMessage(), ex);
    } finally {
      if (transaction) connection.close();
    }
  }

  /**
   * Always returns a list, empty when no row has the type, holding Pos objects in ascending PosId
   * order.
   */
  @SneakyThrows
  public static ArrayList findByType(DbConnection connection, int type, boolean transaction) {
    ArrayList result = new ArrayList();
    try {
      String sql = "select * from Pos where Type = :dType order by PosId";
      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInt("dType", type));
      RefreshableView rows = SqlDbQueries.openRowIterator(connection, sql, params, null, false);
      while (rows.next()) {
        result.add(new Pos(rows.getModel()));
      }
      rows.close();
    } catch (SqlParseException ex) {
      throw new Exception(ex.getMessage(), ex);
    } finally {
      if (transaction) connection.close();
    }
    return result;
  }

  /** Creates a new instance of Pos */
  public Pos() {
    // An empty FieldStruct still defines every column, so a new Pos starts with all columns
    // present and no values loaded.
    populate(new FieldStruct());
  }
  
  public Pos(FieldAccessor accessor) {
    populate(accessor);
  }

  public void setPosId(int posId) {
    setInteger("PosId", posId);
  }

  /**
   * Returns Integer rather than int because a null PosId is how save recognises an object that has
   * no id yet.
   */
  public Integer getPosId() {
    return getInteger("PosId");
  }

  public void setPosGroupId(int posGroupId) {
    setInteger("PosGroupId", posGroupId);
  }

  public int getPosGroupId() {
    return getInteger("PosGroupId");
  }

  public void setType(int type) {
    setInteger("Type", type);
  }

  public void setName(String name) {
    setString("Name", name);
  }

  public void setNumber(Integer number) {
    setInteger("Number", number);
  }

  public Integer getNumber() {
    return getInteger("Number");
  }

  public void setIsActive(Integer active) {
    setInteger("IsActive", active);
  }

  public Integer getIsActive() {
    return getInteger("IsActive");
  }

  /**
   * Every column the SQL in this class refers to must be defined here, because the setters and
   * listFields work only on these names. markAllSaved runs last so that freshly loaded values do
   * not count as pending changes.
   */
  private void populate(FieldAccessor accessor) {
    // A fresh map replaces any previous one, so calling populate again drops all values held
    // before.
    params = new HashMap();
    defineInteger("PosId", accessor);
    defineInteger("PosGroupId", accessor);
    defineInteger("Type", accessor);
    defineString("Name", accessor);
    defineInteger("Number", accessor);
    defineInteger("IsActive", accessor);
    defineDate("Creation", accessor);
    defineDate("LastUpdate", accessor);
    defineString("ExternalId", accessor);
    markAllSaved();
  }

  /**
   * With insert true this is an upsert keyed on PosId; with insert false it inserts without
   * checking for an existing row.
   */
  public void save(boolean insert, DbConnection connection, boolean transaction) throws SqlParseException, DataException {
    try {
      // The database name is handed to executeWrite only while PosId is null; once an id is set,
      // the empty string goes instead.
      String database = "";
      if (getPosId() == null)
        database = connection.getDatabaseName();
      // -1 marks that no id came back; it stays -1 on the update path, so PosId is left as it was.
      int newId = -1;
      if (insert) {
        // The same field list serves as the parameter list of the lookup, which must therefore
        // carry the PosId value bound to dPosId.
        ArrayList fields = listFields(true);
        String sql = "select PosId from " + tableName + " where PosId = :dPosId"; //NOI18N
        boolean update = false;
        if (SqlDbQueries.readStructOrNull(connection, sql, fields, null, false) != null) update = true;
        if (update) {
          clearValue("Creation");
          SqlDbQueries.executeWrite(connection, buildUpdateSql(true, tableName, keyColumns, updateColumns), fields, "", false);  //NOI18N
        } else {
            // MS SQL Server needs an identity-insert prefix before the insert statement
            String prefix = "";
            if (connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER)
                prefix = identityInsertSql(tableName, keyColumns, true);
           
            // The value executeWrite returns is taken as the new PosId and applied after resetAll.
            newId = SqlDbQueries.executeWrite(connection, prefix + buildInsertSql(tableName, auditColumns, keyColumns),
                listFields(false), database, false);          
        }
      } else {
          
          // This branch builds the same statement and prefix as the insert-only case above,
          // without the existence lookup.
          String prefix = "";
          if (connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER)
              prefix = identityInsertSql(tableName, keyColumns, true);
        newId = SqlDbQueries.executeWrite(connection, prefix + buildInsertSql(tableName, auditColumns, keyColumns),
                listFields(false), database, false);        	
      }
      resetAll();
      if (newId != -1)
        setPosId(newId);
    } finally {
      if (transaction) connection.close();
    }
  }

  @Override
  public Object clone() {
    Pos result = new Pos();
    // The new Pos already has every column defined; copyInto then fills its params map with this
    // object's values.
    super.copyInto(result.params);
    return result;
  }
}
