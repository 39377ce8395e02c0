/*
 * Forwards the owner frame to DocumentListActions.showSupplierReturnList with no other arguments.
 */
package unnamed;

class ShowScreenICommand implements CommandHandler
{
	@Override
	public void execute(BaseMainAppFrame owner)
	{
		DocumentListActions.showSupplierReturnList(owner);
	}
}
