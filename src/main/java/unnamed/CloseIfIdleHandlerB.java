package unnamed;

/**
 * Closes the external issue document unless the close guard is active.
 */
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
      if ( !editor.closeGuard.isActive() )
      {
         try
         {
            editor.closeDocument( true );
         }
         catch ( Throwable throwable )
         {
         }
      }
   }
}
