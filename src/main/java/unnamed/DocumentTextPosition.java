/*
 * Represents rows of TekstPoz, texts keyed by DokId, Kolejnosc and Znaczenie, stored in the
 * ParamBase field map. Static methods delete, copy and read rows by document, position and
 * Znaczenie. The readers that pass a DocumentTextPositionMapper wrap each row they read in a new
 * instance. saveOrUpdate writes the current object back, either inserting it or checking the key
 * first. A static flag caches whether the table exists, and many methods take a shouldClose flag
 * that closes the connection once the work ends.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class DocumentTextPosition extends ParamBase implements Cloneable {
    /**
     * Stays false until checkTableExists runs; isTableExists returns this cached value without
     * querying.
     */
    private static boolean tableExists = false;
   /**
    * These are the three key columns of a row; the lookup in saveOrUpdate filters on the same
    * three.
    */
   private String[] keyFields = new String[] {

   "DokId",
   "Kolejnosc",
   "Znaczenie"

   };
   private String[] extraFields = new String[] {
       
   };

private static String tableName = "TekstPoz";

    public static boolean isTableExists() {
      return tableExists;
   }

     public static void checkTableExists(final DbConnection connection, boolean shouldClose) throws DataException {
         tableExists = SqlDbQueries.tableExists("TekstPoz", connection, shouldClose);
   }

   public static void deleteByKey(final DbConnection connection, final int docId, int Kolejnosc, boolean shouldClose)
         throws SqlParseException {

        // Removes the rows at one position of a document across all Znaczenie values; shouldClose
        // is passed straight to executeWrite.
        String query = "delete from TekstPoz where DokId = :dDokId and Kolejnosc = :dKolejnosc";
         
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("dDokId", docId));
        params.add(SqlDbQueries.paramInt("dKolejnosc", Kolejnosc));
         
        SqlDbQueries.executeWrite(connection, query, params, "", shouldClose);
      
   }
   // Copies all position texts of the source document under the receiver document id.
   public static void copyPositions(final DbConnection connection, final int docIdSrc, final int docIdReceiver, boolean shouldClose) {
       try {
          try {
              // Both lists are built in one loop, so the insert columns and the select expressions
              // line up whatever order the HashSet yields. Only DokId becomes the receiver id,
              // written as a literal. Example: receiver 7 with columns DokId, Kolejnosc, Znaczenie
              // and Tekst gives select 7,Kolejnosc,Znaczenie,Tekst.
              HashSet<String> columns = SqlDbQueries.getColumnNames(connection, "TekstPoz", false);
              String fields = "";
              String selectList = "";
              for(String f : columns){
                  String insertedValue,fColumn=f;

                  if (f.equalsIgnoreCase("DokId")) {
                      insertedValue = Integer.toString(docIdReceiver);
                  } else {
                      insertedValue = f;
                  }

                  // Empty names are skipped, and a comma goes only before the second and later
                  // entries.
                  if (fColumn.length()>0 && insertedValue.length()>0) {

                      if (fields.length()>0) fields+=",";
                      if (selectList.length()>0) selectList+=",";
                      fields+=fColumn;
                      selectList+=insertedValue;
                  }
              }
              

              String query = "insert into TekstPoz (" + fields + ") " +
                "select " + selectList + 
                " from TekstPoz where DokId = :dDokId " +
                "order by Kolejnosc, Znaczenie";
         

              ArrayList params = SqlDbQueries.newParamList();
              params.add(SqlDbQueries.paramInt("dDokId", docIdSrc));
              SqlDbQueries.executeWrite(connection, query, params, "", false);
          } catch (Throwable ex) {
              // Failures are wrapped in a checked Exception and then thrown unchecked by the outer
              // catch, because the method declares no throws.
              throw new Exception(ex.getMessage(), ex);
          } finally {
              if (shouldClose) 
                  connection.close();
          }
       } catch (Throwable ex) {
           throw rethrowUnchecked(ex);
       }
   }
   
    public static void deleteByDocId(final DbConnection connection, final int docId, boolean shouldClose)
        throws SqlParseException {
        
       try {
           String query = "delete from TekstPoz where DokId = :dDokId";
        
           ArrayList params = SqlDbQueries.newParamList();
           params.add(SqlDbQueries.paramInt("dDokId", docId));
           // Passing false keeps the connection open for the finally block, which closes it even
           // when the write throws.
           SqlDbQueries.executeWrite(connection, query, params, "", false); 
       } catch (SqlParseException ex) {
           throw ex;
       } finally {
           if ((shouldClose)) 
               connection.close();
       }
   }

    public static void deleteByDocIdAndPosition(final DbConnection connection, final int docId, int Kolejnosc,
         boolean shouldClose) throws SqlParseException {

            try {
                // Unlike deleteByKey, this method closes the connection in its finally block
                // rather than through executeWrite.
                String query = "delete from TekstPoz where DokId = :dDokId and kolejnosc =:dKolejnosc ";

                ArrayList params = SqlDbQueries.newParamList();
                params.add(SqlDbQueries.paramInt("dDokId", docId));
                params.add(SqlDbQueries.paramInt("dKolejnosc", Kolejnosc));
                SqlDbQueries.executeWrite(connection, query, params, "", false);
            } catch (SqlParseException ex) {
                throw ex;
            } finally {
                if ((shouldClose)) 
                    connection.close();
            }

   }
   

   public static void deleteOtherMeanings(final DbConnection connection, final int docId, int docIdReceiver)
         throws SqlParseException {

         // Deletes the document's rows whose Znaczenie differs from the second argument, so only
         // rows equal to it remain; the connection is not closed here.
         String query = "DELETE FROM TekstPoz WHERE DokId = :dDokId AND Znaczenie <> :dZnaczenie";
        
         ArrayList params = SqlDbQueries.newParamList();
         params.add(SqlDbQueries.paramInt("dDokId", docId));
         params.add(SqlDbQueries.paramInt("dZnaczenie", docIdReceiver));
                 
         SqlDbQueries.executeWrite(connection,query, params, "", false);
   }
    public DocumentTextPosition() {
        fillFromRow(new FieldStruct());
    }
    
    public DocumentTextPosition(FieldAccessor query) {
        fillFromRow(query);
    }

    public int getDokId() {
        return getInteger("DokId");
    }
    public void setDokId(int value) {
        setInteger("DokId", value);
    }
    public int getKolejnosc() {
        return getInteger("Kolejnosc");
    }
    public void setKolejnosc(int value) {
        setInteger("Kolejnosc", value);
    }
    public int getZnaczenie() {
        return getInteger("Znaczenie");
    }
    public void setZnaczenie(int value) {
        setInteger("Znaczenie", value);
    }
    public String getTekst() {
        return getString("Tekst");
    }
    /**
     * Unlike DocumentText.setTekst, null is passed on unchanged.
     */
    public void setTekst(String value) {
        setString("Tekst", value);
    }

    /**
     * Replaces the whole map and defines the four fields from q before markAllSaved; the
     * no-argument constructor passes an empty struct.
     */
    private void fillFromRow(final FieldAccessor q) {
        params = new HashMap();

        defineInteger("DokId", q);
        defineInteger("Kolejnosc", q);
        defineInteger("Znaczenie", q);
        defineString("Tekst", q);

        super.markAllSaved();
    }

public static List findAllByDocAndOrder(final int docId, final int kolejnosc,final DbConnection connection,
         boolean shouldClose) throws SqlParseException, DataException {

        // Returns every Znaczenie variant stored at one position of a document, or an empty list
        // when there are none.
        String query = "Select DokId, Kolejnosc, Znaczenie, Tekst from " +
                tableName + " where dokId = :DokId and Kolejnosc = :Kolejnosc";
        
        ArrayList params = new ArrayList();
        
        params.add(SqlDbQueries.paramInt("DokId", docId));
        params.add(SqlDbQueries.paramInt("Kolejnosc", kolejnosc));
        List<DocumentTextPosition> result = new ArrayList<>();
        RefreshableView cursor = null;
        try {
            // cursor stays null when openRowIterator throws, which is why the finally checks it
            // before closing.
            cursor = SqlDbQueries.openRowIterator(connection,query,params,new DocumentTextPositionMapper(),shouldClose);
            
            // Each row becomes a new instance. This method does not close the connection itself;
            // shouldClose goes only to openRowIterator.
            while (cursor.next()) {
                FieldAccessor q = cursor.getModel();
                
                DocumentTextPosition itm = new DocumentTextPosition(q);
                result.add(itm);
            }
        } finally {
            // Closing in finally releases the cursor even when reading fails.
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    public static DocumentTextPosition findByKey(final int docId, final int kolejnosc, final int znaczenie,final DbConnection connection,
         boolean shouldClose) throws SqlParseException {

        String query = "Select DokId, Kolejnosc, Znaczenie, Tekst from " +
                tableName + " where dokId = :DokId and Kolejnosc = :Kolejnosc and Znaczenie = :Znaczenie";
        
        ArrayList params = new ArrayList();
        
        params.add(SqlDbQueries.paramInt("DokId", docId));
        params.add(SqlDbQueries.paramInt("Znaczenie", znaczenie));
        params.add(SqlDbQueries.paramInt("Kolejnosc", kolejnosc));

        // A missing row yields null rather than an exception.
        FieldAccessor q = SqlDbQueries.readStructOrNull(connection, query, params, new DocumentTextPositionMapper(), shouldClose);
        if (q != null) {
            return new DocumentTextPosition(q);
        }
        
        return null;

    }
    public static DocumentTextPosition findByDocMeaningText(final int docId, final int znaczenie, String text, final DbConnection connection,
         boolean shouldClose) throws SqlParseException {
        
        // Matches on document, Znaczenie and the exact text, and returns null when no row matches.
        String query = "Select * from " + 
                tableName + " where DokId = :dDokId and Znaczenie = :dZnaczenie and Tekst = :dTekst";
        
        ArrayList params = new ArrayList();
        
        params.add(SqlDbQueries.paramInt("dDokId", docId));
        params.add(SqlDbQueries.paramString("dTekst", text));
        params.add(SqlDbQueries.paramInt("dZnaczenie", znaczenie));
        
        FieldAccessor q = SqlDbQueries.readStructOrNull(connection,query,params,new DocumentTextPositionMapper(),shouldClose);
        if (q != null) {
            return new DocumentTextPosition(q);
        }      
        return null;
    }

    public static ArrayList loadByDocId(final int docId, final DbConnection connection, boolean shouldClose) throws SqlParseException  {
        ArrayList result = new ArrayList();
        try {
            String query = "Select * from " + 
                    tableName + " where dokId = :dDokId order by Kolejnosc";
            
            ArrayList params = new ArrayList();
            params.add(SqlDbQueries.paramInt("dDokId", docId));
            // The cursor gets false, so only the finally below closes the connection, and only
            // when shouldClose is set.
            RefreshableView cursor = SqlDbQueries.openRowIterator(connection, query, params, new DocumentTextPositionMapper(), false);
            
            try {
                while (cursor.next()) {
                    FieldAccessor q = cursor.getModel();
                    result.add(new DocumentTextPosition(q));
                }
            } finally {
                // Releases the cursor after reading, also when reading throws.
                cursor.close();
            }
        } catch (Throwable ex) {
            // Every failure, checked or not, reaches the caller as a SqlParseException.
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            if (shouldClose)
                connection.close();
        }
        return result;
    }

    public static ArrayList loadByDocAndMeaning(final int docId,final int znaczenie, final DbConnection connection, boolean shouldClose) throws SqlParseException  {

        ArrayList result = new ArrayList();
        try {
            // Returns the rows of one document and Znaczenie in Kolejnosc order; the list is empty
            // when nothing matches.
            String query = "SELECT * FROM " +tableName + " WHERE dokId = :dDokId AND znaczenie =:dZnaczenie ORDER BY Kolejnosc";
            
            ArrayList params = new ArrayList();
            params.add(SqlDbQueries.paramInt("dDokId", docId));
            params.add(SqlDbQueries.paramInt("dZnaczenie", znaczenie));
            RefreshableView cursor = SqlDbQueries.openRowIterator(connection, query, params, new DocumentTextPositionMapper(), false);
            
            try {
                while (cursor.next()) {
                    FieldAccessor q = cursor.getModel();
                    result.add(new DocumentTextPosition(q));
                }
            } finally {
                // Closed in finally, so an error while reading still releases the cursor.
                cursor.close();
            }
        } catch (Throwable ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            if (shouldClose)
                connection.close();
        }
        return result;
    }

    /**
     * Joins the three key values with colons; for example DokId 12, Kolejnosc 3 and Znaczenie 1
     * give 12:3:1.
     */
    public String toKeyString() {
        return Integer.toString(getDokId()) + ":" + Integer.toString(getKolejnosc()) + ":" + Integer.toString(getZnaczenie());
    }

    /**
     * With update true the three key values are looked up; an existing row is updated, otherwise a
     * row is inserted. With update false the method inserts without looking. resetAll runs only
     * after a successful write, and the finally block closes the connection when shouldClose is
     * set.
     */
    public void saveOrUpdate(boolean update, final DbConnection connection, boolean shouldClose) throws SqlParseException, DataException {
        try {

            if (update) {

                ArrayList values = listFields(false);
                String query = "select DokId from " + tableName + " where DokId = :dDokId and Kolejnosc = :dKolejnosc and Znaczenie = :dZnaczenie";
                FieldAccessor row = SqlDbQueries.readStructOrNull(connection, query, values, null, false);

                if (row != null) {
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

    /**
     * Throws t unchanged: the cast to T is erased, so checked exceptions escape methods that have
     * no throws clause.
     */
    private  static <T extends Throwable> RuntimeException rethrowUnchecked(
            Throwable t) throws T {
        throw (T) t;
    }
 }
