/*
 * Builds the petrol client by passing every setting to DispenserPanel2.getInstance and returning
 * that result.
 */
package unnamed;

import pl.com.galnolix.petrol.client.IPetrolClientService;

/**
 * Tworzy klienta paliwowego.
 */
public class PetrolClientFactory {

	public static PetrolClient create(IPetrolClientService connection1,
									  PetrolService petrolService, 
									  Logger2 logger, 
									  SectionParams params,
									  boolean connection, 
									  String title) {
		return DispenserPanel2.getInstance(connection1, petrolService, logger, params, connection,
				title);
	}

}
