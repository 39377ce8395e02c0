/*
 * Forwards the owner frame to MiniMarketFunctions.openInternalDeliveryAcceptanceList with no other
 * arguments.
 */
package unnamed;

class ActionPCommand implements CommandHandler
{
	@Override
	public void execute(BaseMainAppFrame owner)
	{
		MiniMarketFunctions.openInternalDeliveryAcceptanceList(owner);
	}
}
