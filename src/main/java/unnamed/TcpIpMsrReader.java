/*
 * Card reader fed over TCP/IP that delivers track 2 only. start builds a TcpReaderThread with this
 * reader as owner, and that thread calls notifyTrack2. Building the thread can fail with
 * MsrReaderException. Listener changes and deliveries share this object's lock. stop asks the
 * thread to end and waits for it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

class TcpIpMsrReader implements MsrReader {
	final Logger2 logger;
	private ArrayList listeners = new ArrayList();
	private TcpReaderThread readerThread = null;

	TcpIpMsrReader(Logger2 parentLogger) {
		this.logger = LoggerFactory.createChildLogger("MSR", parentLogger);
	}

	@Override
	public void start() throws MsrReaderException {
		try {
			this.readerThread = new TcpReaderThread(this);
		} catch (MsrReaderException ex) {
			if ((this.readerThread != null) && (this.readerThread.isAlive())) {
				this.readerThread.requestStop();
			}
			throw new MsrReaderException("Błąd podczas włączania nasłuchu TCP/IP czytnika MSRoIP", ex);
		}
	}

	@Override
	public void stop() {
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
	 * Records only the track 2 length in monitoring, XORed with key 51 and encoded. It then passes
	 * "" for tracks 1, 3 and 4 to each listener in registration order.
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
		for (Iterator it = this.listeners.iterator(); it.hasNext();) {
			((TrackDataListener) it.next()).onTrackData("", theTrack2, "", "");
		}
	}
}
