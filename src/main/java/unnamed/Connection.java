package unnamed;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Stand-in for the link to the eService card terminal (a device, not rebuilt here): it opens no
 * port or socket and plays the terminal's side of a sale or refund. Idle ("00") until
 * startTransaction, then it asks the cashier to confirm the amount asked (a yes/no prompt, "0C");
 * yes ("\n") ends the transaction accepted (result 0), no or escape ("\e") interrupted by the user
 * (result 7), and the state waits for the end ("06") until getTrEndResponse hands over the record
 * for the amount asked. The day report and its records answer a communication error.
 */
class Connection {

	private final String address;

	private String state = "00";

	private INumber amount;

	private int type;

	private int result;

	private int number;

	private TrEndResponse last;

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

	/** The trEnd packet of a transaction: type, result, number, then the 32 details. */
	static String[] trEnd(String terminalId, int type, int result, int number, INumber amount) {
		LocalDateTime now = LocalDateTime.now();
		String[] details = new String[32];
		Arrays.fill(details, "");
		details[0] = String.format("%06d", number); // kod autoryzacji (fields as ResponseInfoAdapter reads them)
		details[2] = "M0000001";
		details[3] = "************1234";
		details[4] = now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
		details[5] = now.format(DateTimeFormatter.ofPattern("HH:mm:ss"));
		details[6] = "VISA";
		details[7] = "C";
		details[8] = terminalId;
		details[11] = String.valueOf(amount.multiply(TNumbersFactory.HUNDRED).asInt());
		details[12] = "A";
		details[23] = "0";
		details[26] = "0";
		details[30] = "0";
		details[31] = "0";
		return new String[] { "trEnd", "", String.valueOf(type), String.valueOf(result), String.valueOf(number),
				String.join(",", details) };
	}

	StatusResponse2 getStatus() throws TerminalErrorException, PaymentException3 {
		if (state.equals("0C")) {
			return new StatusResponse2(new String[] { "trStatus", "", state, "",
					"1,1,,3,Zatwierdzic kwote " + amount.toStringFormatted("0.00") + " PLN?" });
		}
		return new StatusResponse2(new String[] { "trStatus", "", state });
	}

	TrEndResponse getTrEndResponse() throws TerminalErrorException, PaymentException3 {
		if (!state.equals("06")) {
			throw new TerminalErrorException(0x08);
		}
		state = "00";
		last = new TrEndResponse(trEnd("ES000001", type, result, number, amount));
		return last;
	}

	TrEndResponse getLastTransaction() throws TerminalErrorException, PaymentException3 {
		if (last == null) {
			throw new TerminalErrorException(0x08);
		}
		return last;
	}

	void startTransaction(INumber amount, String referenceNumber) throws TerminalErrorException, PaymentException3 {
		if (!state.equals("00")) {
			throw new TerminalErrorException(0x40);
		}
		this.amount = amount;
		type = referenceNumber.isEmpty() ? 1 : 6;
		number++;
		state = "0C";
	}

	void sendInput(int token, String text) throws TerminalErrorException, PaymentException3 {
		if (state.equals("0C")) {
			result = text.endsWith("\\e") ? 7 : 0;
			state = "06";
		}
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
