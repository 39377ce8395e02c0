/*
 * Calls setModal(true) on the ExternalIssueEditor only while its task queue reports not busy;
 * otherwise the command does nothing.
 */
package unnamed;

class CloseIfIdleHandlerB implements CommandHandler 
{
   final ExternalIssueEditor editor;
   
   CloseIfIdleHandlerB( ExternalIssueEditor ref )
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
