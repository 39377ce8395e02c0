/*
 * The guard is the editor's task queue: setModal(true) runs on the ReturnToSupplierEditor only
 * when isBusy() returns false.
 */
package unnamed;

/**
 * Closes the document unless the close guard is active
 */
class CloseIfIdleHandlerC implements CommandHandler 
{
   final ReturnToSupplierEditor editor;
   
   CloseIfIdleHandlerC( ReturnToSupplierEditor ref )
   {
      editor = ref;
   }

   @Override
   public void execute( BaseMainAppFrame sub )
   {
      if ( !editor.taskQueue.isBusy() )
      {
         // Any Throwable raised by setModal is swallowed, so it never reaches the caller.
         try
         {
            editor.setModal( true );
         }
         catch ( Throwable throwable )
         {
         }
      }
   }
}
