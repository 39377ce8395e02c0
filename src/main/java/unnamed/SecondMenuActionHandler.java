/*
 * Command handler that fires the shared close listener with a null event.
 */
package unnamed;

class SecondMenuActionHandler implements CommandHandler
{

   @Override
   public void execute(BaseMainAppFrame frame)
   {
      MiniMarketFunctions.closeListener.actionPerformed(null);
   }
}
