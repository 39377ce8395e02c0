package unnamed;

/**
 * Enables saving only when the delivery document field exists and holds text.
 */
class UpdateFieldStateHandler implements CommandHandler 
{
   final InternalDeliveryReturnEditor editor;
   
   UpdateFieldStateHandler( InternalDeliveryReturnEditor ref )
   {
      editor = ref;
   }

   @Override
   public void execute( BaseMainAppFrame sub )
   {
      boolean k = false;
      if ( editor.deliveryDocumentField != null )
      {
         String det = editor.deliveryDocumentField.getText();
         // Any character counts, including spaces.
         if ( det.length() > 0 )
            k = true;
      }
      editor.updateSaveState( k );
   }
}
