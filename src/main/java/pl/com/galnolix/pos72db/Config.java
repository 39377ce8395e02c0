/*
 * Stores named configuration values in the Config table, where one logical value spans several
 * rows that share ParamGroup and ParamName and are ordered by Ordinal. saveParamValue cuts the
 * value with splitIntoChunks into 255-character pieces, writes only new or changed rows through
 * storeRecord and deletes rows beyond the new length via deleteParam. readParamValue concatenates
 * the rows back in Ordinal order. Each instance wraps a single row with the composite key
 * ParamGroup, ParamName, Ordinal, and saveRecord offers the generic check-then-update-or-insert
 * path.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import lombok.SneakyThrows;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.ParamBase;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.FieldAccessor;
import unnamed.DataException;

public class Config extends ParamBase implements Cloneable {

  private String[] updateColumns = new String[] 
    { 
      "LastUpdate" 
    };
  
  /**
   * Composite key of one stored chunk, used by buildUpdateSql in saveRecord and storeRecord.
   */
  private String[] keys = new String[] 
    { 
      "ParamGroup", 
      "ParamName", 
      "Ordinal" 
    };
  
  private String tableName = "Config";
  
  /**
   * Splits s into ceil(length / chunkSize) pieces using INumber division with remainder. For a
   * length of 600 and chunkSize 255, the quotient is 2 and the remainder 90, giving 3 pieces
   * covering 0-255, 255-510 and 510-600. An empty string yields an empty array. The end index is
   * clamped to the string length, so the last piece may be shorter.
   */
  public static String[] splitIntoChunks(String s, int chunkSize) {
    INumber len = TNumbersFactory.createNumber(s.length());
    INumber divider = TNumbersFactory.createNumber(chunkSize);
    INumber result[] = len.divideAndRemainder(divider);
    int chunks = result[0].asInt();
    if (result[1].asInt() != 0)
      chunks++; 
    String[] arr = new String[chunks];
    for (int i = 0; i < chunks; i++) {
      int s_index = i * chunkSize;
      int e_index = s_index + chunkSize;
      if (e_index > s.length())
        e_index = s.length(); 
      if (s_index > s.length())
        s_index = s.length(); 
      arr[i] = s.substring(s_index, e_index);
    } 
    return arr;
  }
  
  /**
   * Removes one chunk row identified by group, name and Ordinal. Any error becomes a checked
   * Exception rethrown via SneakyThrows.
   */
  @SneakyThrows
  public static void deleteParam(DbConnection connection, String paramGroup, String name, int chunk, boolean closeConnection) {
    String sql = null;
    ArrayList params = null;
    try {
      sql = "delete from Config where ParamGroup = :dParamGroup and ParamName = :dParamName and Ordinal = :dOrdinal";
      params = new ArrayList();
      params.add(SqlDbQueries.paramString("dParamGroup", paramGroup));
      params.add(SqlDbQueries.paramString("dParamName", name));
      params.add(SqlDbQueries.paramInt("dOrdinal", chunk));
      SqlDbQueries.executeWrite(connection, sql, params, "", false);
    } catch (Throwable e) {
      throw new Exception(e.getMessage(), e);
    } finally {
      if (closeConnection)
        connection.close(); 
    } 
  }
  
  // stores the value in rows of 255 characters and deletes rows that are no longer needed
  @SneakyThrows
  public static void saveParamValue(DbConnection connection, String paramGroup, String name, String paramValue, boolean closeConnection) {
    String sql = null;
    ArrayList params = null;
    HashMap chunks = new HashMap();
    String[] bla = null;
    boolean ownTransaction = false;
    try {
      // When the connection reports it is not connected, a transaction is begun here and this
      // method owns the commit or rollback; otherwise the caller's transaction state is left
      // alone.
      if (!connection.isConnected()) {
        connection.beginTransaction();
        ownTransaction = true;
      } 

      sql = "select * from Config where ParamGroup = :dParamGroup and ParamName = :dParamName";
      params = new ArrayList();
      params.add(SqlDbQueries.paramString("dParamGroup", paramGroup));
      params.add(SqlDbQueries.paramString("dParamName", name));
      RefreshableView rs = SqlDbQueries.openRowIterator(connection, sql, params, (RowTransformer)null, false);
      // Existing chunk texts are collected by Ordinal. Entries still left in this map after the
      // loop are rows past the new value's end.
      while (rs.next())
        chunks.put(rs.getModel().getInteger("Ordinal"), rs.getModel().getString("ParamValue")); 
      rs.close();
      bla = splitIntoChunks(paramValue, 255);
      for (int i = 0; i < bla.length; i++) {
        Config rec = new Config();
        rec.setParamGroup(paramGroup);
        rec.setParamName(name);
        rec.setOrdinal(i);
        rec.setParamValue(bla[i]);
        // True when no stored row has this ordinal, which storeRecord treats as forceInsert.
        // Otherwise the row is updated only if its text differs, so unchanged chunks cause no
        // write.
        boolean rekordIstnieje = false;
        if (chunks.get(new Integer(i)) == null) {
          rekordIstnieje = true;
        } else {
          rekordIstnieje = false;
        } 
        if (rekordIstnieje || 
          !rec.getParamValue().equals(chunks.get(new Integer(i))))
          rec.storeRecord(connection, rekordIstnieje, false); 
        // Removing each handled ordinal leaves only surplus rows. For example, a stored value of 3
        // rows replaced by a 300-character one gives 2 chunks, so Ordinal 2 remains and is deleted
        // below. An empty new value gives no chunks and deletes every row.
        chunks.remove(new Integer(i));
      } 
      Iterator<Integer> iter = ((Set<Integer>) chunks.keySet()).iterator();
      while (iter.hasNext()) {
        Integer ordinal = iter.next();
        // Passing false keeps the connection open for the rest of the loop and the commit.
        deleteParam(connection, paramGroup, name, ordinal.intValue(), false);
      } 
      if (ownTransaction)
        connection.commit(); 
    } catch (Throwable e) {
      // Only a transaction begun here is rolled back before the error is rethrown.
      if (ownTransaction)
        connection.rollback(); 
      throw new Exception(e.getMessage(), e);
    } finally {
      if (closeConnection)
        connection.close(); 
    } 
  }
  
  /**
   * Joins the ParamValue of all matching rows in Ordinal order and trims the result, so whitespace
   * at either end of the stored value is lost. Returns null when no row exists, and an empty
   * string when rows exist but hold only blank text.
   */
  @SneakyThrows
  public static String readParamValue(DbConnection connection, String paramGroup, String name, boolean closeConnection) {
    String sql = null;
    ArrayList params = null;
    String result = null;
    try {
      sql = "select * from Config where ParamGroup = :dParamGroup and ParamName = :dParamName order by Ordinal";
      params = new ArrayList();
      params.add(SqlDbQueries.paramString("dParamGroup", paramGroup));
      params.add(SqlDbQueries.paramString("dParamName", name));
      RefreshableView rs = SqlDbQueries.openRowIterator(connection, sql, params, (RowTransformer)null, false);
      while (rs.next()) {
        if (result == null)
          result = ""; 
        result = result + rs.getModel().getString("ParamValue");
      } 
      rs.close();
      if (result != null)
        result = result.trim(); 
    } catch (Throwable e) {
      throw new Exception(e.getMessage(), e);
    } finally {
      if (closeConnection)
        connection.close(); 
    } 
    return result;
  }
  
  public Config() {
    initFromQuery(new FieldStruct());
  }
  
  public Config(FieldAccessor ds) {
    initFromQuery(ds);
  }
  
  public void setParamGroup(String value) {
    setString("ParamGroup", value);
  }
  
  public String getParamGroup() {
    return getString("ParamGroup");
  }
  
  public void setParamName(String value) {
    setString("ParamName", value);
  }
  
  public String getParamName() {
    return getString("ParamName");
  }
  
  public void setOrdinal(int value) {
    setInteger("Ordinal", Integer.valueOf(value));
  }
  
  public void setParamValue(String value) {
    setString("ParamValue", value);
  }
  
  public String getParamValue() {
    return getString("ParamValue");
  }
  
  private void initFromQuery(FieldAccessor ds) {
    params = new HashMap();
    defineString("ParamGroup", ds);
    defineString("ParamName", ds);
    defineInteger("Ordinal", ds);
    defineString("ParamValue", ds);
    defineDate("LastUpdate", ds);
    super.markAllSaved();
  }
  
  /**
   * With sprawdz set, checks for the composite key and then updates or inserts; without it,
   * inserts. The check and the update bind listFields(true), while inserts use listFields(false).
   */
  public void saveRecord(boolean sprawdz, DbConnection connection, boolean closeConnection) throws SqlParseException, DataException {
    boolean kluczIstnieje = false;
    ArrayList params = null;
    String insertQuery = null;
    try {
      if (sprawdz) {
        params = listFields(true);
        String sqlSelect = "select ParamGroup from " + this.tableName + " where ParamGroup = :dParamGroup and ParamName = :dParamName and Ordinal = :dOrdinal ";
        if (SqlDbQueries.readStructOrNull(connection, sqlSelect, params, (RowTransformer)null, false) != null)
          kluczIstnieje = true; 
        if (kluczIstnieje) {
          SqlDbQueries.executeWrite(connection, buildUpdateSql(true, this.tableName, this.keys, this.updateColumns), params, "", false);
        } else {
          insertQuery = buildInsertSql(this.tableName, this.updateColumns);
          SqlDbQueries.executeWrite(connection, insertQuery, listFields(false), "", false);
        } 
      } else {
        insertQuery = buildInsertSql(this.tableName, this.updateColumns);
        SqlDbQueries.executeWrite(connection, insertQuery, listFields(false), "", false);
      } 
      markAllSaved();
    } finally {
      if (closeConnection)
        connection.close(); 
    } 
  }
  
  /**
   * Writes without any existence check: forceInsert selects an insert, otherwise an update keyed
   * on ParamGroup, ParamName and Ordinal. saveParamValue decides the flag from the rows it read
   * beforehand.
   */
  public void storeRecord(DbConnection connection, boolean forceInsert, boolean closeConnection) throws SqlParseException, DataException {
    String q = null;
    try {
      ArrayList params = listFields(true);
      if (forceInsert) {
        q = buildInsertSql(this.tableName, this.updateColumns);
        SqlDbQueries.executeWrite(connection, q, listFields(false), "", false);
      } else {
        q = buildUpdateSql(true, this.tableName, this.keys, this.updateColumns);
        SqlDbQueries.executeWrite(connection, q, params, "", false);
      } 
    } finally {
      if (closeConnection)
        connection.close(); 
    } 
  }
  
  @Override
  public Object clone() {
    // Builds a fresh instance and copies this object's fields into its own params map.
    Config newobj = new Config();
    super.copyInto(newobj.params);
    return newobj;
  }
}
