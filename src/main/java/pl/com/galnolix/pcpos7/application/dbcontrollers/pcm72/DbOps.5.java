package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.DetailedException;
import unnamed.DbObjectType2;
import unnamed.VatRateAmounts;
import unnamed.VatRate5;
import unnamed.VatRateCalculator;
import unnamed.VatRateFactory;
import unnamed.VatRateException;
import unnamed.DbConnection;
import unnamed.ConnectionException2;
import unnamed.DataException;
import unnamed.Value2;
import unnamed.FieldAccessor;
import unnamed.DateException;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.UdrIdFactory;

/**
 * Static database helpers for the pcm72 document tables. Every method rejects a null connection
 * with DetailedException.
 */
class DbOps
{

  /**
   * Saves one document in this order: header, items, VAT rate amounts, discount and tax point
   * rows, cash register, payments, texts, optional and currency rows, then the recomputed totals
   * in Dok. The caller's parameter lists are consumed. DocId is appended to each list and each is
   * emptied as it is written. Several lists are also emptied in the error paths and in the finally
   * block, so the caller must not reuse them after the call.
   */
  static FieldAccessor saveDocumentWithItems( DbConnection c,
                                              Boolean forceItemUpdate,
                                              Boolean calculateNetValuesOfTotal,
                                              Boolean calculateAfterDiscount,
                                              final FieldAccessor result_accessor,
                                              String documentHeaderSqlTemplate,
                                              final ArrayList documentHeaderParams,
                                              String documentItemSqlTemplate,
                                              final String selectVatRateDetailsSQL,
                                              final ArrayList vatRateDetails,
                                              String vatRateAmountSqlTemplate,
                                              final ArrayList vatRateAmounts,
                                              String discountDetailsSqlTemplate,
                                              final ArrayList discountDetailsParams,
                                              String vatTaxPointSqlTemplate,
                                              final ArrayList vatTaxPointParams,
                                              String paymentSqlTemplate,
                                              final ArrayList paymentParams,
                                              String documentTextSqlTemplate,
                                              final ArrayList textParams,
                                              String documentWalutaSqlTemplate,
                                              final ArrayList walutaParams,
                                              String optionalSqlTemplate,
                                              final ArrayList optionalParams,
                                              final String idKasy,
                                              final String comment,
                                              boolean parse,
                                              final String documentMark,
                                              final UdrIdFactory udrIdFactory,
                                              final boolean djustSequenceNo )
      throws DetailedException
  {
    int count = 0;

    VatRateCalculator vatCalc = VatRateFactory.createRoundingCalculator();

    INumber dwartMag_accumulation_total = TNumbersFactory.ZERO;   // suma NettoMag pozycji
    double dnettoMag = 0;
    double dvatMag = 0;
    double dnettoDet = 0;
    double dvatDet = 0;

    double rabat = 0;                                               // procent rabatu dokumentu


    PreparedStatement stmt = null;
    ResultSet rs = null;

    if( c == null )
      throw new DetailedException( "[TPcmDbLib:documentSaveObject] Niepoprawny locker" );

    // Pobranie Id dokumentu z nagłówka by na tej podstawie sprawdzić czy istnieje juz paragon o podanym Id
    Value2 docIdValue;
    try
    {
       docIdValue = result_accessor.getValue( "DocId" );
    }
    catch( DataException ex )
    {
      c.close();
      throw new DetailedException( "[TPcmDbLib:documentSaveObject]" + c.getUrl() + " Błąd przy zapisie paragonu. Nie można odczytać Id dokumentu", ex );
    }
    String sql = "";
    // A null DocId means a new document. In that case no rows are deleted and the per-day sequence
    // number is computed instead.
    if( !docIdValue.isNull() )
    {
      Integer docID;
      try
      {
        docID = new Integer( udrIdFactory.getIntValue( docIdValue ) );
      }
      catch( DataException ex )
      {
        throw new DetailedException( "[TPcmDbLib:documentSaveObject]" + c.getUrl() + " Błąd przy zapisie paragonu. Nie można odczytać Id dokumentu", ex );
      }
      try
      {
        // Jeśli istnieje paragon o podanym Id należy usunąć do niego zapisane pozycje aby nadpisać dane
        sql = "Delete from PozDok Where DokId=?";
        stmt = c.prepareStatement( sql );
        stmt.setString( 1, docID.toString() );
        stmt.executeUpdate();
        stmt.close();

        sql = "Delete from Partia Where DokId=?";
        stmt = c.prepareStatement( sql );
        stmt.setString( 1, docID.toString() );
        stmt.executeUpdate();
        stmt.close();

        sql = "Delete from RozbicieDok Where DokId=?";
        stmt = c.prepareStatement( sql );
        stmt.setString( 1, docID.toString() );
        stmt.executeUpdate();
        stmt.close();

        sql = "Delete from DokKasa Where DokId=?";
        stmt = c.prepareStatement( sql );
        stmt.setString( 1, docID.toString() );
        stmt.executeUpdate();
        stmt.close();


        sql = "Delete from DokKontr Where DokId=?";
        stmt = c.prepareStatement( sql );
        stmt.setString( 1, docID.toString() );
        stmt.executeUpdate();
        stmt.close();

        sql = "Delete from TekstDok Where DokId=?";
        stmt = c.prepareStatement( sql );
        stmt.setString( 1, docID.toString() );
        stmt.executeUpdate();
        stmt.close();

        sql = "Delete from DokWaluta Where DokId=?";
        stmt = c.prepareStatement( sql );
        stmt.setString( 1, docID.toString() );
        stmt.executeUpdate();
        stmt.close();

      }
      catch( SQLException t )
      {
        c.close();

        throw new DetailedException( "[TPcmDbLib:documentSaveObject]" + c.getUrl() + " Błąd zapisu do bazy danych." + sql, t );
      }

      catch( ConnectionException2 t )
      {
        c.close();
        throw new DetailedException( "[TPcmDbLib:documentSaveObject]" + c.getUrl() + " Błąd zapisu do bazy danych." + sql, t );
      }
      finally
      {
        try
        {
          if( stmt != null ) stmt.close(); stmt = null;
        }
        catch( SQLException se )
        {
        }
      }

    }
    else
    {
      try
      {
        // Wyliczenie kolejnego numeru dokumentu w danym dniu
        sql = "Select Max(KolejnyWDniu) From Dok Where Data=?";
        stmt = c.prepareStatement( sql );

        // Data dokumentu z parametru nagłówka typu 3
        for( int i = 0; i < documentHeaderParams.size(); i++ )
        {
          if( ((SqlParam)documentHeaderParams.get(i)).getType() == 3 )
          {
            stmt.setTimestamp( 1, (Timestamp)((SqlParam)documentHeaderParams.get(i)).getValue() );
            break;
          }
        }

        rs = stmt.executeQuery();
        // Max over no rows is SQL NULL, which getInt reads as 0. The first document of a day
        // therefore gets KolejnyWDniu 1.
        Integer integer = 0;
        if( rs.next() )
          integer = rs.getInt( 1 );

        integer++;  // Inkrementacja licznika

        // The counter is appended to the header parameters so that saveDocumentHeader writes it
        // with the new document.
        documentHeaderParams.add( new SqlParam( FieldType.INTEGER, integer, 4 ) );
      }
      catch( Exception e )
      {
        c.close();
        sql = "Zapytanie:" + sql;
        System.out.println( sql );
        documentHeaderParams.clear();
        vatRateDetails.clear();
        vatRateAmounts.clear();

        throw new DetailedException( "[TPcmDbLib:documentSaveObject]" + c.getUrl() + " Błąd zapisu do bazy danych." + sql, e );
      }
      finally
      {
        try
        {
          if( stmt != null ) stmt.close(); stmt = null;
        }
        catch( SQLException se )
        {
        }
      }
    }


    FieldAccessor refrence_Id = saveDocumentHeader( c, result_accessor, documentHeaderSqlTemplate, documentHeaderParams, "DocId", DbObjectType2.DOCUMENT, documentMark, udrIdFactory );

    // DocId is read back from the saved header, so a new document uses the id assigned there.
    Integer docID = 0;
    try
    {
      final Value2 value = refrence_Id.getValue( "DocId" );

      docID = new Integer( udrIdFactory.getIntValue( value ) );
    }
    catch( DataException ex )
    {
      c.close();
      throw new DetailedException( "[TPcmDbLib:documentSaveObject]" + c.getUrl() + " Błąd przy zapisie paragonu. Nie można odczytać Id dokumentu", ex );
    }

    documentHeaderParams.clear();
    Boolean rssup = false;
    Boolean currCont = false;         // Czy dla pozycji liczyć po rabacie

    if( forceItemUpdate ) rssup = true;

    for( int i = 0; i < vatRateDetails.size(); i++ )
    {
      ArrayList param = ((ChangeTracker)vatRateDetails.get(i)).itemParams;

      // An item is calculated after discount when the document asks for it. It is also calculated
      // that way when the document does not but the item sets forceAfterDiscount.
      if( !calculateAfterDiscount && ((ChangeTracker)vatRateDetails.get(i)).forceAfterDiscount )
        currCont = true;
      else
        currCont = calculateAfterDiscount;


      // DocId can only be appended to item parameters here, after the header is saved and its id
      // is known.
      param.add( new SqlParam( FieldType.NUMBER, new BigDecimal( docID.intValue() ), 1 ) );
      AmountSource rec = calculateLineTotals( c, documentItemSqlTemplate, param, calculateNetValuesOfTotal, rssup, currCont, comment, parse, djustSequenceNo );


      dwartMag_accumulation_total = dwartMag_accumulation_total.add( rec.getWarehouseNet() );

      // Go by the getters, not the names. dnettoMag collects warehouse tax and is written to
      // PodatekMag. dvatMag collects retail gross and is the base for NettoDet.
      dnettoMag += rec.getWarehouseTax();
      dvatMag += rec.getRetailGross();

      // The tax for PodatekDet is derived from each item's gross at that item's VAT rate.
      dnettoDet += rec.getVatRate().taxFromGross( TNumbersFactory.createNumber( rec.getRetailGross() ) ).asDouble();
      dvatDet += rec.getRetailTax();

      // The document discount percent is taken from the last item with a positive percent; it
      // stays 0 when no item has one.
      if( rec.getDiscountPercent() > 0 )
        rabat = rec.getDiscountPercent();

      try
      {
        // Gross is accumulated per VAT rate here and read back per rate when the rate amount rows
        // are written.
        vatCalc.addRate( rec.getVatRate(), TNumbersFactory.createNumber( rec.getRetailGross() ) );
      }
      catch( VatRateException ex1 )
      {
        throw new DetailedException( "[TPcmDbLib:documentSaveObject]" + c.getUrl() + " Błąd przy zapisie paragonu. Nie można obliczyć wartości w stawkach vat", ex1 );
      }

      param.clear();
    }


    // Extra per-item rows are written only after every item is saved, and only for items that have
    // any.
    for( int i = 0; i < vatRateDetails.size(); i++ )
    {
      final ArrayList docItemWithRabatSum = ((ChangeTracker)vatRateDetails.get(i)).extraParams;
      if( docItemWithRabatSum.size() > 0 )
      {
        docItemWithRabatSum.add( new SqlParam( FieldType.NUMBER, new BigDecimal( docID.intValue() ), 1 ) );

        saveData( c, selectVatRateDetailsSQL, docItemWithRabatSum );
        docItemWithRabatSum.clear();
      }
    }

    // Zaokrąglenie podatku detalicznego dokumentu
    dnettoDet = TNumbersFactory.createNumber( dnettoDet ).round( 2 ).asDouble();

    vatRateDetails.clear();
    documentHeaderParams.clear();
    VatRate5 currentiateForSearchWalutaCollection = null;
    for( int i = 0; i < vatRateAmounts.size(); i++ )
    {
      ArrayList param = (ArrayList)vatRateAmounts.get(i);
      for( int j = 0; j < param.size(); j++ )
        if( ((SqlParam)param.get(j)).getType() == 2 )
        {
          currentiateForSearchWalutaCollection = (VatRate5)((SqlParam)param.get(j)).getRecord();
          break;
        }


      VatRateAmounts tabVat = null;

      // When the row has no type-2 rate, or the calculator has no entry for that rate, tax and
      // gross are written as zero.
      if( currentiateForSearchWalutaCollection != null )
      {
        try
        {
          tabVat = vatCalc.getEntryFor( currentiateForSearchWalutaCollection );
        }
        catch( VatRateException e )
        {
        }
      }
      param.add( new SqlParam( FieldType.NUMBER, new BigDecimal( docID.intValue() ), 1 ) );

      param.add( new SqlParam( FieldType.NUMBER, tabVat != null ? tabVat.getTaxAmount() : TNumbersFactory.ZERO, 5 ) );

      param.add( new SqlParam( FieldType.NUMBER, tabVat != null ? tabVat.getGrossAmount() : TNumbersFactory.ZERO, 6 ) );

      saveData( c, vatRateAmountSqlTemplate, param );
      param.clear();
    }


    vatRateAmounts.clear();

    if( discountDetailsParams != null )
    {

      discountDetailsParams.add( new SqlParam( FieldType.NUMBER, new BigDecimal( docID.intValue() ), 1 ) );   // DocId
      saveData( c, discountDetailsSqlTemplate, discountDetailsParams );
      discountDetailsParams.clear();

    }

    if( vatTaxPointParams != null )
    {
      vatTaxPointParams.add( new SqlParam( FieldType.NUMBER, new BigDecimal( docID.intValue() ), 1 ) );   // DocId
      saveData( c, vatTaxPointSqlTemplate, vatTaxPointParams );
      vatTaxPointParams.clear();
    }


    sql = "Update Dok set NettoMag=?,PodatekMag=?,NettoDet=?,PodatekDet=?, RabatProc=? Where DokId=?";


    PreparedStatement tmpStmt = null;
    try
    {
      stmt = c.prepareStatement( sql );

      // 1 NettoMag
      stmt.setDouble( 1, TNumbersFactory.createNumber( dwartMag_accumulation_total ).round( 2 ).asDouble() );

      // 2 PodatekMag
      stmt.setDouble( 2, TNumbersFactory.createNumber( dnettoMag ).round( 2 ).asDouble() );

      // 3 NettoDet - brutto pomniejszone o podatek
      stmt.setDouble( 3, TNumbersFactory.createNumber( dvatMag - dnettoDet ).round( 2 ).asDouble() );
      // 4 PodatekDet
      stmt.setDouble( 4, TNumbersFactory.createNumber( dnettoDet ).round( 2 ).asDouble() );
      // 5 procent rabatu w dokumencie
      stmt.setDouble( 5, TNumbersFactory.createNumber( rabat ).round( 2 ).asDouble() );
      // 6 docId
      stmt.setInt( 6, docID );

      stmt.execute();
      stmt.close();

      // Zapis kasy dokumentu
      sql = "Insert Into DokKasa(DokId,KasaId) Values(?,?)";
      stmt = c.prepareStatement( sql );

      stmt.setBigDecimal( 1, new BigDecimal( docID.intValue() ) );
      // idKasy must be a numeric string. Otherwise BigDecimal throws NumberFormatException, which
      // the generic catch turns into a DetailedException.
      stmt.setBigDecimal( 2, new BigDecimal( idKasy ) );

      stmt.execute();
      stmt.close();

      sql = documentHeaderSqlTemplate;

      for( int i = 0; i < paymentParams.size(); i++ )
      {
        ArrayList param = (ArrayList)paymentParams.get( i );
        param.add( new SqlParam( FieldType.NUMBER, new BigDecimal( docID.intValue() ), 1 ) );
        saveData( c, paymentSqlTemplate, param );
        param.clear();
      }


      for( int i = 0; i < textParams.size(); i++ )
      {
        Integer znaczenie = 0;

        // Kolejna wartość ZNACZENIE dla tekstów dokumentu
        stmt = c.prepareStatement( "Select MAX(ZNACZENIE)+1 FROM TEkstDOK Where DokId=?" );
        stmt.setInt( 1, docID );

        rs = stmt.executeQuery();
        if( rs.next() )
        {
          Object kw = rs.getObject( 1 );
          // MAX(ZNACZENIE)+1 is NULL while the document has no texts, which gives 1000; later
          // texts get 1001, 1002 and so on. Any value below 1000 is raised to 1000. The query runs
          // once per text, so each one sees the row inserted before it.
          znaczenie = kw == null ? 1000 : new Integer( ((Integer)kw).intValue() );
        }
        else
          znaczenie = 1000;

        if( znaczenie.intValue() < 1000 ) // minimalna wartość to 1000
          znaczenie = 1000;

        stmt.close();


        ArrayList param = (ArrayList)textParams.get( i );

        param.add( new SqlParam( FieldType.NUMBER, new BigDecimal( docID.intValue() ), 1 ) );    // DocId
        param.add( new SqlParam( FieldType.INTEGER, znaczenie, 2 ) );               // Znaczenie
        saveData( c, documentTextSqlTemplate, param );
        param.clear();
      }


      if( optionalParams != null && optionalParams.size() > 0 )
      {

        optionalParams.add( new SqlParam( FieldType.NUMBER, new BigDecimal( docID.intValue() ), 1 ) );   // DocId
        saveData( c, optionalSqlTemplate, optionalParams );
        optionalParams.clear();
      }


      // Zapisywanie elementu DokWaluta
      if( walutaParams.size() > 0 )
      {
        walutaParams.add( new SqlParam( FieldType.NUMBER, new BigDecimal( docID.intValue() ), 1 ) );

        saveData( c, documentWalutaSqlTemplate, walutaParams );
        walutaParams.clear();

      }
    }

    catch( SQLException ex1 )
    {
      documentHeaderParams.clear();
      walutaParams.clear();
      if( optionalParams != null )
        optionalParams.clear();
      vatRateDetails.clear();
      vatRateAmounts.clear();


      c.close();
      sql = "Zapytanie:" + sql;
      System.out.println( sql );

      throw new DetailedException( "[TPcmDbLib:documentSaveObject]" + c.getUrl() + " Błąd zapisu do bazy danych." + sql, ex1 );
    }
    catch( Exception ex1 )
    {
      documentHeaderParams.clear();
      walutaParams.clear();
      vatRateDetails.clear();
      vatRateAmounts.clear();

      c.close();
      sql = "Zapytanie:" + sql;

      System.out.println( sql );
      throw new DetailedException( "[TPcmDbLib:documentSaveObject]" + c.getUrl() + " Błąd zapisu do bazy danych " + sql, ex1 );
    }
    finally
    {
      try
      {
        if( stmt != null ) stmt.close(); stmt = null;
      }
      catch( SQLException se )
      {
      }

      // Clear at final
      documentHeaderParams.clear();
      vatRateDetails.clear();
      vatRateAmounts.clear();
      paymentParams.clear();
      textParams.clear();
    }
    return refrence_Id;

  }

  //--------------------------------------------------------------- Sprawdzenie dokumentu zależnego ----
  static Boolean hasDependentDocument( DbConnection c, Integer docId ) throws DetailedException
  {
    if( c == null )
      throw new DetailedException( "[TPcmDbLib:checkZaleznosc] Niepoprawny locker" );

    ResultSet rs;
    Boolean result = false;


    String sql = "Select DokId From Zaleznosc where PoprzedniDokId=? ";

    try
    {
      PreparedStatement stmt = c.prepareStatement( sql );

      stmt.setString( 1, docId.toString() );

      rs = stmt.executeQuery();

      result = rs.next() ? true : false;

      stmt.close();
    }
    catch( SQLException t )
    {
      throw new DetailedException( "[TPcmDbLib:checkZaleznosc]" + c.getUrl() + " Błąd zapisu do bazy danych." + sql, t );
    }

    catch( ConnectionException2 t )
    {
      throw new DetailedException( "[TPcmDbLib:checkZaleznosc]" + c.getUrl() + " Błąd zapisu do bazy danych." + sql, t );
    }
    return result;
  }

  //---------------------------------------------------------------------- SET IDENTITY_INSERT ----
  // Włączenie/wyłączenie IDENTITY_INSERT dla tabel Asort,Jm,Kasa,KodWazony,Kontrahent,Sesja,Towar,Uzytkownik,Waluta,Parametr,Magazyn,HarmWpis
  static void enableIdentityInsert( DbConnection c, LockMode l, String mode, int modeMax ) throws DetailedException
  {
    if( c == null )
      throw new DetailedException( "[TPcmDbLib:insertWhitIdForPosgreSql] Niepoprawny locker" );

    String sql = "";

    try
    {
      Statement stmt;
      int tJ = 1;
      if( l == LockMode.ALL )
        tJ = modeMax;


      // For LockMode.ALL the loop visits modeMax constants starting after ordinal 0. ALL must
      // therefore stay first in LockMode, and modeMax must not exceed the number of constants
      // after it, or values()[r + 1] throws.
      for( int r = 0; r < tJ; r++ )
      {
        if( tJ > 1 )
          l = LockMode.values()[r + 1];

        switch( l )
        {
          case ASORTYMENT:
            sql = "SET IDENTITY_INSERT Asort " + mode;
            break;
          case JEDNOSTKA_MIARY:
            sql = "SET IDENTITY_INSERT Jm " + mode;
            break;
          case KASA:
            sql = "SET IDENTITY_INSERT Kasa " + mode;
            break;
          case KODWAZONY:
            sql = "SET IDENTITY_INSERT KodWazony " + mode;
            break;
          case KONTRAHENT:
            sql = "SET IDENTITY_INSERT  Kontrahent " + mode;
            break;
          case SESJA:
            sql = "SET IDENTITY_INSERT  Sesja " + mode;
            break;
          case TOWAR:
            sql = "SET IDENTITY_INSERT  Towar " + mode;
            break;
          case UZYTKOWNIK:
            sql = "SET IDENTITY_INSERT  Uzytkownik " + mode;
            break;
          case WALUTA:
            sql = "SET IDENTITY_INSERT Waluta " + mode;
            break;
          case KATEGORIA:
            sql = "SET IDENTITY_INSERT Parametr " + mode;
            break;
          case STOCK:
            sql = "SET IDENTITY_INSERT Magazyn " + mode;
            break;
          case HARMWPIS:
            sql = "SET IDENTITY_INSERT " + "HarmWpis" + " " + mode;
            break;
          default:
            break;
        }

        stmt = c.createStatement();

        stmt.executeUpdate( sql );
        stmt.close();
      }
    }

    catch( SQLException t )
    {
      throw new DetailedException( "[TPcmDbLib:insertWhitIdForMSDE]" + c.getUrl() + " Błąd zapisu do bazy danych." + sql, t );
    }

    catch( ConnectionException2 t )
    {
      throw new DetailedException( "[TPcmDbLib:insertWhitIdForMSDE]" + c.getUrl() + " Błąd zapisu do bazy danych." + sql, t );
    }
  }
  // Dostosowanie sequencerow do najwyzszej wartosci
  static void resetIdentitySequence( DbConnection c, LockMode l, int modeMax ) throws DetailedException
  {
    if( c == null )
      throw new DetailedException( "[TPcmDbLib:clearInsertWhitIdForPosgreSql] Niepoprawny locker" );

    String sql = "";

    try
    {
      PreparedStatement stmt;
      int tJ = 1;
      if( l == LockMode.ALL )
        tJ = modeMax;


      for( int r = 0; r < tJ; r++ )
      {
        if( tJ > 1 )
          l = LockMode.values()[r + 1];

        switch( l )
        {
          case ALL:
          case ASORTYMENT:
            sql = "SELECT setval('asort_asid_seq', max(asid)) FROM Asort";
            break;
          case JEDNOSTKA_MIARY:
            sql = "SELECT setval('jm_jmid_seq', max(jmid)) FROM Jm";
            break;
          case KASA:
            sql = "SELECT setval('kasa_kasaid_seq', max(kasaid)) FROM Kasa";
            break;
          case KODWAZONY:
            sql = "SELECT setval('kodwazony_kwid_seq', max(kwid)) FROM KodWazony";
            break;
          case KONTRAHENT:
            sql = "SELECT setval('kontrahent_kontrid_seq', max(kontrid)) FROM Kontrahent";
            break;
          case SESJA:
            sql = "SELECT setval('sesja_sesjaid_seq', max(sesjaid)) FROM Sesja";
            break;
          case TOWAR:
            sql = "SELECT setval('towar_towid_seq', max(towid)) FROM Towar";
            break;
          case UZYTKOWNIK:
            sql = "SELECT setval('uzytkownik_uzid_seq', max(uzid)) FROM Uzytkownik";
            break;
          case WALUTA:
            sql = "SELECT setval('waluta_walid_seq', max(walid)) FROM Waluta";
            break;
          case KATEGORIA:
            sql = "SELECT setval('parametr_parid_seq', max(parid)) FROM Parametr";
            break;
          case STOCK:
            sql = "SELECT setval('magazyn_magid_seq', max(magid)) FROM Magazyn";
            break;
          default:
            break;
        }
        stmt = c.prepareStatement( sql );
        stmt.executeQuery();     // wynik setval nie jest potrzebny
        stmt.close();
      }
    }
    catch( SQLException t )
    {
      throw new DetailedException( "[TPcmDbLib:clearInsertWhitIdForPosgreSql]" + c.getUrl() + " Błąd zapisu do bazy danych." + sql, t );
    }
    catch( ConnectionException2 t )
    {
      throw new DetailedException( "[TPcmDbLib:clearInsertWhitIdForPosgreSql]" + c.getUrl() + " Błąd zapisu do bazy danych." + sql, t );
    }
  }

  //----------------------------------------------------------------------- documentChangeStatusToClose ----
  static void changeStatusToClose( DbConnection c, Integer docId, int opcja3, String nrDok, int eksportFk, CalendarDate date ) throws DetailedException
  {
    if( c == null )
      throw new DetailedException( "[TPcmDbLib:documentChangeStatusToClose] Niepoprawny locker" );

    new DocumentState();

     String sqlText
       = "Update Dok set Opcja1=1,Opcja2=2,Opcja3=?,TypDok=54, Data=?,Param3=?,Zmiana=?, NrDok=?, EksportFk=? Where DokId=?";

    try
    {
      // Only the copy is changed, so the caller's date and the Zmiana timestamp keep their
      // original value. A failed setYmdChecked is only logged, and Data is then written from the
      // copy as it stands.
      CalendarDate date2  = DateFactory.copyOf( date );    // Kopia daty do zapisu w kolumnie Data
      try
      {
        date2.setYmdChecked( 0, 0, 0 );
      }
      catch( DateException ex1 )
      {
        PcmDbController.getLogger().log( Level.INFO, "[TPcmDocument:documentChangeStatusToClose]" + c.getUrl() + " Błąd ustawienia czasu", ex1 );
      }
      CalendarDate date1 = date;            // Data faktyczna

      // Zmiana receives the date exactly as passed in, while Data receives the adjusted copy.
      Timestamp dokData = new Timestamp( date1.toJavaDate().getTime() );
      // Param3 is built from calendar fields, not from a clock reading. Day of week 3, day of year
      // 45 and week 7 give 3*3600 + 45*60 + 7 = 13507.
      Integer sekunda = new Integer( date1.getDayOfWeek() * 3600 + date1.getDayOfYear() * 60 + date1.getWeekOfYear() );  // Czas jako liczba sekund

      PreparedStatement stmt = c.prepareStatement( sqlText );


      stmt.setInt( 1, opcja3 );                   // Opcja3
      stmt.setTimestamp( 2, new Timestamp( date2.toJavaDate().getTime() ) );              // Data
      stmt.setInt( 3, sekunda );            // Param3
      stmt.setTimestamp( 4, dokData );            // Zmiana
      stmt.setString( 5, nrDok );           // NrDok
      stmt.setInt( 6, eksportFk );            // EksportFk
      stmt.setInt( 7, docId );          // docId

      stmt.executeUpdate();
      stmt.close();
    }
    catch( SQLException t )
    {
      throw new DetailedException( "[TPcmDbLib:documentChangeStatusToClose]" + c.getUrl() + " Błąd podczas zamykania zmiany", t );
    }

    catch( ConnectionException2 t )
    {
      throw new DetailedException( "[TPcmDbLib:documentChangeStatusToClose]" + c.getUrl() + " Błąd podczas zamykania zmiany", t );
    }
  }

}
