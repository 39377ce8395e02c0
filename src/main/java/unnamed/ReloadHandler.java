/*
 * Command that forwards to saveComment on the ExternalIssueEditor, with no checks.
 */
package unnamed;

class ReloadHandler implements CommandHandler 
{
   final ExternalIssueEditor editor;
   
   ReloadHandler( ExternalIssueEditor ref )
   {
      editor = ref;
   }

   @Override
   public void execute( BaseMainAppFrame sub )
   {
      editor.saveComment();
   }
}
