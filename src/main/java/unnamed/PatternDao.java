package unnamed;

import java.util.ArrayList;

/**
 * DATA ACCESS OBJECT - WZORCE
 */
public class PatternDao {
  
  /**
   * Returns the positions of patterns with type 1, ordered by pattern and then by position order.
   * Callers can rely on that order to group positions per pattern.
   */
  public static RefreshableView selectPatterns(DbConnection connection,boolean closeConnection) throws SqlParseException{
    StringBuilder queryTextBuffer= new StringBuilder("");
    
    queryTextBuffer.append("SELECT ");
    queryTextBuffer.append(" Wzorzec.WzId,Wzorzec.Nazwa,pozwz.towid,PozWz.IloscPlus,PozWz.IloscMinus, Pozwz.Kolejnosc, Towar.CenaDet ");
    queryTextBuffer.append("FROM Wzorzec ");
    queryTextBuffer.append("JOIN PozWz ON wzorzec.WzId = PozWz.WzId ");
    queryTextBuffer.append("JOIN Towar ON Towar.towid = PozWz.towid ");
    queryTextBuffer.append("WHERE Wzorzec.TypWzorca=:dTypWzorca ");
    queryTextBuffer.append("ORDER BY Wzorzec.WzId, Pozwz.Kolejnosc ");
   
    ArrayList params = SqlDbQueries.newParamList();
    params.add( SqlDbQueries.paramInt("dTypWzorca", 1));
    // With closeConnection true, the iterator closes the connection once read; openRowIterator
    // closes it itself when the query cannot be opened.
    return SqlDbQueries.openRowIterator(
      connection,
      queryTextBuffer.toString(), 
      params,
      new PatternRowMapper(),
      closeConnection);
  }

}
