/*
 * Command that forwards to importInventoryFile on the ReturnToSupplierEditor, with no checks of
 * its own.
 */
package unnamed;

class RefreshHandlerB implements CommandHandler 
{
   final ReturnToSupplierEditor editor;
   
   RefreshHandlerB( ReturnToSupplierEditor ref )
   {
      editor = ref;
   }

   @Override
   public void execute( BaseMainAppFrame sub )
   {
      editor.importInventoryFile();
   }
}
