/*
 * Command handler that shows the recipient order acceptance view for the given frame, passing
 * false.
 */
package unnamed;

class ApplyWithoutFlagHandler implements CommandHandler
{

   @Override
   public void execute(BaseMainAppFrame frame)
   {
      DocumentListActions.showRecipientOrderAcceptance(frame, false);
   }
}
