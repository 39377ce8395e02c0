/*
 * Loads a list of documents of the given module types into an in-memory record. All read access is
 * delegated to that record. load picks a database cursor from the product mode and the first
 * module index. It then has a DocumentListRunner turn the cursor into a record on a worker thread,
 * while the calling thread waits on the progress callback. Each successful load replaces
 * documentSource, so every accessor and getCount reads the most recent result. Until the first
 * load, the source is an empty record.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Date;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class DocumentListBase implements Processor
{
     /**
      * The worker thread replaces this record, so it stays package-visible for DocumentListRunner
      * to assign.
      */
     DataRecord documentSource = null;
     protected int[] types;
     protected Integer numberFilter = null;
     protected DocumentType2 status = null;

     /**
      * The constructor starts with an empty record, so size and getCount return 0 before any load.
      */
     public DocumentListBase( int[] types, DocumentType2 status ) throws DataException
     {
          this.types = types;
          this.status = status;
          documentSource = DataUtils.asRecord( DataUtils.newEmptyCursor() );
     }

     public void setNumberFilter( Integer number )
     {
          numberFilter = number;
     }

     @Override
     public int getCount()
     {
          return documentSource.size();
     }

     @Override
     public void load( CalendarDate dateFrom, CalendarDate dateTo, ProgressLogger callback, DocumentDateType dateFilterType, Value2 customerId, FilterSettings filter ) throws ProcessingException
     {

          try
          {

               Object operatorCode = null;
               // The filter's module indices override the constructor's types only when the filter
               // is present and has at least one index.
               int moduleIndices[] = types;

               if ( filter != null && filter.getModuleIndices().length > 0 )
               {
                    moduleIndices = filter.getModuleIndices();
               }

               RefreshableView cursor;

               // Module index 33 or 37, or a mini-market or net product, takes the document
               // iterator that honours the acceptance flag. Every other case uses the line cursor
               // from the discounts service. Reading element 0 requires at least one module index.
               if ( MainApplication.isMiniMarketOrNetProduct() || moduleIndices[ 0 ] == 33  || moduleIndices[ 0 ] == 37 )
               {
                    cursor = ( (DocumentService) MainApplication.getDatabase() ).createDocumentIterator( moduleIndices, dateFrom, dateTo, isAcceptanceStatus(), dateFilterType, customerId, numberFilter, filter );
               }
               else
               {
                    cursor = MainApplication.getDatabase().getDiscounts().createLine( moduleIndices, dateFrom, dateTo, dateFilterType, customerId, numberFilter, filter );
               }

               // The callback passed in must be an EventQueueCallback, because the runner signals
               // completion and this thread waits through it.
               EventQueueCallback callbackProgress = (EventQueueCallback) callback;
               DocumentListRunner runnable = new DocumentListRunner( this, callbackProgress, cursor );

               // The cursor is turned into a record on a separate thread while await blocks
               // here; the runner always calls finish, so this wait ends even on error.
               new Thread( runnable ).start();

               callbackProgress.await();
               
               // A DataException caught on the worker thread is rethrown here, then caught below
               // and turned into a ProcessingException like any read failure.
               if ( runnable.error != null )
               {
                    throw runnable.error;
               }
          }
          catch ( DataException ex )
          {
               // All three failure types print the stack trace and raise the same localized "error
               // reading document list" message, so callers cannot tell them apart.
               ex.printStackTrace();
               
               throw new ProcessingException( DeliveryMessages.getInstance().getString("TDocumentList.blad_odczytu_listy_dokumentow") );
          }
          catch ( DbException ex )
          {
               ex.printStackTrace();

               throw new ProcessingException( DeliveryMessages.getInstance().getString("TDocumentList.blad_odczytu_listy_dokumentow") );
          }
          catch ( RequestException ex )
          {
               ex.printStackTrace();

               throw new ProcessingException( DeliveryMessages.getInstance().getString("TDocumentList.blad_odczytu_listy_dokumentow") );
          }
     }

     /**
      * True only for the eight acceptance statuses listed. A null status, or any other status,
      * gives false.
      */
     protected boolean isAcceptanceStatus() throws DbException
     {
          if ( status == null )
          {
               return false;
          }

          switch ( status )
          {
               case PZ_AKCEPTACJA:
               case MP_AKCEPTACJA:
               case STRATA_AKCEPTACJA:
               case ZAMOWIENIE_WEWNETRZNE_AKCEPTACJA:
               case ZAMOWIENIE_ZEWNETRZNE_AKCEPTACJA:
               case OBROT_OPAKOWANIAMI_AKCEPTACJA:
               case REKLAMACJA_AKCEPTACJA:
               case ZAMOWIENIE_OD_ODBIORCY_AKCEPTACJA:
                    return true;

               default:
                    return false;
          }
     }

     @Override
     public int size()
     {
          return documentSource.size();
     }

     @Override
     public BigDecimal getBigDecimal( int row, String column ) throws DataException
     {
          return documentSource.getBigDecimal( row, column );
     }

     @Override
     public Date getDate( int row, String column ) throws DataException
     {
          return documentSource.getDate( row, column );
     }

     @Override
     public Value2 getIdentifier( int row, String column ) throws DataException
     {
          return documentSource.getIdentifier( row, column );
     }

     @Override
     public Integer getInteger( int row, String column ) throws DataException
     {
          return documentSource.getInteger( row, column );
     }

     @Override
     public Object getObject( int row, String column ) throws DataException
     {
          return documentSource.getObject( row, column );
     }

     @Override
     public String getString3( int row, String column ) throws DataException
     {
          return documentSource.getString3( row, column );
     }

     @Override
     public ValueList3 getTable( int row, String column ) throws DataException
     {
          return documentSource.getTable( row, column );
     }

     @Override
     public boolean hasField( String fieldName )
     {
          return documentSource.hasField( fieldName );
     }

     @Override
     public void setBoolean( String column, boolean value ) throws DataException
     {
          documentSource.setBoolean( column, value );
     }

     @Override
     public int[] getTypes()
     {
          return types;
     }

     /**
      * The listener is attached to the record held at call time. A later load puts a new record in
      * its place.
      */
     @Override
     public void addListener( RowFilter2 listener )
     {
          documentSource.addListener( listener );
     }

     @Override
     public DocumentType2 getStatus()
     {
          return status;
     }

}
