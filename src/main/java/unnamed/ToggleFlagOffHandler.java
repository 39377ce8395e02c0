package unnamed;

/**
 * Shows the recipient order list with its flag set to false.
 */
class ToggleFlagOffHandler implements CommandHandler
{

   @Override
   public void execute(BaseMainAppFrame frame)
   {
      DocumentListActions.showRecipientOrderList(false);
   }
}
