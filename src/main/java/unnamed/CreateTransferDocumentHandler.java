/*
 * Command handler that opens the product transfer function for the given frame.
 */
package unnamed;

class CreateTransferDocumentHandler implements CommandHandler
{

   @Override
   public void execute(BaseMainAppFrame frame)
   {
      MiniMarketFunctions.openProductTransfer(frame);
   }
}
