/*
 * Builds receipt records for export and manages the database pool used to read them. The
 * constructor connects a PosPremiumConnection through a ReceiptExporterConnectionProvider, and
 * getLoadedItems uses that pool. getLoadedItems turns each matching receipt into a FieldStruct
 * with header fields plus item, payment and VAT tables. clearLoaded logs and disconnects the pool,
 * and onLoaded passes each result to the tariffs' resetFlags.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.CurrencyDbFactory;
import pl.com.galnolix.pos72db.Operator;
import pl.com.galnolix.pos72db.Pos72ReceiptDescription;
import pl.com.galnolix.pos72db.Product;
import pl.com.galnolix.pos72db.Receipt2;
import pl.com.galnolix.pos72db.ReceiptItem;
import pl.com.galnolix.pos72db.ReceiptPayment;
import pl.com.galnolix.pos72db.ReceiptVat;
import pl.com.galnolix.pos72db.SettingKey;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CodecException;
import unnamed.DataType4;
import unnamed.DbConnection;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.LoadCallback;
import unnamed.Logger2;
import unnamed.MessageException;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.DataException;

/**
* Klasa realizująca eksport paragonów do systemu PosPremium
*/

public class PremiumReceiptExporter implements LoadCallback
{
  /**
   * Connected in the constructor, used by getLoadedItems and disconnected by clearLoaded.
   */
  private PosPremiumConnection pool = null;
  private Logger2 logger = null;
  private UdrIdFactory context = PosPremiumDb.getSessionProvider();

  public PremiumReceiptExporter( String conninfo, String dbUser, String dbPass, int interval, int maxLogEntries, Logger2 logger )
          throws SQLException, DetailedException, CodecException, DataException
  {
    pool = PosPremiumConnection.create( context, interval, false, "", maxLogEntries );
    pool.setMaxCursors( 2 );
    pool.setConnectionSource( new ReceiptExporterConnectionProvider( this, conninfo, dbUser, dbPass ) );
    pool.connect();
    this.logger = logger;
  }

  /**
   * Returns "" when reading the setting throws MessageException, which turns posCode into just "/"
   * followed by the POS id.
   */
  public String getPcmSerialNumber()
  {
    try
    {
      return MainApplication.getDatabase()
              .getConfig().readValue( "", "_pcm", SettingKey.pcmSerialNumber.toString() );
    }
    catch( MessageException ex )
    {
      ex.printStackTrace();
      return "";
    }
  }

  @Override
  public void clearLoaded()
  {
    logger.log( Level.INFO, "Stop logu" );
    pool.disconnect();
  }

  @Override
  public void onLoaded( boolean success, int descType, int posId )
  {
    MainApplication.getDatabase().getTariffs().resetFlags( success, descType, posId );
  }

  @Override
  public ArrayList getLoadedItems()
  {

    DbConnection con = null;
    // The serial number is read once per call and shared by every record in the batch.
    String pcmSerialNumber = getPcmSerialNumber();
    ArrayList itemsToLoad = new ArrayList();

    try
    {
      con = pool.acquireResource();

      // The receipts to export come from the description rows matched by type 127 and text "0".
      List<Pos72ReceiptDescription> loadedItems = Pos72ReceiptDescription.findByDescTypeAndText( con, 127, "0" );

      String transUUID;
      String barcode;
      String fiscalUniqueNo;
      String customerCode;

      // utworzenie struktury do wysłania dla kazdej nowej transakcji
      for( Pos72ReceiptDescription lr : loadedItems )
      {
        FieldStruct fields = new FieldStruct();

        // A missing receipt is skipped, as in CouponExporter, so the rest of the batch is still
        // built.
        Receipt2 receipt;
        try
        {
          receipt = Receipt2.findByPosAndReceiptId( con, lr.getPosId(), lr.getReceiptId(), false );
        }
        catch( Exception e )
        {
          continue;
        }

        // Each optional description is read in its own try block, so a missing one leaves only
        // that field empty and the record is still built.
        fiscalUniqueNo = "";

        try
        {
          fiscalUniqueNo = Pos72ReceiptDescription.findDescription( con, receipt.getPosId(), receipt.getReceiptId(), 99, false ).getDescription();
        }
        catch( Exception e )
        {

        }

        customerCode = "";

        transUUID = "";
        try
        {
          transUUID = Pos72ReceiptDescription.findDescription( con, receipt.getPosId(), receipt.getReceiptId(), 46, false ).getDescription();
        }
        catch( Exception e )
        {

        }

        // dodaj poszczególne pola do wysłania

        fields.setString( "transUUID", transUUID );
        fields.setInteger( "posId", receipt.getPosId() );
        fields.setInteger( "receiptId", receipt.getReceiptId() );
        // Joins the serial number and POS id, e.g. serial "ABC" and POS 2 give "ABC/2".
        fields.setString( "posCode", pcmSerialNumber + "/" + receipt.getPosId() );

        // The literal 'T' puts date and time in one ISO-style local value with no zone.
        fields.setString( "operationDateTime", receipt.getOperationDate().format2( "yyyy-MM-dd'T'HH:mm:ss" ) );
        fields.setString( "customerCode", receipt.getCustomerCard() );
        fields.setString( "fiscalUniqueNo", fiscalUniqueNo );
        fields.setString( "receiptSysNo", String.valueOf( receipt.getReceiptId() ) );

        String customerNip = "";

        try
        {
          // Description 34 is read for this receipt only. A missing row leaves the NIP empty.
          customerNip = Pos72ReceiptDescription.findDescription( con, receipt.getPosId(), receipt.getReceiptId(), 34, false ).getDescription();
        }
        catch( Exception e )
        {

        }

        fields.setString( "customerNip", customerNip );
        fields.setInteger( "printerNumber", receipt.getPrinterNumber() );

        fields.setString( "docNo", receipt.getDocNr() );

        String cashierName = "";

        try
        {
          // Only the operator's family name is sent. A failed lookup leaves the cashier empty.
          Operator oper = Operator.findById( con, receipt.getOperatorId(), false );
          cashierName = oper.getFamilyName();
        }
        catch( Exception e )
        {

        }

        fields.setString( "cashier", cashierName );
        fields.setBigDecimal( "totalBrutto", receipt.getTotalBrutto().asBigDecimal() );
        fields.setBigDecimal( "totalNetto", receipt.getTotalNetto().asBigDecimal() );
        fields.setBigDecimal( "totalDiscount", receipt.getTotalDiscount().asBigDecimal() );

        // towary
        StructValue arr_line_bon_receipt_item = new StructValue( DataType4.STRUCT );

        // Items with isStorno equal to 1 are left out. The other items are added in the order
        // listByReceipt returns them.
        for( ReceiptItem reit : ReceiptItem.listByReceipt( con, receipt.getPosId(), receipt.getReceiptId(), false, false ) )
        {
          if( reit.getIsStorno() == 1 )
          {
            continue;
          }

          // Unlike the description lookups, this call has no local catch, so a failure ends the
          // whole loop and only the receipts finished before it are returned.
          Product productItem = Product.findById( con, reit.getProductId(), true, false );

          FieldStruct itemTmp = new FieldStruct();

          itemTmp.setString( "barcode", reit.getBarcode() );
          itemTmp.setString( "productName", productItem.getName() );
          itemTmp.setInteger( "productType", reit.getProductType() );
          itemTmp.setInteger( "isReturn", reit.getIsReturn() );
          itemTmp.setBigDecimal( "price", reit.getBasePrice().asBigDecimal() );
          itemTmp.setBigDecimal( "quantity", reit.getQuantity().asBigDecimal() );
          itemTmp.setBigDecimal( "totalBrutto", reit.getTotalBrutto().asBigDecimal() );
          itemTmp.setBigDecimal( "totalNetto", reit.getTotalNetto().asBigDecimal() );
          itemTmp.setBigDecimal( "vatRate", reit.getVatRate().asBigDecimal() );
          itemTmp.setString( "vatChar", "" );
          itemTmp.setInteger( "discountType", reit.getDiscountType() );
          itemTmp.setBigDecimal( "discountValue", reit.getDiscountValue().asBigDecimal() );
          itemTmp.setBigDecimal( "totalDiscount", reit.getTotalDiscount().asBigDecimal() );

          arr_line_bon_receipt_item.add( itemTmp );
        }

        // The item table is always set, even when it is empty.
        fields.setTable( "receiptItemList", arr_line_bon_receipt_item );

        // formy plateżu
        StructValue arr_line_bon_receipt_payment = new StructValue( DataType4.STRUCT );
        List<ReceiptPayment> rpList = ReceiptPayment.findByReceipt(
                con,
                receipt.getPosId(),
                receipt.getReceiptId(),
                false );

        // One factory per receipt turns each payment's currency id into the key for the currency
        // read.
        UdrIdFactory recFactory = UdrIdFactoryProvider.create();

        for( ReceiptPayment rp : rpList )
        {
          FieldAccessor curr = CurrencyDbFactory.readByIdWithFlag(
                  recFactory,
                  recFactory.intId( rp.getCurrencyId() ),
                  con, false );

          FieldStruct tmp = new FieldStruct();

          String currencyName = "";

          // The currency name is read only when hasValue("Name") is true. Otherwise currency is
          // sent as an empty string.
          if( curr.hasValue( "Name" ) )
          {
            currencyName = curr.getString( "Name" );
          }

          tmp.setInteger( "paymentForm", rp.getPaymentFormId() );
          tmp.setString( "currency", currencyName );
          tmp.setBigDecimal( "valueRef", rp.getValue().asBigDecimal() );
          tmp.setBigDecimal( "valueInCurrency", rp.getValueInCurrency().asBigDecimal() );
          tmp.setBigDecimal( "changeRef", rp.getChange().asBigDecimal() );
          tmp.setBigDecimal( "changeInCurrency", rp.getChangeInCurrency().asBigDecimal() );

          arr_line_bon_receipt_payment.add( tmp );
        }

        fields.setTable( "receiptPaymentList", arr_line_bon_receipt_payment );

        // vat (podsumowanie wg stawek)
        StructValue arr_line_bon_receipt_vat = new StructValue( DataType4.STRUCT );
        List<ReceiptVat> rvList = ReceiptVat.findAll(
                con,
                receipt.getPosId(),
                receipt.getReceiptId(),
                false );

        for( ReceiptVat rv : rvList )
        {
          FieldStruct itemTmp = new FieldStruct();
          // Rates below 100 are sent unchanged. A rate of 100 or more is divided by 100 with
          // precision argument 2, so 2300 becomes 23.
          if( rv.getVatRate().compareTo( TNumbersFactory.createNumber( 100 ) ) < 0 )
          {
            itemTmp.setBigDecimal( "vatRate", rv.getVatRate().asBigDecimal() );
          }
          else
          {
            itemTmp.setBigDecimal( "vatRate",
                    rv.getVatRate().divideStd(
                            TNumbersFactory.createNumber( 100 ),
                            2 ).asBigDecimal() );
          }
          itemTmp.setString( "vatChar", "" );
          itemTmp.setBigDecimal( "totalBrutto", rv.getBrutto().asBigDecimal() );
          itemTmp.setBigDecimal( "totalVat", rv.getVat().asBigDecimal() );

          arr_line_bon_receipt_vat.add( itemTmp );
        }

        // Like the item and payment tables, the VAT table is set even when the receipt has no VAT
        // rows.
        fields.setTable( "receiptVatList", arr_line_bon_receipt_vat );

        itemsToLoad.add( fields );
      }
    }
    catch( Exception err )
    {
      // Any uncaught exception ends the batch, and the records built before it are still returned.
      err.printStackTrace();
    }
    finally
    {
      // Closes the connection only when acquireResource succeeded.
      if( con != null )
      {
        con.close();
      }
    }

    return itemsToLoad;
  }
}
