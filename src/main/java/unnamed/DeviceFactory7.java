/*
 * Static entry points for the host: one builds a PepLoyaltyService terminal from the session,
 * logger, section parameters and options, the other a configurable device backed by a config
 * store.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigurableDevice;

public class DeviceFactory7 {

	public static PaymentTerminal createDevice(final String sessionId, final Logger2 logger,
			final SectionParams params, final String options) throws RuleException2 {
		return new PepLoyaltyService(sessionId, logger, params, options);
	}

	public static IConfigurableDevice createConfigurableDevice(final String name, final ConfigStore5 store) {
		return new ParamConfigDevice(name, store);
	}
}
