/*
 * Forwards the owner frame to DocumentListActions.showInternalOrderAcceptance, passing false.
 */
package unnamed;

class ActionBFalseDialogCommand implements CommandHandler
{
	@Override
	public void execute(BaseMainAppFrame owner)
	{
		DocumentListActions.showInternalOrderAcceptance(owner, false);
	}
}
