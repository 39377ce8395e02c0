/*
 * Serves product, assortment, unit, category and VAT-rate lookups and barcode parsing from the
 * application state's stores, for the ArticleLookup contract. Every record lookup wraps both
 * ShiftException and MessageException in a ProductQueryException with a localized message for that
 * kind of record, so callers handle one exception type. The stores are fetched from the shared
 * data source on each call rather than cached.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.List;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ApplicationState;
import unnamed.ArticleLookup;
import unnamed.DataException;
import unnamed.DataExchangeException;
import unnamed.FieldAccessor;
import unnamed.MessageException;
import unnamed.NoOpCallback3;
import unnamed.ProductQueryException;
import unnamed.ShiftException;
import unnamed.ValueHolder2;
import unnamed.VatRate5;
import unnamed.Value2;

class ProductAdditionalDataAdapter implements ArticleLookup
{
   private ApplicationState dataSource = null;

   public ProductAdditionalDataAdapter( ApplicationState ds )
   {
      dataSource = ds;
   }

   @Override
   public FieldAccessor findByKey( Value2 key ) throws ProductQueryException
   {
      try {

         return dataSource.getDevice().getRecord( key );

      } catch ( ShiftException z )
      {
         throw new ProductQueryException( MessagesBundle.getInstance().getString( "TProductAdditionalDsAdapter.Blad_odczytu_towaru" ), z );

      } catch ( MessageException y )
      {
         throw new ProductQueryException( MessagesBundle.getInstance().getString( "TProductAdditionalDsAdapter.Blad_odczytu_towaru" ), y );
      }
   }

   /**
    * Finds every key whose name matches the code, then loads each record with its own getRecord
    * call. No match gives an empty array, and an error on any record aborts the whole lookup.
    */
   @Override
   public FieldAccessor[] findAll( String code ) throws ProductQueryException
   {
      try {
         Value2[] keys = dataSource.getDevice().getKeysByName( code );

         FieldAccessor[] resultTable = new FieldAccessor[ keys.length ];
         for ( int idx = 0 ; idx < keys.length ; idx++ )
            resultTable[ idx ] = dataSource.getDevice().getRecord( keys[ idx ] );

         return resultTable;

      } catch ( ShiftException z )
      {
         throw new ProductQueryException( MessagesBundle.getInstance().getString( "TProductAdditionalDsAdapter.Blad_odczytu_towaru" ), z );

      } catch ( MessageException y )
      {
         throw new ProductQueryException( MessagesBundle.getInstance().getString( "TProductAdditionalDsAdapter.Blad_odczytu_towaru" ), y );
      }
   }

   @Override
   public FieldAccessor findAssortment( Value2 key ) throws ProductQueryException
   {
      try {

         return dataSource.getDisplay().findRecord( key ).toRecord();

      } catch ( ShiftException z )
      {
         throw new ProductQueryException( MessagesBundle.getInstance().getString( "TProductAdditionalDsAdapter.Blad_odczytu_asortymentu" ), z );

      } catch ( MessageException y )
      {
         throw new ProductQueryException( MessagesBundle.getInstance().getString( "TProductAdditionalDsAdapter.Blad_odczytu_asortymentu" ), y );
      }
   }

   @Override
   public FieldAccessor findUnit( Value2 key ) throws ProductQueryException
   {
      try {

         return dataSource.getCashDrawer().loadEntry( key ).toRecord();

      } catch ( ShiftException z )
      {
         throw new ProductQueryException( MessagesBundle.getInstance().getString( "TProductAdditionalDsAdapter.Blad_odczytu_jednostki_miary" ), z );

      } catch ( MessageException y )
      {
         throw new ProductQueryException( MessagesBundle.getInstance().getString( "TProductAdditionalDsAdapter.Blad_odczytu_jednostki_miary" ), y );
      }
   }

   /**
    * Returns the first rate that is not tax-free and equals zero; for example, it skips a tax-free
    * entry and a 23 rate to pick a 0 rate. A null entry ends the scan, and finding no match throws
    * ProductQueryException.
    */
   @Override
   public VatRate5 getDefaultVatRate() throws ProductQueryException
   {
      VatRate5 result = null;

      // The loop has no update step, so each pass relies on getValue moving to the next entry;
      // otherwise the continue branches would see the same value again.
      for ( ValueHolder2 it = dataSource.getScale().getOwner() ; it.hasValue() ; )
      {
         VatRate5 vat = (VatRate5) it.getValue();

         if ( vat == null )
            break;

         if ( vat.isTaxFree() )
            continue;

         if ( vat.getRate().compareTo( TNumbersFactory.ZERO ) != 0 )
            continue;

         result = vat;
         break;
      }

      if ( result == null )
         throw new ProductQueryException( "Brak stawki vat o wartości 0" );

      return result;
   }

   @Override
   public FieldAccessor findCategory( Value2 key ) throws ProductQueryException, DataException
   {
      try {

         return dataSource.getLayouts().findShift( key ).getPattern();

      } catch ( ShiftException z )
      {
         throw new ProductQueryException( MessagesBundle.getInstance().getString( "TProductAdditionalDsAdapter.Blad_odczytu_kategorii" ), z );

      } catch ( MessageException y )
      {
         throw new ProductQueryException( MessagesBundle.getInstance().getString( "TProductAdditionalDsAdapter.Blad_odczytu_kategorii" ), y );
      }
   }

   /**
    * Runs the barcode lookup in the background for this shop, with a callback that does nothing. A
    * DataExchangeException is rethrown unchanged, which is why its catch comes before the general
    * one; any other failure becomes a ProductQueryException.
    */
   @Override
   public List parse( String keyCode ) throws DataExchangeException, ProductQueryException
   {
      NoOpCallback3 work = new NoOpCallback3();

      try {
         return BackgroundTasks.runBarcodeLookupInBackground( keyCode, Integer.valueOf( dataSource.getShopNumber() ), work );

      } catch ( DataExchangeException e )
      {
         throw e;

      } catch ( Exception e )
      {
         throw new ProductQueryException( "Bład kontrroli kodu", e );
      }
   }
}
