/*
 * Reads and writes the per-rate breakdown rows of a document in RozbicieDok and can also stamp the
 * document's change date in dok. Insert and load use positional ? parameters through DbFactory.
 * Update, delete and the change-date statements use named :name parameters through SqlDbQueries.
 * Each public method takes a closeConnection flag; when it is set, the method either closes the
 * connection in a finally block or passes the flag to its final write. Callers that pass false can
 * therefore run several calls on one connection.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;

public class DocBreakdownDao {
  
  /**
   * The column order here fixes the meaning of positional parameters 1 to 6, which both insert
   * methods build.
   */
  private static String insertSql() {   
    return  "Insert Into RozbicieDok(" +
      "dokid,stawka,netto,podatek,nettodet,podatekdet" +
      ") "+
      " values(?,?,?,?,?,?)";
  }
  
  private static String selectSql() {
    
    return  "Select " +
            "dokid,stawka,netto,podatek,nettodet,podatekdet " +
            "FROM RozbicieDok ";            
  }
  
  /**
   * Used with a single positional parameter, the document id.
   */
  private static String selectByDocSql() {
    return selectSql() + " where dokid = ?";
  }  
  
  private static String deleteSql() {
    return "DELETE FROM RozbicieDok WHERE DokId=:DokId";
  }
  
  /**
   * Inserts one breakdown row. A missing rate defaults to 0 and a missing amount to zero, and
   * present amounts pass through NumberRange2.clampToRange with the logger. dokid has no default
   * and must be present. Returns the result of DbFactory.write.
   */
  public static int insertBreakdown(FieldAccessor breakdown, DbConnection db, boolean closeConnection, Logger2 log, boolean updateDocumentChangeDate) throws SqlParseException, DataException {
    
    int stawka = 0;  
    if (breakdown.hasField("Stawka")) {
      stawka = breakdown.getInteger("Stawka");
    }
    
    BigDecimal netto = BigDecimal.ZERO;
    if (breakdown.hasField("Netto")) {
      netto = NumberRange2.clampToRange(breakdown.getBigDecimal("Netto"), log);
    }
    
    BigDecimal podatek = BigDecimal.ZERO;
    if (breakdown.hasField("Podatek")) {
      podatek = NumberRange2.clampToRange(breakdown.getBigDecimal("Podatek"), log);
    }
    
    BigDecimal nettoDet = BigDecimal.ZERO;
    if (breakdown.hasField("NettoDet")) {
      nettoDet = NumberRange2.clampToRange(breakdown.getBigDecimal("NettoDet"), log);
    }

    BigDecimal podatekDet = BigDecimal.ZERO;
    if (breakdown.hasField("PodatekDet")) {
      podatekDet = NumberRange2.clampToRange(breakdown.getBigDecimal("PodatekDet"), log);
    }
    
    
    final ArrayList param = DbFactory.newParamList();
    param.add(DbFactory.createParam(1, breakdown.getInteger("dokid")));    
    param.add(DbFactory.createParam(2, stawka));
    param.add(DbFactory.createParam(3, netto));
    param.add(DbFactory.createParam(4, podatek));    
    param.add(DbFactory.createParam(5, nettoDet));
    param.add(DbFactory.createParam(6, podatekDet));    
    
    // handedOver marks that the connection has been passed to DbFactory.write together with
    // closeConnection. From then on, the finally block leaves closing to that call. The block
    // closes the connection itself only when something before the write throws.
    boolean handedOver = false;
    try {
      // The change-date update is issued before the insert runs.
      if(updateDocumentChangeDate) {
        //Aktualizuje date zmiany w dokumencie
        String sql =  "update dok set Zmiana = GETDATE() where dokid = :dokid";
        final ArrayList zmiana = new ArrayList();
        zmiana.add(SqlDbQueries.paramInt("dokid", breakdown.getInteger("dokid")));
        SqlDbQueries.executeUpdate(db, sql, zmiana, false);
      }    
      
      handedOver = true;
      return DbFactory.write(db, insertSql(), param, "", closeConnection);
    } finally {
      if (closeConnection && !handedOver) {
        db.close();
      }
    }
  }

  /**
   * Inserts every item of deviceValues as a breakdown row of docId and ignores any dokid in the
   * items. Defaults and clamping are the same as in insertBreakdown. The change date is stamped
   * once, after all rows, and is still stamped for an empty list.
   */
  public static void insertBreakdowns(ValueList3 deviceValues, int docId, DbConnection dbEngine, boolean closeConnection, Logger2 logger, boolean updateDocumentChangeDate) throws SqlParseException, DataException {
    
    try {

      for (int i = 0; i < deviceValues.size(); i++) {     
        
        FieldAccessor cash = (FieldAccessor) deviceValues.getItem(i);
        
        int stawka = 0;
        
        if (cash.hasField("Stawka")) {
          stawka = cash.getInteger("Stawka");
        }
        
        BigDecimal netto = BigDecimal.ZERO;
        if (cash.hasField("Netto")) {
          netto = NumberRange2.clampToRange(cash.getBigDecimal("Netto"), logger);
        }
        
        BigDecimal podatek = BigDecimal.ZERO;
        if (cash.hasField("Podatek")) {
          podatek = NumberRange2.clampToRange(cash.getBigDecimal("Podatek"), logger);
        }
        
        BigDecimal nettoDet = BigDecimal.ZERO;
        if (cash.hasField("NettoDet")) {
          nettoDet = NumberRange2.clampToRange(cash.getBigDecimal("NettoDet"), logger);
        }
        
        BigDecimal podatekDet = BigDecimal.ZERO;
        if (cash.hasField("PodatekDet")) {
          podatekDet = NumberRange2.clampToRange(cash.getBigDecimal("PodatekDet"), logger);
        }
        
        final ArrayList param = DbFactory.newParamList();
        param.add(DbFactory.createParam(1, docId));
        param.add(DbFactory.createParam(2, stawka));
        param.add(DbFactory.createParam(3, netto));
        param.add(DbFactory.createParam(4, podatek));
        param.add(DbFactory.createParam(5, nettoDet));
        param.add(DbFactory.createParam(6, podatekDet));
        
        // Passes false so the connection stays open for the remaining rows; closing is left to the
        // finally block.
        DbFactory.write(dbEngine, insertSql(), param, "", false);
      }
      
      if (updateDocumentChangeDate) {      
        //Aktualizuje date zmiany w dokumencie
        String sql =  "update dok set Zmiana = GETDATE() where dokid = :dokid";
        final ArrayList zmiana = new ArrayList();
        zmiana.add(SqlDbQueries.paramInt("dokid", docId));
        
        SqlDbQueries.executeUpdate(dbEngine, sql, zmiana, false);
      }    
    } finally {
      
      if(closeConnection) {
        dbEngine.close();
      }
    }    
  }
  
  /**
   * Returns all breakdown rows of docId as a StructValue of rows mapped by BreakdownRowMapper.
   * With no rows, it returns an empty StructValue.
   */
  public static ValueList3 loadBreakdowns(int docId, DbConnection dbEngine, boolean closeConnection) throws SqlParseException, DataException {
    
    try {
      
      final ArrayList parms = DbFactory.newParamList();
      parms.add(DbFactory.createParam(1, docId));
      
      StructValue excluded = new StructValue(DataType4.STRUCT);
      
      RefreshableView cursor = DbFactory.readIterator(dbEngine, selectByDocSql(), parms, new BreakdownRowMapper(), false);

      while (cursor.next()) {
        excluded.add(cursor.getModel());
      }
      cursor.close();

      return excluded;
      
    } catch (DataException ex) {
      throw new SqlParseException(ex.getMessage(), ex);
    } finally {
      
      if (closeConnection) {
        dbEngine.close();
      }
    }
  }
  
  /**
   * Updates only the amount columns present in breakdown, each clamped as on insert, for the row
   * matched by dokid and stawka. Rate and document id are used only in the WHERE clause. When none
   * of the four amounts is present, it returns without writing or stamping the change date.
   */
  public static void updateBreakdown(FieldAccessor breakdown, DbConnection db, boolean closeConnection, Logger2 log, boolean updateDocumentChangeDate) throws SqlParseException {
    
    try {

      String sql = "UPDATE RozbicieDok SET ";
      final ArrayList param = SqlDbQueries.newParamList();

      String fieldName = "Netto";
      if (breakdown.hasField(fieldName)) {
        sql += fieldName + " = :" + fieldName + ", ";
        param.add(SqlDbQueries.paramBigDecimal(fieldName, NumberRange2.clampToRange(breakdown.getBigDecimal(fieldName), log)));
      }

      fieldName = "Podatek";
      if (breakdown.hasField(fieldName)) {
        sql += fieldName + " = :" + fieldName + ", ";
        param.add(SqlDbQueries.paramBigDecimal(fieldName, NumberRange2.clampToRange(breakdown.getBigDecimal(fieldName), log)));
      }

      fieldName = "NettoDet";
      if (breakdown.hasField(fieldName)) {
        sql += fieldName + " = :" + fieldName + ", ";
        param.add(SqlDbQueries.paramBigDecimal(fieldName, NumberRange2.clampToRange(breakdown.getBigDecimal(fieldName), log)));
      }

      fieldName = "PodatekDet";
      if (breakdown.hasField(fieldName)) {
        sql += fieldName + " = :" + fieldName + ", ";
        param.add(SqlDbQueries.paramBigDecimal(fieldName, NumberRange2.clampToRange(breakdown.getBigDecimal(fieldName), log)));
      }

      if (param.isEmpty()) {
        return;
      }

      // Removes the trailing comma left by the last assignment. For example, with Netto and
      // Podatek present, "UPDATE RozbicieDok SET Netto = :Netto, Podatek = :Podatek, " is trimmed
      // so it ends in a comma. That comma is then replaced by a space before the WHERE clause is
      // appended.
      sql = sql.trim();
      if (sql.endsWith(",")) {
        char chars[] = sql.toCharArray();
        chars[chars.length - 1] = ' ';
        sql = new String(chars);
      }

      sql += " WHERE dokid = :dokid AND stawka = :stawka";
      param.add(SqlDbQueries.paramInt("dokid", breakdown.getInteger("dokid")));
      param.add(SqlDbQueries.paramInt("stawka", breakdown.getInteger("stawka")));

      SqlDbQueries.executeWrite(db, sql, param, "", false);
      
      if(updateDocumentChangeDate) {
        //Aktualizuje date zmiany w dokumencie
        sql =  "update Dok set Zmiana= GETDATE() where dokid =:dokid";
        final ArrayList zmiana = new ArrayList();
        zmiana.add(SqlDbQueries.paramInt("dokid", breakdown.getInteger("dokid")));
        SqlDbQueries.executeWrite(db, sql, zmiana , "", false);
      }
      
    } catch (DataException ex) {
      throw new SqlParseException(ex.getMessage(), ex);
    } finally {
      
      if (closeConnection) {
        db.close();
      }
    }
  }

  /**
   * Deletes every breakdown row of docId in one statement. The method does not check how many rows
   * were removed, so zero matches raise no error here.
   */
  public static void deleteBreakdowns(int docId, DbConnection db, boolean closeConnection) throws SqlParseException {
    
    try {
      
      final ArrayList param = new ArrayList();
      param.add(SqlDbQueries.paramInt("DokId", docId));
      
      SqlDbQueries.executeWrite(db, deleteSql(), param, "", false);
    } finally {
      
      if(closeConnection) {        
        db.close();
      }
    }    
  }
}
