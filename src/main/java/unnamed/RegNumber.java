package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reprezentacja dla wpisu w tabeli NrRej
 */
public class RegNumber extends ParamBase implements Cloneable
  {
  /**
   * Cached result of the last loadTableExists call; false until that runs.
   */
  private static boolean _NrRej;

  public static boolean czyIstniejeTabelaNrRej()
    {
    return _NrRej;
    }
  /**
   * Czy istnieje we wskazanej bazie danych tabela [NrRej] ?
   * 
   * @param fdd - baza danych, w kontekœcie której sprawdzona powinna byæ bie¿¹ca struktura.
   */
  public static void loadTableExists( DbConnection fdd, boolean commit ) throws DataException
    {
    _NrRej = SqlDbQueries.tableExists( "NrRej", fdd, commit );
    }
  //---------------------------------------------------------------------------
    // ========================================================================== //
    /**
     * Czy dwa wpisy w tabeli NrRej s¹ wpisami o tym samym kluczu ?
     * 
     * @param wpisA - pierwszy wpis.
     * @param wpisB - drugi wpis.
     * @return true gdy obiekty maj¹ ten sam klucz, w przeciwnym razie false.
     */
    public static boolean hasSameKey( RegNumber wpisA, RegNumber wpisB ) 
      {
      // Assumes non-null KontrId on both entries; a null throws NullPointerException.
      if (wpisA.getKontrId().compareTo(wpisB.getKontrId()) != 0)
        return false;
      // The format comparison ignores case, so "ab" and "AB" count as the same key.
      if (!wpisA.getNrFormat().equalsIgnoreCase( wpisB.getNrFormat() ))
        return false;

      return true;
      }
    //---------------------------------------------------------------------------
    /**
     * Czy dwa wpisy w tabeli NrRej s¹ wpisami o tym samym numerze ?
     * 
     * @param wpisA - pierwszy wpis.
     * @param wpisB - drugi wpis.
     * @return true gdy obiekty maj¹ ten sam numer, w przeciwnym razie false.
     */
    public static boolean hasSameNumber( RegNumber wpisA, RegNumber wpisB )
      {
      // WyborKart and NrWpisany must both be non-null; the number text also ignores case.
      if (wpisA.getWyborKart().compareTo(wpisB.getWyborKart()) != 0)
        return false;

      if (!wpisA.getNrWpisany().equalsIgnoreCase( wpisB.getNrWpisany() ))
        return false;

      return true;
      }
  // ========================================================================== //
// deklaracja tabeli i pól
  private String[] keyColumns = { "KontrId", "NrFormat" };
  private String[] sortColumns = { };
  private String tableName = "NrRej";
  //---------------------------------------------------------------------------
    /**
     * Wyszukuje w tabeli zestaw wpisów powi¹zanych z
     * wyspecyfikowanym kontrahentem, o wartości WyborKart równej 0.
     * 
     * @param fdd - baza danych.
     * @param kontrId - identyfikator kontrahenta.
     * @return Lista wpisów z tabeli NrRej dla kontrahenta identyfikowanego przez kontrId.
     */
    public static ArrayList findByKontr( DbConnection fdd, int kontrId, boolean commit ) throws SqlParseException, DataException
      {
      // Only entries with WyborKart 0 are returned.
      String sql = "SELECT * FROM NrRej WHERE KontrId = :dKontrId AND WyborKart = :dWyborKart ";
      ArrayList params = SqlDbQueries.newParamList();
      params.add( SqlDbQueries.paramInt( "dKontrId", kontrId ) );
      params.add( SqlDbQueries.paramInt( "dWyborKart", 0 ) );

      RefreshableView rows = SqlDbQueries.openRowIterator( fdd, sql, params, null, commit );
      ArrayList result = new ArrayList();
      try
        {
        while (rows.next())
          {
          RegNumber record = new RegNumber( rows.getModel() );
          result.add(record);
          }
        }
      finally
        {
        // The rows are closed even when building a record fails.
        if (rows != null)
          rows.close();
        }
      return result;
      }
  //---------------------------------------------------------------------------
    /**
     * Zwraca zestaw wpisów z tabeli NrRej dla kontrahenta wraz z ich kluczami.
     * 
     * @param fddVst - baza danych, z której odczytany zostanie zestaw wpisów w tabeli NrRej.
     * @return zestaw wpisów z tabeli NrRej dla kontrahenta.
     */
    public static HashMap mapByKey( DbConnection fddVst, int kontrId, boolean commit ) throws SqlParseException, DataException
      {
      String sql = "select * from NrRej where KontrId = :dKontrId";
      ArrayList params = SqlDbQueries.newParamList();
      params.add( SqlDbQueries.paramInt( "dKontrId", kontrId ) );
      RefreshableView rows = SqlDbQueries.openRowIterator( fddVst, sql, params, 
                                                              null, commit );
      HashMap map = new HashMap();
      try
        {
        while (rows.next())
          {
          RegNumber model = new RegNumber( rows.getModel() );
          // Entries with the same KontrId and NrFormat text overwrite each other, so only the last
          // one is kept.
          map.put( model.getKey(), model );
          }
        }
      finally 
        {
        if (rows != null)
          rows.close();
        }
      
      return map;
      }
    //---------------------------------------------------------------------------
    /**
     * Metoda usuwa z tabeli NrRej wszystkie wpisy zwi¹zane z kontrahentem,
     * którego identyfikuje <code>kontrId</code> i o takim numerze formatu
     * <code>nrFormat</code>.
     * 
     * @param fddWew - baza danych, z której usuniête zostan¹ wpisy identyfikowane przez kontrId i nrFormat.
     * @param kontrId
     *          - identyfikator kontrahenta, któremu przypisane s¹ numery identyfikowane przez {@code nrFormat}.
     * @param nrFormat
     *          - dla kontrahenta identyfikowanego przez {@code kontrId}, kod numeru, który ma zostaæ usuniêty.
     */
    public static void deleteByFormat( DbConnection fddWew, int kontrId, String nrFormat, 
                                       boolean commit ) throws SqlParseException 
      {
      // The comparison here uses the database's own rules for NrFormat, which may differ from the
      // case-insensitive check in hasSameKey.
      String sql = "DELETE FROM NrRej WHERE KontrId = :dKontrId AND NrFormat = :dNrFormat";
      ArrayList params = SqlDbQueries.newParamList();
      params.add( SqlDbQueries.paramInt( "dKontrId", kontrId ) );
      params.add( SqlDbQueries.paramString( "dNrFormat", nrFormat ) );
      SqlDbQueries.executeWrite( fddWew, sql, params, "", commit );
      }
    //------------------------------------------------------------------------------
    /**
     * Stworzenie nowego obiektu na podstawie obiektu znajduj¹cego siê
     * aktualnie tablicy bazy danych
     * 
     * @param fields 
     */
    public RegNumber( FieldAccessor fields )
      {
      loadFrom( fields );
      }
    //---------------------------------------------------------------------------
    /**
     * Tworzenie nowego, pustego wpisu
     */
    public RegNumber()
      {
      loadFrom( new FieldStruct() );
      }
    //---------------------------------------------------------------------------
    /**
     * Inicjalizacja parametrów obiektu danymi odczytywanymi z bazy danych
     * 
     * @param fields 
     */
    private void loadFrom( FieldAccessor fields )
      {
      params = new HashMap();
  
      defineInteger( "KontrId", fields );  
      defineString( "NrFormat", fields );
      defineString( "NrWpisany", fields );
      defineInteger( "WyborKart", fields );

      // Loaded values count as saved, so a fresh object reports no pending changes.
      markAllSaved();
      }
    //---------------------------------------------------------------------------
    /**
     * Zapis do bazy danych. Jak par. bêdzie prawdziwy to odpowiednik UPDATE, jeœli fałszywy to INSERT
     * 
     * @param czyJestWTabeli
     * @param fddWew
     */
    public void save( boolean czyJestWTabeli, DbConnection fddWew, boolean commit  ) throws SqlParseException, DataException 
      {
        try
          {
          if (czyJestWTabeli)
            {
            // uaktualnij modyfikowane wpisy
            ArrayList fieldsToUpdate = listFields( false );
  
            String selectKeySql = "SELECT NrFormat from " + tableName
                                      + " WHERE KontrId = :dKontrId AND NrFormat = :dNrFormat";
            // An existence check against the current key picks UPDATE or INSERT, so true is safe
            // to pass even for new rows.
            boolean czyRekordIstnieje = SqlDbQueries.readStructOrNull( fddWew, selectKeySql, fieldsToUpdate, null, false ) != null;
            if (czyRekordIstnieje)
              {
              String updateSql = buildUpdateSql( true, tableName, keyColumns, sortColumns );
              SqlDbQueries.executeWrite( fddWew, updateSql, fieldsToUpdate, "", false );
              }
            else
              {
              // Built from the same key and sort columns as the UPDATE, so both branches write the
              // same set of columns.
              String insertSql = buildInsertSql( tableName, sortColumns, keyColumns );
              SqlDbQueries.executeWrite( fddWew, insertSql, listFields( false ), "", false );
              }
            }
          else
            {
            // zapisz modyfikowane wpisy w bazie danych NrRej
            String insertSql = buildInsertSql( tableName, sortColumns, keyColumns );
            SqlDbQueries.executeWrite( fddWew, insertSql, listFields( false ), "", false );
            }
    
          resetAll();
          }
        finally 
          {
          // commit closes fddWew in every case, including after an exception.
          if (commit)
            fddWew.close();
          }
      }
    //---------------------------------------------------------------------------
    /**
     * Zwraca dla tej instancji wartoœæ zestawu wartoœci pi¹tek (kontrId,nrFormat)
     * identyfikuj¹cy wpis w tabeli w postaci ci¹gu znaków.
     * 
     * @return zestaw wartoœci pi¹tek dla danego klucza tego rekordu.
     */
    public String getKey()
      {
      // The joined key values identify the entry, for example in mapByKey; two entries with equal
      // values collide there.
      return super.joinValues( keyColumns );
      }
    //---------------------------------------------------------------------------
    /**
     * Parametr: kontrId.
     * 
     * @param kontrId - id kontrahenta.
     */
    public void setKontrId( Integer kontrId ) { setInteger( "KontrId", kontrId ); }
    /**
     * @return ID kontrahenta.
     */
    public Integer getKontrId() { return getInteger( "KontrId" ); }
    //-----------------------------------------------------------
    /**
     * Parametr: NrFormat.
     */
      public void setNrFormat( String nrFormat ) { setString( "NrFormat", nrFormat ); }
    /**
     * @return NrFormat
     */
    public String getNrFormat() { return getString( "NrFormat" ); }
    //-----------------------------------------------------------
    /**
     * Parametr: NrWpisany.
     */
      public void setNrWpisany( String nrWpisany ) { setString( "NrWpisany", nrWpisany ); }
    /**
     * @return NrWpisany
     */
    public String getNrWpisany() { return getString( "NrWpisany" ); }
    //-----------------------------------------------------------
    /**
     * Parametr: WyborKart.
     */
      public void setWyborKart( Integer wyborKart ) { setInteger( "WyborKart", wyborKart ); }
    /**
     * @return WyborKart
     */
    public Integer getWyborKart() { return getInteger( "WyborKart" ); }
    //-----------------------------------------------------------
    /**
     * Zwraca rekord reprezentuj¹cy ten obiekt w tabeli
     */
    @Override
    public FieldAccessor toRecord( boolean forUpdate ) throws DataException
      {
      // Defers to ParamBase; forUpdate is passed on unchanged.
      return super.toRecord( forUpdate );
      }
    //---------------------------------------------------------------------------
    /**
     * Tworzenie kopii obiektu
     */
    @Override
    public Object clone()
      {
      RegNumber out = new RegNumber();
      // Parameters are copied into the new object's map, not shared between the two objects.
      super.copyInto( out.params );
      return out;
      }
  } // class RegNumber
