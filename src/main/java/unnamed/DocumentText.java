/*
 * Represents rows of TekstDok, one text per document and Znaczenie value, held in the ParamBase
 * field map. Static methods read, copy and delete rows by document id. Instance methods insert,
 * update or upsert the current row through TekstDokQueries or the SQL generated by the base class.
 * Many methods take a shouldClose flag: inner calls run with the connection left open, and a
 * finally block closes it, so it also closes on failure. rethrowUnchecked tunnels checked
 * exceptions out of methods that have no throws clause.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class DocumentText extends ParamBase {

   /**
    * DokId and Znaczenie identify a row; keysEqual compares the same pair.
    */
   private static String[] keyFields = new String[] {
       "DokId",
       "Znaczenie"
   };
   private String[] extraFields = new String[] {

   };

   private String tableName = "TekstDok";

   // Copies all text rows of the source document under the receiver document id.
   public static void copyTexts(final DbConnection connection, final int docIdSrc, final int docIdReceiver, boolean shouldClose) {
      try {
      try {
          // Column names are read from the table, so the copy carries every column without listing
          // them here. One loop builds both lists, so the insert columns and the select
          // expressions stay in matching order even though a HashSet has no fixed order.
          HashSet<String> columns = SqlDbQueries.getColumnNames(connection, "TekstDok", false);
          String fields = "";
          String selectList = "";
          for(String f : columns){
              String insertedValue,fColumn=f;

              // Only DokId is swapped for the receiver id, written as a literal number; every
              // other column selects itself. Example: columns DokId, Znaczenie and Tekst with
              // receiver 42 give insert into TekstDok (DokId,Znaczenie,Tekst) select
              // 42,Znaczenie,Tekst.
              if (f.equalsIgnoreCase("DokId")) {
                  insertedValue = Integer.toString(docIdReceiver);
              } else {
                  insertedValue = f;
              }

              // Empty names are skipped, and a comma is added only before the second and later
              // entries.
              if (fColumn.length()>0 && insertedValue.length()>0) {

                  if (fields.length()>0) fields+=",";
                  if (selectList.length()>0) selectList+=",";
                  fields+=fColumn;
                  selectList+=insertedValue;
              }
          }

          String query = "insert into TekstDok (" + fields + ") " +
            "select " + selectList + 
            " from TekstDok where DokId = :dDokId " +
            "order by Znaczenie";
        
          ArrayList params = SqlDbQueries.newParamList();
          params.add(SqlDbQueries.paramInt("dDokId", docIdSrc));
          SqlDbQueries.executeWrite(connection,query,params,"",false);

      } catch (Throwable ex) {
          // Any failure is wrapped in a checked Exception. The outer catch then passes it through
          // rethrowUnchecked, because the method declares no throws.
          throw new Exception(ex.getMessage(), ex);
      } finally {
          if (shouldClose)
              connection.close();
      }
      } catch (Throwable ex) {
          throw rethrowUnchecked(ex);
      }

   }
   public static void deleteTexts(final DbConnection connection, final int docIdSrc, final int docIdReceiver,  boolean shouldClose) throws SqlParseException, DataException {
        
        TekstDokQueries.deleteTekst(connection, docIdSrc, docIdReceiver, shouldClose);
   }
   
   public static RefreshableView queryByDocId(final DbConnection connection, final int docId, boolean shouldClose) throws SqlParseException {

        
        String query = "select * from TekstDok where DokId = :dDokId";
        
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("dDokId", docId));

        // The cursor comes back unread; the caller iterates it and closes it, as loadByDocId does.
        return SqlDbQueries.openRowIterator(connection, query, params, null, shouldClose);
   }

   public static DocumentText findByKey(final DbConnection connection, final int docId, final int znaczenie,
        boolean shouldClose) {
      try {
          DocumentText result = null;
          try {
                String query = "select * from TekstDok where DokId = :dDokId "
                        + "and Znaczenie = :dZnaczenie";

            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dDokId", docId));
            params.add(SqlDbQueries.paramInt("dZnaczenie", znaczenie));

            // This yields null when no row matches, so findByKey returns null rather than
            // throwing.
            FieldAccessor q = SqlDbQueries.readStructOrNull(connection, query, params, null, false);
            if (q != null)
                result = new DocumentText(q);

          } catch (Throwable ex) {
              throw new Exception(ex.getMessage(), ex);
          } finally {
              if (shouldClose)
                  connection.close();
          }

          return result;
      } catch (Throwable ex) {
          throw rethrowUnchecked(ex);
      }
   }

   public static ArrayList loadByDocId(final int docId, final DbConnection connection, boolean shouldClose)  {
        
        try {
            // Rows are collected in cursor order, one DocumentText per row; the list stays empty
            // when the document has no texts.
            ArrayList result = new ArrayList();
            try {

                RefreshableView query = DocumentText.queryByDocId(connection, docId,shouldClose);

                try {
                    while (query.next()) {
                        result.add(new DocumentText(query.getModel()));
                    }
                } finally {
                    // Releases the cursor once reading ends, also when reading throws.
                    query.close();
                }
                } catch (Throwable ex) {
                    throw new Exception(ex.getMessage(), ex);
                }
                finally {
                    if (shouldClose) 
                        connection.close();
                }
            return result;
        }catch (Throwable ex) {
            throw rethrowUnchecked(ex);
        }

   
   }
   
    public static RefreshableView queryByMeaningAndText(final DbConnection connection, final int scope, String text, boolean shouldClose) throws SqlParseException {
       
        // Only dokId is selected, so the cursor lists the documents whose text for this Znaczenie
        // equals the given text exactly.
        String query = "select dokId from TekstDok where Znaczenie=:dZnaczenie AND Tekst = :dTekst";

        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("dZnaczenie", scope));
        params.add(SqlDbQueries.paramString("dTekst", text));

        return SqlDbQueries.openRowIterator(connection, query, params, null, shouldClose);
    }
  
    public DocumentText() {
        FieldStruct record = new FieldStruct();
        fillFromRow(record);
    }
    /**
     * This gives the same state as the (String, int) constructor; only the argument order differs.
     */
    public DocumentText(int scope, String text) {
        FieldStruct record = new FieldStruct();
        fillFromRow(record);
        this.setZnaczenie(scope);
        this.setTekst(text);
    }
    /**
     * Starts from an empty struct and copies only DokId, Tekst and Znaczenie from the row, so any
     * other columns of the query are ignored. DokId goes through DataUtils.toInt, while Znaczenie
     * is unboxed from getInteger.
     */
    public DocumentText(FieldAccessor query) throws DataException {
        FieldStruct record = new FieldStruct();
        fillFromRow(record);
        this.setDokId(DataUtils.toInt(query.getObject("DokId")));
        this.setTekst(query.getString("Tekst"));
        this.setZnaczenie(query.getInteger("Znaczenie").intValue());
    }

    public DocumentText(String tekst, int znaczenie) {
        FieldStruct record = new FieldStruct();
        fillFromRow(record);
        this.setTekst(tekst);
        this.setZnaczenie(znaczenie);
    }

    public int getDokId() {
        return getInteger("DokId");
    }
    public String getTekst() {
        return getString("Tekst");
    }
    public int getZnaczenie() {
        return getInteger("Znaczenie");
    }
    public void insertRecord(int docId, final DbConnection connection, boolean shouldClose) throws 
            SqlParseException {
        try {
                // DokId is set before the checks, so it stays on the object even when the insert
                // is rejected. A docId below 1 or a null text throws SqlParseException.
                this.setDokId(docId);
                if (docId<1){
                    throw new SqlParseException("Brak identyfikatora dokumentu przy zapisie TekstDok'a");
                }

                if (this.getTekst()==null) {
                    throw new SqlParseException("Brak tekstu przy zapisie TekstDok'a");
                }

                // Passing false keeps the connection open here; closing is left to the finally
                // block.
                TekstDokQueries.insertTekst(this.getDokId(),this.getZnaczenie(),this.getTekst(),connection,false);
                
        } catch (SqlParseException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            if (shouldClose) 
                connection.close();
        }
    }
    public void save(final DbConnection connection) throws SqlParseException {
        // Uses the object's own DokId, so an object whose DokId is below 1 fails the check in
        // insertRecord.
        insertRecord(this.getDokId(), connection, false);
    }
    public void update(final DbConnection connection) throws SqlParseException, DataException {
        
        TekstDokQueries.updateTekst(this.getDokId(), this.getZnaczenie(), this.getTekst(), connection, false);
        
    }
    public void setDokId(int value) {
        setInteger("DokId", value);
    }
    public void setTekst(String value) {
        // Null is stored as an empty string.
        if (value==null) value="";
        setString("Tekst",value);
    }
    public void setZnaczenie(int value) {
        setInteger("Znaczenie", value);
    }
    public boolean keysEqual(DocumentText rhs) {


        if (getDokId() != rhs.getDokId()) return false;

        if (this.getZnaczenie()!=rhs.getZnaczenie()) return false;

        return true;
    }
    /**
     * True only when both keys match and the texts are equal by String.equals, so case and
     * whitespace count.
     */
    public boolean equalsContent(DocumentText rhs) {
        if (!keysEqual(rhs)) return false;
        if (!getTekst().equals(rhs.getTekst())) return false;
        return true;
    }
    /**
     * With update true the key pair is looked up first; an existing row is updated, otherwise a
     * row is inserted. With update false the method inserts without looking. One value list from
     * listFields(false) supplies the parameters for both the lookup and the update. resetAll runs
     * only after a successful write.
     */
    public void saveOrUpdate(boolean update, final DbConnection connection, boolean shouldClose) throws SqlParseException, DataException {
        try {

            if (update) {

                ArrayList values = listFields(false);
                String query = "select DokId from " + tableName + " where DokId = :dDokId and Znaczenie = :dZnaczenie";
                FieldAccessor row = SqlDbQueries.readStructOrNull(connection, query, values, null, false);

                boolean updateExisting = (row != null);

                if (updateExisting) {
                    SqlDbQueries.executeWrite(connection, buildUpdateSql(true, tableName, keyFields, extraFields), values, "", false);
                } else {
                   SqlDbQueries.executeWrite(connection, buildInsertSql(tableName, extraFields, keyFields),  listFields(false), "", false);
                }

            } else {
                SqlDbQueries.executeWrite(connection, buildInsertSql(tableName, extraFields, keyFields), listFields(false), "", false);
            }

            resetAll();

        } finally {
                if (shouldClose) connection.close();
        }
    }
    @Override
    public Object clone() {
        // Builds a fresh instance, then copyInto fills its map from this object's fields.
        DocumentText result = new DocumentText();
        super.copyInto(result.params);

        return result;
    }

    private void fillFromRow(final FieldAccessor q) {
        params = new HashMap();

        defineInteger("DokId", q);
        defineInteger("Znaczenie", q);
        defineString("Tekst", q);

        super.markAllSaved();
    }

    /**
     * The cast to T is erased, so the given Throwable is thrown as it is, checked or not. Callers
     * write throw rethrowUnchecked(ex) so the compiler sees the branch end, although the method
     * never returns.
     */
    private  static <T extends Throwable> RuntimeException rethrowUnchecked(
            Throwable t) throws T {
        throw (T) t;
    }
 }
