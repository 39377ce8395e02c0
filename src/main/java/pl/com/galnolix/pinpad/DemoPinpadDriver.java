/*
 * Simulates a pinpad session without hardware. runTransaction shows a fixed sequence of messages
 * to the listener with pauses, then reports a fixed successful result chosen by mode. Both results
 * are created once in the static block and shared by every instance.
 */
package pl.com.galnolix.pinpad;

import unnamed.StringUtils;

/**
 * Driver symulujący działanie pinpada nie używający fizycznego sprzętu
 */
final class DemoPinpadDriver implements PinpadDriver {

	private final PinpadMode mode;

	private static final PinpadResult utaDemoResult;

	private static final PinpadResult pcFlotaDemoResult;

	public DemoPinpadDriver(final PinpadMode mode) {
		this.mode = mode;
	}

	static {
		utaDemoResult = new UtaDemoResult();
		pcFlotaDemoResult = new PcFlotaDemoResult();
	}

	@Override
	public boolean isDemo() {
		return true;
	}

	@Override
	public PinpadResult runTransaction(final PinpadListener listener) {
		// Any other PinpadMode constant falls back to the UTA result.
		final PinpadResult result;
		switch (mode){
			case UTA:
				result = utaDemoResult;
				break;
			case PCFlota:
				result = pcFlotaDemoResult;
				break;
			default :
				result = utaDemoResult;
		}

		try {

			listener.beginSession();
			listener.showMessage("PINPAD DEMO!\nNIE UŻYWAĆ DO PRAWDZIWYCH TRANSAKCJI!");
			StringUtils.sleep(2000);
			listener.showMessage("Nawiązywanie połączenia z terminalem DEMO...");
			StringUtils.sleep(500);
			listener.showMessage("Odczytaj kartę");
			StringUtils.sleep(1000);
			listener.showMessage("Wpisz PIN");
			StringUtils.sleep(1000);
			listener.showMessage("Wpisz przebieg pojazdu");
			StringUtils.sleep(1000);
			listener.showMessage("Dziękuję. PIN zgodny");
			StringUtils.sleep(1500);
		} finally {
			listener.showResult(result);
			listener.endSession();
		}

		return result;
	}
}
