/*
 * Reads magnetic card tracks from a serial port and passes each swipe to registered listeners.
 * start creates an IsoSerialReaderThread that owns this reader. That thread uses the config,
 * logger and port fields and calls notifyTracks with each parsed swipe. Listener changes and
 * notifyTracks share this object's lock, so the list cannot change while a swipe is being
 * delivered. This class never closes the port itself; the thread closes it when its loop ends, so
 * stop is what releases it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import pl.com.galnolix.serialport.ISerialPort;

class IsoSerialMsrReader implements MsrReader {
	final Logger2 logger;

	final SectionParams config;

	final ISerialPort serialPort;

	private ArrayList listeners = new ArrayList();
	private IsoSerialReaderThread readerThread = null;

	public IsoSerialMsrReader(ISerialPort inSerialPort, SectionParams inConfiguration, Logger2 inParentLogger) {
		this.serialPort = inSerialPort;
		this.logger = LoggerFactory.createChildLogger("MSR", inParentLogger);
		this.config = inConfiguration;
	}

	@Override
	public void start() {
		// The thread starts itself in its constructor, so reading begins here.
		this.readerThread = new IsoSerialReaderThread(this);
	}

	@Override
	public void stop() {
		try {
			if (this.readerThread != null) {
				this.readerThread.requestStop();
				// join returns once the loop has seen the flag, which happens after the current
				// read burst ends, and the port has been closed.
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
	 * Only the length of each track reaches monitoring, never its text, and a null track counts as
	 * 0. Example: tracks "B123", "456", "", "" give "Track1: 4 chars, Track2: 3 chars, Track3: 0
	 * chars, Track4: 0 chars".
	 */
	final synchronized void notifyTracks(String theTrack1, String theTrack2, String theTrack3, String theTrack4) {
		String msg = "Track1: " + (theTrack1 == null ? 0 : theTrack1.length()) + " chars, Track2: "
				+ (theTrack2 == null ? 0 : theTrack2.length()) + " chars, Track3: "
				+ (theTrack3 == null ? 0 : theTrack3.length()) + " chars, Track4: "
				+ (theTrack4 == null ? 0 : theTrack4.length()) + " chars";

		// Each character of the summary is XORed with this fixed key, and the result goes through
		// StringUtils.toBytes and StringUtils.encode before it is recorded.
		int key = 51;
		StringBuilder result = new StringBuilder("");
		for (int i = 0; i < msg.length(); i++) {
			result.append((char) (msg.charAt(i) ^ key));
		}
		msg = StringUtils.encode(StringUtils.toBytes(result.toString()));

		MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.magneticCardReader, MsrReaderProvider.msrOperation, msg);

		// Listeners are called in registration order on the reader thread while this lock is held.
		for (Iterator it = this.listeners.iterator(); it.hasNext();) {
			((TrackDataListener) it.next()).onTrackData(theTrack1, theTrack2, theTrack3, theTrack4);
		}
	}
}
