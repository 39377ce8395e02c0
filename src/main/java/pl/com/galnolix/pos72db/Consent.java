/*
 * Maps a Consent row onto the ParamBase field map and supplies lookups by ConsentId and
 * ExternalId, change queries by LastUpdate and several write paths. buildConsentInfos joins the
 * consent forms for a set of person types with their Consent rows and ConsentText to produce one
 * ConsentRecord per consent. The key, stamp and table names are static and shared by the instance
 * writers saveRecord, insertRecord and deleteRecord. Methods with a closeConnection flag close the
 * connection when it is set; the others leave it open.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import unnamed.ConsentRecord;
import unnamed.DbFactory;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.ParamBase;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.DataException;
import unnamed.Value2;
import unnamed.RowTransformer;
import unnamed.FieldAccessor;
import unnamed.CalendarDate;
import unnamed.UdrIdFactoryProvider;

public class Consent extends ParamBase implements Cloneable {
  /**
   * Static and shared by all instances. keyColumns drives existence checks, updates and insert key
   * handling, while updateColumns lists the stamp column.
   */
  private static String[] keyColumns = new String[] 
    { 
      "ConsentId" 
    };
  
  private static String[] updateColumns = new String[] 
    { 
      "LastUpdate" 
    };
  
  private static String tableName = "Consent";

  
  public Consent() {
    initFromQuery(new FieldStruct());
  }
  
  public Consent(FieldAccessor ds) {
    initFromQuery(ds);
  }
  
  public void setConsentId(Integer value) {
    setInteger("ConsentId", value);
  }
  
  public Integer getConsentId() {
    return getInteger("ConsentId");
  }
  
  public void setName(String value) {
    setString("Name", value);
  }
  
  public String getName() {
    return getString("Name");
  }
  
  public void setIsActive(Integer value) {
    setInteger("IsActive", value);
  }
  
  public Integer getIsActive() {
    return getInteger("IsActive");
  }
  
  public void setLastUpdate(CalendarDate value) {
    setTimestamp("LastUpdate", value);
  }

  
  public void setVersion(String value) {
    setString("Version", value);
  }
  
  public String getVersion() {
    return getString("Version");
  }
  
  public void setPurpose(String value) {
    setString("Purpose", value);
  }
  
  public void setComment(String value) {
    setString("Comment", value);
  }
  
  public void setExternalId(String value) {
    setString("ExternalId", value);
  }
  
  
  /**
   * Declares every column from the row, then marks all saved so a loaded consent has no pending
   * changes.
   */
  private void initFromQuery(FieldAccessor ds) {
    params = new HashMap();
    defineInteger("ConsentId", ds);
    defineString("Name", ds, false);
    defineInteger("IsActive", ds, false);
    defineDate("LastUpdate", ds, false);
    defineString("Version", ds, true);
    defineString("Purpose", ds, true);
    defineString("Comment", ds, true);
    defineString("ExternalId", ds, true);

    super.markAllSaved();
  }


  // one entry per consent, even if several forms refer to it
  public static ConsentRecord[] buildConsentInfos(DbConnection udrConnection, int[] personTypeIds, boolean closeConnection) throws SqlParseException, DataException {
    ArrayList<ConsentRecord> result = new ArrayList<>();
    try {
    ArrayList<ConsentForm> consentForms = ConsentForm.findByPersonTypeIds(udrConnection, personTypeIds);
    // Consent ids already turned into records. A later form for the same id is skipped, so the
    // first form seen decides the required flag.
    HashSet<Integer> loaded = new HashSet<>();
    for (ConsentForm consentForm : consentForms) {
      int currentConsentId = consentForm.getConsentId();
      Value2 udrId = UdrIdFactoryProvider.create().intId(currentConsentId);
      if (loaded.contains(currentConsentId)) {
        continue;
      }
      Consent consentDefinition = findByConsentId(udrConnection, currentConsentId, false);
      // Forms pointing at a missing consent row are skipped and produce no record.
      if (consentDefinition == null) {
        continue;
      }
      // The text is fetched for the consent's current Version. The record is marked active when
      // IsActive is 1 and required when the form's Required is 1.
      String consentText = ConsentText.getTextByConsentAndVersion(udrConnection, currentConsentId, consentDefinition.getVersion());
      result.add(new ConsentRecord(udrId, consentDefinition.getVersion(), null, -1, consentText, (consentDefinition.getIsActive().intValue() == 1), consentDefinition
          .getName(), (consentForm.getRequired() == 1)));
      loaded.add(Integer.valueOf(currentConsentId));
    } 
    } finally {
      // The connection is closed even if a lookup fails. Inner lookups get false, so it stays open
      // across the loop.
      if (closeConnection)
        udrConnection.close(); 
    } 
    
    return result.<ConsentRecord>toArray(new ConsentRecord[result.size()]);
  }
  
  /**
   * Returns the consent with this id, or null; closeConnection is handed to readStructOrNull.
   */
  public static Consent findByConsentId(DbConnection systemConnection, int consentId, boolean closeConnection) throws SqlParseException {
    Consent consent = null;
    ArrayList params = SqlDbQueries.newParamList();
    String sql = "select * from " + tableName + " where ConsentId = :dConsentId";
    params.add(SqlDbQueries.paramInt("dConsentId", consentId));
    FieldAccessor ds = SqlDbQueries.readStructOrNull(systemConnection, sql, params, (RowTransformer)null, closeConnection);
    if (ds != null)
      consent = new Consent(ds); 
    return consent;
  }
  
  /**
   * Same shape as findByConsentId, but matching on ExternalId.
   */
  public static Consent findByExternalId(DbConnection systemConnection, String externalId, boolean closeConnection) throws SqlParseException {
    Consent consent = null;
    ArrayList params = SqlDbQueries.newParamList();
    String sql = "select * from " + tableName + " where externalId = :dExternalId";
    params.add(SqlDbQueries.paramString("dExternalId", externalId));
    FieldAccessor ds = SqlDbQueries.readStructOrNull(systemConnection, sql, params, (RowTransformer)null, closeConnection);
    if (ds != null)
      consent = new Consent(ds); 
    return consent;
  }
  
  /**
   * Maps each ExternalId to its ConsentId for the ids in the list. An empty list yields no WHERE
   * clause, so every consent row is returned. ConsentId is read as BigDecimal and narrowed to int.
   * The connection stays open, and the row view is closed in finally.
   */
  public static HashMap findConsentIdsByExternalId(DbConnection connection, ArrayList externalIdList) throws SqlParseException {
    String sql;
    HashMap result = new HashMap();
    String filter = buildExternalIdFilter(externalIdList);
    RefreshableView rs = null;
    ArrayList params = SqlDbQueries.newParamList();
    FieldAccessor ds = null;
    sql = "select ConsentId, ExternalId from " + tableName + filter;
    rs = SqlDbQueries.openRowIterator(connection, sql, params, (RowTransformer)null, false);
    try {
      while (rs.next()) {
        ds = rs.getModel();
        result.put(ds.getString("ExternalId"), ds.getBigDecimal("ConsentId").intValue()); 
      } 
    } catch (DataException e) {
      throw new SqlParseException(e.getMessage());
    } finally {
      if (rs != null)
        rs.close(); 
    } 
    return result;
  }
  
  /**
   * Builds the WHERE clause from quoted literals; for example, ["A", "O'B"] gives WHERE ExternalId
   * IN ('A','O''B' ). A null entry is appended as the text null inside quotes.
   */
  private static String buildExternalIdFilter(ArrayList externalIdList) {
    StringBuilder sb = new StringBuilder(" ");
    if (externalIdList.size() > 0) {
      sb.append(" WHERE ExternalId IN (");
      for (int i = 0; i < externalIdList.size(); i++) {
        String externalId = (String) externalIdList.get(i);
        sb.append("'");
        // quotes are doubled so the value stays inside the SQL literal
        sb.append(externalId == null ? null : externalId.replace("'", "''"));
        sb.append("'");
        if (i < externalIdList.size() - 1)
          sb.append(","); 
      } 
      sb.append(" ) ");
    } 
    return sb.toString();
  }
  
  /**
   * Upserts when sprawdz is set, otherwise inserts. With imitujTriggerWSqlServerze on SQL Server,
   * the insert is built with an empty key list and wrapped between identityInsertSql on and off
   * statements in one batch. Otherwise keyColumns is passed to buildInsertSql, and the database
   * name goes to executeWrite only when allNull reports every key empty. Any returned id other
   * than -1 overwrites ConsentId after the fields are marked saved.
   */
  public void saveRecord(boolean sprawdz, boolean imitujTriggerWSqlServerze, DbConnection connection, boolean closeConnection) throws SqlParseException, DataException {
    boolean kluczIstnieje = false;
    ArrayList params = null;
    int idNo = -1;
    String insertQuery = null;
    String insertPrefix = "";
    String sqlInsert = "";
    try {
      if (sprawdz) {
        // The same parameter list, filtered by keyColumns, feeds both the existence check and the
        // update.
        params = listFieldsFiltered(true, keyColumns);
        String sqlSelect = "SELECT ConsentId FROM " + tableName + " WHERE consentID = :dConsentId";
        if (SqlDbQueries.readStructOrNull(connection, sqlSelect, params, (RowTransformer)null, false) != null)
          kluczIstnieje = true; 
        if (kluczIstnieje) {
          String sqlInsert2 = buildUpdateSql(true, tableName, keyColumns, updateColumns);
          SqlDbQueries.executeWrite(connection, sqlInsert2, params, "", false);
        } else if (imitujTriggerWSqlServerze && connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
          insertPrefix = identityInsertSql(tableName, keyColumns, true) + ";";
          insertQuery = insertPrefix + buildInsertSql(tableName, updateColumns, new String[0]);
          insertPrefix = identityInsertSql(tableName, keyColumns, false);
          sqlInsert = insertQuery + insertPrefix + ";";
          idNo = SqlDbQueries.executeWrite(connection, sqlInsert, listFields(false), "", false);
        } else {
          boolean ngs = allNull(tableName, keyColumns);
          insertQuery = buildInsertSql(tableName, updateColumns, keyColumns);
          sqlInsert = insertQuery;
          idNo = SqlDbQueries.executeWrite(connection, sqlInsert, listFields(false), ngs ? connection.getDatabaseName() : "", false);
        } 
      } else if (!sprawdz && imitujTriggerWSqlServerze && connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
        insertPrefix = identityInsertSql(tableName, keyColumns, true) + ";";
        insertQuery = insertPrefix + buildInsertSql(tableName, updateColumns, new String[0]);
        insertPrefix = identityInsertSql(tableName, keyColumns, false);
        sqlInsert = insertQuery + insertPrefix + ";";
        idNo = SqlDbQueries.executeWrite(connection, sqlInsert, listFields(false), "", false);
      } else {
        boolean ngs = allNull(tableName, keyColumns);
        insertQuery = buildInsertSql(tableName, updateColumns, keyColumns);
        sqlInsert = insertQuery;
        idNo = SqlDbQueries.executeWrite(connection, sqlInsert, listFields(false), ngs ? connection.getDatabaseName() : "", false);
      } 
      markAllSaved();
      if (idNo != -1) {
        setConsentId(Integer.valueOf(idNo));
      }
    } finally {
      if (closeConnection)
        connection.close(); 
    } 
  }

  
  /**
   * Inserts without an existence check and sets ConsentId to the value executeWrite returns, with
   * no -1 test, before marking fields saved.
   */
  public void insertRecord(DbConnection connection) throws SqlParseException, DataException {
    String insertQuery = buildInsertSql(tableName, updateColumns, keyColumns);

    int idNo = SqlDbQueries.executeWrite(connection, insertQuery, listFields(false), connection.getDatabaseName(), false);

    setConsentId(Integer.valueOf(idNo));
    markAllSaved();
  }
  
  /**
   * Issues the statement produced by buildUpdateSql keyed on ConsentId with an empty column list,
   * then marks fields saved.
   */
  public void deleteRecord(DbConnection connection) throws SqlParseException, DataException {
    ArrayList params = listFields(true);
    String sqlInsert = buildUpdateSql(true, tableName, keyColumns, new String[0]);
    SqlDbQueries.executeWrite(connection, sqlInsert, params, "", false);
    markAllSaved();
  }
  
  
  /**
   * Counts consents with LastUpdate at or after the given moment, using a positional parameter and
   * mapping the Ile column to Count. Both failure types become a new SqlParseException holding the
   * connection URL and a fixed message, without the original cause.
   */
  public static int countSinceLastUpdate(DbConnection systemConnection, CalendarDate lastUpdate) throws SqlParseException {
    try {
      return DbFactory.readStruct(systemConnection, "Select Count(*) as Ile From Consent Where LastUpdate >= ?", DbFactory.objectParamList(lastUpdate), 
          DbFactory.newColumnMapConverter("Count", "Ile"), "", false).getInteger("Count");
    } catch (DataException e) {
      throw new SqlParseException("[consentCountSinceLastUpdate]" + systemConnection.getUrl() + "Wystąpił błąd przy odczycie ilości zgód w bazie");
    }
    catch (SqlParseException e) {
      throw new SqlParseException("[consentCountSinceLastUpdate]" + systemConnection.getUrl() + "Wystąpił błąd przy odczycie ilości zgód w bazie");
    } 
  }
  
  /**
   * Opens a row iterator over consents with LastUpdate at or after lastUpdate. The connection is
   * not closed here, and the caller owns the returned view.
   */
  public static RefreshableView findSinceLastUpdate(DbConnection connection, CalendarDate lastUpdate) throws SqlParseException {
    String sql = "select * from " + tableName + " where LastUpdate >= :dLastUpdate";
    ArrayList params = SqlDbQueries.newParamList();
    params.add(SqlDbQueries.paramDateTime("dLastUpdate", lastUpdate));
    return SqlDbQueries.openRowIterator(connection, sql, params, (RowTransformer)null, false);
  }
  
  @Override
  public Object clone() {
    // Builds a fresh instance and copies this object's fields into its own params map.
    Consent newobj = new Consent();
    super.copyInto(newobj.params);
    return newobj;
  }
}
