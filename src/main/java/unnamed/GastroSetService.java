/*
 * Offers static helpers for table ZestawGastro and its products table ZestawGastroTowar. findItems
 * opens an ordered row view whose mapper fetches each set's products. existsGastroSet probes
 * whether the table can be queried, and deleteGastroSet removes a set together with its products.
 * saveGastroSet inserts a set and then its products, optionally after starting a transaction, and
 * rolls back on failure through the two private helpers.
 */
package unnamed;

import java.sql.SQLException;
import java.util.ArrayList;

public class GastroSetService {

  // Starts a transaction, wrapping connection errors in ImportException
  private static void commitTransaction(DbConnection connection) throws ImportException {
    try {
      // Both connection error types become ImportException, which saveGastroSet catches in order
      // to roll back.
      connection.beginTransaction();
    } catch (DatabaseException e) {
      throw new ImportException(e.getMessage(), e); 
    } catch (DbConnectionException e) {
      throw new ImportException(e.getMessage(), e);
    }
  }
  
  private static void rollbackQuietly(DbConnection connection) {
    // Errors are only printed, so a failing rollback never hides the exception the caller is about
    // to throw.
    try {
      connection.rollbackIfActive();
    }   catch (SQLException e) {
      e.printStackTrace();
    }   catch (DbConnectionException e) {
      e.printStackTrace();
    }   
  }
  
  public static RefreshableView findItems(int parentId, DbConnection connection, boolean disconnect) throws SqlParseException {    
    // Rows come back ordered by Kolejny, and each passes through GastroSetRowMapper, which issues
    // one product query per row on the same connection.
    String query = "Select * from ZestawGastro where ZestawGastroId =:ZestawId order by Kolejny";
    ArrayList params = SqlDbQueries.newParamList();
    params.add(SqlDbQueries.paramInt("zestawId", parentId));    
    return SqlDbQueries.openRowIterator(connection, query, params, new GastroSetRowMapper(connection), disconnect);    
  }  
  
  public static boolean existsGastroSet(DbConnection connection, boolean disconnect) {
    String query = "select 1 from ZestawGastro";
    try {
      // Returns true once the query opens, whether or not the table holds rows; only a
      // SqlParseException gives false.
      SqlDbQueries.openRowIterator(connection, query, SqlDbQueries.newParamList(), null, false);
      return true; 
    } catch (SqlParseException e) {
      return false;
    } finally {
      if (disconnect)
        connection.close();
    }    
  }
    
  public static void deleteGastroSet(FieldAccessor model, DbConnection connection, boolean close) throws SqlParseException {
    try {          
      // Both deletes use the same parameter list keyed by the model's GastroSetProductId; they run
      // one after the other with no transaction started here.
      String query = "delete from ZestawGastro where ZestawGastroId = :zestawId";
      String deleteProductsQuery = "delete from ZestawGastroTowar where ZestawGastroId = :zestawId";
      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramBigDecimal("zestawId", model.getBigDecimal("GastroSetProductId")));
      SqlDbQueries.executeWrite(connection, query, params, "", false);
      SqlDbQueries.executeWrite(connection, deleteProductsQuery, params, "", false);     
    } catch (DataException e) {
      // Only the message is carried over into the SqlParseException; the original exception is not
      // attached as its cause.
      throw new SqlParseException(e.getMessage());
    } finally {
      if (close)
        connection.close();
    }
  }
    
  /**
   * On failure the error is printed and rethrown as SqlParseException, so callers can see that saving failed.
   */
  public static void saveGastroSet(FieldAccessor model, DbConnection connection, boolean runInTransaction, boolean disconnect) throws SqlParseException {
    try {    
      if (runInTransaction)
        commitTransaction(connection);
      
      String query = "insert into ZestawGastro (ZestawGastroId, Kolejny, Typ, Cena, Ilosc, Nazwa) values(:zestawId, :kolejny, :typ, :cena, :ilosc, :nazwa)";
      ArrayList params = SqlDbQueries.newParamList();
      // Model keys map to statement parameters like this: GastroSetProductId to zestawId, ordinal
      // to kolejny, Type to typ, Price to cena, Quantity to ilosc, and name to nazwa.
      params.add(SqlDbQueries.paramBigDecimal("zestawId", model.getBigDecimal("GastroSetProductId")));
      params.add(SqlDbQueries.paramInteger("kolejny", model.getInteger("ordinal")));
      params.add(SqlDbQueries.paramInteger("typ", model.getInteger("Type")));
      params.add(SqlDbQueries.paramBigDecimal("cena", model.getBigDecimal("Price")));
      params.add(SqlDbQueries.paramBigDecimal("ilosc", model.getBigDecimal("Quantity")));
      params.add(SqlDbQueries.paramString("nazwa", model.getString("name")));
      SqlDbQueries.executeWrite(connection, query, params, "", false);     
      ValueList3 value = model.getTable("Produkty");
      // Each product row is copied into a new FieldStruct that also carries the parent set id,
      // then inserted without closing the connection.
      for (int i = 0; i < value.size(); i++) {      
        FieldAccessor field = (FieldAccessor)value.getItem(i);
        FieldStruct model2 = new FieldStruct();
        model2.setInteger("Ordinal", field.getInteger("Ordinal"));
        model2.setBigDecimal("ElementProductId", field.getBigDecimal("ElementProductId"));
        model2.setBigDecimal("GastroSetProductid", model.getBigDecimal("GastroSetProductId"));
        model2.setInteger("ListOrdinal", field.getInteger("ListOrdinal"));
        model2.setString("ExternalId", field.getString("ExternalId"));
        model2.setBigDecimal("Price", field.getBigDecimal("Price"));
        model2.setBigDecimal("Quantity", field.getBigDecimal("Quantity"));
        GastroSetProductDao.insertGastroSetProduct(model2, connection, false);
      }
    } catch (ImportException | DataException e) {
      // Rollback runs for ImportException and DataException; a SqlParseException thrown by a write
      // is not caught here and passes through, and the finally still closes the connection.
      rollbackQuietly(connection);
      e.printStackTrace();
      throw new SqlParseException(e.getMessage());
    } finally {
      if (disconnect)
        connection.close();
    }
  }
}
