/*
 * Forwards the owner frame to DocumentListActions.showInternalDeliveryList with no other
 * arguments.
 */
package unnamed;

class ActionCCommand implements CommandHandler
{
	@Override
	public void execute(BaseMainAppFrame owner)
	{
		DocumentListActions.showInternalDeliveryList(owner);
	}
}
