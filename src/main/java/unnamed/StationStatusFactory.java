/*
 * Builds the StationStatusApi as a StationStatusService over the given client, data source and
 * logger.
 */
package unnamed;

import pl.com.galnolix.petrol.client.IPetrolClientService;

public class StationStatusFactory
{
	public static StationStatusApi create( IPetrolClientService pos, PetrolDataSource petrol, Logger2 logger )
	{
		return new StationStatusService( pos, petrol, logger );
	}
}
