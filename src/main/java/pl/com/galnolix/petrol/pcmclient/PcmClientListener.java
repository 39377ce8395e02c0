/*
 * Event listener that the command-line client registers with the petrol service. Each of its three
 * callbacks has an empty body, so server mode changes, dispenser statuses and sales queue updates
 * are ignored; it only keeps a reference to its owning client.
 */
package pl.com.galnolix.petrol.pcmclient;

import pl.com.galnolix.petrol.client.IPetrolClientService;
import pl.com.galnolix.petrol.client.PetrolEventListener;
import pl.com.galnolix.petrol.common.IDispenserSalesQueue;
import pl.com.galnolix.petrol.common.IDispenserStatus;

class PcmClientListener implements PetrolEventListener {

	final TPcmPetrolClient owner;

	PcmClientListener( TPcmPetrolClient owner ) {
		this.owner = owner;
	}

	@Override
	public void onServerModeChanged( IPetrolClientService.PetrolServerMode serverMode ) {
	}

	@Override
	public void onDispenserStatus( IDispenserStatus[] statuses ) {
	}

	@Override
	public void onSalesQueue( IDispenserSalesQueue[] salesQueue ) {
	}
};
