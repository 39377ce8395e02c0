/*
 * Records which payment forms a POS accepts, one PosPaymentForm row per PosId and PaymentFormId
 * pair, with IsActive and audit dates. The two static methods delete rows directly with SQL. save
 * upserts one row on the two-column key. Instances start empty from the only constructor and hold
 * their values in the params map built by populate.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

@SuppressWarnings("all")
public class PosPaymentForm extends ParamBase implements Cloneable {


  /**
   * The key columns drive the update statement, and the same two ids must be set before save,
   * because the existence lookup binds them.
   */
  private String[] keyColumns = {"PosId","PaymentFormId"};
  private String[] auditColumns = {"LastUpdate", "Creation"};
  private String[] updateColumns = {"LastUpdate"};  //NOI18N
  private String tableName = "PosPaymentForm";  //NOI18N

  /** Creates a new instance of PosPaymentForm */
  public PosPaymentForm() {
    populate(new FieldStruct());
  }

  public void setPosId(Integer posId) {
    setInteger("PosId", posId);
  }

  public Integer getPosId() {
    return getInteger("PosId");
  }

  public void setPaymentFormId(Integer paymentFormId) {
    setInteger("PaymentFormId", paymentFormId);
  }
  
  public void setIsActive(Integer active) {
    setInteger("IsActive", active);
  }

  private void populate(FieldAccessor accessor) {
    params = new HashMap();
    defineInteger("PosId", accessor);
    defineInteger("PaymentFormId", accessor);
    defineInteger("IsActive", accessor, false);
    defineDate("Creation", accessor);
    defineDate("LastUpdate", accessor);
    markAllSaved();
  }
  
  /**
   * Removes the rows for one payment form across every POS. The id is bound as a string parameter,
   * and a SqlParseException propagates unwrapped.
   */
  public static void deleteByPaymentFormId(DbConnection connection, boolean transaction, String pfid) throws SqlParseException {
  	try {
		
		String sqlQuery = "DELETE FROM PosPaymentForm WHERE PaymentFormId = :dPaymentFormId";
		
		ArrayList aList = new ArrayList();
		aList.add(SqlDbQueries.paramString("dPaymentFormId",pfid));
		
		SqlDbQueries.executeWrite(connection, sqlQuery, aList, "", false);
		
    } finally {
      if (transaction) connection.close();
    }  	
  }
  
  /**
   * Deletes every row in the table, with no condition and an empty parameter list.
   */
  public static void deleteAll(DbConnection connection, boolean transaction) throws SqlParseException {
  	try {
		
        String sqlQuery = "DELETE FROM PosPaymentForm";
        SqlDbQueries.executeWrite(connection, sqlQuery, new ArrayList(), "", false);
		
    } finally {
      if (transaction) connection.close();
    }
  }

  /**
   * With insert true, the lookup checks PosId and PaymentFormId together and updates a matching
   * row; otherwise, and whenever insert is false, a plain insert runs without reading back an id.
   */
  public void save(boolean insert, DbConnection connection, boolean transaction) throws SqlParseException, DataException {
    try {
      if (insert) {
        ArrayList fields = listFields(true);
        String sql = "select PosId from " + tableName + " where PosId = :dPosId and PaymentFormId = :dPaymentFormId"; //NOI18N
        boolean update = false;
        if (SqlDbQueries.readStructOrNull(connection, sql, fields, null, false) != null) update = true;
        if (update) {
          // Creation is cleared only on the update path, which lists updateColumns; inserts use
          // auditColumns instead.
          clearValue("Creation");
          SqlDbQueries.executeWrite(connection, buildUpdateSql(true, tableName, keyColumns, updateColumns), fields, "", false);  //NOI18N
        } else {
            SqlDbQueries.executeWrite(connection, buildInsertSql(tableName, auditColumns),
                listFields(false), "", false);
        }
      } else {
          SqlDbQueries.executeWrite(connection, buildInsertSql(tableName, auditColumns),
              listFields(false), "", false);                    
      }
      // resetAll follows the write, and the connection is closed afterwards only when transaction
      // is true.
      resetAll();
    } finally {
      if (transaction) connection.close();
    }
  }

  @Override
  public Object clone() {
    // The copy starts from an empty instance and receives this object's values through copyInto.
    PosPaymentForm result = new PosPaymentForm();
    super.copyInto(result.params);
    return result;
  }
}
