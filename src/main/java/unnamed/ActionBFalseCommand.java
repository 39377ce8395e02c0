/*
 * Forwards the owner frame to MiniMarketFunctions.acceptExternalDeliveryCorrection, passing false.
 */
package unnamed;

class ActionBFalseCommand implements CommandHandler
{
	@Override
	public void execute(BaseMainAppFrame owner)
	{
		MiniMarketFunctions.acceptExternalDeliveryCorrection(owner, false);
	}
}
