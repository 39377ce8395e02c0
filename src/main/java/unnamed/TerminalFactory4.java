/*
 * Static factory for a payment device and its configuration object; each call builds a new
 * FreeBeeService or FleetDeviceConfig from the given arguments.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

/**
 * Fabryka urządzenia płatniczego i jego konfiguracji.
 */
public class TerminalFactory4 {

    public static PaymentTerminal createPaymentDevice(Logger2 logger, SectionParams config, String port, String caption, String pos_code) throws RuleException2 {
        // Note the order: pos_code is passed before caption, unlike this method's own parameters.
        return new FreeBeeService(logger, config, port, pos_code, caption);
    }

    public static IConfigurableDevice createConfigurableDevice(final String iface, final ConfigStore5 config) {
        return new FleetDeviceConfig(iface, config);
    }
}
