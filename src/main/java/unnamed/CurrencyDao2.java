/*
 * Reads and writes rows of the WALUTA table through static helpers that each take a connection and
 * a closeConnection flag. Read methods return either a RefreshableView shaped by
 * CurrencyRowMapper2 or a single FieldAccessor. Methods that open a view themselves release the
 * connection in a finally block when the flag is set. Lookups of the active EUR row return an
 * empty string or ZERO when no such row exists, so callers get a value instead of null.
 */
package unnamed;

import java.math.BigInteger;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class CurrencyDao2 {

  /**
   * The :name placeholders are bound by name through SqlDbQueries, so the parameter names in save
   * must match these exactly.
   */
  private static String insertSql = "INSERT INTO "
    + "WALUTA (Kod,Nazwa,Kurs,Znaczenie,Aktywny) "
    + "VALUES(:code,:name,:rate,:meaning,:isactive)";

  private static String updateSql = "UPDATE "
    + "WALUTA "
    + "SET "
    + "Kod=:code,"
    + "Nazwa=:name,"
    + "Kurs=:rate,"
    + "Znaczenie=:meaning,"
    + "Aktywny=:isactive "
    + "WHERE WalId=:WalId ";

  public static RefreshableView selectAll(DbConnection connection, boolean closeConnection) throws SqlParseException {
    // closeConnection is passed on, so the returned view, not this method, decides when the
    // connection is released.
    return DbFactory.readIterator(
      connection,
      "Select * from Waluta",
      DbFactory.newParamList(),
      new CurrencyRowMapper2(),
      closeConnection);
  }

  public static String getEuroId(DbConnection connection, boolean closeConnection) throws SqlParseException, DataException {
    // Starts empty so that a missing row, or a row without walid, yields "" instead of null.
    String result = "";
    FieldAccessor data = DbFactory.readStructOrNull(
      connection, 
      "Select Walid FROM Waluta WHERE kod='EUR' and Aktywny=1", 
      DbFactory.newParamList(), 
      (RowTransformer) null, 
      closeConnection);
    
    if (data != null) 
      if (data.hasField("walid")) result = result+data.getInteger("walid");
    
    return result;
  }

  public static INumber getEuroRate(DbConnection connection, boolean closeConnection) throws SqlParseException {
    try {
      // false keeps the connection open while reading; the finally block closes it, so it is
      // released even when reading throws.
      RefreshableView rows = DbFactory.readIterator(
        connection, 
        "Select * FROM Waluta WHERE kod='EUR' and Aktywny=1", 
        DbFactory.newParamList(),
        new CurrencyRowMapper2(),
        false);

      INumber result = null;
      while (result == null && rows.next()) result = TNumbersFactory.createNumber(rows.getModel().getBigDecimal("Kurs"));
      rows.close();

      return result != null ? result : TNumbersFactory.ZERO;
    } catch (DataException f) {
      throw new SqlParseException("Waluta odczyt kursu euro", f);
    } finally {
      if (closeConnection) connection.close();
    }
  }

  public static String getCodeById(int currencyId, DbConnection connection, boolean closeConnection) throws SqlParseException, DataException {
    String sqlString = "Select Kod FROM Waluta WHERE walid=?";
    
    ArrayList params=DbFactory.newParamList();
    params.add(DbFactory.createParam(1,currencyId));
    
    FieldAccessor data = DbFactory.readStructOrNull(
      connection, 
      sqlString, 
      params, 
      (RowTransformer) null, 
      closeConnection
    );
    
    String result = "";
    // With no row for currencyId the method returns "".
    if (data != null) result = data.getString("kod");
    
    return result;
  }

  public static int save(FieldAccessor currency, DbConnection connection, String tablePrefix, boolean closeConnection) throws SqlParseException, DataException {
    try {
      // Bits 0 and 1 are set from the two flags and stored as an int in :meaning; e.g. both flags
      // true give 3, and only IsPayoutAllowed gives 2.
      BigInteger context = new BigInteger("0");
      
      /** Znaczenie waluty */
      if (currency.getBoolean("IsDefaultCurrency"))
        context = context.setBit(0); // bit 0 - glowna waluta
      else
        context = context.clearBit(0);
      
      if (currency.getBoolean("IsPayoutAllowed"))
        context = context.setBit(1); // bit 1 - waluta wydawana
      else
        context = context.clearBit(1);
      
      ArrayList params = SqlDbQueries.newParamList();
      
      params.add(SqlDbQueries.paramString("code", currency.getString("code")));
      params.add(SqlDbQueries.paramString("name", currency.getString("name")));
      params.add(SqlDbQueries.paramBigDecimal("rate", currency.getBigDecimal("Rate")));
      params.add(SqlDbQueries.paramInt("meaning", context.intValue()));
      // The boolean active flag is stored as 1 or 0.
      params.add(SqlDbQueries.paramInt("isactive", currency.getBoolean("isActive")?1:0));

      // Passes false so that only the finally block closes the connection, also when the write
      // throws.
      return SqlDbQueries.executeWrite(
        connection, 
        insertSql, 
        params, 
        tablePrefix, 
        false);
      
    } finally {
      if (closeConnection) connection.close();
    }
  } 

}
