/*
 * Lists POS documents, and fiscal reports when module -5 is requested, and marks each one with
 * whether it exists in the remote database. load reads the local rows into entries, each keyed by
 * a link string. It sends all keys to one background status check and sets each entry's status
 * from the set that comes back. It then loads the resulting rows through DocumentListRunner, as
 * the base class does. Any failure along the way ends as a single ProcessingException, and both
 * source cursors are closed afterwards.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.com.galnolix.pcpos7.application.main.BackgroundTasks;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class PosDocumentList extends DocumentListBase
{
     public PosDocumentList( int[] types, DocumentType2 status ) throws DataException
     {
          super(types,status);
          documentSource =  DataUtils.asRecord(DataUtils.newEmptyCursor());
     }

     @Override
     public void load( CalendarDate dateFrom, CalendarDate dateTo, ProgressLogger callback, DocumentDateType dateFilterType,
                         Value2 customerId, FilterSettings filter ) throws ProcessingException
     {
          RefreshableView cursor = null;
          RefreshableView docFiskalny = null;
		try
          {
               // The filter is required here. A null filter fails at this line and surfaces as the
               // generic ProcessingException.
               int moduleIndices[] = filter.getModuleIndices();
               // POS documents are always read with the acceptance flag off, whatever status the
               // list was built with.
               cursor = ((DocumentService) MainApplication.getDatabase()).createDocumentIterator( moduleIndices, dateFrom, dateTo, false, dateFilterType, customerId, numberFilter, filter );

               List<String> identyfikatoryStanow = new ArrayList<>();
			
               List<DocumentListEntry> documentListEntries = new ArrayList<>();

               while( cursor.next() )
               {
                    FieldAccessor current = cursor.getModel();
				
                    // An unsupported document type makes buildPosIdLink throw, so one such row
                    // fails the whole load.
                    String posDocumentId = buildPosIdLink( current );
				
				documentListEntries.add( new DocumentListEntry(this, posDocumentId, current.getValue( "DocId" ), current.getInteger( "Type" ),
												      current.getString( "DocNumber" ), current.getDate( "ReceiptDate" ), current.getDate( "LastUpdate" ) ) );

                    identyfikatoryStanow.add( posDocumentId );
			}
			
               // Fiscal reports are added only when the module indices include -5. They are stored
               // with type -5, and a missing report number becomes an empty string.
               if( CollectionUtils.containsInt(-5,moduleIndices) )
               {
                    docFiskalny = MainApplication.getDatabase().getDiscounts().calcLine( dateFrom, dateTo );

                    while( docFiskalny.next() )
                    {
                         FieldAccessor paragon = docFiskalny.getModel();

                         String posDocumentId = buildFiscalReportLink( paragon );

                         String numerRaportu = "";

                         if( paragon.getInteger( "FiscalReportNumber" ) != null )
                         {
                              numerRaportu = String.valueOf( paragon.getInteger( "FiscalReportNumber" ) );
                         }

                         documentListEntries.add( new DocumentListEntry( this, posDocumentId, paragon.getValue( "FiscalReportId" ), -5, numerRaportu, paragon.getDate( "FiscalReportDate" ), paragon.getDate( "LastUpdate" ) ) );

                         identyfikatoryStanow.add( posDocumentId );
                    }
               }

               // 1 - znaleziony w bazie zdalnej, 2 - nie znaleziony, 0 - nie udało się sprawdzić
               int stanCheckStatus = 2;

			Set<String> identyfikatoryStanowIstniejacych = new HashSet<>();
			try
               {
				// The check receives every key from both loops in a single call. The set it
				// returns holds the keys found remotely.
				identyfikatoryStanowIstniejacych = BackgroundTasks.checkDocumentStatusInBackground( identyfikatoryStanow, 1, (EventQueueCallback) callback );
			}
               catch( DataExchangeException e )
               {
				// A data-exchange failure quietly marks every entry 0, with no message shown.
				stanCheckStatus = 0;
			}
               catch( Exception ex )
               {
				// Other check failures are shown to the user and leave unmatched rows at 0.
				stanCheckStatus = 0;
				MainApplication.showError( "Błąd","Błąd podczas sprawdzaenia istnienia dokumentu w bazie zdalnej", ex );
			}
			
               List<FieldAccessor> documentList = new ArrayList<>();
			
               for ( DocumentListEntry documentListEntry : documentListEntries )
               {
				// A key in the returned set gives 1. Otherwise the entry gets 2 after a successful
				// check, or 0 if the check threw.
				documentListEntry.stanStatus = identyfikatoryStanowIstniejacych.contains( documentListEntry.key ) ? 1 : stanCheckStatus;
				
                    documentList.add( documentListEntry.toDocument() );
               }
			
               // The entries become an in-memory cursor. The runner then converts it to the list's
               // record on a worker thread, as in the base class.
               RefreshableView documentListCursor = DataUtils.asCursor( documentList.toArray( new FieldAccessor[ documentList.size() ] ) );
			
               EventQueueCallback callbackProgress = (EventQueueCallback) callback;
               DocumentListRunner runnable = new DocumentListRunner( this, callbackProgress, documentListCursor );

               new Thread( runnable ).start();

               callbackProgress.await();

               if ( runnable.error != null )
               {
                    throw runnable.error;
               }
		}
          catch ( Exception ex )
          {
               // Every exception type, including an unsupported document type or a failed
               // conversion, is reported to the caller as the same localized read error.
               ex.printStackTrace();
			
               throw new ProcessingException( DeliveryMessages.getInstance().getString("TDocumentList.blad_odczytu_listy_dokumentow") );
		}
          finally
          {
			// The source cursors are closed whether or not the load succeeded.
			if( cursor != null )
               {
				cursor.close();
			}
			
               if( docFiskalny != null )
               {
				docFiskalny.close();
			}
			
          }
     }

     /**
      * Returns the prefix for the document type, followed by the first two integers of the
      * document id. A receipt-type document whose id splits into [12, 3] gives "RT;12;3;".
      */
     private String buildPosIdLink( FieldAccessor current ) throws Exception
     {
          String posDocumentId = "RT;";
		
          // The Type value is unboxed for the switch, so a null type throws here as well.
          switch( current.getInteger( "Type" ) )
          {
               case 1:
               case 5:
               case 6:
               case 14:
				posDocumentId = "RT;";
				break;
               
               case 1001:
               case 1002:
               case 1007:
               case 1012:
               case 1016:
				posDocumentId = "MM;";
				break;
				
			default:
                    throw new Exception("Nie obsłużony typ dokumentu w funkcji: createPosIdLink");
			
		}

          posDocumentId += UdrIdFactoryProvider.create().getIntArray( current.getValue( "docid"  ) )[0] + ";" + UdrIdFactoryProvider.create().getIntArray( current.getValue( "docid" ) )[1] + ";";
		
          return posDocumentId;
	}
	
     /**
      * Builds a key of the same shape for a fiscal report. An id that splits into [7, 2] gives
      * "FR;7;2;".
      */
     private String buildFiscalReportLink( FieldAccessor paragon ) throws DataException
     {
          Value2 idRaportu = paragon.getValue( "fiscalreportid" );
		
          String posDocumentId = "FR;" + UdrIdFactoryProvider.create().getIntArray( idRaportu )[0] + ";" + UdrIdFactoryProvider.create().getIntArray( idRaportu )[1] + ";";
		
          return posDocumentId;
     }
     
     
}
