/*
 * Builds a production batch from one database record. It reads the ids, the expiry and production
 * dates, the series, the batch number, the quantity, the purchase price and four optional
 * descriptions. Any failure is rethrown unchanged through rethrow, so the constructor declares no
 * checked exceptions.
 */
package unnamed;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

//---------------------------------------------------------------------------
class ProductionBatch 
  {
  BigDecimal pmId;
  BigDecimal towId;
  int kolejnosc;
  CalendarDate dataProd;
  String seriaProd;
  CalendarDate dataWazn;
  String nrPartii;
  INumber iloscPrt;
  INumber cenaZak;

  String describe1 = null; 
  String describe2 = null; 
  String describe3 = null; 
  String describe4 = null;

  public ProductionBatch( FieldAccessor rec )
    {
    try {
      kolejnosc = -1;
      nrPartii = null;
      dataWazn = null;
      dataProd = null;
      seriaProd = null;
      towId = rec.getBigDecimal( "towId" );
      pmId = rec.getBigDecimal( "pmId" );
      if (rec.getObject( "DataWazn" ) != null)
        dataWazn = DateFactory.fromDate( rec.getDate( "DataWazn" ) );
      if (rec.getObject( "DataProd" ) != null)
        {
        // The text is trimmed first. If nothing is left, dataProd stays null. Otherwise the first
        // eight characters are parsed as yyyyMMdd, and a trimmed value shorter than eight
        // characters makes substring throw, which is then wrapped below.
        String dataProdStr = rec.getString( "DataProd" ).trim();
        try {
          if (dataProdStr.length() > 0)
            this.dataProd = DateFactory.parseWithPattern( "yyyyMMdd", dataProdStr.substring( 0, 8 ) );
          }
        catch (Throwable e)
          {
          // The wrapped exception reaches the outer catch and leaves the constructor through
          // rethrow.
          throw new Exception( e.getMessage(), e );
          }
        }
      if (rec.getObject( "SeriaProd" ) != null)
        {
        seriaProd = rec.getString( "SeriaProd" ).trim();
        }
      nrPartii = rec.getString( "NrPartii" );
      kolejnosc = rec.getInteger( "Kolejnosc" );
      iloscPrt = TNumbersFactory.createNumber( rec.getBigDecimal( "IloscPrt" ) );
      // A null CenaZak becomes TNumbersFactory.ZERO. IloscPrt has no such fallback.
      if (rec.getBigDecimal( "CenaZak" ) == null)
        cenaZak = TNumbersFactory.ZERO;
      else
        cenaZak = TNumbersFactory.createNumber( rec.getBigDecimal( "CenaZak" ) );

      // When a description column is null, its field keeps the default null.
      if (rec.getString( "describe1" ) != null)
        describe1 = rec.getString( "describe1" );
      if (rec.getString( "describe2" ) != null)
        describe2 = rec.getString( "describe2" );
      if (rec.getString( "describe3" ) != null)
        describe3 = rec.getString( "describe3" );
      if (rec.getString( "describe4" ) != null)
        describe4 = rec.getString( "describe4" );
      }
    catch (Throwable e)
      {
      // rethrow never returns normally. Writing throw here satisfies the compiler that the catch
      // block ends.
      throw rethrow(e);
      }
    }

  //---------------------------------------------------------------------------
  // przekazuje wyjątek dalej bez deklarowania go w sygnaturze konstruktora
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
    {
    // Because of erasure, the cast to T is unchecked at runtime, so a checked exception passes
    // through undeclared.
    throw (T) thrown;
    }
  }
