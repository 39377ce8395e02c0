package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reprezentacja dla wpisu w tabeli NrRejKarta
 */
public class RegNumberCard extends ParamBase implements Cloneable 
  {
    // ========================================================================== //
      /**
       * Czy dwa wpisy w tabeli NrRejKarta s¹ wpisami o tym samym zbiorze
       * wartoœci dla swoich parametrów kluczowych.
       * 
       * @param wpisA - pierwszy wpis.
       * @param wpisB - drugi wpis.
       * @return czy dwa wpisy w tabeli NrRejKarta s¹ wpisami o tym samym zbiorze
       * wartoœci dla swoich parametrów kluczowych.
       */
      public static boolean hasSameKey( RegNumberCard wpisA, RegNumberCard wpisB ) 
        {
        // All three key parts must be non-null; NrFormat is compared ignoring case.
        if (wpisA.getKontrId().compareTo(wpisB.getKontrId()) != 0)
          return false;

        if (wpisA.getKartaId().compareTo(wpisB.getKartaId()) != 0)
          return false;

        if (!wpisA.getNrFormat().equalsIgnoreCase( wpisB.getNrFormat() ))
          return false;

        return true;
        }
  //---------------------------------------------------------------------------
    private static boolean _NrRejKarta;

    /**
     * Czy istnieje we wskazanej bazie danych tabela [NrRejKarta] ?
     * 
     * @param fdd - baza danych, w kontekœcie której sprawdzona powinna byæ bie¿¹ca struktura.
     */
    public static void loadTableExists( DbConnection fdd, boolean commit ) throws DataException
      {
      // The result is stored in a static field shared by all instances and overwritten on each
      // call.
      _NrRejKarta = SqlDbQueries.tableExists( "NrRejKarta", fdd, commit );
      }
    //---------------------------------------------------------------------------
    /**
     * Wyszukuje w tabeli zestaw wszystkich wpisów powi¹zanych z
     * wyspecyfikowanym kontrahentem.
     * 
     * @param fdd - baza danych.
     * @param kontrId - identyfikator kontrahenta.
     * @return zestaw wpisów na tabeli NrRejKarta zwi¹zanych z kontrahentem identyfikowanym przez kontrId.
     */
    public static ArrayList findByKontr( DbConnection fdd, int kontrId, boolean commit ) throws SqlParseException, DataException2, DataException
      {
      String sql = "SELECT * FROM NrRejKarta WHERE KontrId = :dKontrId";
      ArrayList params = SqlDbQueries.newParamList();
      params.add( SqlDbQueries.paramInt( "dKontrId", kontrId ) );
      RefreshableView rows = SqlDbQueries.openRowIterator( fdd, sql, params, null, commit );
      ArrayList result = new ArrayList();
      try
        {
        while (rows.next())
          {
          result.add(new RegNumberCard( rows.getModel() ));
          }
        }
      finally
        {
        // The rows are closed even if constructing an entry throws.
        if (rows != null)
          rows.close();
        }
      return result;
      }
    //---------------------------------------------------------------------------
    /**
     * Usuwa wpis dla podanego kontrahenta, numeru formatu i karty.
     */
    public static void deleteByFormatAndCard( DbConnection fddWew, int kontrId, 
                                   String nrFormat, int kartaId, boolean commit )
      throws SqlParseException
      {
      String sql = "DELETE FROM NrRejKarta WHERE KontrId = :dKontrId" + 
                     " AND NrFormat = :dNrFormat AND KartaId= :dKartaId";
      ArrayList params = SqlDbQueries.newParamList();
      params.add( SqlDbQueries.paramInt( "dKontrId", kontrId ) );
      params.add( SqlDbQueries.paramString( "dNrFormat", nrFormat ) );
      params.add( SqlDbQueries.paramInt( "dKartaId", kartaId ) );
      // Removes only the one card entry; deleteByFormat removes every card for the format.
      SqlDbQueries.executeWrite( fddWew, sql, params, "", commit );
      }
      
    //------------------------------------------------------------------------------
    /**
    * @param fddWew
    */
    public static void deleteByFormat( DbConnection fddWew, int kontrId, 
                                       String nrFormat, boolean commit )
      throws SqlParseException
      {
      String sql = "delete from NrRejKarta where KontrId = :dKontrId and NrFormat = :dNrFormat";
      ArrayList params = SqlDbQueries.newParamList();
      params.add( SqlDbQueries.paramInt( "dKontrId", kontrId ) );
      params.add( SqlDbQueries.paramString( "dNrFormat", nrFormat ) );
      SqlDbQueries.executeWrite( fddWew, sql, params, "", commit );
      }
    //------------------------------------------------------------------------------
    /**
     * Zwraca zestaw wpisów z tabeli NrRejKarta dla kontrahenta wraz z ich kluczami.
     * 
     * @param fddVst - baza danych, z której odczytany zostanie zestaw wpisów w tabeli NrRejKarta.
     * @return zestaw wpisów z tabeli NrRejKarta dla kontrahenta.
     */
    public static HashMap mapByKontr( DbConnection fddVst, int kontrId, boolean commit ) throws SqlParseException, DataException
      {
      String sql = "select * from NrRejKarta where KontrId = :dKontrId";
      ArrayList params = SqlDbQueries.newParamList();
      params.add( SqlDbQueries.paramInt( "dKontrId", kontrId ) );
      RefreshableView rows = SqlDbQueries.openRowIterator( fddVst, sql, params, 
                                                              null, commit );
      HashMap map = new HashMap();
      try
        {
        while (rows.next())
          {
          RegNumberCard model = new RegNumberCard( rows.getModel() );
          // Entries with an equal (KontrId, NrFormat, KartaId) key overwrite each other in the
          // map.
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

  // deklaracja tabeli i pól
  //---------------------------------------------------------------------------
  private String[] keyColumns = { "KontrId", "NrFormat", "KartaId" };
  //---------------------------------------------------------------------------
  private String[] sortColumns = { };
  //---------------------------------------------------------------------------
  private String tableName = "NrRejKarta";
  //---------------------------------------------------------------------------
  // ctor
  //---------------------------------------------------------------------------
  /**
   * Tworzenie nowego, pustego wpisu
   */
  public RegNumberCard()
    {
    loadFrom( new FieldStruct() );
    }
  //---------------------------------------------------------------------------
  /**
   * Stworzenie nowego obiektu na podstawie obiektu znajduj¹cego siê
   * aktualnie tablicy bazy danych
   * 
   * @param fields 
   */
  public RegNumberCard( FieldAccessor fields )
    {
    loadFrom( fields );
    }
  //---------------------------------------------------------------------------
  // private 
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
    defineInteger( "KartaId", fields );
  
    // Loaded values count as saved, so later setters mark only what the caller changed.
    markAllSaved();
    }
  //---------------------------------------------------------------------------
  // public 
  //---------------------------------------------------------------------------
  /**
   * Zapis do bazy danych. Gdy par. jest prawdziwy, wpis jest dodawany tylko wtedy,
   * gdy jeszcze nie istnieje; gdy fałszywy, zawsze INSERT
   */
  public void save( boolean czyJestWTabeli, DbConnection fddWew, boolean commit )
    throws SqlParseException, DataException 
    {
      try
        {
        if (czyJestWTabeli)
          {
          ArrayList fields = listFields( false );

          String selectKeySql = "SELECT NrFormat from " + tableName +
                                    " WHERE KontrId = :dKontrId" + 
                                    " AND NrFormat = :dNrFormat AND kartaId=:dKartaId ";
          // The lookup binds dKartaId as well, so all three key parameters must be in the field
          // list.
          boolean czyRekordIstnieje = SqlDbQueries.readStructOrNull( fddWew, selectKeySql, fields, null, false ) != null;
          // Every column is part of the key, so an existing row needs no update and is left as it
          // is.
          if (!czyRekordIstnieje)
            {
            SqlDbQueries.executeWrite( fddWew, buildInsertSql( tableName, sortColumns, keyColumns ), listFields( false ), "", false );
            }
          }
        else
          {
          // A plain INSERT with no check; a duplicate key fails according to the database's
          // constraints.
          SqlDbQueries.executeWrite( fddWew, buildInsertSql( tableName, sortColumns, keyColumns ), listFields( false ), "", false );
          }
  
        resetAll();
        }
      finally 
        {
        // Closing happens in finally, so the connection ends even when the insert fails.
        if (commit)
          fddWew.close();
        }
    }
  //---------------------------------------------------------------------------
  /**
   * Parametr: KontrId.
   * 
   */
  public void setKontrId( Integer kontrId )
    {
    setInteger( "KontrId", kontrId );
    }
  /**
   * @return KontrId
   */
  public Integer getKontrId()
    {
    return getInteger( "KontrId" );
    }
  //-----------------------------------------------------------
  /**
   * Parametr: NrFormat.
   */
  public void setNrFormat( String nrFormat )
    {
    setString( "NrFormat", nrFormat );
    }
  /**
   * @return NrFormat
   */
  public String getNrFormat() { return getString( "NrFormat" ); }
  //-----------------------------------------------------------
  /**
   * Parametr: KartaId.
   */
  public void setKartaId( Integer kartaId )
    {
    setInteger( "KartaId", kartaId );
    }
  /**
   * @return KartaId
   */
  public Integer getKartaId() { return getInteger( "KartaId" ); }
  //-----------------------------------------------------------
  /**
   * Tworzenie kopii obiektu
   */
  @Override
  public Object clone()
    {
    RegNumberCard out = new RegNumberCard();
    super.copyInto( out.params );
    return out;
    }
      /**
       * Zwraca dla tej instancji wartoœæ zestawu wartoœci pi¹tek (KontrId,NrFormat
       * i KartaId) identyfikuj¹cy wpis w tabeli w postaci ci¹gu znaków.
       * 
       * @return zestaw wartoœci pi¹tek dla danego klucza tego rekordu.
       */
      public String getKey()
        {
        // Joins KontrId, NrFormat and KartaId in that order to build the map key.
        return super.joinValues( keyColumns );
        }
  }
//---------------------------------------------------------------------------
