/*
 * Command that forwards straight to the InternalDeliveryReturnEditor's onOpen method.
 */
package unnamed;

class ProcessHandler implements CommandHandler
{
   final InternalDeliveryReturnEditor editor;
   
   ProcessHandler( InternalDeliveryReturnEditor ref )
   {
      editor = ref;
   }

   @Override
   public void execute( BaseMainAppFrame sub )
   {
      editor.onOpen();
   }
}
