package unnamed;

/**
 * Opens the delivery grid for the inventory import, from the order when the delivery field has text
 */
class UpdateFieldStateHandlerB implements CommandHandler 
{
   final ReturnToSupplierEditor editor;
   
   UpdateFieldStateHandlerB( ReturnToSupplierEditor ref )
   {
      editor = ref;
   }

   @Override
   public void execute( BaseMainAppFrame sub ) 
   {
      boolean k = false;
      if ( editor.deliveryField != null )
      {
         String det = editor.deliveryField.getText();
         // Any character counts, including spaces; a missing field disables saving.
         if ( det.length() > 0 )
            k = true;
      }
      editor.openDeliveryGrid( k );
   }
}
