/*
 * Represents one row of the TypOs table as typed fields, with static queries and an
 * insert-or-update save. The static enabled flag is set by loadEnabled. Instances are built either
 * empty or from a fetched record, and both paths go through initFromRecord. findById and
 * findIdByCentral read single rows and selectFromShift opens a row iterator. save writes the
 * current field values and then calls resetAll.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class OperationType extends ParamBase implements Cloneable {

  private static boolean enabled = false;
  private static String[] keyFields = {"TypOsId"};
  private static String[] shiftFields = {"Zmiana"};
  private static String tableName = "TypOs";

  public static boolean isEnabled() {
    return enabled;
  }

  /**
   * Stores whether TypOs exists; enabled stays false until this call completes without throwing.
   */
  public static void loadEnabled(DbConnection connection, boolean probeOpenConnection) throws DataException {
    enabled = SqlDbQueries.tableExists(tableName, connection, probeOpenConnection);
  }

  public OperationType() {
    initFromRecord(new FieldStruct());
  }

  public OperationType(FieldAccessor record) {
    initFromRecord(record);
  }

  public void setOperationTypeId(Integer value) {
    setInteger("TypOsId", value);
  }

  public Integer getOperationTypeId() {
    return getInteger("TypOsId");
  }

  public void setActive(Integer value) {
    setInteger("Aktywny", value);
  }

  public Integer getEnforce() {
    return getInteger("Narzucac");
  }

  public void setCentralTypeId(Integer value) {
    setInteger("CentrTypOsId", value);
  }

  private void initFromRecord(FieldAccessor record) {
    params = new HashMap<String, TypedField>();

    defineInteger("TypOsId", record);
    defineString("Nazwa", record);
    defineInteger("Aktywny", record);
    defineDate("Zmiana", record);
    defineString("Komentarz", record);
    defineInteger("Narzucac", record);
    defineInteger("CentrTypOsId", record);

    markAllSaved();
  }

  /**
   * Returns null when no row has the given TypOsId; otherwise wraps the record returned by
   * readStructOrNull in a new instance.
   */
  public static OperationType findById(DbConnection connection, int id, boolean probeOpenConnection) throws SqlParseException {

    OperationType operationType = null;

    ArrayList<ColumnValue> params = SqlDbQueries.newParamList();

    String sql = "select * from " + tableName + " where TypOsId = :dTypOsId";
    params.add(SqlDbQueries.paramInt("dTypOsId", id));

    FieldAccessor existingData = SqlDbQueries.readStructOrNull(connection, sql, params, null, probeOpenConnection);

    if (existingData != null) {
      operationType = new OperationType(existingData);
    }
    return operationType;
  }

  /**
   * Selects rows whose Zmiana is at or after the given date: passing date D returns rows with
   * Zmiana on D or later. The iterator is opened with the probe flag fixed to false.
   */
  public static RefreshableView selectFromShift(DbConnection connection, CalendarDate shift) throws SqlParseException {

    ArrayList<ColumnValue> params = SqlDbQueries.newParamList();
    String sql = "SELECT * FROM " + tableName + " WHERE Zmiana >= :dZmiana";
    params.add(SqlDbQueries.paramDateTime("dZmiana", shift));
    return SqlDbQueries.openRowIterator(connection, sql, params, null, false);
  }

  /**
   * Maps a central type id to the local TypOsId. It returns null when no row matches or when a
   * SqlParseException or DataException is raised, because both are caught and dropped. The inner
   * read is told not to close the connection; this method closes it in finally when
   * probeOpenConnection is true.
   */
  public static Integer findIdByCentral(DbConnection connection, Integer centralTypeId, boolean probeOpenConnection) {

    Integer localTypeId = null;

    try {
      String sql = "select * from TypOs where CentrTypOsId = :dCentrTypOsId";
      ArrayList<ColumnValue> params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInteger("dCentrTypOsId", centralTypeId));

      FieldAccessor existingData = SqlDbQueries.readStructOrNull(connection, sql, params, null, false);

      if (existingData != null) {
        localTypeId = DataUtils.toInt(existingData.getObject("TypOsId"));
      }

    } catch (SqlParseException e) {

    } catch (DataException e) {

    } finally {
      if (probeOpenConnection) {
        connection.close();
      }
    }
    return localTypeId;
  }

  /**
   * With testExists true, it looks up TypOsId first, updates the row if found and inserts it
   * otherwise; with false, it always inserts. On MS SQL Server the insert is prefixed with
   * identity-insert SQL for the key column. A write result other than -1 becomes TypOsId only when
   * the id is still null, so a set id is never overwritten: result 57 with a null id sets TypOsId
   * to 57.
   */
  public void save(boolean testExists, DbConnection connection, boolean probeOpenConnection)
          throws SqlParseException, DataException {
    try {
      if (testExists) {

        boolean exists = false;

        ArrayList<ColumnValue> params = listFields(true);
        FieldAccessor existingData = null;

        String sql = "select TypOsId from " + tableName + " where TypOsId = :dTypOsId";
        existingData = SqlDbQueries.readStructOrNull(connection, sql, params, null, false);
        if (existingData != null) {
          exists = true;
        }

        if (exists) {
          sql = buildUpdateSql(true, tableName, keyFields, new String[0]);
          int result = SqlDbQueries.executeWrite(connection, sql, params, "", false);
        } else {
          String identityPrefix = "";
          if (connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
            identityPrefix = identityInsertSql(tableName, keyFields, true);
          }
          int result = SqlDbQueries.executeWrite(connection, identityPrefix + buildInsertSql(tableName, shiftFields, keyFields), listFields(false), connection.getDatabaseName(), false);
          if ((result != -1) && (getOperationTypeId() == null)) {
            setOperationTypeId(result);
          }
        }
      } else {
        String identityPrefix = "";
        if (connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
          identityPrefix = identityInsertSql(tableName, keyFields, true);
        }
        int result = SqlDbQueries.executeWrite(connection, identityPrefix + buildInsertSql(tableName, shiftFields, keyFields), listFields(false), connection.getDatabaseName(), false);
        if ((result != -1) && (getOperationTypeId() == null)) {
          setOperationTypeId(result);
        }
      }
      // Runs only after a write returns without throwing, so a failed save leaves the change
      // tracking as it was.
      resetAll();
    } finally {
      // Closing in finally releases the connection even when a write throws.
      if (probeOpenConnection) {
        connection.close();
      }
    }
  }

  /**
   * Builds a fresh instance with all TypOs fields defined, then has the base class copy this
   * object's field map into it.
   */
  @Override
  public Object clone() {
    OperationType clone = new OperationType();
    super.copyInto(clone.params);
    return clone;
  }
}
