package unnamed;

class Action1002Command implements CommandHandler
{
	@Override
	public void execute(BaseMainAppFrame owner)
	{
		// Opens the corrected document list for group 1002.
		MiniMarketFunctions.openCorrectedDocumentList(owner, 1002);
	}
}
