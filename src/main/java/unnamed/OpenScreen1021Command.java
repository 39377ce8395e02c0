/*
 * Forwards the owner frame to DocumentListActions.showInternalDocumentList with the value 1021.
 */
package unnamed;

class OpenScreen1021Command implements CommandHandler
{
	@Override
	public void execute(BaseMainAppFrame owner)
	{
		DocumentListActions.showInternalDocumentList(owner, 1021);
	}
}
