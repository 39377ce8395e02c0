/*
 * Picks the client service implementation for the given work mode.
 */
package pl.com.galnolix.petrol.client;

import unnamed.Logger2;
import unnamed.SectionParams;

public class PetrolClientFactory {

    /**
     * ACTIVE gets the connected service with the section parameters and logger, DEMO gets a
     * parameterless one, and INACTIVE or any other mode gets the null service.
     */
    public static IPetrolClientService create(WorkMode mode, SectionParams prms, Logger2 log) {
        switch (mode) {
            case ACTIVE:
                return new PetrolClientServiceImpl2(prms, log);
            case DEMO:
                return new PetrolClientServiceImpl();
            case INACTIVE:
                return new NullPetrolClientService();
            default:
                return new NullPetrolClientService();
        }
    }
}
