/*
 * Document-type entry whose setStatus loads the stored document behind a chosen row and copies it
 * into the ReturnToSupplierEditor: customer and supplier id, line items with lot totals, linked
 * documents, connection, note, number and form fields. The other members return fixed labels and
 * report the type as locked. Any failure while loading is printed and shown to the user instead of
 * propagating.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ExternalDeliverySelector extends AbstractDocumentType
{
   final ReturnToSupplierEditor editor;
   
   public ExternalDeliverySelector( ReturnToSupplierEditor ref, Processor processor )
   {
      super( processor );
      editor = ref;
   }

   @Override
   public String getCode()
   {
      return DeliveryMessages2.getInstance().getString( "TVEZwrotDoDostawcy.Wybierz" );
   }

   @Override
   public String getName()
   {
      return DeliveryMessages2.getInstance().getString( "TVEZwrotDoDostawcy.Wybierz_dokument_dostawy_zewnetrznej" );
   }

   @Override
   public boolean isLocked()
   {
      return true;
   }

   @Override
   public String getDescription()
   {
      // Unlike the code and name, the description is a fixed literal rather than a bundle lookup.
      return "Lista dokument\u00f3w: dostawy zewn\u0119trzne";
   }

   @Override
   public void setStatus( int row )
   {
      try
      {
         // The row's DocId value is the key used to load the document and later recorded as the
         // connected and source id.
         Value2 id = source.getIdentifier( row, "DocId" );
         FieldAccessor doc = ( (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase() ).loadDocument( id, (AwaitableProgress) null );
         // All later reads of customer, lines, note and numbers go through this ReceiptState of
         // type INACTIVE_RECEIPT.
         ReceiptState receipt = DocumentFactory2.createDocumentFromQuery( doc, (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT );
         editor.getDocument().setCustomerId( receipt.getCustomerId() );
         editor.getDocument().setCustomer( receipt.getCustomer() );
         // The customer id is stored both on the document and as the editor's supplier id.
         editor.setSupplierId( receipt.getCustomerId() );
         ReturnLinesBuffer list = new ReturnLinesBuffer( editor );
         for ( int m = 0; m < receipt.getLineItems().getCount(); m++ )
         {
            // tot stays zero when lot mode is off or the line has no lots.
            INumber tot = TNumbersFactory.ZERO;
            Value2[] lots = receipt.getLineItems().getLots( m );
            if ( editor.lotMode && lots != null )
            {
               try
               {
                  for ( Value2 lot : lots )
                  {
                     tot = tot.add( pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getSession().getLot( lot, false, true ).getQuantity() );
                  }
               }
               catch ( ShiftException ex )
               {
                  // A ShiftException stops the summing, so tot keeps what was added before the
                  // failing lot and the line is still added; lots of 2 and 3 failing on the second
                  // give 2.
                  ex.printStackTrace();
               }
            }
            list.addItem( receipt.getLineItems(), m, tot, lots, true );
         }
         ValueList3 paragonDetailList = doc.getTable( "DocumentTable" );
         boolean isparagon = editor.getDocument().getOptions().isLinked();
         // Linked documents are added only when the document's options mark it linked.
         if ( isparagon )
         {
            editor.loadLinkedDocuments( paragonDetailList, list, isparagon );
         }
         // Only a buffer with a positive main id becomes the parent document; otherwise the
         // editor's parent is left unchanged.
         if ( list.getMainId() > 0 )
         {
            editor.setParentDocument( list );
         }
         // Lines are cleared after the parent has been set.
         editor.getDocument().clearLines();
         editor.getDocument().addConnectedDocument( id, 7, doc.getString( "DocNumber" ) );
         editor.getDocument().setSourceId( id );
         editor.getDocument().setNote( receipt.getNote() );
         editor.getDocument().setNumber( receipt.getSeries() );
         editor.deliveryField.setText( receipt.getDocNumber() );
         editor.supplierField.setText( editor.getDocument().getCustomer().getName() );
         editor.supplierTaxIdField.setText( editor.getDocument().getCustomer().getNip() );
         // An empty or null lot array leaves the supplier button and field enabled.
         if ( editor.getDocument().getLots() != null && editor.getDocument().getLots().length > 0 )
         {
            editor.supplierButton.setEnabled( false );
            editor.supplierField.setEnabled( false );
         }
         editor.tableView.getTable().setRowSelectionInterval( 0, 0 );
      }
      catch ( Exception nfe )
      {
         // Changes applied before a failure stay in place; only the message is reported.
         nfe.printStackTrace();
         editor.session.showInfo( DeliveryMessages2.getInstance().getString( "TVEZwrotDoDostawcy.Blad_podczas_odczytu_dokumentu_z_bazy" ), nfe.getMessage() );
      }
   }
}
