/*
 * Saves the InternalDeliveryReturnEditor's document; any exception is logged at SEVERE with the
 * document number and shown in an error dialog whose title and message are the same localized
 * text.
 */
package unnamed;

import java.util.logging.Level;

class SaveDocumentHandler2 implements CommandHandler 
{
   final InternalDeliveryReturnEditor editor;
   
   SaveDocumentHandler2( InternalDeliveryReturnEditor ref )
   {
      editor = ref;
   }

   @Override
   public void execute( BaseMainAppFrame sub )
   {
      try
      {
         editor.saveDocument();
      }
      catch ( Exception ex )
      {
         // The exception is passed to the logger as well, so its stack trace is kept with the log
         // entry; nothing is rethrown.
         editor.logger.log( Level.SEVERE, "B\u0142\u0105d podczas zapisu dokumentu Zwrotu do Dostawy Wewn\u0119trznej: " + editor.getDocument().getDocNumber(), ex );
         editor.session.showError( DeliveryMessages2.getInstance().getString( "TVEInternalDeliveryCorrection.Blad_podczas_zapisu_dokumentu" ), DeliveryMessages2.getInstance().getString( "TVEInternalDeliveryCorrection.Blad_podczas_zapisu_dokumentu" ), ex );
      }
   }
}
