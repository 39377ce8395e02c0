/*
 * Forwards the owner frame to DocumentListActions.showInternalOrderList with a null second
 * argument.
 */
package unnamed;

class ActionNullTabCommand implements CommandHandler
{
	@Override
	public void execute(BaseMainAppFrame owner)
	{
		DocumentListActions.showInternalOrderList(owner, null);
	}
}
