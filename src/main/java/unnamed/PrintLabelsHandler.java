/*
 * Opens a progress panel titled with a localized message, prints the editor's document against its
 * parentModel, then refreshes the document; a FormatException is shown to the user with its
 * localized message and printed.
 */
package unnamed;

class PrintLabelsHandler implements CommandHandler
{
   final InternalDeliveryReturnEditor editor;
   
   PrintLabelsHandler( InternalDeliveryReturnEditor ref )
   {
      editor = ref;
   }

   @Override
   public void execute( BaseMainAppFrame sub ) 
   {
      try
      {
         EventQueueCallback progress = AppSettings.getAppSettings().createPanel( DeliveryMessages2.getInstance().getString( "TVEInternalDeliveryCorrection.Wystawienie_dokumentu_dostawy" ), 100, true, false, false, false );
         editor.printDocument( progress, editor.parentModel );
         // The refresh runs only after printDocument returns normally; a FormatException skips it.
         editor.refreshDocument();
      }
      catch ( FormatException ex )
      {
         editor.session.showInfo( DeliveryMessages2.getInstance().getString( "TVEInternalDeliveryCorrection.Blad_podczas_wydruku_etykiet" ), ex.getLocalizedMessage() );
         ex.printStackTrace();
      }
   }
}
