/*
 * Command handler that shows the aggregated document list without passing the frame on.
 */
package unnamed;

class ResetHandler implements CommandHandler
{

   @Override
   public void execute(BaseMainAppFrame frame)
   {
      DocumentListActions.showAggregatedList();
   }
}
