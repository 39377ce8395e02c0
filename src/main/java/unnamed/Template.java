/*
 * Holds one row of table Wzorzec, keyed by WzId, plus optional columns whose presence is detected
 * at run time. loadFlags reads the table's column names into static flags, and populate, the
 * guarded setters and the guarded getters all follow those flags, so loadFlags must run before
 * instances are created. Static helpers collect ids of linked templates, find one by CentrWzId,
 * and delete a template with its PozWz items. save inserts or updates and takes a generated id.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class Template extends ParamBase implements Cloneable {

  /**
   * These are shared by all instances; loadFlags only ever switches them to true, and nothing here
   * resets them.
   */
  private static boolean automaticEnabled = false;
  private static boolean param1Enabled = false;
  private static boolean param2Enabled = false;
  private static boolean groupGenEnabled = false;
  private static boolean descriptionEnabled = false;

  private static String[] keyColumns = new String[] { "WzId" };
  private static String tableName = "Wzorzec";

  public Template() {
    super();
    populate(new FieldStruct());
  }

  public Template(FieldAccessor entity) {
    super();
    populate(entity);
  }

  public void setWzId(Integer value) {
    setInteger("WzId", value);
  }

  public Integer getWzId() {
    return getInteger("WzId");
  }

  public int getTypWzorca() {
    return getInteger("TypWzorca");
  }

  public void setCentrWzId(Integer value) {
    setInteger("CentrWzId", value);
  }

  public Integer getCentrWzId() {
    return getInteger("CentrWzId");
  }

  public void setAutomatyczny(Integer value) {
    // When the column is absent the value is dropped silently, and the matching getter returns
    // null.
    if(automaticEnabled)
      setInteger("Automatyczny", value);
  }

  public Integer getAutomatyczny() {
    if(!automaticEnabled)
      return null;
    return getInteger("Automatyczny");
  }

  public void setGrupGen(Integer value) {
    if(groupGenEnabled)
      setInteger("GrupGen", value);
  }

  public Integer getGrupGen() {
    if(!groupGenEnabled)
      return null;
    return getInteger("GrupGen");
  }

  private void populate(FieldAccessor entity) {
    params = new HashMap();
    defineInteger("WzId", entity);
    defineInteger("TypWzorca", entity);
    defineString("Nazwa", entity);
    defineInteger("CentrWzId", entity);
    // The optional fields are decided at construction, so an instance built before loadFlags lacks
    // them for its whole life.
    if(automaticEnabled)
      defineInteger("Automatyczny", entity);
    if(param1Enabled)
      defineNumber("Param1", entity);
    if(param2Enabled)
      defineNumber("Param2", entity);
    if(groupGenEnabled)
      defineInteger("GrupGen", entity);
    if(descriptionEnabled)
      defineString("Opis", entity);
    markAllSaved();
  }

  public static void loadFlags(DbConnection conn, boolean doDisconnect) throws DataException {
    try {
      HashSet columns = SqlDbQueries.getColumnNames(conn, tableName, false);
      // Column names are matched in lowercase, so each flag turns on only if the returned set
      // holds them in that case.
      if(columns.contains("automatyczny"))
        automaticEnabled = true;
      if(columns.contains("param1"))
        param1Enabled = true;
      if(columns.contains("param2"))
        param2Enabled = true;
      if(columns.contains("grupgen"))
        groupGenEnabled = true;
      if(columns.contains("opis"))
        descriptionEnabled = true;
    } catch(SqlParseException e) {
      // A failure is printed and swallowed, and every flag that was not yet set stays false.
      e.printStackTrace();
    } finally {
      if(doDisconnect)
        conn.close();
    }
  }

  public static HashSet loadLinkedIds(DbConnection conn, boolean doDisconnect) {
    try {
      try {
        // Collects the WzId of every template with a non-null CentrWzId; the result is an empty
        // set when there are none.
        String sql = "select WzId from Wzorzec where CentrWzId is not null";
        HashSet selIds = new HashSet();
        RefreshableView iter = SqlDbQueries.openRowIterator(conn, sql, SqlDbQueries.newParamList(), null, false);
        try {
          while(iter.next())
            selIds.add(DataUtils.toInt(iter.getModel().getObject("WzId")));
        } finally {
          // Called in finally, so it also runs when reading a row throws.
          iter.close();
        }
        return selIds;
      } catch(Throwable e) {
        throw new Exception(e.getMessage(), e);
      } finally {
        if(doDisconnect)
          conn.close();
      }
    } catch(Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static Template findByCentrId(DbConnection conn, Integer centrWzId, boolean doDisconnect) {
    try {
      Template record = null;
      try {
        String baseSelect = "select * from " + tableName + " where CentrWzId = :dCentrWzId";
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInteger("dCentrWzId", centrWzId));
        // Returns null when no row has this CentrWzId.
        FieldAccessor entity = SqlDbQueries.readStructOrNull(conn, baseSelect, params, null, false);
        if(entity != null)
          record = new Template(entity);
      } catch(Throwable e) {
        throw new Exception(e.getMessage(), e);
      } finally {
        if(doDisconnect)
          conn.close();
      }
      return record;
    } catch(Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void deleteById(DbConnection conn, int wzId, boolean doDisconnect) {
    try {
      int transStarted = 0;
      try {
        String sql = "delete from PozWz where WzId = :dWzId";
        String sql2 = "delete from Wzorzec where WzId = :dWzId";
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("dWzId", wzId));
        // A transaction is begun, and later committed or rolled back, only when isConnected()
        // returns false; otherwise both deletes run in whatever state the connection already has.
        if(!conn.isConnected()) {
          conn.beginTransaction();
          transStarted = 1;
        }
        // PozWz rows are deleted before their Wzorzec row, in the same transaction when one was
        // begun here.
        SqlDbQueries.executeWrite(conn, sql, params, "", false);
        // The list is cleared and rebuilt with the same value, so the second delete receives a
        // fresh list holding one parameter.
        params.clear();
        params.add(SqlDbQueries.paramInt("dWzId", wzId));
        SqlDbQueries.executeWrite(conn, sql2, params, "", false);
        //jesli pare polecen sie powiodlo to mzoemy zatwierdzic transakcje
        if(transStarted != 0)
          conn.commit();
      } catch(Throwable e) {
        //jesli byl blad i bylo rozpoczete przezmnei transakcja to trzeba to cofnac
        if(transStarted != 0) 
          conn.rollbackIfActive();
        throw new Exception(e.getMessage(), e);
      } finally {
        if(doDisconnect)
          conn.close();
      }
    } catch(Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void save(boolean checkMode, DbConnection conn, boolean doDisconnect) throws SqlParseException, DataException {
    try {
      if(checkMode) {
        ArrayList params = listFields(true);
        String sql = "select WzId from " + tableName + " where WzId = :dWzId";
        boolean recordExists = false;
        // With a null WzId the lookup is skipped and the record is inserted.
        if(getWzId() != null) {
          if(SqlDbQueries.readStructOrNull(conn, sql, params, null, false) != null)
            recordExists = true;
        }
        if(recordExists) {
          sql = buildUpdateSql(true, tableName, keyColumns, new String[0]);
          SqlDbQueries.executeWrite(conn, sql, params, "", false);
        } else {
          params = listFields(false);
          sql = buildInsertSql(tableName, new String[0], keyColumns);
          // The database name is passed so that executeWrite can return the new id; -1 means none,
          // and then WzId keeps its current value.
          int newId = SqlDbQueries.executeWrite(conn, sql, params, conn.getDatabaseName(), false);
          if(newId != -1)
            setWzId(newId);
        }
      } else {
        ArrayList params = listFields(false);
        String sql = buildInsertSql(tableName, new String[0], keyColumns);
        int newId = SqlDbQueries.executeWrite(conn, sql, params, conn.getDatabaseName(), false);
        if(newId != -1)
          setWzId(newId);
      }
      resetAll();
    } finally {
      if(doDisconnect)
        conn.close();
    }
  }

  @Override
  public Object clone() {
    Template o = new Template();
    copyInto(o.params);
    return o;
  }

  // Rethrows any throwable, checked or not, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast lets the original throwable leave unchanged, and the return type lets
    // callers write "throw sneakyThrow(...)".
    throw (T) thrown;
  }
}
