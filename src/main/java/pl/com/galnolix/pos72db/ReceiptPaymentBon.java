/*
 * Maps rows of ReceiptPaymentBon onto ParamBase named fields. Each row holds a code, service name,
 * transaction id, type, value and transaction time. The key is the same as ReceiptPayment's plus
 * OrderNumber, so one payment form and currency on a receipt can hold several rows. readAll
 * returns those rows in ascending OrderNumber order, and save updates or inserts a single row.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.CalendarDate;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class ReceiptPaymentBon extends ParamBase implements Cloneable {

  /**
   * OrderNumber tells apart the several rows that one payment form and currency on one receipt can
   * have.
   */
  private String[] keyColumns = new String[]{"PaymentFormId",
                                             "CurrencyId",
                                             "PosId",
                                             "ReceiptId",
                                             "OrderNumber"
  };
  private String tableName = "ReceiptPaymentBon";

  @SneakyThrows
  public static ArrayList readAll(DbConnection connection, int posId, int receiptId, int currencyId, int paymentFormId, boolean closeConnection) {


    RefreshableView view = null;

    try {

      // Sorting on OrderNumber gives callers the rows in the order they were numbered.
      String sql = "select * from ReceiptPaymentBon where PosId = :dPosId and ReceiptId = :dReceiptId and CurrencyId = :dCurrencyId and PaymentFormId = :dPaymentFormId order by OrderNumber asc";

      ArrayList plist = SqlDbQueries.newParamList();

      plist.add(SqlDbQueries.paramInt("dPosId", posId));
      plist.add(SqlDbQueries.paramInt("dReceiptId", receiptId));
      plist.add(SqlDbQueries.paramInt("dCurrencyId", currencyId));
      plist.add(SqlDbQueries.paramInt("dPaymentFormId", paymentFormId));

      view = SqlDbQueries.openRowIterator(connection, sql, plist, null, false);

      ArrayList result = new ArrayList();
      while (view.next()) result.add(new ReceiptPaymentBon(view.getModel()));

      return result;
    } catch (SqlParseException ex) {
      throw new Exception(ex.getMessage(), ex);
    } finally {
      // The view is closed before the connection is closed, unlike
      // ReceiptPayment.findByReceipt.
      if (view != null) view.close();
      if (closeConnection) connection.close();
    }
  }

  public ReceiptPaymentBon() {
    super();
    initFields(new FieldStruct());
  }

  /**
   * Used by readAll, so the field values come from the current row of the view.
   */
  public ReceiptPaymentBon(FieldAccessor model) {
    super();
    initFields(model);
  }

  public void setPaymentFormId(int value) {
    setInteger("PaymentFormId", Integer.valueOf(value));
  }

  public void setCurrencyId(int value) {
    setInteger("CurrencyId", Integer.valueOf(value));
  }

  public void setPosId(int value) {
    setInteger("PosId", Integer.valueOf(value));
  }

  public void setReceiptId(int value) {
    setInteger("ReceiptId", Integer.valueOf(value));
  }

  public void setOrderNumber(int value) {
    setInteger("OrderNumber", Integer.valueOf(value));
  }

  public void setBonCode(String value) {
    setString("BonCode", value);
  }
  
  public String getBonCode() {
    return getString("BonCode");
  }

  public void setServiceName(String value) {
    setString("ServiceName", value);
  }
  
  public String getServiceName() {
    return getString("ServiceName");
  }
  
  public void setTransactionId(String value) {
    setString("TransactionId", value);
  }
  
  public String getTransactionId() {
    return getString("TransactionId");
  }
  
  public void setBonType(int value) {
    setInteger("BonType", Integer.valueOf(value));
  }
  
  public int getBonType() {
    return getInteger("BonType");
  }
  
  public void setBonValue(INumber value) {
    setNumber("BonValue", value);
  }
  
  public INumber getBonValue() {
    return getNumber("BonValue");
  }
  
  public void setTransactionTime(CalendarDate value) {
    setTimestamp("TransactionTime", value);
  }
  
  public CalendarDate getTransactionTime() {
    return getTimestamp("TransactionTime");
  }

  /**
   * The six descriptive fields are defined with a third argument of true, which the five key
   * columns do not get.
   */
  private void initFields(FieldAccessor model) {
    this.params = new HashMap();

    // definicja pol rekordu
    defineInteger("PaymentFormId", model);
    defineInteger("CurrencyId", model);
    defineInteger("PosId", model);
    defineInteger("ReceiptId", model);
    defineInteger("OrderNumber", model);

    defineString("BonCode", model, true);
    defineString("ServiceName", model, true);
    defineString("TransactionId", model, true);
    defineInteger("BonType", model, true);
    defineNumber("BonValue", model, true);
    defineTimestamp("TransactionTime", model, true);
    
    super.markAllSaved();
  }

  /**
   * The pattern is the same as ReceiptPayment.save, but with no MySQL branch, and buildInsertSql
   * is called with only the table name and an empty array.
   */
  public void save(boolean updOnly, DbConnection connection, boolean closeConnection) throws SqlParseException, DataException {
    try {
      if (updOnly) {

        // OrderNumber is part of the existence check, so rows of the same payment with different
        // order numbers never update each other.
        String sql = "select PaymentFormId from " + tableName + " where PaymentFormId = :dPaymentFormId and CurrencyId = :dCurrencyId and PosId = :dPosId and ReceiptId = :dReceiptId and OrderNumber=:dOrderNumber";
        ArrayList params = listFields(true);        

        if (SqlDbQueries.readStructOrNull(connection, sql, params, null, false) != null) {
          SqlDbQueries.executeWrite(connection, buildUpdateSql(true, tableName, keyColumns, new String[] {}), params, "", false);
        } else {
          SqlDbQueries.executeWrite(connection, buildInsertSql(tableName, new String[] {}), listFields(false), "", false);
        }
      } else {
        SqlDbQueries.executeWrite(connection, buildInsertSql(tableName, new String[] {}), listFields(false), "", false);
      }
      // resetAll runs only after a successful write. The connection is still closed in finally if
      // closeConnection is true.
      resetAll();
    } finally {
      if (closeConnection) connection.close();
    }
  }

  /**
   * The fresh instance supplies the field definitions, and copyInto then fills them with this
   * record's values.
   */
  @Override
  public Object clone() {
    ReceiptPaymentBon tmp = new ReceiptPaymentBon();
    super.copyInto(tmp.params);
    
    return tmp;
  }
}
