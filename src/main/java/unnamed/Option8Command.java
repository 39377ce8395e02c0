/*
 * Forwards the owner frame to DocumentListActions.showDocumentList with the value 8.
 */
package unnamed;

class Option8Command implements CommandHandler
{
	@Override
	public void execute(BaseMainAppFrame owner)
	{
		DocumentListActions.showDocumentList(owner, 8);
	}
}
