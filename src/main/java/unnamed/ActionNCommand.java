/*
 * Forwards the owner frame to MiniMarketFunctions.openExternalDeliveryAcceptanceList with no other
 * arguments.
 */
package unnamed;

class ActionNCommand implements CommandHandler
{
	@Override
	public void execute(BaseMainAppFrame owner)
	{
		MiniMarketFunctions.openExternalDeliveryAcceptanceList(owner);
	}
}
