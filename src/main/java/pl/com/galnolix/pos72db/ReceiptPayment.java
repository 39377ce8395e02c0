/*
 * Maps one ReceiptPayment table row onto the named-field store inherited from ParamBase, with
 * typed getters and setters that address each column by its literal name. A row is identified by
 * payment form, currency, POS and receipt. findByReceipt loads every row of one receipt. save
 * inserts a row, or, when asked, first looks the key up and updates the row if it exists. On MySQL
 * connections the SQL builders also receive the column "Change" as an extra argument.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class ReceiptPayment extends ParamBase implements Cloneable {

  /**
   * This array is passed to the SQL builders only when the connection reports DatabaseType.MYSQL.
   */
  private String[] extraColumns = new String[]{"Change"};
  /**
   * These four columns form the row identity used in the existence query and passed to the update
   * and insert builders in save.
   */
  private String[] keyColumns = new String[]{"PaymentFormId",
                                             "CurrencyId",
                                             "PosId",
                                             "ReceiptId"
  };
  private String tableName = "ReceiptPayment";

  public ReceiptPayment() {
    super();
    // A new record defines its fields from an empty FieldStruct, while the FieldAccessor
    // constructor takes its values from a loaded row.
    initFields(new FieldStruct());
  }

  public ReceiptPayment(FieldAccessor model) {
    super();
    initFields(model);
  }

  public void setPaymentFormId(int value) {
    setInteger("PaymentFormId", Integer.valueOf(value));
  }

  public int getPaymentFormId() {
    return getInteger("PaymentFormId");
  }

  public void setCurrencyId(int value) {
    setInteger("CurrencyId", Integer.valueOf(value));
  }

  public int getCurrencyId() {
    return getInteger("CurrencyId");
  }

  public void setPosId(int value) {
    setInteger("PosId", Integer.valueOf(value));
  }

  public void setReceiptId(int value) {
    setInteger("ReceiptId", Integer.valueOf(value));
  }

  public void setValue(INumber value) {
    this.setNumber("Value", value);
  }

  public INumber getValue() {
    return getNumber("Value");
  }

  public void setValueInCurrency(INumber value) {
    setNumber("ValueInCurrency", value);
  }

  public INumber getValueInCurrency() {
    return getNumber("ValueInCurrency");
  }

  public void setChange(INumber value) {
    setNumber("Change", value);
  }
  
  public INumber getChange() {
    return getNumber("Change");
  }

  public void setChangeInCurrency(INumber value) {
    setNumber("ChangeInCurrency", value);
  }

  public INumber getChangeInCurrency() {
    return getNumber("ChangeInCurrency");
  }

  public void setDescription(String value) {
    setString("Description", value);
  }

  /**
   * Each column must be defined here under the same literal name the accessors use. markAllSaved
   * runs only after every define call.
   */
  private void initFields(FieldAccessor model) {
    this.params = new HashMap();

    // definicja pol rekordu
    defineInteger("PaymentFormId", model);
    defineInteger("CurrencyId", model);

    defineInteger("PosId", model);
    defineInteger("ReceiptId", model);

    defineNumber("Value", model);
    defineNumber("ValueInCurrency", model);
    defineNumber("Change", model);
    defineNumber("ChangeInCurrency", model);
    defineString("Description", model);


    super.markAllSaved();
  }

  @SneakyThrows
  public static List findByReceipt(DbConnection connection, int posId, int receiptId, boolean closeConnection) {
    RefreshableView view = null;

    try {

      String sql = "select * from ReceiptPayment where PosId = :dPosId and ReceiptId = :dReceiptId";

      ArrayList plist = SqlDbQueries.newParamList();

      plist.add(SqlDbQueries.paramInt("dPosId", posId));
      plist.add(SqlDbQueries.paramInt("dReceiptId", receiptId));

      view = SqlDbQueries.openRowIterator(connection, sql, plist, null, false);

      ArrayList result = new ArrayList();
      while (view.next()) result.add(new ReceiptPayment(view.getModel()));

      return result;
    } catch (SqlParseException ex) {
      throw new Exception(ex.getMessage(), ex);
    } finally {
      // The connection is closed before the view is closed, so the close runs on a closed
      // connection when closeConnection is true.
      if (closeConnection) connection.close();
      if (view != null) view.close();
    }
  }          
  
  /**
   * With updOnly false the method always inserts. With updOnly true, a key lookup decides between
   * update and insert. If closeConnection is true, the connection is closed in finally whether the
   * write succeeded or failed.
   */
  public void save(boolean updOnly, DbConnection connection, boolean closeConnection) throws SqlParseException, DataException {
    try {
      if (updOnly) {

        // The :d placeholders must be supplied by the list from listFields(true). That same list
        // is reused as the parameters of the update.
        String sql = "select PaymentFormId from "+ tableName + " where PaymentFormId = :dPaymentFormId and CurrencyId = :dCurrencyId and PosId = :dPosId and ReceiptId = :dReceiptId";
        ArrayList params = listFields(true);
        boolean exists = SqlDbQueries.readStructOrNull(connection, sql, params, null, false) != null;

        if (exists) {
          sql = buildUpdateSql(true, tableName, keyColumns, new String[] {});
          // On MySQL this call replaces the statement that was just built with one that also takes
          // extraColumns.
          if (connection.getDatabaseType() == DatabaseType.MYSQL) sql = buildUpdateSql(true, tableName, keyColumns, new String[] {}, this.extraColumns);
          SqlDbQueries.executeWrite(connection, sql, params, "", false);
        } else {
          sql = buildInsertSql(tableName, new String[] {}, this.keyColumns);
          if (connection.getDatabaseType() == DatabaseType.MYSQL) sql = buildInsertSql(tableName, new String[] {}, this.keyColumns, this.extraColumns);
          SqlDbQueries.executeWrite(connection, sql, listFields(false), "", false);
        }

      } else {
        String sql = buildInsertSql(tableName, new String[] {}, this.keyColumns);
        if (connection.getDatabaseType() == DatabaseType.MYSQL) sql = buildInsertSql(tableName, new String[] {}, this.keyColumns, this.extraColumns);
        SqlDbQueries.executeWrite(connection, sql, listFields(false), "", false);
      }

      // resetAll is reached only when the write did not throw.
      resetAll();

    } finally {
      if (closeConnection) connection.close();
    }
  }

  /**
   * Builds a fresh instance so its constructor defines every field, then copies this record's
   * values into the new instance's params map.
   */
  @Override
  public Object clone() {
    ReceiptPayment tmp = new ReceiptPayment();
    super.copyInto(tmp.params);
    
    return tmp;
  }
}
