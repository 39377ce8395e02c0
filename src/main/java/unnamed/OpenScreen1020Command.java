/*
 * Forwards the owner frame to DocumentListActions.showInternalDocumentList with the value 1020.
 */
package unnamed;

class OpenScreen1020Command implements CommandHandler
{
	@Override
	public void execute(BaseMainAppFrame owner)
	{
		DocumentListActions.showInternalDocumentList(owner, 1020);
	}
}
