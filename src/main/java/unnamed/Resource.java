/*
 * Holds one row of table Zasob, identified by the triple Tabela, Id and Typ, with a path in
 * Sciezka. Instances are written by insert or save, which reuse the inherited helpers that build
 * SQL. Static methods delete by exact key or by a Typ prefix, and read rows back as a single
 * record, a map keyed like getKey, or a list. Every static finder wraps any failure in
 * SqlParseException and closes what it opened in finally.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class Resource extends ParamBase implements Cloneable {

  /**
   * These three key columns serve both the update statement and joinValues, so getKey and the keys
   * of findMapByTableAndId come out the same for a record.
   */
  private static String[] keyColumns = new String[] { "Tabela", "Id", "Typ" };
  /**
   * This is an instance field, while the static methods below name the table Zasob directly in
   * their SQL.
   */
  private String tableName = "Zasob";

  public String getKey() {
    return joinValues(keyColumns);
  }

  public Resource() {
    super();
    populate(new FieldStruct());
  }

  public Resource(FieldAccessor entity) {
    super();
    populate(entity);
  }

  public void setTabela(Integer value) {
    setInteger("Tabela", value);
  }

  public Integer getTabela() {
    return getInteger("Tabela");
  }

  public void setId(Integer value) {
    setInteger("Id", value);
  }

  public Integer getId() {
    return getInteger("Id");
  }

  public void setTyp(String value) {
    setString("Typ", value);
  }

  public String getTyp() {
    return getString("Typ");
  }

  public void setSciezka(String value) {
    setString("Sciezka", value);
  }

  public String getSciezka() {
    return getString("Sciezka");
  }

  private void populate(FieldAccessor entity) {
    params = new HashMap();
    defineInteger("Tabela", entity);
    defineInteger("Id", entity);
    defineString("Typ", entity);
    defineString("Sciezka", entity);
    markAllSaved();
  }

  // Inserts this record without checking for an existing one
  public void insert(DbConnection conn) throws SqlParseException, DataException {
    ArrayList params = listFields(false);
    String sql = buildInsertSql(tableName, new String[0], keyColumns);
    SqlDbQueries.executeWrite(conn, sql, params, "", false);
    resetAll();
  }

  public void save(boolean checkMode, DbConnection conn, boolean doDisconnect) throws SqlParseException, DataException {
    try {
      if(checkMode) {
        ArrayList params = listFields(true);
        String sql = "select Id from " + tableName + " where Tabela = :dTabela and Id = :dId and Typ = :dTyp";
        boolean recordExists = false;
        // The lookup runs only when all three key parts are set; if any of them is null, the
        // record goes straight to the insert branch.
        if(getTabela() != null && getId() != null && getTyp() != null) {
          if(SqlDbQueries.readStructOrNull(conn, sql, params, null, false) != null)
            recordExists = true;
        }
        if(recordExists) {
          sql = buildUpdateSql(true, tableName, keyColumns, new String[0]);
          SqlDbQueries.executeWrite(conn, sql, params, "", false);
        } else {
          params = listFields(false);
          sql = buildInsertSql(tableName, new String[0], keyColumns);
          SqlDbQueries.executeWrite(conn, sql, params, "", false);
        }
      } else {
        ArrayList params = listFields(false);
        String sql = buildInsertSql(tableName, new String[0], keyColumns);
        SqlDbQueries.executeWrite(conn, sql, params, "", false);
      }
      resetAll();
    } finally {
      if(doDisconnect)
        conn.close();
    }
  }

  public static void deleteByKey(DbConnection conn, int tabela, int id, String typ, boolean doDisconnect) throws SqlParseException {
    String sql = "delete from Zasob where Tabela=:dTabela and Typ=:dTyp and Id=:dId";
    ArrayList params = SqlDbQueries.newParamList();
    params.add(SqlDbQueries.paramInt("dTabela", tabela));
    params.add(SqlDbQueries.paramInt("dId", id));
    params.add(SqlDbQueries.paramString("dTyp", typ));
    // doDisconnect goes straight to executeWrite; there is no try/finally here.
    SqlDbQueries.executeWrite(conn, sql, params, "", doDisconnect);
  }

  public static void deleteByTypePrefix(DbConnection conn, int tabela, int id, String typ, boolean doDisconnect) throws SqlParseException {
    String sql = "DELETE FROM Zasob WHERE Tabela=:dTabela AND Typ LIKE :dTyp AND Id=:dId";
    ArrayList params = SqlDbQueries.newParamList();
    params.add(SqlDbQueries.paramInt("dTabela", tabela));
    params.add(SqlDbQueries.paramInt("dId", id));
    // A "%" is appended, so typ "IMG" also matches "IMG", "IMG1" or "IMG_X"; any "%" or "_" inside
    // typ is treated by LIKE as a wildcard as well.
    params.add(SqlDbQueries.paramString("dTyp", typ + "%"));
    SqlDbQueries.executeWrite(conn, sql, params, "", doDisconnect);
  }

  /**
   * The parameter order is id before tabela, the reverse of the SQL; it returns null when no row
   * matches.
   */
  public static Resource findByTableAndId(DbConnection conn, int id, int tabela, boolean doDisconnect) throws SqlParseException {
    Resource record = null;
    try {
      String sql = "select * from Zasob where Tabela = :dTabela and Id = :dId";
      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInt("dId", id));
      params.add(SqlDbQueries.paramInt("dTabela", tabela));
      FieldAccessor entity = SqlDbQueries.readStructOrNull(conn, sql, params, null, false);
      if(entity != null)
        record = new Resource(entity);
    } catch(Throwable e) {
      throw new SqlParseException(e.getMessage(), e);
    } finally {
      if(doDisconnect)
        conn.close();
    }
    return record;
  }

  /**
   * Here typ is an int bound with paramInt, unlike the String typ of the other methods.
   */
  public static Resource findByTableIdAndType(DbConnection conn, int id, int typ, int tabela, boolean doDisconnect) throws SqlParseException {
    Resource record = null;
    try {
      String sql = "SELECT * FROM Zasob WHERE Tabela = :dTabela AND Id = :dId AND Typ = :dTyp";
      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInt("dId", id));
      params.add(SqlDbQueries.paramInt("dTabela", tabela));
      params.add(SqlDbQueries.paramInt("dTyp", typ));
      FieldAccessor entity = SqlDbQueries.readStructOrNull(conn, sql, params, null, false);
      if(entity != null)
        record = new Resource(entity);
    } catch(Throwable e) {
      throw new SqlParseException(e.getMessage(), e);
    } finally {
      if(doDisconnect)
        conn.close();
    }
    return record;
  }

  public static HashMap findMapByTableAndId(DbConnection conn, int id, int tabela, boolean doDisconnect) throws SqlParseException {
    RefreshableView iter = null;
    HashMap map = new HashMap();
    try {
      String sql = "select * from Zasob where Tabela = :dTabela and Id = :dId";
      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInt("dId", id));
      params.add(SqlDbQueries.paramInt("dTabela", tabela));
      iter = SqlDbQueries.openRowIterator(conn, sql, params, null, false);
      while(iter.next()) {
        FieldAccessor entity = iter.getModel();
        Resource record = new Resource(entity);
        // A row whose joined key is already in the map replaces the earlier entry, because
        // HashMap.put overwrites.
        map.put(record.joinValues(keyColumns), record);
      }
    } catch(Throwable e) {
      throw new SqlParseException(e.getMessage(), e);
    } finally {
      // Released in the finally, so it also runs when reading fails.
      if(iter != null)
        iter.close();
      if(doDisconnect)
        conn.close();
    }
    return map;
  }

  public static ArrayList findByTypeAndTable(DbConnection conn, String typ, int tabela, boolean doDisconnect) throws SqlParseException {
    RefreshableView iter = null;
    ArrayList list = new ArrayList();
    try {
      String sql = "SELECT * FROM Zasob WHERE Tabela = :dTabela AND Typ = :dTyp";
      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramString("dTyp", typ));
      params.add(SqlDbQueries.paramInt("dTabela", tabela));
      // Returns an empty list when nothing matches; every matching row becomes one Resource
      // through the entity constructor.
      iter = SqlDbQueries.openRowIterator(conn, sql, params, null, false);
      while(iter.next()) {
        FieldAccessor entity = iter.getModel();
        list.add(new Resource(entity));
      }
    } catch(Throwable e) {
      throw new SqlParseException(e.getMessage(), e);
    } finally {
      if(iter != null)
        iter.close();
      if(doDisconnect)
        conn.close();
    }
    return list;
  }

  @Override
  public Object clone() {
    Resource o = new Resource();
    copyInto(o.params);
    return o;
  }
}
