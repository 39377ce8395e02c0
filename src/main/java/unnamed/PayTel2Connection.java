package unnamed;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Stand-in for the link to the PayTel2 card terminal (a device, not rebuilt here): it keeps
 * nothing open and answers every command with a communication error, so the POS goes on as with
 * a terminal that does not answer.
 */
class PayTel2Connection {

	PayTel2Connection(ISerialPort port, Logger2 logger) {
	}

	private ProtocolException4 notConnected() {
		return new ProtocolException4("Brak połączenia z terminalem PayTel2");
	}

	StatusRecord readStatus() throws TerminalErrorException2, ProtocolException4 {
		throw notConnected();
	}

	TransactionResponse7 readTransactionResult() throws TerminalErrorException2, ProtocolException4 {
		throw notConnected();
	}

	TransactionResponse7 readLastTransaction() throws TerminalErrorException2, ProtocolException4 {
		throw notConnected();
	}

	TransactionResponse7 readReportRecord(int recno) throws TerminalErrorException2, ProtocolException4 {
		throw notConnected();
	}

	void startPayment(INumber amount, String transactionId) throws TerminalErrorException2, ProtocolException4 {
		throw notConnected();
	}

	void startReversal(INumber amount, String transactionId) throws TerminalErrorException2, ProtocolException4 {
		throw notConnected();
	}

	void sendInput(int code, String text) throws TerminalErrorException2, ProtocolException4 {
		throw notConnected();
	}

	void requestDayReport() throws TerminalErrorException2, ProtocolException4 {
		throw notConnected();
	}

	ReconInfo2 clearReport() throws TerminalErrorException2, ProtocolException4 {
		throw notConnected();
	}

	/** Nothing is held, so there is nothing to close. */
	void disconnect() {
	}
}
