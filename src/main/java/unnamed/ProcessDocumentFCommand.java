/*
 * Runs MiniMarketFunctions.internalDeliveryCorrection; a DataException goes to showError on the
 * main window and is printed, while DbException propagates.
 */
package unnamed;

class ProcessDocumentFCommand implements CommandHandler
{
	@Override
	public void execute(BaseMainAppFrame owner) throws DbException
	{
		try
		{
			MiniMarketFunctions.internalDeliveryCorrection(owner);
		}
		catch (DataException ex)
		{
			ApplicationContext.getMainWindow().showError("", ex.getMessage(), ex);			
			ex.printStackTrace();
		}
	}
}
