/*
 * Creates a progress panel titled with a localized message, using the arguments 100, true and four
 * false flags, and passes it to the ReturnToSupplierEditor's reloadDocument as its progress
 * callback.
 */
package unnamed;

class CorrectionDocumentHandlerB implements CommandHandler 
{
   final ReturnToSupplierEditor editor;
   
   CorrectionDocumentHandlerB( ReturnToSupplierEditor ref )
   {
      editor = ref;
   }

   @Override
   public void execute( BaseMainAppFrame sub )
   {
      EventQueueCallback progress = AppSettings.getAppSettings().createPanel( DeliveryMessages2.getInstance().getString( "TVEZwrotDoDostawcy.Wystawienie_dokumuntu_zwrotu_do_dostawcy" ), 100, true, false, false, false );
      editor.reloadDocument( progress );
   }
}
