/*
 * Stores a configuration value for a POS group as one or more PosConfigParam rows keyed by group
 * id, parameter group, parameter name and ordinal. saveParamValues reads the ordinals already
 * stored, cuts the value into 255-character chunks, upserts one row per chunk with the chunk index
 * as its ordinal, and then deletes every old ordinal that was not rewritten. It commits or rolls
 * back only a transaction it began itself. Instances keep column values in the inherited params
 * map defined by populate, and save upserts a single row on the four-column key.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import lombok.SneakyThrows;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class PosConfigParam extends ParamBase implements Cloneable {


  private String[] auditColumns = {"LastUpdate", "Creation"};
  /**
   * Four columns make up the key, so one parameter value may occupy several rows that differ only
   * in Ordinal.
   */
  private String[] keyColumns = {"PosGroupId", "ParamGroup", "ParamName", "Ordinal"};
  private String tableName = "PosConfigParam";  //NOI18N

  /** Splits the value into consecutive parts of at most chunkSize characters. */
  private static String[] splitIntoChunks(String value, int chunkSize) {
    // Ceiling division through INumber: length 600 and size 255 give quotient 2 and remainder 90,
    // so three parts covering 0–255, 255–510 and 510–600. An empty value gives zero parts, and a
    // null value fails at value.length().
    INumber len = TNumbersFactory.createNumber(value.length());
    INumber[] arr = len.divideAndRemainder(TNumbersFactory.createNumber(chunkSize));
    int partCount = arr[0].asInt();
    if (arr[1].asInt() != 0)
      partCount++;
    String[] result = new String[partCount];
    for (int index = 0; index < partCount; index++) {
      int firstPos = index * chunkSize;
      int lastPos = firstPos + chunkSize;
      if (lastPos > value.length())
        lastPos = value.length();
      if (firstPos > value.length())
        firstPos = value.length();
      String str = value.substring(firstPos, lastPos);
      result[index] = str;
    }
    return result;
  }

  @SneakyThrows
  public static void deleteParam(DbConnection connection, int posGroupId, String paramGroup, String paramName, int ordinal,
                                 boolean transaction) {
    try {
      String sql = "delete from PosConfigParam where PosGroupId = :dPosGroupId and ParamGroup = :dParamGroup and ParamName = :dParamName and Ordinal = :dOrdinal";  //NOI18N
      ArrayList params = new ArrayList();
      params.add(SqlDbQueries.paramInt("dPosGroupId", posGroupId));
      params.add(SqlDbQueries.paramString("dParamGroup", paramGroup));
      params.add(SqlDbQueries.paramString("dParamName", paramName));
      params.add(SqlDbQueries.paramInt("dOrdinal", ordinal));
      SqlDbQueries.executeWrite(connection, sql, params, "", false);
    } catch (Throwable throwable) {
      throw new Exception(throwable.getMessage(), throwable);
    } finally {
        if (transaction) connection.close();
    }
  }

  @SneakyThrows
  public static void saveParamValues(DbConnection connection, int posGroupId, String paramGroup, String paramName,
                                     String paramValue, boolean transaction) {
    // Tracks whether this call opened the transaction, so commit and rollback happen only for a
    // transaction it owns.
    boolean beganTransaction = false;

    HashMap<Integer,String> hm = new HashMap<Integer,String>();

    try {
      // A transaction is started only on a connection that is not yet connected; on an already
      // connected one, the caller's transaction state is left untouched.
      if (!connection.isConnected()) {
        connection.beginTransaction();
        beganTransaction = true;
      }
      String sql = "select Ordinal from PosConfigParam where PosGroupId = :dPosGroupId and ParamGroup = :dParamGroup and ParamName = :dParamName";  //NOI18N
      ArrayList params = new ArrayList();
      params.add(SqlDbQueries.paramInt("dPosGroupId", posGroupId));
      params.add(SqlDbQueries.paramString("dParamGroup", paramGroup));
      params.add(SqlDbQueries.paramString("dParamName", paramName));
      RefreshableView rows = SqlDbQueries.openRowIterator(connection, sql, params, null, false);
      while (rows.next()) {
        FieldAccessor dta = rows.getModel();
        // The map serves as a set of the ordinals already stored, and its string values are never
        // read.
        hm.put(dta.getInteger("Ordinal"), "");
      }
      rows.close();

      // Each row holds at most 255 characters of the value.
      String[] chunks = splitIntoChunks(paramValue, 255);
      for (int index = 0; index < chunks.length; index++) {
        PosConfigParam posConfigParam = new PosConfigParam();
        posConfigParam.setPosGroupId(posGroupId);
        posConfigParam.setParamGroup(paramGroup);
        posConfigParam.setParamName(paramName);
        posConfigParam.setOrdinal(index);
        posConfigParam.setParamValue(chunks[index]);
        // The upsert keeps the connection open, because transaction is false, so every chunk and
        // delete runs on the same connection.
        posConfigParam.save(true, connection, false);
        // Example: rows with ordinals 0, 1 and 2 exist and the new value is 300 characters long,
        // giving two chunks. Ordinals 0 and 1 are removed from the map here, so only ordinal 2 is
        // deleted below. An empty value writes nothing and deletes every existing row.
        hm.remove(new Integer(index));
      }
      // ordinals left over from a longer previous value are removed
      Iterator<Integer> it = hm.keySet().iterator();
      while (it.hasNext()) {
        Integer ordinal = it.next();
          deleteParam(connection, posGroupId, paramGroup, paramName, ordinal.intValue(), false);
      }
      if (beganTransaction)
        connection.commit();

    } catch (Throwable throwable) {
        // Rollback happens only for a transaction this call began; the failure is then rethrown
        // wrapped.
        if (beganTransaction) 
            connection.rollbackIfActive();
        throw new Exception(throwable.getMessage(), throwable);
    } 
    finally {
        // Closing depends only on the transaction flag and happens on success and failure alike.
        if (transaction)
            connection.close();
    }
  }

  /** Creates a new instance of PosConfigParam */
  public PosConfigParam() {
    FieldStruct fields = new FieldStruct();
    populate(fields);
  }
  
  public PosConfigParam(FieldAccessor accessor) {
    populate(accessor);
  }

  public void setPosGroupId(int posGroupId) {
    setInteger("PosGroupId", posGroupId);
  }

  public void setParamGroup(String paramGroup) {
    setString("ParamGroup", paramGroup);
  }

  public void setParamName(String paramName) {
    setString("ParamName", paramName);
  }

  public void setOrdinal(int ordinal) {
    setInteger("Ordinal", ordinal);
  }

  public void setParamValue(String paramValue) {
    setString("ParamValue", paramValue);
  }

  private void populate(FieldAccessor accessor) {
    params = new HashMap();
    defineInteger("PosGroupId", accessor);
    defineString("ParamGroup", accessor);
    defineString("ParamName", accessor);
    defineInteger("Ordinal", accessor);
    defineString("ParamValue", accessor);
    defineDate("Creation", accessor);
    defineDate("LastUpdate", accessor);
    markAllSaved();
  }

  /**
   * With insert true, the lookup matches all four key columns and switches to an update when the
   * row exists; buildUpdateSql receives auditColumns here rather than a separate update list.
   */
  public void save(boolean insert, DbConnection connection, boolean transaction) throws SqlParseException, DataException {
    try {
      if (insert) {
        ArrayList fields = listFields(true);
        String sql = "select PosGroupId from " + tableName + " where PosGroupId = :dPosGroupId and ParamGroup = :dParamGroup and Ordinal = :dOrdinal and ParamName = :dParamName";  //NOI18N
        boolean update = false;
        if (SqlDbQueries.readStructOrNull(connection, sql, fields, null, false) != null) update = true;
        if (update) {
          clearValue("Creation");
          SqlDbQueries.executeWrite(connection, buildUpdateSql(true, tableName, keyColumns, auditColumns), fields, "", false);  //NOI18N
        } else {
          // The insert is built without key columns and passes an empty database string, so no
          // generated id is read back.
          SqlDbQueries.executeWrite(connection, buildInsertSql(tableName, auditColumns), listFields(false),
              "", false);
        }
      } else {
        SqlDbQueries.executeWrite(connection, buildInsertSql(tableName, auditColumns), listFields(false),
            "", false);
      }
      // resetAll runs after whichever write was made; no id is assigned because the key comes
      // entirely from the caller's values.
      resetAll();
    } finally {
      if (transaction) connection.close();
    }
  }

  @Override
  public Object clone() {
    PosConfigParam result = new PosConfigParam();
    // Values are copied into a fresh instance whose columns are already defined.
    super.copyInto(result.params);
    return result;
  }
}
