package pl.com.galnolix.cardpayment.mpay;

/**
 * The mPay server did not answer within the read timeout.
 */
class MpayTimeoutException extends Exception {

	private static final long serialVersionUID = 1L;

	MpayTimeoutException() {
		super("Przekroczono czas oczekiwania na odpowiedź serwera mPay");
	}
}
