/*
 * Finds the documents for one kasaid within a date range. findDocuments binds the fixed filter
 * values and the two dates and runs selectSql through SqlDbQueries. It then collects one row per
 * document, built by DocumentRowMapper2 from dokid, data and uzid, in dokid order.
 */
package unnamed;

import java.util.ArrayList;

public class CashDocumentFinder {
    
  private static String selectSql() throws DataException {
    // Both date bounds are inclusive. The joins keep only documents that have a matching dokkasa
    // row and a matching tekstdok row.
    return "select D.dokid, D.data, D.uzid"
            + " from dok D"
            + " join dokkasa DK on (D.dokid = DK.dokid and kasaid = :kasaid)"
            + " join tekstdok TD on (D.dokid = TD.dokid and TD.znaczenie = :znaczenie and TD.tekst = :tekst)"
            + " where D.typdok = :typdok and D.opcja1 = :opcja1 and D.opcja2=:opcja2"
            + " and D.data>=:start and D.data<=:stop"
            + " order by D.dokid";
  }
  
  /**
   * Builds a new date from only the year, month and day of the input.
   */
  private static CalendarDate toDate(CalendarDate date) throws DateException {  
    return DateFactory.of(date.getYear(), date.getMonth(), date.getDayOfMonth());    
  }
  
  public static ArrayList findDocuments(CalendarDate start, CalendarDate stop, int kasaId, DbConnection dbEngine, final boolean closeConnection) throws SqlParseException {   
    
    ArrayList details = new ArrayList();       
    
    try {     
      
      final ArrayList param = SqlDbQueries.newParamList();
      
      param.add(SqlDbQueries.paramInt("kasaid", kasaId));
      param.add(SqlDbQueries.paramInt("znaczenie", 31));
      param.add(SqlDbQueries.paramString("tekst", ""));
      param.add(SqlDbQueries.paramInt("typdok", 54));
      param.add(SqlDbQueries.paramInt("opcja1", 0));
      param.add(SqlDbQueries.paramInt("opcja2", 1));
      param.add(SqlDbQueries.paramDateTime("start", toDate(start)));
      param.add(SqlDbQueries.paramDateTime("stop", toDate(stop)));
      
      RefreshableView cursor = SqlDbQueries.openRowIterator(dbEngine, selectSql(), param, new DocumentRowMapper2(), false);
      
      while (cursor.next()) {
        
        details.add(cursor.getModel());
      }
      
      cursor.close();
            
    } catch (DateException ex) {
      // Date and data failures are both rethrown as SqlParseException, with the original exception
      // as cause. The finally block still closes the connection when closeConnection is set.
      throw new SqlParseException(ex.getMessage(), ex);
    } catch (DataException ex) {
      throw new SqlParseException(ex.getMessage(), ex);
    } finally {
      
      if(closeConnection) {
        dbEngine.close();
      }
    }
    
    return details;
  }
}
