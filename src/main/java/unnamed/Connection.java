package unnamed;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Stand-in for the link to the eService card terminal (a device, not rebuilt here): it keeps
 * nothing open and answers every command with a communication error, so the POS goes on as with
 * a terminal that does not answer.
 */
class Connection {

	private final String address;

	/** Serial link over the given port, configured by the connect string. */
	Connection(ISerialPort port, String connectString, Logger2 logger) {
		address = connectString;
	}

	/** Ethernet link to host:port with the given send retries and timeout in seconds. */
	Connection(String host, int port, int sendRetry, int timeout, Logger2 logger) {
		address = host + ":" + port;
	}

	private PaymentException3 notConnected() {
		return new PaymentException3("Brak połączenia z terminalem eService (" + address + ")");
	}

	StatusResponse2 getStatus() throws TerminalErrorException, PaymentException3 {
		throw notConnected();
	}

	TrEndResponse getTrEndResponse() throws TerminalErrorException, PaymentException3 {
		throw notConnected();
	}

	TrEndResponse getLastTransaction() throws TerminalErrorException, PaymentException3 {
		throw notConnected();
	}

	void startTransaction(INumber amount, String referenceNumber) throws TerminalErrorException, PaymentException3 {
		throw notConnected();
	}

	void sendInput(int token, String text) throws TerminalErrorException, PaymentException3 {
		throw notConnected();
	}

	void beginReport() throws TerminalErrorException, PaymentException3 {
		throw notConnected();
	}

	TrEndResponse readDailyRecord(int index) throws TerminalErrorException, PaymentException3 {
		throw notConnected();
	}

	ReconInfo readReconInfo() throws TerminalErrorException, PaymentException3 {
		throw notConnected();
	}

	/** Nothing is held, so there is nothing to give back. */
	void release() {
	}

	void close() {
	}
}
