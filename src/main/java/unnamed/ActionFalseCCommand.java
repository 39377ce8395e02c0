/*
 * Forwards the owner frame to MiniMarketFunctions.acceptInternalDelivery, passing false.
 */
package unnamed;

class ActionFalseCCommand implements CommandHandler
{
	@Override
	public void execute(BaseMainAppFrame owner)
	{
		MiniMarketFunctions.acceptInternalDelivery(owner, false);
	}
}
