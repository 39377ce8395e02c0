/*
 * Command that forwards to markForEdi on the InternalDeliveryReturnEditor, with no checks of its
 * own.
 */
package unnamed;

class RefreshHandler2 implements CommandHandler 
{
   final InternalDeliveryReturnEditor editor;
   
   RefreshHandler2( InternalDeliveryReturnEditor ref )
   {
      editor = ref;
   }

   @Override
   public void execute( BaseMainAppFrame sub )
   {
      editor.markForEdi();
   }
}
