/*
 * Maintains the Zaleznosc table, which links a document (DokId) to the document it follows
 * (PoprzedniDokId). saveDependency stores a link through a DocumentDependency object, and
 * deleteDependencies removes all links of a document. findPreviousDocument returns the largest
 * predecessor id. findDependentTypes lists the TypDok of documents that follow a given one by
 * joining to dok. The read methods open their views with false, so their finally blocks close the
 * connection when closeConnection is set.
 */
package unnamed;

import java.util.ArrayList;

public class DependencyDao {

  public static int saveDependency(int dokId, int previosDokId, DbConnection connection, boolean closeConnection) throws SqlParseException {
    int result = -1;
    try{
      DocumentDependency dep = new DocumentDependency();
      dep.setDokId(dokId);
      dep.setPoprzedniDokId(previosDokId);
      dep.save(true, connection, closeConnection);
    } finally {
      if (closeConnection) connection.close();
    }
    
    return result;
  }
  
  
  private static String deleteSql() {
    return "DELETE FROM Zaleznosc WHERE "+" DokId= ? ";
  }
  
  private static String findPreviousSql() {
    // MAX folds several predecessor links of one document into a single row holding the largest
    // id.
    return "SELECT MAX(PoprzedniDokId) as Id FROM Zaleznosc WHERE "+" DokId= ?";
  }
  
  private static String findDependentsSql() throws DataException {
    return "SELECT Zaleznosc.Dokid,Dok.TypDok FROM Zaleznosc JOIN dok ON Zaleznosc.Dokid=Dok.dokid WHERE Zaleznosc.PoprzedniDokId= ?";
  }
  
  public static void deleteDependencies(int dokId, DbConnection connection, boolean closeConnection) throws SqlParseException, DataException {
    ArrayList params = DbFactory.newParamList();
    params.add(DbFactory.createParam(1, dokId));
    // Passes an empty table prefix; the write's result is not returned to the caller.
    DbFactory.write(connection, deleteSql(), params, "", closeConnection);
  }

  public static Integer findPreviousDocument(int docId, DbConnection connection, boolean closeConnection) throws SqlParseException, DataException {
    ArrayList params = DbFactory.newParamList();
    params.add(DbFactory.createParam(1, docId));

    try {
      RefreshableView idSet = DbFactory.readIterator(
        connection, 
        findPreviousSql(), 
        params, 
        DbFactory.newColumnMapConverter("id", "id"), 
        false);

      Integer result = null;
      while (idSet.next() && result == null) result = idSet.getModel().getInteger("id");
      // A stored 0 is reported as null, so callers get null for a document without a predecessor.
      if (result == 0) result = null;
      return result;

    } catch (DataException f) {
      throw new SqlParseException(f.getMessage(), f);
    } finally {
      if (closeConnection) connection.close();
    }
  }

  public static ArrayList findDependentTypes(int docId, DbConnection connection, boolean closeConnection) throws SqlParseException, DataException {
    ArrayList result = new ArrayList();
    ArrayList params = DbFactory.newParamList();
    params.add(DbFactory.createParam(1, docId));
    
    try {
      RefreshableView idSet = DbFactory.readIterator(connection, findDependentsSql(), params, (RowTransformer) null, false);
      while (idSet.next()) result.add( Integer.valueOf(idSet.getModel().getInteger("TypDok").intValue()) );
      if (idSet != null) idSet.close();
      return result;

    } catch (DataException f) {
      throw new SqlParseException(f.getMessage(), f);
    } finally {
      if (closeConnection) connection.close();
    }
  }

}
