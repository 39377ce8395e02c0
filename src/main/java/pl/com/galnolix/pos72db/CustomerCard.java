/*
 * Maps rows of the CustomerCard table to objects and runs the SQL that reads and writes them. Each
 * instance keeps its column values in the inherited params map, which populate fills from a
 * FieldAccessor and the typed getters and setters read and change. The static finders and bulk
 * updates build SQL with named parameters and run it through SqlDbQueries. The instance methods
 * update and save build keyed UPDATE or INSERT statements from the current values. Every method
 * that takes closeConn closes the connection in its finally block, so it is closed whether the
 * call succeeds or throws.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CalendarDate;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class CustomerCard extends ParamBase implements Cloneable {

  private String[] ignoredColumns = new String[]{ };
  /**
   * Single-column key, used in the WHERE of the UPDATE that buildUpdateSql builds and in the
   * existence check in save.
   */
  private String[] keyColumns = new String[]{"CustomerCardId"};

  /**
   * Empty, and passed to buildUpdateSql as its nullable-column list.
   */
  private String[] nullableColumns = new String[]{};



  /**
   * Used only by the instance-level SQL in update and save; the static queries name the table
   * literally.
   */
  private String tableName = "CustomerCard";



  /**
   * Compares thirteen columns in turn and stops at the first difference; ExternalId is not among
   * them, so two cards that differ only in ExternalId count as equal.
   */
  public static boolean sameValues(CustomerCard c1, CustomerCard c2) {
    if (!equalsInteger(c1.getCustomerId(), c2.getCustomerId()))
      return false;
    if (!equalsInteger(c1.getIsActive(), c2.getIsActive()))
      return false;
    if (!equalsInteger(c1.getAccountId(), c2.getAccountId()))
      return false;
    if (!equalsString(c1.getCardCode(), c2.getCardCode()))
      return false;
    if (!equalsString(c1.getOwner(), c2.getOwner()))
      return false;
    if (!equalsString(c1.getDesc1(), c2.getDesc1()))
      return false;
    if (!equalsString(c1.getDesc2(), c2.getDesc2()))
      return false;
    if (!equalsInteger(c1.getCardType(), c2.getCardType()))
      return false;
    if (!equalsInteger(c1.getCustomerCardId(), c2.getCustomerCardId()))
      return false;
    if (!equalsInteger(c1.getIsSuspended(), c2.getIsSuspended()))
      return false;
    if (!equalsTimestamp(c1.getInvalidated(), c2.getInvalidated()))
      return false;
    if (!equalsTimestamp(c1.getValidFrom(), c2.getValidFrom()))
      return false;
    if (!equalsTimestamp(c1.getValidUntil(), c2.getValidUntil()))
      return false;

    return true;
  }

  /**
   * Returns null when no row matches. With openOnly true the query gains " and IsActive=1", so an
   * inactive card is also reported as null.
   */
  public static CustomerCard findById(DbConnection conn, int dCustomerCardId, boolean openOnly, boolean closeConn) {
    try {
      String query = "select * from CustomerCard where CustomerCardId = :dCustomerCardId"
              + (openOnly ? " and IsActive=1" : "");
      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInt("dCustomerCardId", dCustomerCardId));
      FieldAccessor fs = SqlDbQueries.readStructOrNull(conn, query, params, null, false);
      if (fs != null)
        return new CustomerCard(fs);
      return null;
    } catch (SqlParseException sqe) {
      // The parse error is wrapped in a plain Exception and rethrown unchecked, so the method
      // declares no checked exception.
      throw sneakyThrow(new Exception(sqe.getMessage(), sqe));
    } finally {
      if (closeConn)
        conn.close();
    }
  }

  /**
   * Reports whether at least one card matches. With employees true both ExternalId and AccountId
   * must be NULL and the card active; with employees false both must be NOT NULL and IsActive is
   * not checked.
   */
  public static boolean hasUnlinkedCard( DbConnection conn, boolean employees , boolean closeConn){
      try{
          String isOrNot ;
          if(employees)
              isOrNot =" NULL AND CustomerCard.IsActive=1 ";
          else
              isOrNot = " NOT NULL ";

          // For employees true the fragment includes "AND CustomerCard.IsActive=1", so that
          // condition appears once after each IS NULL test.
          String sql = "SELECT top 1 * from CustomerCard where externalid is " + isOrNot
                       + " AND AccountId is "+ isOrNot;

          // SQL Server style "top 1" is replaced by a trailing LIMIT 1 on PostgreSQL and MySQL;
          // any other database type keeps the "top 1" form.
          if(conn.getDatabaseType() == DatabaseType.POSTGRESQL || conn.getDatabaseType() == DatabaseType.MYSQL)
              sql = "SELECT * FROM CustomerCard WHERE externalid is " + isOrNot
                      +" AND AccountId is " + isOrNot + " LIMIT 1 ";
          FieldAccessor fs = SqlDbQueries.readStructOrNull(conn, sql, SqlDbQueries.newParamList(), null, false);
          return (fs != null);

      } catch (SqlParseException sqe) {
        // A parse error is printed and treated as "no card found" rather than propagated.
        sqe.printStackTrace();
        return false;
      } finally {
        if (closeConn)
            conn.close();
      }
  }

  /**
   * Returns raw row models, not CustomerCard objects, for every card with this code that is both
   * active and not suspended; an empty list means none matched.
   */
  public static ArrayList findByCardCode(DbConnection conn, String dCardCode, boolean closeConn) throws DataException {
    try {
      ArrayList al = new ArrayList();
        // the row query declares no SqlParseException; this keeps the catch below legal
        if (false)
          throw (SqlParseException) null;
        String query = "select * from CustomerCard where CardCode = :dCardCode"
                        + " AND IsActive=1"
                        + " AND IsSuspended=0 ";

        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramString("dCardCode", dCardCode));

        RefreshableView rows = SqlDbQueries.openRowIterator(conn, query, params, null, false);
        // Rows are collected until the view stops reporting ready; close is then called once
        // after the loop.
        while (rows.next())
            al.add(rows.getModel());
        if (rows != null)
          rows.close();
      return al;
     } catch (SqlParseException sqe) {
       throw sneakyThrow(new Exception(sqe.getMessage(), sqe));
    } finally {
      if(closeConn)
        conn.close();
    }
  }
  /**
   * Follows Customer to CustomerAccount on CustomerId, then to CustomerCard on AccountId, and
   * returns one row model per card of the customer with this external id. Each row has only three
   * columns: the card's and the account's IsActive under distinct aliases, and CardCode.
   */
  public static ArrayList findByCustomerExternalId(DbConnection conn, String dCustomerId, boolean closeConn) throws DataException {
    try {
      ArrayList al = new ArrayList();
       // the row query declares no SqlParseException; this keeps the catch below legal
       if (false)
         throw (SqlParseException) null;
       String query = "SELECT " +
                        " CustomerCard.IsActive AS isActiveCustomerCard,";
                query += " CustomerAccount.IsActive AS isActiveCustomerAccount,";
                 query+= " CustomerCard.CardCode AS CardCode";
                query += " FROM Customer";
                query += " JOIN CustomerAccount ON  (Customer.CustomerId = CustomerAccount.CustomerId)     ";
                query += " JOIN CustomerCard    ON  (CustomerAccount.AccountId = CustomerCard.AccountId)   ";
                query +=" WHERE customer.Externalid=:dExternalid  ";

        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramString("dExternalid", dCustomerId));

        RefreshableView rows = SqlDbQueries.openRowIterator(conn, query, params, null, false);
        while (rows.next())
            al.add(rows.getModel());
        if (rows != null)
          rows.close();
      return al;
     } catch (SqlParseException sqe) {
       throw sneakyThrow(new Exception(sqe.getMessage(), sqe));
    } finally {
      if(closeConn)
        conn.close();
    }
  }


  /**
   * Starts from an empty FieldStruct, so every column is defined before any setter is used.
   */
  public CustomerCard() {
    FieldStruct fs = new FieldStruct();
    populate(fs);
  }

  public CustomerCard(FieldAccessor fs) {
    populate(fs);
  }

  public void setCustomerCardId(Integer customerCardId) {
    setInteger("CustomerCardId", customerCardId);
  }
  public Integer getCustomerCardId() {
    return getInteger("CustomerCardId");
  }
  public void setIsActive(Integer isActive) {
    setInteger("IsActive", isActive);
  }
  public Integer getIsActive() {
    return getInteger("IsActive");
  }
  public void setCustomerId(Integer customerId) {
    setInteger("CustomerId", customerId);
  }
  public Integer getCustomerId() {
    return getInteger("CustomerId");
  }
  public void setCardCode(String cardCode) {
    setString("CardCode", cardCode);
  }
  public String getCardCode() {
    return getString("CardCode");
  }
  public void setCardType(int cardType) {
    setInteger("CardType", cardType);
  }
  public Integer getCardType() {
    return getInteger("CardType");
  }
  public void setIsSuspended(Integer isSuspended) {
    setInteger("IsSuspended", isSuspended);
  }
  public Integer getIsSuspended() {
    return getInteger("IsSuspended");
  }
  public void setValidFrom(CalendarDate validFrom) {
    putTimestamp("ValidFrom", validFrom);
  }
  public CalendarDate getValidFrom() {
    return getDate("ValidFrom");
  }
  public void setValidUntil(CalendarDate validUntil) {
    putTimestamp("ValidUntil", validUntil);
  }
  public CalendarDate getValidUntil() {
    return getDate("ValidUntil");
  }
  public void setAccountId(Integer accountId) {
    setInteger("AccountId", accountId);
  }
  public Integer getAccountId() {
    return getInteger("AccountId");
  }
  public void setInvalidated(CalendarDate invalidated) {
    putTimestamp("Invalidated", invalidated);
  }
  public CalendarDate getInvalidated() {
    return getDate("Invalidated");
  }
  public void setOwner(String owner) {
    setString("Owner", owner);
  }
  public String getOwner() {
    return getString("Owner");
  }
  public void setDesc1(String desc1) {
    setString("Desc1", desc1);
  }
  public String getDesc1() {
    return getString("Desc1");
  }
  public void setDesc2(String desc2) {
    setString("Desc2", desc2);
  }
  public String getDesc2() {
    return getString("Desc2");
  }
  public void setExternalId(String externalId) {
    setString("ExternalId", externalId);
  }
  public String getExternalId() {
    return getString("ExternalId");
  }


  /**
   * A new HashMap replaces params, so calling populate discards any values held before.
   */
  private void populate(FieldAccessor fs) {
    params = new HashMap();
    defineInteger("CustomerCardId", fs);
    defineInteger("IsActive", fs);
    defineInteger("CustomerId", fs);
    defineString("CardCode", fs);
    defineInteger("CardType", fs,true);
    defineInteger("IsSuspended", fs);
    defineDate("ValidFrom", fs,true);
    defineDate("ValidUntil", fs,true);
    defineInteger("AccountId", fs,true);
    defineDate("Invalidated", fs,true);
    defineString("Owner", fs,true);
    defineString("Desc1", fs,true);
    defineString("Desc2", fs,true);
    defineString("ExternalId",fs,true);

    // Called after every column is defined, so the saved state covers all fourteen fields.
    markAllSaved();
  }

  /**
   * Issues the keyed UPDATE built by buildUpdateSql.
   */
  public void update(DbConnection conn, boolean closeConn) throws SqlParseException, DataException {
    // Parameters come from listFields(true), and resetAll runs only if executeWrite returns
    // without throwing.
    try {
      ArrayList params = listFields(true);
      SqlDbQueries.executeWrite(conn, buildUpdateSql(true, tableName, keyColumns, nullableColumns), params, "", false);
      resetAll();
    } finally {
      if (closeConn)
        conn.close();
    }
  }

  /**
   * With doCheck true, an existing row with this CustomerCardId is updated and a missing one is
   * inserted; with doCheck false the INSERT is always tried.
   */
  public void save(boolean doCheck, boolean identityInsert, DbConnection conn, boolean closeConn) throws SqlParseException, DataException {
    try {
      // -1 means no new id; the UPDATE path never assigns newId, so the CustomerCardId stays as it
      // was.
      int newId = -1;
      if (doCheck) {
        ArrayList params = listFields(true);
        String query = "select CustomerCardId from " + tableName + " where CustomerCardId = :dCustomerCardId";
        // The same field list is used for the lookup and for the UPDATE that may follow.
        boolean exists = (SqlDbQueries.readStructOrNull(conn, query, params, null, false) != null);
        if (exists)
          SqlDbQueries.executeWrite(conn, buildUpdateSql(true, tableName, keyColumns, nullableColumns), params, "", false);
        else {
          // Reduces to: use the plain INSERT unless identityInsert is true and the database is MS
          // SQL Server.
          if ((!identityInsert) || (identityInsert && conn.getDatabaseType() != DatabaseType.MS_SQL_SERVER)) {
            // When allNull reports that every key column is empty, the database name goes to
            // executeWrite as its fourth argument; otherwise an empty string is passed.
            boolean catalogHint = allNull(tableName, keyColumns);
            newId = SqlDbQueries.executeWrite(conn, buildInsertSql(tableName, ignoredColumns, keyColumns),
                    listFields(false), (catalogHint ? conn.getDatabaseName() : ""), false);
          } else {
            // Sends one script: the identityInsertSql(..., true) statement, then an INSERT built
            // with an empty key list in place of keyColumns, then the identityInsertSql(...,
            // false) statement, with semicolons between them.
            StringBuilder sql = new StringBuilder(identityInsertSql(tableName, keyColumns, true)).append(";");
            sql.append(buildInsertSql(tableName, ignoredColumns, new String[]{}));
            sql.append(identityInsertSql(tableName, keyColumns, false)).append(";");

            newId = SqlDbQueries.executeWrite(conn, sql.toString(), listFields(false), "", false);
          }
        }
      } else {
          // Same two insert forms as in the doCheck branch, chosen by the same condition.
          if ((!identityInsert) || (identityInsert && conn.getDatabaseType() != DatabaseType.MS_SQL_SERVER)) {
            boolean catalogHint = allNull(tableName, keyColumns);
            newId = SqlDbQueries.executeWrite(conn, buildInsertSql(tableName, ignoredColumns, keyColumns),
                    listFields(false), (catalogHint ? conn.getDatabaseName() : ""), false);
          } else {
            StringBuilder sql = new StringBuilder(identityInsertSql(tableName, keyColumns, true)).append(";");
            sql.append(buildInsertSql(tableName, ignoredColumns, new String[]{}));
            sql.append(identityInsertSql(tableName, keyColumns, false)).append(";");

            newId = SqlDbQueries.executeWrite(conn, sql.toString(), listFields(false), "", false);
          }
      }
      resetAll();
      
      // The id returned by executeWrite is stored only after resetAll has run.
      if (newId != -1)
        setCustomerCardId(newId);
      
    } finally {
      if (closeConn)
        conn.close();
    }
  }


  /**
   * Sets ExternalId for one card by id; a parse error is rethrown unchecked, and no other
   * exception is caught.
   */
  public static void updateExternalId(DbConnection conn, int dCustomerCardId, String dExternalId, boolean closeConn){
        try{
           String sql =  " UPDATE customerCard set ExternalId=:dExternalId where CustomerCardId =:dCustomerCardId ";
           ArrayList params = SqlDbQueries.newParamList();
           params.add(SqlDbQueries.paramInt("dCustomerCardId", dCustomerCardId));
           params.add(SqlDbQueries.paramString("dExternalId", dExternalId));
           SqlDbQueries.executeWrite(conn, sql, params, "" , false);
        }catch(SqlParseException ex){
            throw sneakyThrow(new Exception(ex.getMessage(), ex));
        }finally {
            if (closeConn)
                conn.close();
    }
  }

  /**
   * Sets IsActive to 0 on active cards with no AccountId and no ExternalId. When Id has entries,
   * only cards whose CustomerId is in that list change; an empty list adds no filter, so every
   * such card is deactivated.
   */
  public static void deactivateExcept(DbConnection conn, ArrayList Id, boolean closeConn){
      try{
          StringBuilder sql = new StringBuilder( " UPDATE CustomerCard SET isActive = 0 ");
          sql.append(" WHERE AccountId is null and ExternalId is null and IsActive=1 ");
          sql.append(buildCustomerIdFilter(Id));

          SqlDbQueries.executeWrite(conn, sql.toString(), SqlDbQueries.newParamList(), "", false);
      }catch(SqlParseException ex){
          throw sneakyThrow(new Exception(ex.getMessage(), ex));
      }finally {
            if (closeConn)
                conn.close();
      }
  }
  /**
   * Example: a list [5, "a'b"] yields "  AND CustomerId IN ('5','a''b' ) ". An empty list yields a
   * single space. Each element is turned into text with String.valueOf and quoted, so ids are
   * compared as string literals.
   */
  private static String buildCustomerIdFilter(ArrayList customersIds) {
        StringBuilder inCustomerIds = new StringBuilder(" ");
        if(customersIds.size() > 0){
            inCustomerIds.append(" AND CustomerId IN (");
            for(int i =0; i < customersIds.size(); i++)
            {
                inCustomerIds.append("'");
                // quotes are doubled so an id cannot end the SQL literal
                inCustomerIds.append(String.valueOf(customersIds.get(i)).replace("'", "''"));
                inCustomerIds.append("'");

                // The comma is skipped after the last element, so the IN list has no trailing
                // separator.
                if(i < customersIds.size()-1)
                    inCustomerIds.append(",");
            }
            inCustomerIds.append(" ) ");
        }
        return inCustomerIds.toString();
    }

  @Override
  public Object clone() {
    // The new instance first gets its own empty-field map from the constructor, and copyInto then
    // fills that map from this card's values.
    CustomerCard na = new CustomerCard();
    copyInto(na.params);
    return na;
  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
