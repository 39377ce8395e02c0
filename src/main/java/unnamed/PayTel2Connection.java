package unnamed;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Stand-in for the link to the PayTel2 card terminal (a device, not rebuilt here): it opens no
 * port and plays the terminal's side of a payment, refund or reversal. Idle ("00") until
 * startPayment or startReversal, then it asks the cashier to confirm the amount asked (a yes/no
 * prompt, "0C"); yes ("\n") ends the transaction accepted (result 0), no or escape ("\e")
 * interrupted by the user (result 7), and the state waits for the end ("06") until
 * readTransactionResult hands over the record for the amount asked (the same trEnd packet as the
 * eService terminal's, {@link Connection#trEnd}). The day report and its records answer a
 * communication error.
 */
class PayTel2Connection {

	private String state = "00";

	private INumber amount;

	private int type;

	private int result;

	private int number;

	private TransactionResponse7 last;

	PayTel2Connection(ISerialPort port, Logger2 logger) {
	}

	private ProtocolException4 notConnected() {
		return new ProtocolException4("Brak połączenia z terminalem PayTel2");
	}

	StatusRecord readStatus() throws TerminalErrorException2, ProtocolException4 {
		if (state.equals("0C")) {
			return new StatusRecord(new String[] { "trStatus", "", state, "",
					"3,1,,2,Zatwierdzic kwote " + amount.toStringFormatted("0.00") + " PLN?" });
		}
		return new StatusRecord(new String[] { "trStatus", "", state });
	}

	TransactionResponse7 readTransactionResult() throws TerminalErrorException2, ProtocolException4 {
		if (!state.equals("06")) {
			throw new TerminalErrorException2(0x08);
		}
		state = "00";
		last = new TransactionResponse7(Connection.trEnd("PT000001", type, result, number, amount));
		return last;
	}

	TransactionResponse7 readLastTransaction() throws TerminalErrorException2, ProtocolException4 {
		if (last == null) {
			throw new TerminalErrorException2(0x08);
		}
		return last;
	}

	TransactionResponse7 readReportRecord(int recno) throws TerminalErrorException2, ProtocolException4 {
		throw notConnected();
	}

	void startPayment(INumber amount, String transactionId) throws TerminalErrorException2, ProtocolException4 {
		start(amount, "".equals(transactionId) ? 1 : 6);
	}

	void startReversal(INumber amount, String transactionId) throws TerminalErrorException2, ProtocolException4 {
		start(amount, 129);
	}

	private void start(INumber amount, int type) throws TerminalErrorException2 {
		if (!state.equals("00")) {
			throw new TerminalErrorException2(0x40);
		}
		this.amount = amount;
		this.type = type;
		number++;
		state = "0C";
	}

	void sendInput(int code, String text) throws TerminalErrorException2, ProtocolException4 {
		if (state.equals("0C")) {
			result = text.endsWith("\\e") ? 7 : 0;
			state = "06";
		}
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
