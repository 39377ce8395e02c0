/*
 * Serial card reader that delivers track 2 only. start builds a SerialTrack2ReaderThread with this
 * reader as owner; that thread uses the package fields and calls notifyTrack2. Listener changes
 * and deliveries share this object's lock. stop asks the thread to end and waits for it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import pl.com.galnolix.serialport.ISerialPort;

class SerialTrack2Reader implements MsrReader {
	final Logger2 logger;

	final SectionParams config;

	final ISerialPort serialPort;

	private ArrayList listeners = new ArrayList();
	private SerialTrack2ReaderThread readerThread = null;

	public SerialTrack2Reader(ISerialPort inSerialPort, SectionParams inConfiguration, Logger2 inParentLogger) {
		this.serialPort = inSerialPort;
		this.logger = LoggerFactory.createChildLogger("MSR", inParentLogger);
		this.config = inConfiguration;
	}

	@Override
	public void start() {
		this.readerThread = new SerialTrack2ReaderThread(this);
	}

	@Override
	public void stop() {
		// stop blocks until the worker thread ends; if interrupted it restores the interrupt flag
		// and keeps the thread reference.
		try {
			if (this.readerThread != null) {
				this.readerThread.requestStop();
				this.readerThread.join();
				this.readerThread = null;
			}
		} catch (InterruptedException interruptedException) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public synchronized void addListener(TrackDataListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public synchronized void removeListener(TrackDataListener listener) {
		this.listeners.remove(listener);
	}

	@Override
	public synchronized void clearListeners() {
		this.listeners.clear();
	}

	/**
	 * Monitoring gets only the track 2 length, such as "Track2: 37 chars" for a 37-character
	 * track, or 0 for null. That text is XORed with key 51 and encoded, as in the other readers,
	 * before it is recorded.
	 */
	synchronized void notifyTrack2(String theTrack2) {
		String msg = "Track2: " + (theTrack2 == null ? 0 : theTrack2.length()) + " chars";

		int key = 51;
		StringBuilder result = new StringBuilder("");
		for (int i = 0; i < msg.length(); i++) {
			result.append((char) (msg.charAt(i) ^ key));
		}
		msg = StringUtils.encode(StringUtils.toBytes(result.toString()));

		MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.magneticCardReader, MsrReaderProvider.msrOperation, msg);

		// Tracks 1, 3 and 4 are passed as empty strings, never null, so listeners can call
		// length() on them.
		for (Iterator it = this.listeners.iterator(); it.hasNext();) {
			((TrackDataListener) it.next()).onTrackData("", theTrack2, "", "");
		}
	}
}
