/*
 * Static factory methods that hand out each event implementation as its interface type, so callers
 * depend only on CashierEventSource and CashierEventListener.
 */
package pl.com.galnolix.cashierevents;

import pl.com.galnolix.serialport.ISerialPort;

import unnamed.Logger2;
import unnamed.SectionParams;

public class CashierEventFactory {
	
	public static CashierEventSource createDispatcher(Logger2 logger, String posId) {
		return new CashierEventDispatcher(logger, posId);
	}

	/**
	 * The only factory method declaring CashierEventException, which it passes on from the
	 * SerialPortEvents constructor.
	 */
	public static CashierEventListener createSerialPortEvents(SectionParams params, ISerialPort port, Logger2 logger) throws CashierEventException {
		return new SerialPortEvents(params, port, logger);
	}

	public static CashierEventListener createLoggingEvents(SectionParams params, Logger2 logger)
	{
		// Builds a TcpIpEvents from the section params and the logger.
		return new TcpIpEvents(params, logger);
	}

	public static CashierEventListener createNullEvents() {
		// Returns a ReceiptAccumulator, which keeps the current receipt's lines rather than
		// ignoring events.
		return new ReceiptAccumulator();
	}

	public static CashierEventListener createTcpIpEvents(SectionParams params, String posId, Logger2 logger) {		
		return new TcpIpEventSink(params, posId, logger);
	}

	public static CashierEventListener createAlternateEvents(SectionParams params, String posId, Logger2 logger) {
		return new HttpEventSender(params, posId, logger);
	}
}
