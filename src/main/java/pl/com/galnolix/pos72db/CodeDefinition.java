/*
 * Maps one CodeDefinition table row onto the field map inherited from ParamBase, and offers static
 * lookups, change queries and an upsert. Both constructors go through initFromQuery, which
 * declares every column and then marks all fields saved, so only later setter calls count as
 * changes when saving. Static readers take a DbConnection and a closeConnection flag and close the
 * connection in finally when the flag is set. The exception is findUpdatedSince, which hands that
 * flag to the returned iterator. saveRecord either updates an existing key or inserts, and picks
 * up a generated CDId afterwards.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.ParamBase;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.DataUtils;
import unnamed.RowTransformer;
import unnamed.FieldAccessor;
import unnamed.MergeTransformer;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.DataException;

public class CodeDefinition extends ParamBase implements Cloneable {
    
  /**
   * Key, stamp and insert-stamp column lists that saveRecord passes to buildUpdateSql and
   * buildInsertSql, together with tableName.
   */
  private String[] keyColumns       = { "CDId" };
  
  private String[] updateColumns    = { "LastUpdate" };
  
  private String[] insertColumns    = { "Creation", "LastUpdate" };
  
  private String tableName = "CodeDefinition"; 

    
  /**
   * Returns the CDId of the row whose ExternalId matches, or null when no row is found or its CDId
   * is null. Any failure is rewrapped as a checked Exception and rethrown through SneakyThrows, so
   * callers see it without a throws clause.
   */
  @SneakyThrows
  public static Integer findIdByExternalId(DbConnection connection, String systemId, boolean closeConnection) {
    FieldAccessor rec = null;
    Integer result = null;
    try {
      String sql = "select * from "+"CodeDefinition"+" where ExternalId = :dExternalId";
      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramString("dExternalId", systemId));
      rec = SqlDbQueries.readStructOrNull(connection, sql, params, (RowTransformer)null, false);
      if (rec != null && rec.getObject("CDId") != null) {
        result = DataUtils.toInt(rec.getObject("CDId"));
      }
    } catch(Throwable e) {
      throw new Exception(e.getMessage(), e);
    } finally {
      if (closeConnection)
        connection.close();
    } 
    return result;
  }

    public CodeDefinition() {
        // Uses the same initialisation as a loaded row, fed from an empty FieldStruct.
        initFromQuery(new FieldStruct());
    }
    
    public CodeDefinition(FieldAccessor ds) {
        initFromQuery(ds);
    }
    
  public void setCDId(Integer value) {
    setInteger("CDId", value);
  }
  
  public Integer getCDId() {
    return getInteger("CDId");
  }
  
  public void setType(int value) {
    setInteger("Type", Integer.valueOf(value));
  }
  
  public void setName(String value) {
    setString("Name", value);
  }
  
  public void setDateFrom(CalendarDate value) {
    setTimestamp("DateFrom", value);
  }
  
  public void setDateUntil(CalendarDate value) {
    setTimestamp("DateUntil", value);
  }
  
  public void setIsActive(int value) {
    setInteger("IsActive", Integer.valueOf(value));
  }
  
  /**
   * Unboxes the stored Integer, so a null IsActive throws NullPointerException here.
   */
  public int getIsActive() {
    return getInteger("IsActive");
  }
  
  public void setExternalId(String value) {
    setString("ExternalId", value);
  }
  
  /**
   * Declares each column from the given row, then marks all as saved, so a freshly loaded or new
   * object starts with no pending changes. A new column needs a define call here and an accessor
   * above.
   */
  private void initFromQuery(FieldAccessor ds) {
    params = new HashMap();
    defineInteger("CDId", ds);
    defineInteger("Type", ds, false);
    defineString("Name", ds);
    defineDate("DateFrom", ds);
    defineDate("DateUntil", ds);
    defineInteger("IsActive", ds, false);
    defineDate("Creation", ds);
    defineDate("LastUpdate", ds);
    defineString("ExternalId", ds);
    super.markAllSaved();
  }
  
  /**
   * Loads the row with the given CDId, or returns null when none exists. Only SqlParseException is
   * rewrapped with a tag prefix; any other exception passes through unchanged.
   */
  @SneakyThrows
  public static CodeDefinition findByCDId(DbConnection connection, int paramCDId, boolean closeConnection) {
    ArrayList params = null;
    String sql = null;
    CodeDefinition result = null;
    try {
      sql = "select * from CodeDefinition where CDId = :dCDId";
      params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInt("dCDId", paramCDId));
      FieldAccessor rec = SqlDbQueries.readStructOrNull(connection, sql, params, (RowTransformer)null, false);
      if (rec != null)
        result = new CodeDefinition(rec);
    } catch (SqlParseException e) {
      throw new Exception("[Pcm72CodeDefinition.odczytaj] " + e.getMessage(), e);
    } finally {
      if (closeConnection)
        connection.close(); 
    } 
    return result;
  }
  
  /**
   * Returns an open view of definitions whose LastUpdate is later than date, each row merged with
   * its element rows.
   */
  public static RefreshableView findUpdatedSince(DbConnection connection, CalendarDate date, boolean closeConnection) throws SqlParseException {
    ArrayList params = null;
    String sql = null;
    String subSql = null;
    String[] recordKey = null;
    try {
      // A null date becomes one millisecond after the epoch, so in effect every row with a later
      // LastUpdate is returned.
      if (date == null)
        date = DateFactory.fromMillis(1L); 
      sql = "select * from CodeDefinition where LastUpdate > :dLastUpdate order by CDId";
      // Both queries are ordered by CDId, the same key the merge transformer matches on, and they
      // share one parameter list.
      subSql = "select * from CodeDefinitionElement where CDId in (select CDId from CodeDefinition where LastUpdate > :dLastUpdate) order by CDId, Ordinal";
      recordKey = new String[] { "CDId" };
      params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramDateTime("dLastUpdate", date));
      // element rows are merged into the definition rows by CDId
      MergeTransformer translator = new MergeTransformer();
      translator.setKeyColumns(recordKey);
      // The element iterator is opened with closeConnection false, so only the outer iterator may
      // close the connection.
      translator.addSource("CodeDefinitionElement", SqlDbQueries.openRowIterator(connection, subSql, params, (RowTransformer)null, false));
      return SqlDbQueries.openRowIterator(connection, sql, params, translator, closeConnection);
    } catch (Throwable e) {
      // Any failure, including the merge setup, is reported as a SqlParseException carrying only
      // the message.
      throw new SqlParseException(e.getMessage());
    } 
  }
  
  /**
   * Counts definitions changed after date, with the same null-date default as findUpdatedSince.
   * Returns 0 when no row or a null count comes back.
   */
  public static int countUpdatedSince(DbConnection connection, CalendarDate date, boolean closeConnection) throws SqlParseException {
    int result = 0;
    String sql = null;
    ArrayList params = null;
    try {
      if (date == null)
        date = DateFactory.fromMillis(1L); 
      sql = "select count(*) as ilosc from CodeDefinition where LastUpdate > :dLastUpdate";
      params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramDateTime("dLastUpdate", date));
      FieldAccessor rec = SqlDbQueries.readStructOrNull(connection, sql, params, (RowTransformer)null, closeConnection);
      if (rec != null && rec.hasField("ilosc") && rec.getObject("ilosc") != null)
        result = DataUtils.toInt(rec.getObject("ilosc")); 
    } catch (Throwable e) {
      throw new SqlParseException(e.getMessage());
    } 
    return result;
  }

  /**
   * With sprawdz set, looks up the key first and updates an existing row or inserts a new one;
   * without it, inserts straight away. On SQL Server the insert is prefixed by identityInsertSql.
   * A returned id other than -1 fills CDId only if CDId was still null. Fields are marked saved
   * only after the write succeeds.
   */
  public void saveRecord(boolean sprawdz, DbConnection connection, boolean closeConnection) throws SqlParseException, DataException {
    boolean kluczIstnieje = false;
    ArrayList params = null;
    String insertQuery = null;
    String insertPrefix = "";
    String sqlInsert = "";
    try {
      if (sprawdz) {

        // The select reuses the full field list; only its :dCDId binding is referenced by the SQL.
        params = listFields(false);
        
        String sqlSelect = "select CDId from " + this.tableName + " where CDId = :dCDId";

        if (SqlDbQueries.readStructOrNull(connection, sqlSelect, params, (RowTransformer)null, false) != null)
          kluczIstnieje = true; 
        if (kluczIstnieje) {
          SqlDbQueries.executeWrite(connection, buildUpdateSql(true, this.tableName, this.keyColumns, this.updateColumns), params, "", false);
        } else {
          insertQuery = buildInsertSql(this.tableName, this.insertColumns, this.keyColumns);
          if (connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER)
            insertPrefix = identityInsertSql(this.tableName, this.keyColumns, true); 
          sqlInsert = insertPrefix + insertQuery;
          int idNo = SqlDbQueries.executeWrite(connection, sqlInsert, listFields(false), connection.getDatabaseName(), false);
          if (idNo != -1 && getCDId() == null)
            setCDId(Integer.valueOf(idNo)); 
        } 
      } else {
        insertQuery = buildInsertSql(this.tableName, this.insertColumns, this.keyColumns);
        if (connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER)
          insertPrefix = identityInsertSql(this.tableName, this.keyColumns, true); 
        sqlInsert = insertPrefix + insertQuery;
        int idNo = SqlDbQueries.executeWrite(connection, sqlInsert, listFields(false), connection.getDatabaseName(), false);
        if (idNo != -1 && getCDId() == null)
          setCDId(Integer.valueOf(idNo)); 
      } 
      markAllSaved();
    } finally {
      if (closeConnection)
        connection.close(); 
    } 
  }
  
  /**
   * Builds a fresh instance and copies this object's fields into its own params map.
   */
  @Override
  public Object clone() {
    CodeDefinition newObj = new CodeDefinition();
    super.copyInto(newObj.params);
    return newObj;
  }
}
