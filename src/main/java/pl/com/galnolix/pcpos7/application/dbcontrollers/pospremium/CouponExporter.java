/*
 * Gathers pending receipt coupons for export and manages the database pool used to read them. The
 * constructor builds a PosPremiumConnection, gives it a CouponConnectionProvider with the supplied
 * credentials and connects it, so getPendingTransactions can take a connection from it.
 * getPendingTransactions turns each matching active receipt into a FieldStruct record holding
 * receipt data and its coupon codes. flush logs and disconnects the pool, and onStatusChanged
 * passes each send result to the tariffs' updateFlags.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.Pos72ReceiptCoupon;
import pl.com.galnolix.pos72db.Pos72ReceiptDescription;
import pl.com.galnolix.pos72db.Receipt2;

import unnamed.CalendarDate;
import unnamed.CodecException;
import unnamed.DataType4;
import unnamed.DbConnection;
import unnamed.DetailedException;
import unnamed.FieldStruct;
import unnamed.Logger2;
import unnamed.OfflineQueue;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.DataException;

/**
 * Klasa jest odpowiedzialna za eksport kuponów z paragonów.
 * Implementuje interfejs {@link OfflineQueue} i zapewnia metody do nawiązywania połączenia z bazą danych,
 * pobierania zaległych transakcji związanych z kuponami oraz obsługi zmian statusu transakcji.
 *
 * @see PremiumReceiptExporter
 * @see OfflineQueue
 *
 */

public class CouponExporter implements OfflineQueue
{
  /**
   * Created and connected in the constructor; getPendingTransactions acquires connections from it
   * and flush disconnects it.
   */
  private PosPremiumConnection pool = null;
  private Logger2 logger = null;
  /**
   * Field initializers run before the constructor body, so this session provider is already set
   * when it is passed to PosPremiumConnection.create.
   */
  private UdrIdFactory context = PosPremiumDb.getSessionProvider();

  public CouponExporter( String conninfo, String dbUser, String dbPass, int interval, int maxLogEntries, Logger2 logger )
          throws SQLException, DetailedException, CodecException, DataException
  {
    pool = PosPremiumConnection.create( context, interval, false, "", maxLogEntries );
    pool.setMaxCursors( 2 );
    // The connection source is set before connect(), so the pool connects with the credentials
    // given to the constructor.
    pool.setConnectionSource( new CouponConnectionProvider( this, conninfo, dbUser, dbPass ) );
    pool.connect();
    // Set only after connect() succeeds; flush relies on it being non-null.
    this.logger = logger;
  }

  @Override
  public void flush()
  {
    logger.log( Level.INFO, "Stop logu" );
    pool.disconnect();
  }

  @Override
  public void onStatusChanged( boolean success, int descType, int posId )
  {
    // The status arguments are passed on unchanged.
    MainApplication.getDatabase().getTariffs().updateFlags( success, descType, posId );
  }

  @Override
  public ArrayList getPendingTransactions()
  {

    // Starts as null so the finally block closes the connection only if one was acquired.
    DbConnection con = null;
    ArrayList itemsToLoad = new ArrayList();

    try
    {
      con = pool.acquireResource();

      List<Pos72ReceiptDescription> loadedItems = Pos72ReceiptDescription.findByDescTypeAndText( con, 140, "0" );

      // lista kuponow do wysłania dla kazdej nowej transakcji
      for( Pos72ReceiptDescription lr : loadedItems )
      {
        FieldStruct fields = new FieldStruct();

        Receipt2 paragon;
        try
        {
          // A failed lookup skips only this description row; the remaining rows are still
          // processed.
          paragon = Receipt2.findByPosAndReceiptId( con, lr.getPosId(), lr.getReceiptId(), false );
        }
        catch( Exception e )
        {
          continue;
        }

        // A receipt that is missing or has isActive equal to 0 produces no record.
        if( paragon == null || paragon.getIsActive() == 0 )
        {
          continue;
        }

        CalendarDate fdata = paragon.getOperationDate();

        // Date and time come from the same operation date and are split into two fields by format
        // pattern.
        fields.setString( "data_paragonu", fdata.format2( "yyyy-MM-dd" ) );
        fields.setString( "godzina_paragonu", fdata.format2( "HH:mm:ss" ) );
        fields.setString( "numer_paragonu", paragon.getReceiptId().toString() );
        fields.setBigDecimal( "wartosc_paragonu", paragon.getTotalBrutto().asBigDecimal() );
        fields.setString( "kod_karty", paragon.getCustomerCard() );
        fields.setInteger( "posId", paragon.getPosId() );
        fields.setInteger( "receiptId", paragon.getReceiptId() );

        ArrayList couponNumbers = Pos72ReceiptCoupon.loadCouponNumbers( con, paragon.getPosId(), paragon.getReceiptId(), false );

        StructValue couponsToAdd = new StructValue( DataType4.STRING );

        String _tmpCoupon = "";

        for( String coupon : (ArrayList<String>) couponNumbers )
        {
          _tmpCoupon = "";

          // Only the text before the first '=' is kept. For example "ABC=5" gives "ABC", "=ABC"
          // gives "" and a code without '=' is kept whole.
          if( coupon.contains( "=" ) )
          {
            String[] toUnpack = coupon.split( "=" );
            _tmpCoupon = toUnpack[ 0 ];
          }
          else
          {
            _tmpCoupon = coupon;
          }

          couponsToAdd.add( _tmpCoupon );
        }

        // couponCodes is set only when the receipt has at least one coupon, so records without
        // coupons have no such key.
        if( couponsToAdd.size() > 0 )
        {
          fields.setTable( "couponCodes", couponsToAdd );
        }

        itemsToLoad.add( fields );
      }
    }
    catch( Exception err )
    {
      // Any exception ends the loop, and the records built before it are still returned.
      err.printStackTrace();
    }
    finally
    {
      if( con != null )
      {
        con.close();
      }
    }

    return itemsToLoad;
  }
}
