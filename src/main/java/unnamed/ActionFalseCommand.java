/*
 * Forwards the owner frame to MiniMarketFunctions.acceptExternalDelivery, passing false.
 */
package unnamed;

class ActionFalseCommand implements CommandHandler
{
	@Override
	public void execute(BaseMainAppFrame owner)
	{
		MiniMarketFunctions.acceptExternalDelivery(owner, false);
	}
}
