/*
 * Looks up customers by card code and products by barcode through the DeviceConfigSource contract.
 * Each lookup first tries to reformat the scanned code, using a card format or a weighed-item
 * barcode format. When no format applies, the raw code is used and the miss is only logged at
 * FINER. Data errors surface as DeviceConfigException, while not-found outcomes return null. The
 * catalog is taken from the application state once, in the constructor, and reused by every
 * product lookup.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.ApplicationState;
import unnamed.BarcodeFormatException;
import unnamed.CurrencyListException;
import unnamed.CurrencyRecord;
import unnamed.Customer2;
import unnamed.CustomerException;
import unnamed.DeviceConfigException;
import unnamed.DeviceConfigSource;
import unnamed.DeviceNumberValue;
import unnamed.DeviceStringValue;
import unnamed.DocumentFactory4;
import unnamed.FieldAccessor;
import unnamed.FieldDescriptor;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.MessageException;
import unnamed.PosOperationException;
import unnamed.ProductTable3;
import unnamed.ReceiptProduct;
import unnamed.ReceiptRefundFactory;
import unnamed.RecordStore2;
import unnamed.ShiftException;
import unnamed.Value2;

class CodeSearcher implements DeviceConfigSource
{

   private ApplicationState dataSource = null;

   private Logger2 logger = null;

   private RecordStore2 catalog = null;

   private ProductTable3 connection = null;

   /**
    * The state object from catalog.getState() is refreshed once here, when the searcher is built,
    * and not again by either lookup.
    */
   CodeSearcher( ApplicationState dataSource, Logger2 parentLogger )
   {
      this.dataSource = dataSource;

      this.logger = LoggerFactory.createChildLogger( "PRC", parentLogger );

      catalog = dataSource.getDevice();

      connection = catalog.getState();
      connection.refresh();
   }

   @Override
   public DeviceNumberValue findCustomer( String code ) throws DeviceConfigException
   {
      // Starts as the raw code, so a missing card format leaves it unchanged. Only the amount
      // lookup below uses this formatted value; the attribute load uses the raw code, and the
      // returned card code comes from the matched customer.
      String pesel = code;
      try {
         FieldDescriptor filter = dataSource.getTaxRates().findPayment( code );

         if ( filter.isEnabled() )
            pesel = filter.formatText( code );

      } catch ( PosOperationException z )
      {
         logger.log( Level.FINER, "Brak formatu karty dla kodu [" + code + "]" );

      } catch ( CurrencyListException e )
      {
         throw new DeviceConfigException( "Błąd formatu karty klienta", e );
      }

      CurrencyRecord att = DocumentFactory4.loadAttribute( code, PosServices.createFiscalService(), PosServices.createPaymentService() );
      att.setName( code );

      try {
         Customer2 cust = dataSource.getPaymentTypes().applyDiscount( att );

         INumber amount = dataSource.getTerminal().getAmountByCode( pesel );

         return new CardSearchResult( cust.getCardCode(), amount );

      } catch ( ShiftException z )
      {
         throw new DeviceConfigException( "Błąd wyszukiwania klienta", z );

      } catch ( CustomerException y )
      {
         // A CustomerException from any step of the lookup means no matching customer, and it is
         // reported as null rather than as an error.
         return null;

      }
   }

   @Override
   public DeviceStringValue findProduct( String vc ) throws DeviceConfigException
   {
      String code = vc;
      try {

         // When a weighed-code format is found, the code is replaced by its normalized form, and
         // that form drives the catalog search below.
         code = dataSource.getPrinter().find( vc ).normalize( vc );

      } catch ( PosOperationException z )
      {
         logger.log( Level.FINER, "Brak formatu kodu ważonego dla [" + vc + "]" );

      } catch ( BarcodeFormatException e )
      {
         throw new DeviceConfigException( "Błąd wyszukiwania towaru po kodzie ważonym", e );
      }

      try {
         // Only the first matching product is used
         for ( Value2 key : catalog.getKeysByName( code ) )
         {
            FieldAccessor rec = catalog.peekRecord( key );

            ReceiptProduct product = ReceiptRefundFactory.createProduct( rec, code );

            return new ItemSearchResult( product );
         }

         // No key matches the code, so nothing is found.
         return null;

      } catch ( ShiftException z )
      {
         throw new DeviceConfigException( "Błąd wyszukiwania towaru", z );

      } catch ( MessageException y )
      {
         logger.log( Level.FINER, "Brak formatu towaru dla kodu [" + code + "]" );

         return null;
      }
   }
}
