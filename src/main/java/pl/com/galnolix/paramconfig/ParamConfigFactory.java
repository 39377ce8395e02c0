/*
 * Creates a PosConfigManager from the terminal configuration and logger, returned as a ValueStore.
 */
package pl.com.galnolix.paramconfig;

import unnamed.Logger2;
import unnamed.TerminalConfig;
import unnamed.ValueStore;

public final class ParamConfigFactory {
    
    public static ValueStore create(TerminalConfig configService, Logger2 dbType) {
        return new PosConfigManager(configService, dbType);
    }
}
