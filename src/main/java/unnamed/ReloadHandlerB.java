/*
 * Command that forwards to saveComment on the ReturnToSupplierEditor, with no checks.
 */
package unnamed;

class ReloadHandlerB implements CommandHandler 
{
   final ReturnToSupplierEditor editor;
   
   ReloadHandlerB( ReturnToSupplierEditor ref )
   {
      editor = ref;
   }

   @Override
   public void execute( BaseMainAppFrame sub )
   {
      editor.saveComment();
   }
}
