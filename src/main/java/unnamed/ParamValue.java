/*
 * Maps rows of the KthParWartosc table onto named typed fields, with lookups, deletes and an
 * insert-only save. loadFlags records whether the table exists and whether it has the CentrKPWId
 * column. Both flags are static and shared by every instance, and populate reads the central-id
 * flag during construction, so it must be loaded before instances are built. findByParId gathers
 * all rows of one KthParId into a map keyed by KPWId.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import lombok.SneakyThrows;

//FIELD Pojedynczy wariant listy do parametru kontrahenta
public
    class ParamValue
    extends ParamBase
    implements Cloneable {
  private static boolean paramsEnabled = false;
  private static boolean centralIdEnabled = false;

  private static String keyColumns[] = new String[] {"KPWId"};
  private static String autoIdentityColumns[] = new String[] {};
  private static String tableName = "KthParWartosc";

  public static boolean isParamsEnabled() {
    return paramsEnabled;
  }

  public static boolean isCentralIdEnabled() {
    return centralIdEnabled;
  }

  //FIELD Sprawdza, czy tabela wariantów parametrów kontrahentów
  //FIELD oraz kolumna CentrKPWId istnieją w bazie.
  public static void loadFlags(DbConnection connection, boolean closeConnection) throws DataException {
    try {
      paramsEnabled = SqlDbQueries.tableExists(tableName, connection, false);
      // When the table is missing, the method returns before reading columns, so centralIdEnabled
      // keeps its earlier value.
      if (!paramsEnabled) {
        return;
      }
      HashSet fields = SqlDbQueries.getColumnNames(connection, tableName, false);
      if (fields.contains("centrkpwid")) {
        centralIdEnabled = true;
      }
    }
    catch (SqlParseException e) {
      // A parse failure is printed and swallowed; the flags keep whatever they held.
      e.printStackTrace();
    }
    finally {
      if (closeConnection) {
        connection.close();
      }
    }
  }

  public ParamValue() {
    populate(new FieldStruct());
  }

  public ParamValue(FieldAccessor model) {
    populate(model);
  }

  public void setKpwId(Integer kpwId) {
    setInteger("KPWId", kpwId);
  }

  public Integer getKpwId() {
    return getInteger("KPWId");
  }

  public void setParId(Integer parId) {
    setInteger("KthParId", parId);
  }

  public void setCentralKpwId(Integer centralKpwId) {
    // Without the CentrKPWId column the value is silently dropped.
    if (centralIdEnabled) {
      setInteger("CentrKPWId", centralKpwId);
    }
  }

  private void populate(FieldAccessor model) {
    super.params = new HashMap();
    defineInteger("KPWId", model);
    defineInteger("KthParId", model, false);
    defineInteger("Kolejnosc", model, false);
    defineString("Tekst", model);
    // The central id is defined only while its flag is on, so instances built before loadFlags
    // never carry it.
    if (centralIdEnabled) {
      defineInteger("CentrKPWId", model);
    }
    super.markAllSaved();
  }

  public static ParamValue findByCentralId(DbConnection connection, int centralKpwId, boolean closeConnection) throws SqlParseException {
    ParamValue result = null;

    // The query names CentrKPWId whatever the flag says; a null read result becomes a null return.
    String sql = "select * from " + tableName + " where CentrKPWId = :dCentrKPWId";

    ArrayList list = SqlDbQueries.newParamList();
    list.add(SqlDbQueries.paramInt("dCentrKPWId", centralKpwId));

    FieldAccessor model = SqlDbQueries.readStructOrNull(connection, sql, list, null, closeConnection);
    if (model != null) {
      result = new ParamValue(model);
    }
    return result;
  }

  /**
   * SneakyThrows lets the checked Exception built in the catch block leave without a throws
   * clause.
   */
  @SneakyThrows
  public static HashMap findByParId(DbConnection connection, int parId, boolean closeConnection) {
    HashMap result = new HashMap();
    try {
      String sql = "select * from " + tableName + " where KthParId = :dKthParId";

      ArrayList sqlParams = SqlDbQueries.newParamList();
      sqlParams.add(SqlDbQueries.paramInt("dKthParId", parId));

      // The iterator is opened without closing the connection, which is closed in finally only
      // when asked.
      RefreshableView rv = SqlDbQueries.openRowIterator(connection, sql, sqlParams, null, false);
      while (rv.next()) {
        ParamValue param = new ParamValue(rv.getModel());
        // Values are keyed by their KPWId, so a later row with the same key replaces an earlier
        // one.
        result.put(param.getKpwId(), param);
      }
      // Reached only when reading succeeds; after a failure the row view is not closed.
      rv.close();
    }
    catch (Throwable e) {
      // Any Throwable, checked or not, is rethrown as a plain Exception carrying the same message
      // and the original as cause.
      throw new Exception(e.getMessage(), e);
    }
    finally {
      if (closeConnection) {
        connection.close();
      }
    }
    return result;
  }

  //FIELD Usuwa wariant parametru o podanym identyfikatorze.
  public static void deleteByKpwId(DbConnection connection, int kpwId, boolean closeConnection) throws SqlParseException {
    // The closeConnection argument is passed on to the write, which closes the connection when asked.
    String sql = "delete from " + tableName + " where KPWId = :dKPWId";

    ArrayList sqlParams = SqlDbQueries.newParamList();
    // The id is bound as a named parameter rather than joined into the SQL text.
    sqlParams.add(SqlDbQueries.paramInt("dKPWId", kpwId));

    SqlDbQueries.executeWrite(connection, sql, sqlParams, "", closeConnection);
  }

  //FIELD Usuwa istniejące warianty parametru.
  public static void deleteByParId(DbConnection connection, int parId, boolean closeConnection) throws SqlParseException {
    // As with deleteByKpwId, closeConnection is passed on to the write.
    String sql = "delete from " + tableName + " where KthParId = :dKthParId";

    ArrayList sqlParams = SqlDbQueries.newParamList();
    sqlParams.add(SqlDbQueries.paramInt("dKthParId", parId));

    SqlDbQueries.executeWrite(connection, sql, sqlParams, "", closeConnection);
  }

  //FIELD Zapisuje w bazie wariant parametru.
  //FIELD Jeśli checkForExisting ma wartość logiczną true, rekord jest
  //FIELD dodawany tylko wtedy, gdy jeszcze nie istnieje. W przeciwnym wypadku
  //FIELD dodawany jest nowy rekord.
  public void save(boolean checkForExisting, DbConnection connection, boolean closeConnection) throws SqlParseException, DataException {
    try {
      // With the check on, an existing row is left as it is; unlike an update, nothing is written
      // for it.
      if (checkForExisting) {
        ArrayList list = listFields(true);

        String sql = "select KPWId from " + tableName + " where KPWId = :dKPWId";
        boolean exists = SqlDbQueries.readStructOrNull(connection, sql, list, null, false) != null;
        if (!exists) {
          // The write returns an id or -1; the id is taken only when none was set, so a new value
          // whose insert returns 57 gets KPWId 57, while -1 leaves it null.
          final int id = SqlDbQueries.executeWrite(connection, buildInsertSql(tableName, autoIdentityColumns, keyColumns), listFields(false),
                                             connection.getDatabaseName(), false);
          if (id != -1 && getKpwId() == null) {
            setKpwId(id);
          }
        }
      }
      else {
        // Without the check an insert is always attempted, with the same id pick-up as above.
        final int id = SqlDbQueries.executeWrite(connection, buildInsertSql(tableName, autoIdentityColumns, keyColumns), listFields(false),
                                           connection.getDatabaseName(), false);
        if (id != -1 && getKpwId() == null) {
          setKpwId(id);
        }
      }
      resetAll();
    }
    finally {
      if (closeConnection) {
        connection.close();
      }
    }
  }

  @Override
  public Object clone() {
    // The copy defines its own fields before copyInto fills them from this instance.
    ParamValue newCopy = new ParamValue();
    super.copyInto(newCopy.params);
    return newCopy;
  }
}
