/*
 * Forwards the owner frame to DocumentListActions.showExternalOrderAcceptance, passing false.
 */
package unnamed;

class ActionCFalseCommand implements CommandHandler
{
	@Override
	public void execute(BaseMainAppFrame owner)
	{
		DocumentListActions.showExternalOrderAcceptance(owner, false);
	}
}
