/*
 * Represents one Uprawnienie row, keyed by UzId and Rodzaj, with a Jest value. It offers a
 * per-user lookup, a delete and an insert-or-update save. Instances are built empty or from a
 * fetched record through initFromRecord, and findByUser turns each returned row into an instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class UserPermission extends ParamBase implements Cloneable {

  private String[] keyFields = {"UzId", "Rodzaj"};

  private String tableName = "Uprawnienie";

  public UserPermission() {
    initFromRecord(new FieldStruct());
  }

  public UserPermission(FieldAccessor record) {
    initFromRecord(record);
  }

  public void setUserId(Integer value) {
    setInteger("UzId", value);
  }

  public Integer getUserId() {
    return getInteger("UzId");
  }

  public int getKind() {
    return getInteger("Rodzaj");
  }

  private void initFromRecord(FieldAccessor record) {
    params = new HashMap<String, TypedField>();

    defineInteger("UzId", record);
    defineInteger("Rodzaj", record);
    defineInteger("Jest", record);

    markAllSaved();
  }

  /**
   * Returns a map from Rodzaj to permission for the given user, empty when there are no rows; if
   * two rows share a Rodzaj, the later one replaces the earlier. Every failure, checked or not, is
   * rethrown as SqlParseException. The connection is closed afterwards when probeOpenConnection is
   * true.
   */
  public static HashMap findByUser(DbConnection connection, int userId, boolean probeOpenConnection) throws SqlParseException {

    HashMap perissions = new HashMap();

    try {
      String sql = "select * from Uprawnienie where UzId = :dUzId";
      ArrayList<ColumnValue> params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInt("dUzId", userId));
      RefreshableView rows = SqlDbQueries.openRowIterator(connection, sql, params, null, false);

      while (rows.next()) {
        FieldAccessor row = rows.getModel();
        UserPermission perimission = new UserPermission(row);
        perissions.put(perimission.getKind(), perimission);
      }
      rows.close();
    } catch (Throwable e) {
      throw new SqlParseException(e.getMessage(), e);
    } finally {
      if (probeOpenConnection) {
        connection.close();
      }
    }
    return perissions;
  }

  /**
   * Removes the permission rows that match both user and kind; probeOpenConnection is passed
   * straight to executeWrite.
   */
  public static void deleteByUserAndKind(DbConnection connection, int userId, int kind, boolean probeOpenConnection)
          throws SqlParseException {
    String sql = "delete from Uprawnienie where UzId = :dUzId and Rodzaj = :dRodzaj";
    ArrayList<ColumnValue> params = SqlDbQueries.newParamList();

    params.add(SqlDbQueries.paramInt("dUzId", userId));
    params.add(SqlDbQueries.paramInt("dRodzaj", kind));

    int result = SqlDbQueries.executeWrite(connection, sql, params, "", probeOpenConnection);
  }

  /**
   * The existence check runs only when UzId is set, so a null UzId falls through to an insert. A
   * match on both keys leads to an update and anything else to an insert. resetAll runs only after
   * the write returns.
   */
  public void save(boolean testExists, DbConnection connection, boolean probeOpenConnection)
          throws SqlParseException, DataException {
    try {
      if (testExists) {

        boolean exists = false;

        ArrayList<ColumnValue> params = listFields(true);
        FieldAccessor existingData = null;

        String sql = "select UzId from " + tableName + " where UzId = :dUzId and Rodzaj = :dRodzaj";
        if (getUserId() != null) {
          existingData = SqlDbQueries.readStructOrNull(connection, sql, params, null, false);
          if (existingData != null) {
            exists = true;
          }
        }

        if (exists) {
          sql = buildUpdateSql(true, tableName, keyFields, new String[0]);
          int result = SqlDbQueries.executeWrite(connection, sql, params, "", false);
        } else {
          sql = buildInsertSql(tableName, new String[0], keyFields);
          int result = SqlDbQueries.executeWrite(connection, sql, listFields(false), "", false);
        }
      } else {
        String sql = buildInsertSql(tableName, new String[0], keyFields);
        int result = SqlDbQueries.executeWrite(connection, sql, listFields(false), "", false);
      }
      resetAll();
    } finally {
      if (probeOpenConnection) {
        connection.close();
      }
    }
  }

  /**
   * Builds a fresh instance with the three fields defined, then has the base class copy this
   * object's field map into it.
   */
  @Override
  public Object clone() {
    UserPermission clone = new UserPermission();
    super.copyInto(clone.params);
    return clone;
  }
}
