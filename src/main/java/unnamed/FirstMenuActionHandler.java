/*
 * Command handler that fires the shared contract listener with a null event.
 */
package unnamed;

class FirstMenuActionHandler implements CommandHandler
{

   @Override
   public void execute(BaseMainAppFrame frame)
   {
      MiniMarketFunctions.contractListener.actionPerformed(null);
   }
}
