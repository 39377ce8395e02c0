package pl.com.galnolix.pinpad;

import java.util.logging.Level;

import unnamed.Logger2;
import unnamed.SectionParams;

/**
 * Stand-in for the driver of the physical pinpad (a device, not rebuilt here): it keeps the
 * configuration it is given and answers every transaction with a communication error, so the
 * POS goes on as with a pinpad that does not answer.
 */
class RealPinpadDriver implements PinpadDriver {

	private final SectionParams config;

	private final Logger2 logger;

	private final String exePath;

	RealPinpadDriver(final SectionParams config, final Logger2 logger, final String exePath) throws PinpadException {
		this.config = config;
		this.logger = logger;
		this.exePath = exePath;
	}

	@Override
	public PinpadResult runTransaction(final PinpadListener listener) {
		final PinpadResult result = new FailedPinpadResult(this, PinpadResultCode.pr99_ErrorCommunication,
				"Brak połączenia z pinpadem");
		if (logger != null) {
			logger.log(Level.WARNING, "Pinpad (" + exePath + ") niedostępny");
		}
		listener.beginSession();
		try {
			listener.showMessage(result.getMessage());
		} finally {
			listener.showResult(result);
			listener.endSession();
		}
		return result;
	}

	@Override
	public boolean isDemo() {
		return false;
	}
}
