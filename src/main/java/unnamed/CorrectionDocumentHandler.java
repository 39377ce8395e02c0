/*
 * Creates a progress panel titled with a localized message, using the arguments 100, true and four
 * false flags, and passes it to the InternalDeliveryReturnEditor's reloadDocument as its progress
 * callback.
 */
package unnamed;

class CorrectionDocumentHandler implements CommandHandler
{
   final InternalDeliveryReturnEditor editor;
   
   CorrectionDocumentHandler( InternalDeliveryReturnEditor ref )
   {
      editor = ref;
   }

   @Override
   public void execute( BaseMainAppFrame sub )
   {
      EventQueueCallback progress = AppSettings.getAppSettings().createPanel( DeliveryMessages2.getInstance().getString( "TVEInternalDeliveryCorrection.Wystawienie_korekty_dokumentu_dostawy" ), 100, true, false, false, false );
      editor.reloadDocument( progress );
   }
}
