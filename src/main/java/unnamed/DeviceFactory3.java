/*
 * Static factory methods: createDevice passes all its arguments to a new PepVoucherService, and
 * createConfigurableDevice wraps the given config store in a new PepDevice.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

public class DeviceFactory3 {

    public static TerminalDevice createDevice(SectionParams config, String type, PaymentCallback callback, Company printer, Logger2 log, String sendName, String serviceName) throws DeviceException2 {
        return new PepVoucherService(config, type, callback, printer, log, sendName, serviceName);
    }

    public static IConfigurableDevice createConfigurableDevice(ConfigStore5 config) {
        return new PepDevice(config);
    }
}
