package unnamed;

import java.util.concurrent.TimeoutException;
import java.util.logging.Level;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PolcardSession implements TransactionHandler2 {

	// Service objects
	private final PaymentUi ui;
	private final PolcardTerminal terminal;

	PolcardSession(PaymentUi ui, PolcardTerminal terminal) {
		this.ui = ui;
		this.terminal = terminal;
	}

	@Override
	public void runTransaction(TransactionData context) {
		this.ui.beginOperation();
		this.ui.showMessage("Komunikacja z terminalem...");

		try {

			// Aktualizacja stanu
			terminal.logger.log(Level.FINE, String.format("-> Rozpoczęcie transakcji na kwotę %sz\u0142", context.getAmount().toStringFormatted("0.00")));

			this.ui.readInput("");

			// Rozpoczęcie transakcji
			if (context.getOperation() == CpdOperation.CPD_Refund) {
				throw new ServiceException7("Zwrot na kartę nie jest osługiwany przez terminal Polcard!");
			}
			this.runPayment(context.getAmount());

			// End of transaction
			this.terminal.logger.log(Level.FINE, String.format("<- Zakończono transakcję"));

			// Transaction success
			context.setSuccess(true);
			context.setFinished(true);
			context.setErrorMessage("");
			context.setReceiptText("");

			// Inform user
			this.ui.showMessage("Transakcja zaakceptowana.");
			StringUtils.pause(1500);

			// Close session with success
			this.ui.showSuccess();
		} catch (ServiceException7 ex) {

			// Aktualizacja stanu
			terminal.logger.log(Level.WARNING, "<- " + ex.getMessage());

			// Transaction failure
			context.setSuccess(false);
			context.setFinished(true);
			context.setErrorMessage(ex.getMessage());
			context.setReceiptText("");

			// Inform user
			this.ui.showMessage(ex.getMessage());

			// Close session with failure
			this.ui.showFailure();
		}
	}

	private void runPayment(INumber amount) throws ServiceException7 {
		try {
			int result;

			// Open required connection
			this.openMedium();

			// Timeout
			this.setTimeout(16000);

			// Send point of sales data
			String command_key = "1864200";
			String data1 = "00";
			String data2 = amount.multiply(TNumbersFactory.HUNDRED).toStringFormatted("000000000000");
			byte[] request = buildPacket(command_key, data1, data2);

			// Possibly resend
			for (int i = 0; i <= 3; i++) {

				// Send packet
				writeBytes(request);

				// Check terminal confirmation
				boolean replyDeliverd = this.waitAck();
				if (replyDeliverd) {
					break;
				} else {
					if (i == 3)
						throw new ServiceException7("Błąd komunikacji z terminalem.");
				}
			}

			// Show dialog
			ui.showMessage("Postępuj zgodnie z instrukcjami na terminalu.\n\nNaciśnij [x], aby przerwać transakcję.");

			// Read terminal response
			result = this.readResult();

			// Read two trailing bytes, then send DLE EOT
			try {
				this.readByte();
				this.readByte();
				this.writeBytes(new byte[] { 0x10, 0x04 });
			} catch (Exception e) {
				// Ignore
			}

			if (result == 0)
				return;
			else
				throw new ServiceException7("Transakcja odrzucona lub anulowana.");

		} finally {
			// Close connection with the terminal
			this.closeMedium();
		}
	}

	private boolean waitAck() throws ServiceException7 {
		try {
			byte b = this.readByte();
			return b == 6;
		} catch (TimeoutException ex) {
			return false;
		}
	}

	private int readResult() throws ServiceException7 {

		// Three tries if anything goes wrong
		for (int i = 0; i < 3; i++) {
			try {

				// Receiving cycle
				while (true) {

					// Read packet
					String[] formattedData = this.readPacket();

					// Check packet
					if (formattedData.length < 3) {
						this.writeBytes(new byte[] { 0x15 });
						break;
					} else {
						int code;
						try {
							code = Integer.valueOf(formattedData[1]);
						} catch (NumberFormatException ex) {
							terminal.logger.log(Level.WARNING, "Błędny parametr w odebranym pakiecie.");
							this.writeBytes(new byte[] { 0x15 });
							break;
						}

						// Parse different control codes here
						switch (code) {

						// Operation result
						case 1111100:
						case 1111200:
							int result;
							try {
								result = Integer.valueOf(formattedData[2]);
							} catch (NumberFormatException ex) {
								terminal.logger.log(Level.WARNING, "Błędny parametr w odebranym pakiecie.");
								this.writeBytes(new byte[] { 0x15 });
								break;
							}
							this.writeBytes(new byte[] { 0x06 });
							return result;

						// Acknowledge and keep receiving
						case 1111300:
							this.writeBytes(new byte[] { 0x06 });
							continue;

						// Busy
						case 1871200:
							this.writeBytes(new byte[] { 0x06 });
							throw new ServiceException7("Terminal jest zajęty.");
						default:
							this.writeBytes(new byte[] { 0x15 });
							break;
						}
						break;
					}
				}
			} catch (TimeoutException ex) {

				// Log timeout error
				terminal.logger.log(Level.SEVERE, "Błąd komunikacji.");
			}
		}

		// Communication failed
		throw new ServiceException7("Utracono komunikację z terminalem.");
	}

	private String[] readPacket() throws TimeoutException, ServiceException7 {

		// Receive buffer
		StringBuffer buffer = new StringBuffer();

		// Read single packet
		while (true) {
			byte b = this.readByte();

			// Detect begin of packet
			if (b == 0x02) {
				buffer.setLength(0);
				continue;
			}

			// Detect end of packet
			if (b == 0x03) {
				this.readByte();
				break;
			}

			// Read packet data
			buffer.append((char) b);
		}

		// Return formatted content
		return StringUtils.split(buffer.toString(), "[|]");
	}

	private byte[] buildPacket(String... data) {

		// Build raw data text
		StringBuilder builder = new StringBuilder();
		builder.append('\u0002');
		builder.append('|');
		for (String item : data) {
			builder.append(item);
			builder.append('|');
		}
		builder.append("FFF");
		builder.append('|');
		builder.append('\u0003');
		builder.append('\u0000');

		// Convert to data buffer
		byte[] datagram = StringUtils.toBytes(builder.toString());

		// Calculate control sum
		byte[] controlBytes = StringUtils.copyRange(datagram, 1, datagram.length - 2);
		byte controlSum = this.computeLrc(controlBytes);
		datagram[datagram.length - 1] = controlSum;

		// Return datagram
		return datagram;
	}

	private byte computeLrc(byte[] data) {
		byte lrc = 0;
		for (int i = 0; i < data.length; i++) {
			lrc ^= data[i];
		}
		return lrc;
	}

	// Helper methods
	private void openMedium() throws ServiceException7 {
		switch (terminal.mediumType) {
		case 0:
			this.openSerial();
			break;
		case 1:
			throw new ServiceException7("Obsługa TCP/IP nie jest jeszcze zaimplementowana.");
		default:
			throw new ServiceException7("Nieznane medium komunikacyjne (TCP/IP, czy RS-232).");
		}
	}

	private void closeMedium() {
		switch (terminal.mediumType) {
		case 0:
			this.closeSerial();
			break;
		case 1:
			terminal.logger.log(Level.WARNING, "Obsługa TCP/IP nie jest jeszcze zaimplementowana.");
			break;
		default:
			terminal.logger.log(Level.WARNING, "Nieznane medium komunikacyjne (TCP/IP, czy RS-232).");
			break;
		}
	}

	private void openSerial() throws ServiceException7 {
		try {
			if (!terminal.port.isOpen()) {
				terminal.port.openFromConfig(terminal.connectString);
				terminal.port.setTimeout(500); // Default timeout
			}
		} catch (ESerialPortException e) {
			throw new ServiceException7("Błąd otwarcia portu szeregowego.", e);
		}
	}

	private void closeSerial() {
		if (terminal.port.isOpen()) {
			terminal.port.close();
		}
	}

	private byte readByte() throws TimeoutException, ServiceException7 {
		switch (terminal.mediumType) {
		case 0: {
			try {
				if (terminal.port.isOpen()) {
					byte temp = terminal.port.readByte();
					if (terminal.port.getBytesReceived() == 0)
						throw new TimeoutException("Terminal nie odpowiada.");
					return temp;
				} else {
					throw new ServiceException7("Próba odczytu znaku z nieotwartego portu.");
				}
			} catch (ESerialPortException ex) {
				throw new ServiceException7("Błąd komunikacji.", ex);
			}
		}
		case 1: {
			throw new ServiceException7("Nieoprogramowane medium komunikacyjne TCP/IP.");
		}
		default:
			throw new ServiceException7("Nieznane medium komunikacyjne (TCP/IP, czy RS-232).");
		}
	}

	private void writeBytes(byte[] data) throws ServiceException7 {
		switch (terminal.mediumType) {
		case 0: {
			if (terminal.port.isOpen()) {
				try {
					terminal.port.writeBytes(data, true);
				} catch (ESerialPortException e) {
					throw new ServiceException7("Błąd wysyłania danych do terminala.", e);
				}
			} else {
				throw new ServiceException7("Próba wysłania znaków na nieotwarty port.");
			}
			break;
		}
		case 1: {
			throw new ServiceException7("Nieoprogramowane medium komunikacyjne TCP/IP.");
		}
		default:
			throw new ServiceException7("Nieznane medium komunikacyjne (TCP/IP, czy RS-232).");
		}
	}

	private void setTimeout(int value) {
		switch (terminal.mediumType) {
		case 0:
			terminal.port.setTimeout(value);
			break;
		}
	}

	@Override
	public boolean isAsynchronous() {
		return terminal.isAsynchronous();
	}
}
