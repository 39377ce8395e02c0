/*
 * Document-type entry whose setStatus loads the stored document behind a chosen row and copies it
 * into the InternalDeliveryReturnEditor: customer, price type taken from the first line, a fresh
 * item list with lot totals, linked documents, connection, note, number, date and supplier fields.
 * It then selects the first row, enables the open-delivery button and marks the editor dirty. Any
 * exception is printed and shown to the user instead of propagating, and whatever was applied
 * before it stays.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class InternalDeliverySelector extends AbstractDocumentType
{
   final InternalDeliveryReturnEditor editor;
   
   public InternalDeliverySelector( InternalDeliveryReturnEditor ref, Processor processor ) throws DataException
   {
      super( processor );
      editor = ref;
   }

   @Override
   public String getCode()
   {
      return DeliveryMessages2.getInstance().getString( "TVEZwrotDostawyWewnetrznej.Wybierz" );
   }

   @Override
   public String getName()
   {
      return DeliveryMessages2.getInstance().getString( "TVEZwrotDostawyWewnetrznej.Wybierz_dokument_dostawy_wewnetrznej" );
   }

   @Override
   public String getDescription()
   {
      // A fixed literal, unlike the code and name, which come from the message bundle.
      return "Lista dokument\u00f3w: dostawy wewn\u0119trzne";
   }

   @Override
   public void setStatus( int row )
   {
      try
      {
         // The row's DocId value is used to load the document and later recorded as the connected
         // and source id.
         Value2 id = source.getIdentifier( row, "DocId" );
         FieldAccessor doc = ( (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase() ).loadDocument( id, (AwaitableProgress) null );
         // All later reads go through this ReceiptState of type INACTIVE_RECEIPT.
         ReceiptState receipt = DocumentFactory2.createDocumentFromQuery( doc, (DocumentService) pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase(), pl.com.galnolix.pcpos7.application.main.MainApplication.getLogger(), pl.com.galnolix.pcpos7.application.main.MainApplication.getDisplayManager(), DocumentType7.INACTIVE_RECEIPT );
         editor.getDocument().setCustomerId( receipt.getCustomerId() );
         editor.getDocument().setCustomer( receipt.getCustomer() );
         // Price settings come from the first line only and are skipped for a document without
         // lines.
         if ( receipt.getLineItems().getCount() > 0 )
         {
            // Any item type other than 2 or 0 leaves both the price type and the combo selection
            // unchanged.
            int pricingMode = receipt.getLineItems().getItemType( 0 );
            // Type 2 maps to price type 0 and combo index 2; type 0 maps to price type 1 and
            // index 0.
            if ( pricingMode == 2 )
            {
               editor.getDocument().setPriceType( 0 );
               editor.priceCombo.setSelectedIndex( 2 );
            }
            else if ( pricingMode == 0 )
            {
               editor.getDocument().setPriceType( 1 );
               editor.priceCombo.setSelectedIndex( 0 );
            }
         }
         // Each call replaces detailsHelper with a new list, so items from an earlier selection
         // are not carried over; the document's lines are not cleared here.
         editor.detailsHelper = new DocumentItemList( editor );
         ReceiptItemAccessor items = receipt.getLineItems();
         for ( int m = 0; m < items.getCount(); m++ )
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
                     // Here getLot is called with (false, false), whereas the external delivery
                     // selector passes (false, true).
                     tot = tot.add( pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getSession().getLot( lot, false, false ).getQuantity() );
                  }
               }
               catch ( ShiftException ex )
               {
                  // A ShiftException stops the summing; tot keeps the quantities added before the
                  // failing lot and the line is still added.
                  ex.printStackTrace();
               }
            }
            // The line total is what goes to addItem as tmpOUTpack, alongside the lot total tot.
            INumber tmpOUTpack = items.getTotal( m );
            Value2 productId = items.getProductId( m );
            // The VAT rate id is boxed to Integer; the lock flag and lot ids are passed through
            // per line.
            editor.detailsHelper.addItem( productId, items.getProduct( m ), items.getQuantity( m ), items.getRetailPriceBrutto( m ), items.getPurchasePriceNetto( m ), items.getPurchasePriceBrutto( m ), items.getRetailPriceNetto( m ), items.getDiscount( m ), tmpOUTpack, tot, Integer.valueOf( items.getVatRateId( m ) ), items.getLineNumber( m ), items.isLocked( m ), lots );
         }
         boolean isparagon = editor.getDocument().getOptions().isLinked();
         ValueList3 paragonDetailList = doc.getTable( "DocumentTable" );
         // Linked documents are added only when the document's options mark it linked.
         if ( isparagon )
         {
            editor.loadLinkedDocuments( paragonDetailList, editor.detailsHelper, isparagon );
         }
         // Only a list with a positive main id becomes the parent document.
         if ( editor.detailsHelper.getMainId() > 0 )
         {
            editor.setParentDocument( editor.detailsHelper );
         }
         editor.getDocument().addConnectedDocument( id, 7, doc.getString( "DocNumber" ) );
         editor.getDocument().setNote( receipt.getNote() );
         editor.getDocument().setSourceId( id );
         // The document number takes the source series, while the number field shows the source
         // document number.
         editor.getDocument().setNumber( receipt.getSeries() );
         editor.documentNumberField.setText( receipt.getDocNumber() );
         editor.deliveryDateField.setDateValue( receipt.getDocumentDate() );
         editor.supplierField.setText( editor.getDocument().getCustomer().getName() );
         editor.tableView.getTable().setRowSelectionInterval( 0, 0 );
         // Only the success path enables the button and marks the editor dirty; the catch path
         // does neither.
         editor.openDeliveryButton.setEnabled( true );
         editor.setDirty( true );
      }
      catch ( Exception nfe )
      {
         nfe.printStackTrace();
         editor.session.showInfo( DeliveryMessages2.getInstance().getString( "TVEZwrotDostawyWewnetrznej.Blad_podczas_odczytu_dokumentu_z_bazy" ), nfe.getMessage() );
      }
   }
}
