/*
 * Maps each PetrolServerMode ordinal to a fixed case number: DAY is 1, NIGHT is 2, NOT_INITIALIZED
 * is 3 and DAY_SALE_QUEUE is 4. Any mode not listed keeps 0. If a constant is missing from the
 * loaded enum, the NoSuchFieldError it throws is swallowed by its own try block, so the other
 * entries are still filled.
 */
package unnamed;

import pl.com.galnolix.petrol.client.IPetrolClientService;

class PetrolServerModeSwitchMap {
    static final int modeIndex [];

    static {
        modeIndex = new int[IPetrolClientService.PetrolServerMode.values().length];
        try {
            PetrolServerModeSwitchMap.modeIndex[IPetrolClientService.PetrolServerMode.DAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PetrolServerModeSwitchMap.modeIndex[IPetrolClientService.PetrolServerMode.NIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            PetrolServerModeSwitchMap.modeIndex[IPetrolClientService.PetrolServerMode.NOT_INITIALIZED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            PetrolServerModeSwitchMap.modeIndex[IPetrolClientService.PetrolServerMode.DAY_SALE_QUEUE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
