/*
 * Sends the text lines formatted by TextReceiptEvents to a serial port. printLine only enqueues a
 * line. The queue hands each line back to handle, which recodes it from UTF8 to charset2 and
 * writes it to the port. The port is opened in the constructor, and a failure there surfaces as
 * CashierEventException, so no instance exists without an open port.
 */
package pl.com.galnolix.cashierevents;

import java.util.logging.Level;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;

import unnamed.Encoding;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.MessageListener2;
import unnamed.MessageQueue;
import unnamed.SectionParams;
import unnamed.StringUtils;

class SerialPortEvents extends TextReceiptEvents implements MessageListener2, CashierEventListener {
	private final ISerialPort port;
	private final Logger2 logger;
	private final Encoding charset2;
	private final MessageQueue queue = new MessageQueue(300);

	SerialPortEvents(SectionParams settings, ISerialPort port, Logger2 parentLogger) throws CashierEventException {
		super(settings, parentLogger);

		this.port = port;
		logger = LoggerFactory.createChildLogger("CES", parentLogger);
		// Reads the same CharSet key as the superclass, but with a default of WINDOWS instead of
		// ASCII. Only this value is used for what goes to the port.
		charset2 = StringUtils.toEncoding(settings.getStringOr("CharSet", "WINDOWS"));

		// The port is opened before the queue listener is registered, so nothing can be delivered
		// to a port that is not open yet.
		openPort();
		queue.addListener(this);
	}

	private void openPort() throws CashierEventException {
		// With no SerialConnectString setting, the default string shown here is passed to
		// openFromConfig.
		String connectionString = settings.getStringOr("SerialConnectString",
				"Port:COM4|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8");
		try {
			logger.log(Level.INFO, "Otwieranie portu COM");
			port.openFromConfig(connectionString);
		} catch (ESerialPortException ex) {
			logger.log(Level.SEVERE, ex.getMessage());
			throw new CashierEventException("Błąd otwarcia portu zdarzeń kasjerskich", ex);
		}
	}

	@Override
	public void close() {
		// The port is closed only if it is open, and the queue is shut down afterwards either way.
		if (port.isOpen()) {
			logger.log(Level.INFO, "Zamykanie portu COM");
			port.close();
		}

		queue.shutdown();
	}

	@Override
	protected void printLine(String line) {
		try {
			queue.enqueue(line);
		} catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage());
		}
	}

	/**
	 * Always returns true. A write error is logged at SEVERE and that text is lost without being
	 * retried.
	 */
	public boolean sendText(String text) {
		String recodedText = StringUtils.recode(text, Encoding.UTF8, charset2);

		try {
			port.writeString(recodedText, false);
		} catch (ESerialPortException e) {
			logger.log(Level.SEVERE, e.getMessage());
		}

		return true;
	}

	@Override
	public boolean handle(Object o) {
		return sendText((String) o);
	}

}
