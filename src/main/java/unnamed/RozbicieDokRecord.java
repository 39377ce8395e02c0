/*
 * Maps rows of the RozbicieDok table onto a ParamBase field map; each row is keyed by DokId and
 * Stawka and carries the amounts Netto, Podatek, NettoDet and PodatekDet. Static helpers copy,
 * list, query and delete a document's rows through SqlDbQueries or DocBreakdownDao. The instance
 * methods write one record in one of two ways: as generated SQL (save), or as a FieldAccessor row
 * handed to DocBreakdownDao (saveWithTaxRate, saveTaxRateLinked). Every static database method and
 * every save method takes a closeConnAfterIQ flag, so callers chaining several calls pass false
 * until the last one. A record is marked saved only after its write returns without an exception.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Rekord dla tabeli RozbicieDok.
 */
public class RozbicieDokRecord extends ParamBase
                               implements Cloneable {
  
  /**
   * Key columns of RozbicieDok. save uses them to pick the parameters of its existence lookup, and
   * passes them to buildUpdateSql and buildInsertSql as the key list.
   */
  private static final String[] keyColumns = new String[]{
    "DokId", "Stawka"
  };
  
  /**
   * Duplicates every RozbicieDok row of sourceDocId under targetDocId with one insert ... select
   * statement. The column list is read from the database, so whatever columns the table has are
   * copied. When closeConnAfterIQ is set, the connection is closed in the finally block even if
   * the copy fails.
   */
  public static void copyForDocument(
      DbConnection conn,
      int sourceDocId,
      int targetDocId,
      boolean closeConnAfterIQ) {

    try {
      //skopiowanie rozbić dokumentu źródłowego na dokument docelowy
      HashSet columns = SqlDbQueries.getColumnNames(
          conn, "RozbicieDok", false);
      String colAll = "";
      String valAll = "";
      String val;
      // Both lists are built in the same pass over the set, so column i and value i stay paired
      // even though HashSet iteration order is unspecified.
      for( Iterator i=columns.iterator(); i.hasNext(); ) {
        val = (String)i.next();
        String col = val;
        // Only DokId is replaced, by the target id written as a literal number. Every other column
        // selects itself, so the copied rows keep their Stawka and amounts.
        if( col.equalsIgnoreCase( "DokId" )) {
          val = Integer.toString( targetDocId );
        };
        // Skips an empty column name; val is then empty too, unless the column is DokId.
        if(( col.length() > 0 ) && ( val.length()  > 0 )) {
          if( colAll.length() > 0 ) {
            colAll += ",";
          };
          if( valAll.length() > 0 ) {
            valAll += ",";
          };
          colAll += col;    
          valAll += val;          
        };        
      };
      // For example, columns {DokId, Stawka, Netto} and targetDocId 42 give "insert into
      // RozbicieDok (DokId,Stawka,Netto) select 42,Stawka,Netto from RozbicieDok where DokId =
      // :dDokId", in whatever order the set yields.
      String sql = 
        "insert into RozbicieDok (" + colAll + ")" + 
        " select " + valAll + 
        " from RozbicieDok" + 
        " where DokId = :dDokId"; 
      ArrayList prm = SqlDbQueries.newParamList();
      prm.add( SqlDbQueries.paramInt( "dDokId", sourceDocId ));
      // The close flag is passed as false so that closing happens once, in the finally block.
      SqlDbQueries.executeWrite( conn, sql, prm, "", false );
    } catch( Throwable t ) {
      // Any failure, including checked SQL exceptions, is wrapped in a new Exception that keeps
      // the message and cause. It is thrown through rethrowUnchecked because this method declares
      // no checked exceptions.
      throw rethrowUnchecked( new Exception( t.getMessage(), t ));
    } finally {
      if( closeConnAfterIQ ) {
        conn.close();
      };
    };    
  }
  
  /**
   * Returns an open row view of the Stawka values stored for docId. closeConnAfterIQ is handed to
   * openRowIterator rather than acted on here.
   */
  public static RefreshableView queryStawka(
      DbConnection conn,
      int docId,
      boolean closeConnAfterIQ) throws SqlParseException {
    
    String sql = "select Stawka from RozbicieDok where DokId = :dDokId";
    ArrayList prm = SqlDbQueries.newParamList();
    prm.add( SqlDbQueries.paramInt( "dDokId", docId ));
    return SqlDbQueries.openRowIterator(
      conn, sql, prm, null, closeConnAfterIQ );
    
  }

  /**
   * Removes the rows that match both docId and stawka; the close flag goes straight to
   * executeWrite.
   */
  public static void deleteByDocAndStawka( 
             DbConnection conn,
             int docId,
             int stawka,
             boolean closeConnAfterIQ)
         throws SqlParseException {

     String sql = "delete from RozbicieDok where DokId = :dDokId and Stawka = :dStawka";
     ArrayList prm = SqlDbQueries.newParamList();
     prm.add( SqlDbQueries.paramInt( "dDokId", docId ));
     prm.add( SqlDbQueries.paramInt( "dStawka", stawka ));
     SqlDbQueries.executeWrite( conn, sql, prm, "", closeConnAfterIQ );
           
  }
    
  /**
   * Reads the document's breakdown rows through DocBreakdownDao, passing false as its close flag,
   * and wraps each returned FieldAccessor in a record. No rows give an empty list. The connection
   * is closed afterwards only when closeConnAfterIQ is set, even if loading fails.
   */
  public static ArrayList loadAllForDocument(
      int docId, 
      DbConnection conn,
      boolean closeConnAfterIQ) throws SqlParseException, DataException {
      
      ArrayList rc = new ArrayList();
      try {
          ValueList3 ve
                  = DocBreakdownDao.loadBreakdowns( docId, conn, false );
          for( int i=0; i < ve.size(); i++ ) {
              FieldAccessor fa = (FieldAccessor) ve.getItem( i );
              RozbicieDokRecord r = new RozbicieDokRecord( fa );
              rc.add( (Object) r );
          };
      } finally {
          if( closeConnAfterIQ ) {
              conn.close();
          };
      };    
      return rc;
      
  }    
  
  /**
   * Defines the six fields against an empty FieldStruct.
   */
  public RozbicieDokRecord() {
    defineFields(new FieldStruct());
  }
  
  /**
   * Fills the fields from a row accessor, as loadAllForDocument does for each loaded row.
   */
  public RozbicieDokRecord(FieldAccessor a_fillBy_orig){
    defineFields( a_fillBy_orig );
  }
  
  /**
   * Writes this record as generated SQL. With insIfMiss, the row is first looked up by DokId and
   * Stawka, then updated if found or inserted if not. Without insIfMiss, an insert is always
   * issued. All fields are marked saved only after the write succeeds.
   */
  public void save(
    boolean insIfMiss, 
    DbConnection conn, 
    boolean closeConnAfterIQ) 
        throws SqlParseException, DataException {
    
    try {
      if( insIfMiss ) {
        ArrayList prm = listFieldsFiltered(true, keyColumns);
        String sql = "select DokId from RozbicieDok where DokId = :dDokId and Stawka = :dStawka";
        // A non-null struct means a row with this key already exists.
        boolean ida = SqlDbQueries.readStructOrNull(
            conn, sql, prm, null, false ) != null ?
                true : false;
        if( ida ) {
          // The update reuses prm, the same list built for the lookup, as its parameters.
          sql = buildUpdateSql(true, "RozbicieDok", keyColumns, new String[]{});
          SqlDbQueries.executeWrite( conn, sql, prm, "", false );
        } else {
          sql = buildInsertSql("RozbicieDok", new String[]{}, keyColumns );
          SqlDbQueries.executeWrite( conn, sql, listFields(false), "", false );
        };
      } else {        
        String sql = "";
        sql = buildInsertSql("RozbicieDok", new String[]{}, keyColumns );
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
   * Validates the key, then inserts the full row from toRow through DocBreakdownDao. DokId must be
   * positive. A negative Stawka fails the check unless it is one of the allowed values; for
   * example, Stawka -2 throws before any database call. closeConnAfterIQ drives the finally block,
   * while closeConnAiferIQ is only forwarded to insertBreakdown. A DataException from the insert
   * is rethrown as SqlParseException.
   */
  public void saveWithTaxRate( 
      DbConnection conn,
      boolean closeConnAfterIQ,
      Logger2  log,
      boolean closeConnAiferIQ) 
          throws SqlParseException {
      
      try {
          if( getDokId() <= 0 ) throw new SqlParseException( "Brak identyfikatora dokumentu" );
          // ujemne identyfikatory -1 i -3 są dopuszczalne
          if( (getStawka() < 0) &&
              (getStawka()!=-1) &&
              (getStawka()!=-3)) {
              throw new SqlParseException( "Brak identyfikatora stawki vat" );
          };
          
          try {
              DocBreakdownDao.insertBreakdown(
                  toRow(), conn, false, log, closeConnAiferIQ );
              markAllSaved();
          } catch( DataException e ) {
              throw new SqlParseException( e.getMessage(), e );
          };
      } finally {
          if( closeConnAfterIQ ) {
              conn.close();
          };
      };
          
  }

  /**
   * Saves the record through DocBreakdownDao, updating where it can. With insIfMiss, it loads the
   * document's breakdowns and looks for one whose stawka equals this record's. A match leads to an
   * update of the changed fields plus keys; no match leads to saveWithTaxRate, which inserts the
   * full row. Without insIfMiss it always updates. The key checks run before the try, so a
   * rejected key never closes the connection.
   */
  public void saveTaxRateLinked( 
      boolean insIfMiss,
      DbConnection conn,
      boolean closeConnAfterIQ,
      Logger2  log)
          throws SqlParseException {
      
      if( getDokId() <= 0 ) throw new SqlParseException( "Brak identyfikatora dokumentu" );
      // ujemne identyfikatory -1 i -3 są dopuszczalne
      if( (getStawka() < 0) &&
          (getStawka()!=-1) &&
          (getStawka()!=-3)) {
          throw new SqlParseException( "Brak identyfikatora stawki vat" );
      };
      
      try {
          if( insIfMiss ) {
              ValueList3 ve = DocBreakdownDao.loadBreakdowns(
                  getDokId(), conn, false );
              boolean ida = false;
              // The scan stops at the first matching rate. With no breakdowns at all, ida stays
              // false and the record is inserted.
              for( int i=0; i < ve.size(); i++ ) {
                  FieldAccessor fa = (FieldAccessor)ve.getItem( i );
                  if( fa.getInteger( "stawka" ).intValue() == getStawka() ) {
                      ida = true;
                      break;
                  };
              };
              if( ida ) {
                  DocBreakdownDao.updateBreakdown(
                      buildRow( true, true ), conn, closeConnAfterIQ, log, true );
              } else {
                  // Passes false as saveWithTaxRate's closeConnAfterIQ, leaving the finally block
                  // here to close the connection. The trailing true is the value it forwards to
                  // insertBreakdown.
                  saveWithTaxRate( conn, false, log, true );              
              };
          } else {
              DocBreakdownDao.updateBreakdown(
                  buildRow( true, true ), conn, closeConnAfterIQ, log, true );
          };
          markAllSaved();
      } catch( DataException e ) {
          throw new SqlParseException( e.getMessage(), e );
      } finally {            
          if( closeConnAfterIQ ) {
              conn.close();
          };
      };
          
  }
  
  /**
   * Builds a new record and discards the fields its constructor defined. It then refills the map
   * with the result of copy() on each field, keyed by the copied field's own name.
   */
  public Object clone() {
      RozbicieDokRecord a = new RozbicieDokRecord();      
      a.params.clear();        
      String key;
      FieldBase fa;
      for( Iterator i=params.keySet().iterator(); i.hasNext(); ) {
        key = (String)i.next();
        fa = ((FieldBase)params.get(key)).copy();
        a.params.put( fa.getName(), fa );
      };      
      return (Object)a;
  }
  
  /**
   * Full row: every field, keys included, whether changed or not.
   */
  public FieldAccessor toRow() {      
      return buildRow( false, true );
  }  

  /**
   * Converts the field map to a FieldStruct. includeKeys decides whether DokId and Stawka go in,
   * and when they do they are added whether or not they changed. Other fields go in when
   * changedOnly is false or the field is changed. INumber values become BigDecimal, Integer values
   * are copied, and null or other values are left out. For example, buildRow(true, true) after
   * changing only Netto yields DokId, Stawka and Netto.
   */
  private FieldAccessor buildRow( 
      boolean changedOnly, boolean includeKeys ) {      
      FieldStruct a = new FieldStruct();      
      FieldBase fb;
      for( Iterator i=this.params.values().iterator(); i.hasNext(); ) {
          fb = (FieldBase)i.next();
          //bez includeKeys pomijane są pola dokid i stawka
          //z includeKeys dodawane są również pola kluczowe
          if((!includeKeys) && (fb.getName().compareToIgnoreCase( "dokid" )==0)) {
              continue;
          } else 
          if( (includeKeys) && (fb.getName().compareToIgnoreCase( "dokid" )==0)) {
              // Key fields then fall through to the changedOnly test below, which may set the same
              // Integer again.
              a.setInteger( fb.getName(), (Integer) fb.getValue() );
          } else              
          if((!includeKeys) && (fb.getName().compareToIgnoreCase( "Stawka" )==0)) {
              continue;
          } else 
          if( (includeKeys) && (fb.getName().compareToIgnoreCase( "Stawka" )==0)) {
              a.setInteger( fb.getName(), (Integer) fb.getValue() );   
          };
          if( (!changedOnly) || (fb.isChanged()) ) {
              if( fb.getValue() instanceof INumber ) {
                  a.setBigDecimal(
                      fb.getName(), ((INumber)fb.getValue()).asBigDecimal() );
              } else
              if( fb.getValue() instanceof Integer ) {
                  a.setInteger( fb.getName(), (Integer)fb.getValue() );
              };
          };
      };
      return (FieldAccessor)a;
  }
  
  public void setDokId(int dokId) {    
    super.setInteger( "dokid", Integer.valueOf(dokId) );
  }
    
  public int getDokId() {    
    return super.getInteger( "dokid" );
  }
    
  public void setStawka(int stawka) {
    super.setInteger( "Stawka", Integer.valueOf(stawka) );
  }
  
  public int getStawka() { 
    return super.getInteger( "Stawka" );
  }
    
  public void setNetto(INumber netto) {
    super.setNumber( "Netto", netto );
  }
    
  public INumber getNetto() {  
    return super.getNumber( "Netto" );
  }
  
  public void setNettoOptional(INumber netto) {
    super.putNumber( "Netto", netto );
  }
  
  public void setPodatek(INumber podatek) {
    super.setNumber( "Podatek", podatek );
  }
    
  public INumber getPodatek() {  
    return super.getNumber( "Podatek" );
  }
  
  public void setPodatekOptional(INumber podatek) {
    super.putNumber( "Podatek", podatek );
  }

  public void setNettoDet(INumber nettoDet) {
    super.setNumber( "NettoDet", nettoDet );
  }
    
  public INumber getNettoDet() {  
    return super.getNumber( "NettoDet" );
  }
  
  public void setNettoDetOptional(INumber nettoDet) {
    super.putNumber( "Nettodet", nettoDet );
  }
  
  public void setPodatekDet(INumber podatekDet) {
    super.setNumber( "PodatekDet", podatekDet );
  }
    
  public INumber getPodatekDet() {  
    return super.getNumber( "PodatekDet" );
  }
  
  public void setPodatekDetOptional(INumber podatekDet) {
    super.putNumber( "PodatekDet", podatekDet );
  }
    
  /**
   * Replaces params with a new map, then defines the two integer keys and the four amounts, each
   * taking its value from a_fillBy_orig.
   */
  protected void defineFields(FieldAccessor a_fillBy_orig){
    params = new HashMap();
    defineInteger( "DokId", a_fillBy_orig );
    defineInteger( "Stawka", a_fillBy_orig );
    defineNumber( "Netto", a_fillBy_orig );
    defineNumber( "Podatek", a_fillBy_orig );
    defineNumber( "NettoDet", a_fillBy_orig );
    defineNumber( "PodatekDet", a_fillBy_orig );
  }
  
  // rzuca wyjątek sprawdzany bez deklarowania go w sygnaturze
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // The cast to T is erased and checks nothing at run time, so the given Throwable is thrown as
    // is. The RuntimeException return type is never produced; it only lets callers write throw
    // rethrowUnchecked(...).
    throw (T) thrown;
  }
  
}
