/*
 * Holds one row of table Zaleznosc, which links a document (DokId) to its previous document
 * (PoprzedniDokId). The static methods delete the links of a document or load every link that
 * points back to a given previous id, turning each row into an instance through the entity
 * constructor. save writes one link, either as a checked upsert keyed by DokId or as a plain
 * insert.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class DocumentDependency extends ParamBase implements Cloneable {

  public DocumentDependency() {
    super();
    populate(new FieldStruct());
  }

  public DocumentDependency(FieldAccessor entity) {
    super();
    populate(entity);
  }

  public void setDokId(int value) {
    setInteger("DokId", value);
  }

  public int getDokId() {
    return getInteger("DokId");
  }

  public void setPoprzedniDokId(int value) {
    setInteger("PoprzedniDokId", value);
  }

  public int getPoprzedniDokId() {
    return getInteger("PoprzedniDokId");
  }

  private void populate(FieldAccessor entity) {
    params = new HashMap();
    defineInteger("DokId", entity);
    defineInteger("PoprzedniDokId", entity);
    markAllSaved();
  }

  /**
   * Builds the named parameters by hand so the names dDokId and dPoprzedniDokId match the
   * placeholders in the SQL text of save.
   */
  private ArrayList buildParams() throws SqlParseException {
    ArrayList params = SqlDbQueries.newParamList();
    params.add(SqlDbQueries.paramInt("dDokId", getDokId()));
    params.add(SqlDbQueries.paramInt("dPoprzedniDokId", getPoprzedniDokId()));
    return params;
  }

  /**
   * Any failure is wrapped in a plain Exception and passed on through sneakyThrow, so the method
   * declares no checked exception; the inner finally closes the connection before that rethrow.
   */
  public static void deleteByDocId(DbConnection conn, int dokId, boolean doDisconnect) {
    try {
      try {
        String sql = "delete from Zaleznosc where DokId = :dDokId";
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("dDokId", dokId));
        SqlDbQueries.executeWrite(conn, sql, params, "", false);
      } catch(Throwable e) {
        throw new Exception(e.getMessage(), e);
      } finally {
        if(doDisconnect)
          conn.close();
      }
    } catch(Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns an empty list when no row matches; callers get only a list and never a null.
   */
  public static ArrayList findByPreviousDocId(int previousId, DbConnection conn, boolean doDisconnect) throws SqlParseException, DataException {
    RefreshableView iter = null;
    ArrayList objList = new ArrayList();
    try {
      String baseSelect = "select * from Zaleznosc where PoprzedniDokId = :dPoprzedniDokId";
      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInt("dPoprzedniDokId", previousId));
      iter = SqlDbQueries.openRowIterator(conn, baseSelect, params, null, false);
      while(iter.next()) {
        FieldAccessor entity = iter.getModel();
        objList.add(new DocumentDependency(entity));
      }
    } finally {
      // The iterator is closed in finally, so it runs even when mapping a row throws.
      if(iter != null)
        iter.close();
      if(doDisconnect)
        conn.close();
    }
    return objList;
  }

  public void save(boolean checkMode, DbConnection conn, boolean doDisconnect) throws SqlParseException {
    int dokId = getDokId();
    // This check runs before the try, so for a DokId of 0 or less the finally does not run and the
    // connection stays open even when doDisconnect is true.
    if(dokId <= 0)
      throw new SqlParseException("Brak identyfikatora dokumentu");

    try {
      if(checkMode) {
        ArrayList params = buildParams();
        // Existence is checked by DokId alone, and the same parameter list then feeds the update
        // or the insert, because both statements use the same two names.
        String sql = "select DokId from Zaleznosc where DokId = :dDokId";
        boolean recordExists = false;
        if(SqlDbQueries.readStructOrNull(conn, sql, params, null, false) != null)
          recordExists = true;
        if(recordExists) {
          sql = "update Zaleznosc set PoprzedniDokId = :dPoprzedniDokId where DokId = :dDokId";
          SqlDbQueries.executeWrite(conn, sql, params, "", false);
        } else {
          sql = "insert into Zaleznosc (DokId, PoprzedniDokId) values (:dDokId, :dPoprzedniDokId)";
          SqlDbQueries.executeWrite(conn, sql, params, "", false);
        }
      } else {
        // Without checkMode the method always inserts, and it does not look for an existing row
        // first.
        String sql = "insert into Zaleznosc (DokId, PoprzedniDokId) values (:dDokId, :dPoprzedniDokId)";
        SqlDbQueries.executeWrite(conn, sql, buildParams(), "", false);
      }
      resetAll();
    } finally {
      if(doDisconnect)
        conn.close();
    }
  }

  @Override
  public Object clone() {
    DocumentDependency o = new DocumentDependency();
    copyInto(o.params);
    return o;
  }

  // Rethrows any throwable, checked or not, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is unchecked, so the original throwable leaves unchanged; the declared return type
    // lets callers write "throw sneakyThrow(...)".
    throw (T) thrown;
  }
}
