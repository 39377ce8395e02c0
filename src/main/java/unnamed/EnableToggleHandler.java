package unnamed;

/**
 * Command that opens the delivery grid for the inventory import, from the order.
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
      editor.openDeliveryGrid( true );
   }
}
