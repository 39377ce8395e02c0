/*
 * Maps rows of RozliczeniePartii onto a ParamBase field map. Each row pairs a Roz side (RozDokId,
 * RozKolejnosc) with a Prt side (PrtDokId, PrtKolejnosc) and holds an amount Rozliczenie.
 * buildParams turns the current field values into one named-parameter list. save uses that list
 * for its existence lookup, its update and its insert alike, all with fixed SQL text. The two
 * static deletes remove rows by either side's document and sequence pair.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Rekord dla tabeli RozliczeniePartii
 */
public class RozliczeniePartiiRecord extends ParamBase
                             implements Cloneable {
    
  public RozliczeniePartiiRecord() {
    defineFields(new FieldStruct());
  }
  
  public RozliczeniePartiiRecord(FieldAccessor accessorFillBy) {
      defineFields(accessorFillBy);
  }
  
  public void setRozDokId(int rozDokId) {
      setInteger("RozDokId", rozDokId);
  }
  
  public int getRozDokId() {
      return getInteger("RozDokId");
  }
  
  public int getRozKolejnosc() {
      return getInteger("RozKolejnosc");
  }
  
  public void setPrtDokId(int prtDokId) {
      setInteger("PrtDokId", prtDokId);
  }
  
  public int getPrtDokId() {
      return getInteger("PrtDokId");
  }
  
  public int getPrtKolejnosc() {
      return getInteger("PrtKolejnosc");
  }
  
  public INumber getRozliczenie() {
      return getNumber("Rozliczenie");
  }
  
  private void defineFields(FieldAccessor accessorFillBy){
      params = new HashMap();
      defineInteger("RozDokId", accessorFillBy);
      defineInteger("RozKolejnosc", accessorFillBy);
      defineInteger("PrtDokId", accessorFillBy);
      defineInteger("PrtKolejnosc", accessorFillBy);
      defineNumber("Rozliczenie", accessorFillBy);
  }

  /**
   * Binds all five fields in one list. The lookup uses only the four key names, while the update
   * and insert also use dRozliczenie.
   */
  private ArrayList buildParams() throws SqlParseException {
      ArrayList prm = SqlDbQueries.newParamList();
      prm.add( SqlDbQueries.paramInt( "dRozDokId", getRozDokId() ));
      prm.add( SqlDbQueries.paramInt( "dRozKolejnosc", getRozKolejnosc() ));
      prm.add( SqlDbQueries.paramInt( "dPrtDokId", getPrtDokId() ));
      prm.add( SqlDbQueries.paramInt( "dPrtKolejnosc", getPrtKolejnosc() ));
      prm.add( SqlDbQueries.paramNumber( "dRozliczenie", getRozliczenie() ));
      return prm;
  }  
  
  /**
   * With insIfMiss, a row with the same four key values gets the new Rozliczenie if it exists and
   * is inserted otherwise. Without insIfMiss, the row is inserted directly. Fields are marked
   * saved only after the write returns. When closeConnAfterIQ is set, the connection is closed at
   * the end, even on failure.
   */
  public void save(
          boolean insIfMiss, 
          DbConnection conn, 
          boolean closeConnAfterIQ,
          Logger2 log ) 
              throws SqlParseException {
      
      try {
          if( insIfMiss ) {
              ArrayList prm = buildParams();
              // A non-null result means a row with all four key values already exists.
              String sql = "select RozDokId from RozliczeniePartii where RozDokId = :dRozDokId and "+                             "RozKolejnosc = :dRozKolejnosc and PrtDokId = :dPrtDokId and PrtKolejnosc = "+                             ":dPrtKolejnosc";                        
              boolean ida = SqlDbQueries.readStructOrNull(
                  conn, sql, prm, null, false ) != null ?
                      true : false;
              if( ida ) {
                  // Only Rozliczenie changes; the four key columns serve as the match.
                  sql = "update RozliczeniePartii set Rozliczenie = :dRozliczenie where"+                         " RozDokId = :dRozDokId"+                          " and RozKolejnosc = :dRozKolejnosc"+                         " and PrtDokId = :dPrtDokId"+                         " and PrtKolejnosc = :dPrtKolejnosc";
                  SqlDbQueries.executeWrite( conn, sql, prm, "", false );
              } else {
                  sql = "insert into RozliczeniePartii"+
                    " (RozDokId, RozKolejnosc, PrtDokId, PrtKolejnosc, Rozliczenie) "+
                    " values"+
                    " (:dRozDokId, :dRozKolejnosc, :dPrtDokId, :dPrtKolejnosc, :dRozliczenie)";
                  SqlDbQueries.executeWrite( conn, sql, prm, "", false );
              };
          } else {              
              String sql = 
                  "insert into RozliczeniePartii"+
                  " (RozDokId, RozKolejnosc, PrtDokId, PrtKolejnosc, Rozliczenie) "+
                  " values"+
                  " (:dRozDokId, :dRozKolejnosc, :dPrtDokId, :dPrtKolejnosc, :dRozliczenie)";
              SqlDbQueries.executeWrite( conn, sql, buildParams(), "", false );
          }; 
          super.markAllSaved();
      } finally {                
          if( closeConnAfterIQ ) {
              conn.close();
          };
      };
      
  }
  
  /**
   * Copies this record's fields into a freshly defined record with copyInto.
   */
  public Object clone() {
      RozliczeniePartiiRecord a = new RozliczeniePartiiRecord();
      super.copyInto( a.params );
      return (Object) a;
  }    
  
  /**
   * Deletes every row whose Roz side equals docId and kolejnosc; the close flag goes to
   * executeWrite.
   */
  public static void deleteByRozDokId(
          DbConnection conn,
          int docId,
          int kolejnosc,
          boolean closeConnAfterIQ )
              throws SqlParseException {
       
      String sql = "delete from RozliczeniePartii where RozDokId = :dDokId and RozKolejnosc = :dKolejnosc";
      ArrayList prm = SqlDbQueries.newParamList();
      prm.add( SqlDbQueries.paramInt( "dDokId", docId ));
      prm.add( SqlDbQueries.paramInt( "dKolejnosc", kolejnosc ));
      SqlDbQueries.executeWrite( conn, sql, prm, "", closeConnAfterIQ );
      
  }
  
  /**
   * Same as deleteByRozDokId, but matches the Prt side columns.
   */
  public static void deleteByPrtDok(
          DbConnection conn,
          int docId,
          int kolejnosc,
          boolean closeConnAfterIQ)
              throws SqlParseException {
      
      String sql = "delete from RozliczeniePartii where PrtDokId = :dDokId and PrtKolejnosc = :dKolejnosc";
      ArrayList prm = SqlDbQueries.newParamList();
      prm.add( SqlDbQueries.paramInt( "dDokId", docId ));
      prm.add( SqlDbQueries.paramInt( "dKolejnosc", kolejnosc ));
      SqlDbQueries.executeWrite( conn, sql, prm, "", closeConnAfterIQ );            
      
  }
    
}
