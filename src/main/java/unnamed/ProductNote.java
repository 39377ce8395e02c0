package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Model bazodanowy notatki do towaru.
 */
public class ProductNote extends ParamBase implements Cloneable      
  {
  /**
   * Key columns used to build the UPDATE ... WHERE clause in save.
   */
  private String[] keyColumns = { "TowId", "Kolejnosc" };

  private String tableName = "Notatki";

    //---------------------------------------------------------------------------
    // ctor
    //---------------------------------------------------------------------------
    /**
     * Domyœlny konstruktor. Tworzy pusty obiekt notatki.
     */
    public ProductNote()
      {
      loadFrom( new FieldStruct() );
      }
    //---------------------------------------------------------------------------
    /**
     * Tworzy obiekt notatki bazodanowej na podstawie bie¿¹cego rekordu
     * pochodz¹cego z tabeli [Notatki].
     * 
     * @param rekord - bie¿¹cy rekord pochodz¹cy z tabeli [Notatki].
     */
    public ProductNote( FieldAccessor rekord )
      {
      loadFrom( rekord );
      }
    //---------------------------------------------------------------------------
    // private
    //---------------------------------------------------------------------------
    /**
     * Inicjalizuje parametry notatki bazodanowej na podstawie rekordu
     * pochodz¹cego z tabeli [Notatki].
     * 
     * @param rekord - rekord pochodz¹cy z tabeli [Notatki].
     */
    private void loadFrom( FieldAccessor rekord )
      {
      // A fresh map drops every parameter from a previous load, so loadByKey fully replaces the
      // state.
      params = new HashMap();

      defineInteger( "TowId", rekord );
      defineInteger( "Kolejnosc", rekord );
      defineString( "Tekst", rekord );
      defineInteger( "KoniecLinii", rekord );

      // Loaded values count as saved, so only later setter changes are treated as modified.
      markAllSaved();
      }

      //---------------------------------------------------------------------------
       // public
       //---------------------------------------------------------------------------
       /**
        * Parametr: towId.
        * 
        * @param id - identyfikator towaru.
        */
       public void setTowId( int id ) { setInteger( "TowId", Integer.valueOf( id ) ); }
       /**
        * Parametr: kolejnosc.
        * 
        * @param kolejnosc - kolejnoœæ notatki.
        */
       public void setKolejnosc( int kolejnosc ) { setInteger( "Kolejnosc", Integer.valueOf( kolejnosc ) ); }
       /**
        * Parametr: getKolejnosc.
        * 
        * @return kolejnoœæ notatki.
        */
       public int getKolejnosc() { return (Integer) getInteger( "Kolejnosc" ).intValue(); }
       /**
       * Parametr: tekst.
       * 
       * @param tekst - treœæ notatki.
       */
      public void setTekst( String tekst )
        {
        setString( "Tekst", tekst );
        }
      /**
       * Metoda zwraca ci¹g znaków stanowi¹cy treœæ notatki.
       * 
       * @return ci¹g znaków stanowi¹cy treœæ notatki.
       */
      public String getTekst()
        {
        return getString( "Tekst" );
        }
      /**
       * Parametr: KoniecLinii.
       */
      public void setKoniecLinii( int koniecLinii ) { setInteger( "KoniecLinii", Integer.valueOf( koniecLinii ) ); }
      //---------------------------------------------------------------------------
      /**
       * Zachowuje dane notatki bazodanowej do tabeli, z któr¹ jest
       * powi¹zana jako bazodanowa reprezentacja notatki (obiektu).
       * 
       * @param czyŻJestWTabeli - czy notatka istnieje ju¿ w tabeli ? Je¿eli false,
       *  to nowy rekord zostanie do niej dodany, je¿eli true, to istniej¹cy
       *  rekord zostanie uaktualniony.
       */
      public void save( boolean czyŻJestWTabeli, DbConnection fdd, boolean commit  ) throws SqlParseException, DataException 
        {
          try
            {
            if (czyŻJestWTabeli)
              {
              // uaktualnij modyfikowane parametry notatki bazodanowej
              ArrayList fieldsToUpdate = listFields( true );

              String selectKeySql = "select TowId from " + tableName 
                                        + " where TowId = :dTowId and Kolejnosc = :dKolejnosc";
              // The existence check binds the same field list it later writes, so the list must
              // hold dTowId and dKolejnosc parameters.
              boolean czyRekordIstnieje = SqlDbQueries.readStructOrNull( fdd, selectKeySql, fieldsToUpdate, null, false ) != null;
              if (czyRekordIstnieje)
                {
                SqlDbQueries.executeWrite( fdd, buildUpdateSql( true, tableName, keyColumns, new String[] { } ), fieldsToUpdate, "", false );
                }
              else
                {
                SqlDbQueries.executeWrite( fdd, buildInsertSql( tableName, new String[] { } ), listFields( false ), "", false );
                }
              }
            else
              {
              // zapisz parametry notatki bazodanowej do nowego rekordu w bazie danych
              SqlDbQueries.executeWrite( fdd, buildInsertSql( tableName, new String[] { } ), listFields( false ), "", false );
              }
              
            // Marks all fields as unchanged only after a successful write; on an exception the
            // modified state is kept.
            resetAll();
            }
          finally 
            {
            // With commit set, the connection is closed even when the write fails, so the caller
            // must not reuse it.
            if (commit)
              fdd.close();
            }
        }
    //---------------------------------------------------------------------------
    public void loadByKey( DbConnection fddVst, int towId, int kolejnosc, boolean commit )
      {
        try
          {
          String sql = "select * from Notatki where TowId = :dTowId and Kolejnosc = :dKolejnosc";
          
          ArrayList params = SqlDbQueries.newParamList();
          params.add( SqlDbQueries.paramInt( "dTowId", towId ) );
          params.add( SqlDbQueries.paramInt( "dKolejnosc", kolejnosc ) );
          FieldAccessor found = SqlDbQueries.readStructOrNull( fddVst, sql, params, null, commit );
          // When no row matches, the object keeps its previous values.
          if (found != null)
            loadFrom( found );
          }
        catch (Throwable e)
          {
          // błędy odczytu są ignorowane
          }
      }
    //---------------------------------------------------------------------------
    public static void deleteByKey( DbConnection fddVst, int towId, int kolejnosc, boolean commit )
      {
        try
          {
          String sql = "delete from Notatki where TowId = :dTowId and Kolejnosc = :dKolejnosc";
          
          ArrayList params = SqlDbQueries.newParamList();
          params.add( SqlDbQueries.paramInt( "dTowId", towId ) );
          params.add( SqlDbQueries.paramInt( "dKolejnosc", kolejnosc ) );
          SqlDbQueries.executeWrite( fddVst, sql, params, null, commit );
          }
        catch (Throwable e)
          {
          // błędy usuwania są przekazywane wywołującemu
          throw new RuntimeException( e );
          }
      }
    //---------------------------------------------------------------------------
    public static RefreshableView queryByTowId( DbConnection fddVst, int towId, boolean commit ) throws SqlParseException
      {
        String sql = "select * from Notatki " +
                     "where TowId = :dTowId";
        ArrayList params = SqlDbQueries.newParamList();
        params.add( SqlDbQueries.paramInt( "dTowId", towId ) );
        return SqlDbQueries.openRowIterator( fddVst, sql, params, null, commit );
      }
    //---------------------------------------------------------------------------
  /**
   * Metoda zwraca ci¹g znaków stanowi¹cy zesumowan¹ treœæ notatek
   * przypisanych do kuazi-identyfikatora towaru (towId).
   * 
   * @param towId - kuazi-identyfikator towaru.
   * @return ci¹g znaków stanowi¹cy zesumowan¹ treœæ notatek.
   */
  public static String getTekstByTowId( DbConnection fddVst, int towId, boolean commit ) throws SqlParseException
    {
    // Stays empty when no rows match, so callers get "" rather than null.
    String text = "";
    
      try
        {
        // kolejności notatek tekstowych: kolnotNotatki, kolnotNotatki2..4 oraz zakres kolnotNotatki5..kolnotNotatki100
        String sql = "select * from Notatki " +
                     "where TowId = :dTowId" +
                     " and (Kolejnosc=0 or Kolejnosc=22 or Kolejnosc=31 or Kolejnosc=32" +
                     " or (Kolejnosc>=34 and Kolejnosc<=129))" +
                     " order by Kolejnosc";
        ArrayList params = SqlDbQueries.newParamList();
        params.add( SqlDbQueries.paramInt( "dTowId", towId ) );
        RefreshableView rows = SqlDbQueries.openRowIterator( fddVst, sql, params, null, false );
        while (rows.next())
          {
          FieldAccessor rec = rows.getModel();
          // Text is appended only when hasField reports true yet the value is non-null; rows outside
          // that case add nothing.
          if (rec.hasField( "Tekst" ) && rec.getObject( "Tekst" ) != null)
            text += rec.getString( "Tekst" );
          }

        // close is called only on the normal path; an exception skips it.
        rows.close();
        }
      catch (Throwable e)
        {
        throw new SqlParseException(e.getMessage(), e);
        }
    return text;
    }
  //---------------------------------------------------------------------------
  private static String buildKolejnoscInSql( int count  )
    {
    String sql = "select Kolejnosc, Tekst from Notatki " +
               "where TowId = :dTowId " +
               "and Kolejnosc in (";
    // One placeholder per requested number, for example count 3 gives ":dKol0,:dKol1,:dKol2";
    // count 0 gives "in ()".
    for (int i = 0; i < count; i++)
      {
      if (i > 0)
        sql += ",";
      sql += ":dKol" + i;
      }
    sql += ") order by Kolejnosc";
    return sql;
    }
  //---------------------------------------------------------------------------
  /** Metoda zwraca Map, któr¹ stanowi¹ pary <numer typu notatki, ci¹g znaków>
      dla notatek identyfikowanych przez podany towId (produktId) i zestaw
      <numerów typów notatek>.
      */
  public static HashMap getTekstsByKolejnosci( DbConnection fddVst, int towId, int[] kolejnosci, boolean commit ) throws SqlParseException, DataException
    { 
    HashMap map = new HashMap();

    ArrayList params = new ArrayList();
    params.add( SqlDbQueries.paramInt( "dTowId", towId ) );
    for (int i = 0; i < kolejnosci.length; i++)
      params.add( SqlDbQueries.paramInt( "dKol" + i, kolejnosci[i] ) );
    RefreshableView rows = SqlDbQueries.openRowIterator( fddVst, buildKolejnoscInSql( kolejnosci.length ), params, null, commit );
    String text = "";
    int kolejnosc = -1;
    while (rows.next())
      {
      // Rows arrive sorted by Kolejnosc, so a change of value closes the previous group and its
      // text is stored.
      if (kolejnosc != rows.getModel().getInteger( "Kolejnosc" )) 
        {
        // -1 marks that no group has started yet, so the first row stores nothing.
        if (kolejnosc != -1) 
          map.put( Integer.toString(kolejnosc), text );

        kolejnosc = rows.getModel().getInteger( "Kolejnosc" );
        text = "";
        }
      // All rows with the same Kolejnosc are joined in order into one string.
      text += rows.getModel().getString( "Tekst" );
      }
    rows.close();
  
    // The last group is stored here because no following row closes it; with no rows the map stays
    // empty.
    if (kolejnosc != -1) 
      map.put( Integer.toString(kolejnosc), text );
  
    return map;
    }
  //---------------------------------------------------------------------------
  @Override
  public Object clone()
    {
    ProductNote out = new ProductNote();
    // The clone starts from an empty note and then copies this note's parameters into it.
    super.copyInto(out.params);
    return out;
    }
  //---------------------------------------------------------------------------
  } // class ProductNote
