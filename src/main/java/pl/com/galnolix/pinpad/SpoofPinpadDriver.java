package pl.com.galnolix.pinpad;

/**
 * Dummy implementacja drivera pinpada zawsze zwracająca wynik z błędem
 */
final class SpoofPinpadDriver implements PinpadDriver {

	@Override
	public boolean isDemo() {
		return false;
	}

	@Override
	public PinpadResult runTransaction(final PinpadListener listener) {
		// A new error result on every call; the listener is never notified.
		return new SpoofPinpadResult(this);
	}
}
