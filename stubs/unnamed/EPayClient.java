/*
 * Stand-in for the ePay payment server's client, whose server cannot be had here. It is not a
 * client: it reaches no server, and every call is refused (sell and activate with
 * DeviceException2, cancel with IllegalStateException, as its caller declares no checked
 * exception), so nothing is sold, activated or paid and the POS reports the ePay service as
 * unavailable. Only the members the project calls are here.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class EPayClient {

	private static final String REFUSED = "Serwer ePay jest niedostępny.";

	private final String host;

	EPayClient(String host, int port, int readTimeout, Logger2 log, String certificatePath, String certificatePass) {
		this.host = host;
	}

	void setPosTid(String posTid) {
	}

	void setCredentials(String login, String password) {
	}

	void setTerminalNumber(String terminalNumber) {
	}

	TEPayResponse sell(String barCode, INumber amount) throws DeviceException2 {
		throw new DeviceException2(REFUSED + " " + host);
	}

	TEPayResponse activate(int txId, INumber amount) throws DeviceException2 {
		throw new DeviceException2(REFUSED + " " + host);
	}

	void cancel(String number) {
		throw new IllegalStateException(REFUSED + " " + host);
	}
}
