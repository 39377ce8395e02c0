/*
 * Maps a CodeDefinitionElement row, keyed by CDId and Ordinal, onto the ParamBase field map.
 * Static helpers read all elements of one definition into a map and delete a single element by its
 * composite key, while saveRecord upserts the instance. Construction always goes through
 * initFromQuery, which marks the loaded state as saved.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.ParamBase;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.FieldAccessor;
import unnamed.DataException;

public class CodeDefinitionElement extends ParamBase implements Cloneable {
  /**
   * Composite key; both parts appear in the existence check and in the update built by saveRecord.
   */
  private String[] keyColumns = { "CDId", "Ordinal" };
  
  /**
   * Empty, so saveRecord passes no extra stamp columns to either SQL builder.
   */
  private String[] updateColumns = new String[] 
  
      {
        
      };
  
  private String tableName = "CodeDefinitionElement";
  
  
  // elements of one definition, keyed by their ordinal as text
  @SneakyThrows
  public static HashMap findAllByCDId(DbConnection connection, int id, boolean closeConnection) {
    String sql = null;
    ArrayList params = null;
    FieldAccessor ds = null;
    // Keys are strings such as "3" for Ordinal 3, so rows sharing an Ordinal overwrite each other.
    // As a HashMap, its iteration order does not follow the ordered query.
    HashMap result = new HashMap();
    RefreshableView rs = null;
    try {
      sql = "select * from " + "CodeDefinitionElement" + " where CDId = :dCDId order by Ordinal";
      params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInt("dCDId", id));
      rs = SqlDbQueries.openRowIterator(connection, sql, params, (RowTransformer)null, false);
      while (rs.next()) {
        ds = rs.getModel();
        CodeDefinitionElement rec = new CodeDefinitionElement(ds);
        result.put(Integer.toString(rec.getOrdinal()), rec);
      } 
    } catch (Throwable e) {
      throw new Exception(e.getMessage(), e);
    } finally {
      // The row view is closed here even when reading fails, before the connection is optionally
      // closed.
      if (rs != null)
        rs.close();
      if (closeConnection)
        connection.close(); 
    } 
    return result;
  }
  
  /**
   * Deletes the rows matching both CDId and Ordinal. closeConnection is handed to executeWrite
   * rather than handled here.
   */
  public static void deleteByKey(DbConnection connection, int CDId, int ordinal, boolean closeConnection) throws SqlParseException {
    String sql = "delete from " + "CodeDefinitionElement" + " where CDId = :dCDId and Ordinal = :dOrdinal";
    ArrayList params = SqlDbQueries.newParamList();
    params.add(SqlDbQueries.paramInt("dCDId", CDId));
    params.add(SqlDbQueries.paramInt("dOrdinal", ordinal));
    SqlDbQueries.executeWrite(connection, sql, params, "", closeConnection);
  }
  
    public CodeDefinitionElement() {
        initFromQuery(new FieldStruct());
    }
    
    public CodeDefinitionElement(FieldAccessor ds) {
        initFromQuery(ds);
    }

    public void setCDId(Integer value) {
        setInteger("CDId", value);
    }
    
    public Integer getCDId() {
        return getInteger("CDId");
    }
    
    public void setOrdinal(int value) {
        setInteger("Ordinal", Integer.valueOf(value));
    }
    
    /**
     * Unboxes the stored Integer, so a null Ordinal throws NullPointerException; findAllByCDId
     * relies on this value for its map keys.
     */
    public int getOrdinal() {
        return getInteger("Ordinal");
    }
    
    public void setBrand(Integer value) {
        setInteger("Brand", value);
    }
    
    public Integer getBrand() {
        return getInteger("Brand");
    }
    
    public void setLength(Integer value) {
        setInteger("Length", value);
    }
    
    public Integer getLength() {
        return getInteger("Length");
    }
    
    public void setText(String value) {
        setString("Text", value);
    }
    
    public String getText() {
        return getString("Text");
    }

    
    /**
     * Declares all five columns from the row and marks them saved, so only later setter calls
     * count as changes.
     */
    private void initFromQuery(FieldAccessor ds) {
        params = new HashMap();
        defineInteger("CDId", ds);
        defineInteger("Ordinal", ds);
        defineInteger("Brand", ds);
        defineInteger("Length", ds);
        defineString("Text", ds, true);
        super.markAllSaved();
    }
    
    /**
     * Upserts by composite key when sprawdz is set, otherwise inserts directly. executeWrite gets
     * an empty database name and its result is not used, so CDId and Ordinal stay as the caller
     * set them.
     */
    public void saveRecord(boolean sprawdz, DbConnection connection, boolean closeConnection) throws SqlParseException, DataException {
        boolean kluczIstnieje = false;
        ArrayList params = null;
        String insertQuery = null;
      try {
        if (sprawdz) {
          params = listFields(false);
          // The select binds only :dCDId and :dOrdinal out of the full field list.
          String sqlSelect = "select CDId from " + this.tableName + " where CDId = :dCDId and Ordinal = :dOrdinal";
          if (SqlDbQueries.readStructOrNull(connection, sqlSelect, params, (RowTransformer)null, false) != null)
            kluczIstnieje = true; 
          if (kluczIstnieje) {
            SqlDbQueries.executeWrite(connection, buildUpdateSql(true, this.tableName, this.keyColumns, this.updateColumns), params, "", false);
          } else {
            insertQuery = buildInsertSql(this.tableName, this.updateColumns, this.keyColumns);
            SqlDbQueries.executeWrite(connection, insertQuery, listFields(false), "", false);
          } 
        } else {
          insertQuery = buildInsertSql(this.tableName, this.updateColumns, this.keyColumns);
          SqlDbQueries.executeWrite(connection, insertQuery, listFields(false), "", false);
        } 
        markAllSaved();
      } finally {
        if (closeConnection)
          connection.close(); 
      } 
    }

    @Override
    public Object clone() {
        // Builds a fresh instance and copies this object's fields into its own params map.
        CodeDefinitionElement newobj = new CodeDefinitionElement();
        super.copyInto(newobj.params);
        return newobj;
    }
}
