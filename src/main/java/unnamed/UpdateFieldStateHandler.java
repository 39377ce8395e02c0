package unnamed;

/**
 * Opens the delivery grid for the inventory import, from the order when the delivery document field holds text.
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
      if ( editor.documentNumberField != null )
      {
         String det = editor.documentNumberField.getText();
         // Any character counts, including spaces.
         if ( det.length() > 0 )
            k = true;
      }
      editor.openDeliveryGrid( k );
   }
}
