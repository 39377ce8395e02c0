package unnamed;

/**
 * The frame must be a PosWindow, or the cast throws.
 */
class CastActionHandler implements CommandHandler
{

   @Override
   public void execute(BaseMainAppFrame frame)
   {
      MiniMarketFunctions.issueVatInvoice((PosWindow)frame);
   }
}
