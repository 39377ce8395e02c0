/*
 * Models one row of the NumDok table: an integer TypNumeru key, an integer counter Licznik and a
 * string Format, all held in the name-keyed params map that ParamBase provides. Both constructors
 * fill that map through loadFrom, either from a database record or from an empty FieldStruct. save
 * writes the map back as an UPDATE or an INSERT, and findByTypNumeru reads a single row by its
 * key. clone copies the map into a fresh instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class DocNumbering extends ParamBase implements Cloneable
  {
  //-------------------------------------------------------------------------------------------------
  private static String[] keyColumns = { "TypNumeru" };

  private static String tableName = "NumDok";
  //-------------------------------------------------------------------------------------------------
  /** Domyœlny konstruktor. Tworzy pusty obiekt typu numeracji dokumentu.
      */
  public DocNumbering()
    {
    loadFrom( new FieldStruct() );
    }
  //-------------------------------------------------------------------------------------------------
  /** Tworzy obiekt typu numeracji dokumentu bazodanowej na podstawie bie¿¹cego rekordu
      pochodz¹cego z widoku [NumDok].
 
      @param rekord - bie¿¹cy rekord pochodz¹cy z tabeli [NumDok].
      */
  public DocNumbering( FieldAccessor rekord )
    {
    loadFrom( rekord );
    }
  //-------------------------------------------------------------------------------------------------
  private void loadFrom( FieldAccessor rekord )
    {
    // A fresh map is created on every load, so values from any earlier load are dropped rather
    // than merged.
    params = new HashMap();

    defineInteger( "TypNumeru", rekord );
    defineInteger( "Licznik", rekord );
    defineString( "Format", rekord );

    markAllSaved();
    }
  //-------------------------------------------------------------------------------------------------
  public void save( boolean czyJestWTabeli, DbConnection fdd, boolean commit )
    throws SqlParseException, DataException 
    {
    try {
      // When the caller says the row exists, the key is still looked up first. A row missing from
      // the table therefore gets an INSERT instead of an UPDATE that would touch nothing. When the
      // flag is false, the code inserts with no lookup at all.
      if (czyJestWTabeli)
        {
        // uaktualnij modyfikowane parametry
        ArrayList fields = listFieldsFiltered( true, keyColumns );

        String selectKeySql = "select TypNumeru from " + tableName +
                       " where TypNumeru = :dTypNumeru";
        // The same field list serves as the query's parameters, so it has to carry the value bound
        // to :dTypNumeru.
        boolean czyRekordIstnieje = SqlDbQueries.readStructOrNull( fdd, selectKeySql, fields, null, false ) != null;
        if (czyRekordIstnieje)
          {
          String updateSql = buildUpdateSql( true, tableName, keyColumns, new String[] { } );
          // Each individual read and write passes commit as false. The caller's commit flag only
          // decides whether the connection is closed in the finally block.
          SqlDbQueries.executeWrite( fdd, updateSql, fields, "", false );
          }
        else 
          {
          String insertSql = buildInsertSql( tableName, new String[] { } );
          SqlDbQueries.executeWrite( fdd, insertSql, listFields( false ), "", false );
          }
        }
      else
        {
        // zapisz parametry do nowego rekordu w bazie danych
        String insertSql = buildInsertSql( tableName, new String[] { } );
        SqlDbQueries.executeWrite( fdd, insertSql, listFields( false ), "", false );
        }

      // resetAll runs only after a successful write, because an exception jumps straight to
      // finally.
      resetAll();
      } 
    finally 
      {
      // With commit true, fdd is closed whether or not the write succeeded.
      if (commit)
        fdd.close();
      }
    }
  //---------------------------------------------------------------------------
  /**
   * Tworzenie kopii obiektu
   */
  @Override
  public Object clone()
    {
    DocNumbering out = new DocNumbering();
    // The new instance's map is filled from this one's, so the clone starts with the same field
    // values.
    super.copyInto( out.params );
    return out;
    }
  //-------------------------------------------------------------------------------------------------
  public void setTypNumeru( int typNumeru ) { setInteger( "TypNumeru", typNumeru ); }

  public void setLicznik( int licznik ) { setInteger( "Licznik", licznik ); }
  public int getLicznik() { return getInteger( "Licznik" ); }

  public void setFormat( String format ) { setString( "Format", format ); }
  public String getFormat() { return getString( "Format" ); }
  //-------------------------------------------------------------------------------------------------
  public static DocNumbering findByTypNumeru( DbConnection fddVst, int typNumeru,
                                              boolean commit ) 
    throws SqlParseException
    { 
    DocNumbering result = null;

    ArrayList params = SqlDbQueries.newParamList();
    FieldAccessor rec;
    String sql = "select * from " + tableName + 
                 " where TypNumeru = :dTypNumeru";

    // The parameter name must match the :dTypNumeru placeholder in the SQL.
    params.add( SqlDbQueries.paramInt( "dTypNumeru", typNumeru ) );
    rec = SqlDbQueries.readStructOrNull( fddVst, sql, params, null, commit );
    // When no row matches, result stays null, and callers must handle a null return.
    if (rec != null)
      result = new DocNumbering( rec );

    return result;
    }
  //-------------------------------------------------------------------------------------------------
  } // class DocNumbering
