/*
 * Callback interface for server pushes: dispenser sales queues, server mode changes and dispenser
 * status arrays.
 */
package pl.com.galnolix.petrol.client;

import pl.com.galnolix.petrol.client.IPetrolClientService.PetrolServerMode;
import pl.com.galnolix.petrol.common.IDispenserSalesQueue;
import pl.com.galnolix.petrol.common.IDispenserStatus;

public interface PetrolEventListener {

    void onSalesQueue(IDispenserSalesQueue[] dsqs);

    void onServerModeChanged(PetrolServerMode mode);

    void onDispenserStatus(IDispenserStatus[] dss);
}
