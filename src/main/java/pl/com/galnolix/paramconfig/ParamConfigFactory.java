package pl.com.galnolix.paramconfig;

import unnamed.AppLogger;
import unnamed.ConfigService;
import unnamed.ParamConfig;

/**
 * Hides the concrete ParamConfig implementation behind a static create method.
 */
public final class ParamConfigFactory {
    
    public static ParamConfig create(ConfigService configService, AppLogger dbType) {
        return new DbParamConfig(configService, dbType);
    }
}
