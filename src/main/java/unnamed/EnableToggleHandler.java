package unnamed;

/**
 * Command that always enables the external issue editor's actions.
 */
class EnableToggleHandler implements CommandHandler 
{
   final ExternalIssueEditor editor;
   
   EnableToggleHandler( ExternalIssueEditor ref )
   {
      editor = ref;
   }

   @Override
   public void execute( BaseMainAppFrame sub ) 
   {
      editor.setActionsEnabled( true );
   }
}
