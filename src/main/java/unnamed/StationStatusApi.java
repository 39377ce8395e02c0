package unnamed;

/**
 * getPage and getEntry take indexes below getPageCount and getEntryCount.
 */
public interface StationStatusApi
{
	void createDocument( AwaitableProgress console ) throws StationException;

	void saveDocument( AwaitableProgress console ) throws StationException;

	int getPageCount();

	int getEntryCount();

	StatusPage getPage( int i ) throws StationException;

	StatusEntry getEntry( int i ) throws StationException;
}
