package pl.com.galnolix.pinpad;

import unnamed.Logger2;
import unnamed.RemotePinpadDriver;
import unnamed.SectionParams;

/**
 * Fabryka driverów pinpada
 */
public final class PinpadDriverFactory {

	/**
	 * Kreator pustego drivera zawsze zwracającego błąd przy każdym wywołaniu
	 */
	public static PinpadDriver createSpoofDriver() {
		// Never talks to hardware; each transaction returns an error result at once and never
		// calls the listener.
		return new SpoofPinpadDriver();
	}

	/**
	 * Kreator drivera demonstracyjnego w trybie UTA
	 */
	@SuppressWarnings("WeakerAccess")
	public static PinpadDriver createUtaDemoDriver() {
		// Returns fixed sample card data after a simulated delay of several seconds.
		return new DemoPinpadDriver(PinpadMode.UTA);
	}

	/**
	 * Kreator drivera demonstracyjnego w trybie PCFlota
	 */
	@SuppressWarnings("WeakerAccess")
	public static PinpadDriver createPcFlotaDemoDriver() {
		return new DemoPinpadDriver(PinpadMode.PCFlota);
	}

	/**
	 * Kreator drivera obsługującego fizyczny pinpad
	 *
	 * @param exePath
	 * ścieżka przekazywana do drivera
	 */
	public static PinpadDriver createDriver(final SectionParams config, final Logger2 logger, final String exePath)
			throws PinpadException {
		// Construction can fail, for example when the native library cannot be loaded.
		return new RealPinpadDriver(config, logger, exePath);
	}

	/**
	 * Kreator remoteDrivera
	 */
	public static PinpadDriver createRemoteDriver(final SectionParams config, final Logger2 logger,
	final String exePath) {
		return new RemotePinpadDriver(config, logger, exePath);
	}
}
