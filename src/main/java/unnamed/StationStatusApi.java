package unnamed;

/**
 * getTank and getNozzle take indexes below getTankCount and getNozzleCount.
 */
public interface StationStatusApi
{
	void createDocument( AwaitableProgress console ) throws StationException;

	void saveDocument( AwaitableProgress console ) throws StationException;

	int getTankCount();

	int getNozzleCount();

	TankRecord getTank( int i ) throws StationException;

	HoseRecord getNozzle( int i ) throws StationException;
}
