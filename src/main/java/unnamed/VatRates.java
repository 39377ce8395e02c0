/*
 * Reads VAT rates from the Vat table, adds missing ones, and reads per-country rates from
 * KrajStawka. selectVatRates can replace rate names with names taken from a register parameter
 * written as "rate=name;rate=name", passing them to VatRowMapper2. ensureVatRate uses
 * selectAllVatRates to check whether a rate exists and inserts it when it is missing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * HELPER DA STAWEK VAT
 */
public class VatRates {

  private static HashMap loadRateNames(DbConnection connection, int kasaId, boolean closeConnection) throws SqlParseException {
    HashMap result = new HashMap();
    try {
      KasaParameter param = KasaParameter.find(connection, kasaId, "NoviCloud_MapaNazwStawekVat", false);
      // Entries without exactly one '=' are skipped; e.g. "5=A;7=B;x" gives {"5"→"A", "7"→"B"}.
      if (param != null) if (param.getParamValue().length() > 0) {
        String[] rateList = param.getParamValue().split("[;]");
        for (int i = 0; i < rateList.length; i++) {
          String[] rateList2 = rateList[i].split("[=]");
          if (rateList2.length == 2) result.put(rateList2[0], rateList2[1]);
        }
      }
      return result;
    } catch (Throwable f) {
      // Any failure, including runtime errors, is rethrown as SqlParseException.
      throw new SqlParseException(f.getMessage(), f);
    } finally {
      if (closeConnection) connection.close();
    }
  }

  public static RefreshableView selectVatRates(DbConnection connection, int kasaId, boolean closeConnection) throws SqlParseException { 
    HashMap rateNames = null;
    // A kasaId of 0 or less, which selectAllVatRates passes, skips the name lookup; an empty map
    // becomes null, so the mapper keeps the database names.
    if (kasaId>0) {
      // false keeps the connection open for the query below.
      rateNames = loadRateNames(connection,kasaId,false);
      if (rateNames.isEmpty()) rateNames = null;
    }

    return DbFactory.readIterator(
      connection,
      "Select * from Vat",
      DbFactory.newParamList(),
      new VatRowMapper2(rateNames),
      closeConnection);
  }

  public static RefreshableView selectAllVatRates(DbConnection connection, boolean closeConnection) throws SqlParseException {
    return selectVatRates(connection,-1,closeConnection);
  }

  public static RefreshableView findCountryRate(DbConnection connection, int countryId, boolean closeConnection) throws SqlParseException {
    String sqlString = "Select Stawka from KrajStawka where KrajId=:dKrajId";
    
    ArrayList params = SqlDbQueries.newParamList();
    params.add(SqlDbQueries.paramInt("dKrajId", countryId));
    
    return SqlDbQueries.openRowIterator(
      connection, 
      sqlString, 
      params, 
      new VatRowMapper2(),
      closeConnection);
  }

  private static String insertVatSql() {
    return "INSERT INTO Vat(Stawka) Values(:Stawka)";
  }

  public static boolean ensureVatRate(FieldAccessor rate, DbConnection connection, boolean closeConnection) throws SqlParseException, DataException {
    boolean result = false;

    Integer newRate = null;
    if (rate.hasField("Stawka")) newRate = rate.getInteger("Stawka");
  
    RefreshableView vat = VatRates.selectAllVatRates(connection, false);
    try {
      while (vat.next())
        if (vat.getModel().getInteger("Stawka").intValue() == newRate.intValue()) {
          result = true;
          break;
        }
    } finally {
      // The view is always closed, even when the loop exits early on a match.
      vat.close();
    }

    
    // When the rate already exists the connection is closed here; otherwise executeWrite receives
    // closeConnection and handles it.
    if (result && closeConnection) connection.close();
    
    if (!result) {
      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInteger("Stawka", newRate));      
      SqlDbQueries.executeWrite(connection, insertVatSql(), params, "", closeConnection);
    }
    
    // Returns true only when a new row was inserted.
    return !result;
  }

}
