/*
 * Row object for a CustomerAccount record, built on ParamBase: the constructors declare the ten
 * columns through populate, the setters and getters go through the ParamBase setX/getX calls, and
 * save writes the row back. The static helpers run a single query or update through SqlDbQueries
 * without building an object. Every method that takes closeConn closes the connection in a finally
 * block, so it is closed whether the statement succeeds or throws. With closeConn false the caller
 * keeps ownership of the connection.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.CalendarDate;
import unnamed.DataException;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;

/**
 * Row object for CustomerAccount, a customer's account that its cards are attached to; keyed by
 * AccountId. The columns are those the customer queries of CustomerDbFactory read.
 */
public class CustomerAccount extends ParamBase implements Cloneable {

  /**
   * Empty, so buildInsertSql gets no column to leave out of the insert.
   */
  private String[] ignoredColumns = new String[]{ };
  /**
   * The single key column: used in the update's condition, in the allNull check before a plain
   * insert, and in the identity insert switch.
   */
  private String[] keyColumns = new String[]{"AccountId"};

  /**
   * Empty, so buildUpdateSql is given no nullable column.
   */
  private String[] nullableColumns = new String[]{};

  private String tableName = "CustomerAccount";

  /**
   * Returns null when no row matches, or when openOnly is set and the account is not active.
   */
  public static CustomerAccount findById(DbConnection conn, int dAccountId, boolean openOnly, boolean closeConn) throws SqlParseException {
    try {
      // With openOnly the filter IsActive=1 is added, so an existing account with IsActive 0
      // yields no row and findById returns null.
      String query = "select * from CustomerAccount where AccountId = :dAccountId"
              + (openOnly ? " and IsActive=1" : "");
      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInt("dAccountId", dAccountId));
      FieldAccessor fs = SqlDbQueries.readStructOrNull(conn, query, params, null, false);
      if (fs != null)
        return new CustomerAccount(fs);
      return null;
    } finally {
      if (closeConn)
        conn.close();
    }
  }

  /**
   * True when the account exists and belongs to the given customer.
   */
  public static boolean belongsToCustomer(DbConnection conn, int dAccountId, int dCustomerId, boolean closeConn) throws SqlParseException {
    try {
      String query = "select AccountId from CustomerAccount where AccountId = :dAccountId and CustomerId = :dCustomerId";
      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInt("dAccountId", dAccountId));
      params.add(SqlDbQueries.paramInt("dCustomerId", dCustomerId));
      // Only whether a row came back matters; a wrong customer and a missing account both give
      // false.
      return SqlDbQueries.readStructOrNull(conn, query, params, null, false) != null;
    } finally {
      if (closeConn)
        conn.close();
    }
  }

  /**
   * Sets LastUpdate of one account, so change-based exports pick the account up again.
   */
  public static void updateLastUpdate(DbConnection conn, int dAccountId, CalendarDate dLastUpdate, boolean closeConn) throws SqlParseException {
    try {
      String sql = "UPDATE CustomerAccount SET LastUpdate = :dLastUpdate WHERE AccountId = :dAccountId";
      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramDateTime("dLastUpdate", dLastUpdate));
      params.add(SqlDbQueries.paramInt("dAccountId", dAccountId));
      // Unlike save, the id returned by executeWrite is not used here.
      SqlDbQueries.executeWrite(conn, sql, params, "", false);
    } finally {
      if (closeConn)
        conn.close();
    }
  }

  public CustomerAccount() {
    // The same column definitions as a loaded row, read from an empty struct instead of a database
    // record.
    populate(new FieldStruct());
  }

  public CustomerAccount(FieldAccessor fs) {
    populate(fs);
  }

  public void setAccountId(Integer accountId) {
    setInteger("AccountId", accountId);
  }
  public Integer getAccountId() {
    return getInteger("AccountId");
  }
  public void setCustomerId(Integer customerId) {
    setInteger("CustomerId", customerId);
  }
  public Integer getCustomerId() {
    return getInteger("CustomerId");
  }
  public void setType(Integer type) {
    setInteger("Type", type);
  }
  public Integer getType() {
    return getInteger("Type");
  }
  public void setIsActive(Integer isActive) {
    setInteger("IsActive", isActive);
  }
  public Integer getIsActive() {
    return getInteger("IsActive");
  }
  public void setName(String name) {
    setString("Name", name);
  }
  public String getName() {
    return getString("Name");
  }
  public void setInitialBalance(INumber initialBalance) {
    setNumber("InitialBalance", initialBalance);
  }
  public INumber getInitialBalance() {
    return getNumber("InitialBalance");
  }
  public void setBalance(INumber balance) {
    setNumber("Balance", balance);
  }
  public INumber getBalance() {
    return getNumber("Balance");
  }
  public void setLastUpdate(CalendarDate lastUpdate) {
    putTimestamp("LastUpdate", lastUpdate);
  }
  public CalendarDate getLastUpdate() {
    return getDate("LastUpdate");
  }
  public void setLastUpdateBalance(CalendarDate lastUpdateBalance) {
    putTimestamp("LastUpdateBalance", lastUpdateBalance);
  }
  public CalendarDate getLastUpdateBalance() {
    return getDate("LastUpdateBalance");
  }
  public void setExternalId(String externalId) {
    setString("ExternalId", externalId);
  }
  public String getExternalId() {
    return getString("ExternalId");
  }

  private void populate(FieldAccessor fs) {
    // A fresh map on each call, so populate never keeps values from an earlier state.
    params = new HashMap();
    defineInteger("AccountId", fs, true);
    defineInteger("CustomerId", fs);
    defineInteger("Type", fs, true);
    defineInteger("IsActive", fs);
    defineString("Name", fs, true);
    defineNumber("InitialBalance", fs, true);
    defineNumber("Balance", fs, true);
    defineDate("LastUpdate", fs, true);
    defineDate("LastUpdateBalance", fs, true);
    defineString("ExternalId", fs, true);

    // Comes after all define calls, so it covers every column defined above.
    markAllSaved();
  }

  /**
   * Inserts the account, or with doCheck updates it when its AccountId already exists. An
   * identity insert on MS SQL Server keeps the given AccountId; otherwise a new id is taken.
   */
  public void save(boolean doCheck, boolean identityInsert, DbConnection conn, boolean closeConn) throws SqlParseException, DataException {
    try {
      // Stays -1 on the update path, so an existing account keeps its AccountId after save.
      int newId = -1;
      boolean exists = false;
      if (doCheck) {
        String query = "select AccountId from " + tableName + " where AccountId = :dAccountId";
        // Without doCheck, exists stays false and save always inserts.
        exists = (SqlDbQueries.readStructOrNull(conn, query, listFields(false), null, false) != null);
      }
      if (exists) {
        SqlDbQueries.executeWrite(conn, buildUpdateSql(true, tableName, keyColumns, nullableColumns), listFields(true), "", false);
      } else if ((!identityInsert) || conn.getDatabaseType() != DatabaseType.MS_SQL_SERVER) {
        // When every key column is null, the database name is passed to executeWrite; otherwise an
        // empty string is passed.
        boolean catalogHint = allNull(tableName, keyColumns);
        newId = SqlDbQueries.executeWrite(conn, buildInsertSql(tableName, ignoredColumns, keyColumns),
                listFields(false), (catalogHint ? conn.getDatabaseName() : ""), false);
      } else {
        // One batch: identity insert switched on, the insert built with an empty key array, then
        // switched off. The insert must sit between the two switches.
        StringBuilder sql = new StringBuilder(identityInsertSql(tableName, keyColumns, true)).append(";");
        sql.append(buildInsertSql(tableName, ignoredColumns, new String[]{}));
        sql.append(identityInsertSql(tableName, keyColumns, false)).append(";");
        newId = SqlDbQueries.executeWrite(conn, sql.toString(), listFields(false), "", false);
      }
      // resetAll runs first, then the new id is set, so a key returned by the insert is the last
      // change made to the object.
      resetAll();
      if (newId != -1)
        setAccountId(newId);
    } finally {
      if (closeConn)
        conn.close();
    }
  }

  @Override
  public Object clone() {
    // A fresh instance defines the columns, and copyInto then fills its params map from this one.
    CustomerAccount copy = new CustomerAccount();
    copyInto(copy.params);
    return copy;
  }
}
