/*
 * Creates device objects: create always builds a NoaTechPaymentDevice, and createConfigurable a
 * NoaTechConfigurableDevice.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

/**
 * Fabryka obiektów <code>TVPaymentDevice</code>.
 */
public class PaymentDeviceFactory {

    public static DeviceService create(SectionParams conf,
            Logger2 logger,
            String uniqueName,
            String user,
            String pass
    ) throws ClientException {

        return new NoaTechPaymentDevice(conf, logger, uniqueName, user, pass);
    }

    public static IConfigurableDevice createConfigurable(ConfigStore5 configStore) {
        return new NoaTechConfigurableDevice(configStore);
    }
}
