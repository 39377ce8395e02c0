package unnamed;

class Action1002Command implements CommandHandler
{
	@Override
	public void execute(BaseMainAppFrame owner)
	{
		// Starts a document update for type 1002.
		MiniMarketFunctions.updateDocument(owner, 1002);
	}
}
