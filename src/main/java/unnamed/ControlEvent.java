/*
 * Maps one event row of table ZdarzOs, keyed by KontrId and Kiedy, onto named fields held in the
 * inherited params map. checkSchema has to run before any instance is built: it sets the static
 * flags, and the constructor reads addParamEnabled to decide whether the optional DodPar field
 * exists. Setters fill the fields, and save writes them with a checked upsert or a plain insert.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class ControlEvent extends ParamBase implements Cloneable {

  /**
   * Static, so one schema check serves every instance; both flags stay false until checkSchema
   * sets them.
   */
  private static boolean tableExists = false;
  private static boolean addParamEnabled = false;

  private static String[] keyColumns = new String[] { "KontrId", "Kiedy" };
  private static String[] changeColumns = new String[] { "Zmiana" };
  private static String tableName = "ZdarzOs";

  public static boolean isTableExists() {
    return tableExists;
  }

  public static void checkSchema(DbConnection conn, boolean doDisconnect) throws DataException {
    try {
      tableExists = SqlDbQueries.tableExists(tableName, conn, false);
      // The lookup uses the lowercase name "dodpar", so the flag turns on only if the returned set
      // holds names in that case.
      if (SqlDbQueries.getColumnNames(conn, tableName, false).contains("dodpar"))
        addParamEnabled = true;
    } catch (SqlParseException ex) {
      // A parse failure is printed and not rethrown, so the flags keep their earlier values and
      // the caller sees no error.
      ex.printStackTrace();
    } finally {
      if (doDisconnect)
        conn.close();
    }
  }

  public ControlEvent() {
    super();
    populate(new FieldStruct());
  }

  public void setKontrId(Integer value) {
    setInteger("KontrId", value);
  }

  public void setKiedy(String value) {
    setString("Kiedy", value);
  }

  public void setAkcja(Integer value) {
    setInteger("Akcja", value);
  }

  public void setTypOsId(Integer value) {
    setInteger("TypOsId", value);
  }

  public void setZgId(Integer value) {
    setInteger("ZgId", value);
  }

  public void setNowyStatus(Integer value) {
    setInteger("NowyStatus", value);
  }

  public void setWersja(String value) {
    setString("Wersja", value);
  }

  public void setZmiana(CalendarDate value) {
    putTimestamp("Zmiana", value);
  }

  private void populate(FieldAccessor entity) {
    params = new HashMap();
    defineInteger("KontrId", entity);
    defineString("Kiedy", entity);
    defineInteger("Akcja", entity);
    defineInteger("TypOsId", entity);
    defineInteger("ZgId", entity);
    defineInteger("NowyStatus", entity);
    defineString("Wersja", entity);
    defineDate("Zmiana", entity);
    // The flag is read at construction time, so an event built before checkSchema ran never gets
    // DodPar, even if the column exists.
    if (addParamEnabled)
      defineString("DodPar", entity, true);
    markAllSaved();
  }

  public void save(boolean checkMode, DbConnection conn, boolean doDisconnect) throws SqlParseException, DataException {
    try {
      if (checkMode) {
        ArrayList params = listFields(true);
        // Existence is decided by both key columns together; a row with the same KontrId but a
        // different Kiedy counts as absent and leads to an insert.
        String sql = "select KontrId from " + tableName + " where KontrId = :dKontrId and Kiedy=:dKiedy";
        boolean recordExists = false;
        if (SqlDbQueries.readStructOrNull(conn, sql, params, null, false) != null)
          recordExists = true;
        if (recordExists) {
          sql = buildUpdateSql(true, tableName, keyColumns, new String[0]);
          SqlDbQueries.executeWrite(conn, sql, params, "", false);
        } else {
          params = listFields(false);
          sql = buildInsertSql(tableName, changeColumns, keyColumns);
          SqlDbQueries.executeWrite(conn, sql, params, "", false);
        }
      } else {
        ArrayList params = listFields(false);
        String sql = buildInsertSql(tableName, changeColumns, keyColumns);
        SqlDbQueries.executeWrite(conn, sql, params, "", false);
      }
      // Reached only after the write succeeded; an exception skips it, and only the connection
      // close in finally still runs.
      resetAll();
    } finally {
      if (doDisconnect)
        conn.close();
    }
  }

  @Override
  public Object clone() {
    // A fresh instance is built first so its params map has the full field layout; copyInto then
    // fills that map with this object's values.
    ControlEvent o = new ControlEvent();
    copyInto(o.params);
    return o;
  }
}
