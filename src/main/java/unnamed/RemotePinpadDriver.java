package unnamed;

import pl.com.galnolix.pinpad.PinpadDriver;
import pl.com.galnolix.pinpad.PinpadDriverFactory;
import pl.com.galnolix.pinpad.PinpadException;
import pl.com.galnolix.pinpad.PinpadListener;
import pl.com.galnolix.pinpad.PinpadResult;

/**
 * Stand-in for the driver of a pinpad reached through another machine (a device, not rebuilt
 * here). It hands each transaction to the same stand-in as the physical pinpad driver
 * (PinpadDriverFactory.createDriver), which answers with a communication error, so the POS goes
 * on as with a remote pinpad that does not answer.
 */
public class RemotePinpadDriver implements PinpadDriver {

	private final PinpadDriver driver;

	public RemotePinpadDriver(final SectionParams config, final Logger2 logger, final String exePath) {
		PinpadDriver created;
		try {
			created = PinpadDriverFactory.createDriver(config, logger, exePath);
		} catch (PinpadException e) {
			created = PinpadDriverFactory.createSpoofDriver();
		}
		this.driver = created;
	}

	@Override
	public PinpadResult runTransaction(final PinpadListener listener) {
		return driver.runTransaction(listener);
	}

	@Override
	public boolean isDemo() {
		return false;
	}
}
