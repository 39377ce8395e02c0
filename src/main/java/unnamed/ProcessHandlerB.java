/*
 * Command that forwards straight to the ReturnToSupplierEditor's onOpen method.
 */
package unnamed;

class ProcessHandlerB implements CommandHandler
{
   final ReturnToSupplierEditor editor;
   
   ProcessHandlerB( ReturnToSupplierEditor ref )
   {
      editor = ref;
   }

   @Override
   public void execute( BaseMainAppFrame sub )
   {
      editor.onOpen();
   }
}
