/*
 * Forwards getAirlines to the session's first record view and getAirports to its second.
 */
package unnamed;

public class DbVersionProvider implements PriceSource
{
    private PosDocumentService session = null;
	
	public RefreshableView getAirlines() throws DetailedException 
	{
		return session.getRecordsFirst();
	}

	public RefreshableView getAirports() throws DetailedException 
	{
		return session.getRecordsSecond();
	}

	public DbVersionProvider(PosDocumentService pSession) 
	{
		session = pSession;
	}

}
