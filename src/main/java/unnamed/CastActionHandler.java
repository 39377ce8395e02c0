package unnamed;

/**
 * Opens a new VAT invoice from the frame.
 */
class CastActionHandler implements CommandHandler
{

   @Override
   public void execute(BaseMainAppFrame frame)
   {
      MiniMarketFunctions.createVatInvoice(frame);
   }
}
