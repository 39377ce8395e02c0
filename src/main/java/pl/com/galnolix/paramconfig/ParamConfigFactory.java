package pl.com.galnolix.paramconfig;

import unnamed.Logger2;
import unnamed.ConfigService;

/**
 * Hides the concrete ParamConfig implementation behind a static create method.
 */
public final class ParamConfigFactory {
    
    public static ParamConfig create(ConfigService configService, Logger2 dbType) {
        return new DbParamConfig(configService, dbType);
    }
}
