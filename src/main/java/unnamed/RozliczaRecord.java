/*
 * Maps rows of the Rozlicza table onto a ParamBase field map; each row is keyed by DokId and
 * Kolejnosc and holds RozliczanyDokId and an amount Rozliczenie. detectTaxSettlement inspects the
 * table and sets a static flag. Every record built after the flag is set also defines
 * RozliczeniePodatku, so detection must run before records are created for that column to be read
 * or written. Static methods list and delete rows by document. save, update and insert write one
 * record with SQL built by ParamBase, and hasSameKey and isSameAs compare records field by field.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Rekord dla tabeli Rozlicza
 */
public class RozliczaRecord extends ParamBase
                            implements Cloneable {
  
  /**
   * Shared by all instances and set only by detectTaxSettlement. Once true, it stays true for the
   * life of the class.
   */
  private static boolean hasTaxSettlement = false;

  /**
   * Sets hasTaxSettlement when the Rozlicza column list contains the lowercase name
   * rozliczeniepodatku. A SqlParseException is printed and swallowed, leaving the flag as it was.
   * When closeConnAfterIQ is set, the connection is closed in any case.
   */
  public static void detectTaxSettlement( DbConnection conn, 
                                         boolean closeConnAfterIQ ) throws DataException {


      try {
          HashSet columns = SqlDbQueries.getColumnNames( conn, "Rozlicza", false );          
          if( columns.contains("rozliczeniepodatku")) {  
              hasTaxSettlement = true;          
          };
      } catch( SqlParseException e ) {
          e.printStackTrace();
      } finally {
          if( closeConnAfterIQ ) {
              conn.close();
          };
      };
      

  }
  
  /**
   * Passed, together with the empty columns array, to buildUpdateSql and buildInsertSql.
   */
  private String[] keyColumns = new String[]{
    "DokId", "Kolejnosc"
  };
  private String[] columns = new String[]{
  };
  private String tableName = "Rozlicza";
  
  public RozliczaRecord() {
    defineFields(new FieldStruct());
  }
  
  public RozliczaRecord(FieldAccessor a_fillBy_orig){
    defineFields( a_fillBy_orig );
  }
  
  /**
   * Uses Kolejnosc 1, RozliczanyDokId 0 and a zero Rozliczenie.
   */
  public RozliczaRecord(int g1Id) {
      this( g1Id, 1, 0, TNumbersFactory.ZERO );
  }
  
  public RozliczaRecord(int g1Id, int kolejnosc, int rozliczanyId, INumber rozliczenie) {
      defineFields(new FieldStruct());
      setDokId( g1Id );
      setKolejnosc( kolejnosc );
      setRozliczanyDokId( rozliczanyId );
      setRozliczenie( rozliczenie );
  }
  
  public Integer getDokId() {
      return getInteger("DokId");
  }
  public void setDokId(Integer dokId) {
      setInteger("DokId", dokId);
  }

  public int getKolejnosc() {
      return getInteger("Kolejnosc");
  }
  public void setKolejnosc(int kolejnosc) {
      setInteger("Kolejnosc", kolejnosc);
  }
      
  public int getRozliczanyDokId() {
      return getInteger("RozliczanyDokId");
  }
  public void setRozliczanyDokId(int rozliczanyId) {
      setInteger("RozliczanyDokId", rozliczanyId);
  }
  
  public INumber getRozliczenie() {
      return getNumber("Rozliczenie");
  }
  public void setRozliczenie(INumber rozliczenie) {
      setNumber("Rozliczenie", rozliczenie);
  }
  
  private static String buildSelectSql() {                    
      return "Select * from Rozlicza WHERE DokId=:dDokId";
  }
  
  /**
   * Returns an open row view over all columns of the document's rows, passing false as the close
   * flag.
   */
  public static RefreshableView queryByDocId( 
          int docId,
          DbConnection conn ) throws SqlParseException {
      
      String sql = buildSelectSql();
      ArrayList prm = SqlDbQueries.newParamList();
      prm.add( SqlDbQueries.paramInt( "dDokId", docId ));
      return SqlDbQueries.openRowIterator( 
          conn, sql, prm, null, false );
          
  }
  
  /**
   * Reads every row for docId, wraps each row's model in a record, and closes the view once the
   * loop ends. Any failure becomes a SqlParseException carrying the original as cause. The
   * connection is closed afterwards only when closeConnAfterIQ is set.
   */
  public static ArrayList loadAllForDocument(
      int docId, 
      DbConnection conn,
      boolean closeConnAfterIQ) throws SqlParseException {

    ArrayList result = new ArrayList();
    try {
        String sql = "select * from Rozlicza where DokId=:dDokId";
        ArrayList prm = SqlDbQueries.newParamList();
        prm.add( SqlDbQueries.paramInt( "dDokId", docId ));
        RefreshableView cur =
           SqlDbQueries.openRowIterator(conn, sql, prm, null, false);   
        RozliczaRecord r;
        while( cur.next() ) {
            r = new RozliczaRecord( cur.getModel() );
            result.add( (Object) r );
        };
        cur.close();
    } catch( Throwable t ) {
        throw new SqlParseException(t.getMessage(), t);
    } finally {
        if( closeConnAfterIQ ) {
            conn.close();
        };
    };
    return result;
  }
  
  /**
   * Deletes the rows with the given DokId and Kolejnosc. Any failure becomes a SqlParseException,
   * and the connection is closed in the finally block when the flag is set.
   */
  public static void deleteByDocAndKolejnosc( 
      DbConnection conn,
      int docId,
      int kolejnosc,
      boolean closeConnAfterIQ)
          throws SqlParseException {
      
      try {
          String sql = "delete from Rozlicza where DokId = :dDokId and Kolejnosc = :dKolejnosc";
          ArrayList prm = SqlDbQueries.newParamList();
          prm.add( SqlDbQueries.paramInt( "dDokId", docId ));
          prm.add( SqlDbQueries.paramInt( "dKolejnosc", kolejnosc ));
          SqlDbQueries.executeWrite( conn, sql, prm, "", false );
      } catch( Throwable t ) {
          throw new SqlParseException(t.getMessage(), t);
      } finally {
          if( closeConnAfterIQ ) {
              conn.close();
          };
      };    
      
  }    
  
  /**
   * Defines the four base fields from the accessor and adds RozliczeniePodatku only if
   * hasTaxSettlement is already true. It then calls markAllSaved, the same call the write methods
   * make after a successful write.
   */
  private void defineFields(FieldAccessor a_fillBy_orig){
      params = new HashMap();
      defineInteger("DokId", a_fillBy_orig);
      defineInteger("Kolejnosc", a_fillBy_orig);
      defineInteger("RozliczanyDokId", a_fillBy_orig);
      defineNumber("Rozliczenie", a_fillBy_orig);
      if( hasTaxSettlement ) {
          defineNumber("RozliczeniePodatku", a_fillBy_orig, true );
      };
      super.markAllSaved();
  }
  
  /**
   * With insIfMiss, looks the key up, then updates on a hit or inserts on a miss; a null DokId
   * skips the lookup and goes straight to insert. Without insIfMiss, it always inserts. Fields are
   * marked saved only if the write returns normally.
   */
  public void save(
      boolean insIfMiss, 
      DbConnection conn, 
      boolean closeConnAfterIQ) 
          throws SqlParseException, DataException {
      try {
          if( insIfMiss ) {
              ArrayList prm = listFields(true);
              String sql = "select DokId from "+tableName+" where DokId = :dDokId and Kolejnosc = :dKolejnosc";
              boolean ida = false;
              if( getDokId() != null ) {
                  ida = SqlDbQueries.readStructOrNull(
                      conn, sql, prm, null, false ) != null ?
                      true : false;
              };
              if( ida ) {
                  sql = buildUpdateSql(false, tableName, keyColumns, columns);
                  SqlDbQueries.executeWrite( conn, sql, listFields(false), "", false );
              } else {
                  sql = buildInsertSql( tableName, columns, keyColumns );
                  SqlDbQueries.executeWrite( conn, sql, listFields(false), "", false );
              };
          } else {              
              String sql = buildInsertSql(tableName, columns, keyColumns);
              SqlDbQueries.executeWrite( conn, sql, listFields(false), "", false );
          }; 
          super.markAllSaved();
      } finally {                
          if( closeConnAfterIQ ) {
              conn.close();
          };
      };
  }  

  /**
   * Updates the row for this record's key, passing true as buildUpdateSql's first argument where
   * save passes false. executeWrite gets false as its close flag.
   */
  public void update(DbConnection conn)
          throws SqlParseException, DataException {
      
      String sql = buildUpdateSql(true, tableName, keyColumns, columns);
      SqlDbQueries.executeWrite( conn, sql, listFields(true), "", false );      
      super.markAllSaved();
      
  }  

  public void insert(DbConnection conn)
          throws SqlParseException, DataException {
      
      String sql = buildInsertSql(tableName, columns, keyColumns); 
      SqlDbQueries.executeWrite( conn, sql, listFields(false), "", false );
      super.markAllSaved();
      
  }
  
  /**
   * Records share a key when their DokIds compare equal and their Kolejnosc values match; for
   * example, (10, 1) and (10, 2) differ.
   */
  public boolean hasSameKey(RozliczaRecord a) {          
      if( getDokId().compareTo(a.getDokId()) != 0 ) return false;
      if( getKolejnosc() != a.getKolejnosc() ) return false;
      return true;              
  }
  
  /**
   * Requires the same key, an equal RozliczanyDokId, and a Rozliczenie whose compareTo returns
   * zero.
   */
  public boolean isSameAs(RozliczaRecord a) {          
      if( !hasSameKey(a) ) return false;
      if( getRozliczanyDokId()!=a.getRozliczanyDokId() ) return false;
      if( getRozliczenie().compareTo(a.getRozliczenie()) !=0 ) return false;
      return true;              
  }

  /**
   * The new record already carries the field set implied by the current hasTaxSettlement before
   * copyInto fills its map with this record's fields.
   */
  public Object clone() {
      RozliczaRecord a = new RozliczaRecord();
      super.copyInto( a.params );
      return (Object) a;
  }
  
}
