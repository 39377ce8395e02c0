package unnamed;

/**
 * Passes price requests straight to the session.
 */
public class DbVersionProvider implements PriceSource
{
    private PosDocumentService session = null;
	
	/**
	 * The session is not null-checked; a null session gives a NullPointerException here.
	 */
	public RefreshableView getPrices() throws DetailedException 
	{
		return session.getPrices();
	}

	public RefreshableView getPriceTable() throws DetailedException 
	{
		return session.getPriceTable();
	}

	public DbVersionProvider(PosDocumentService pSession) 
	{
		session = pSession;
	}

}
