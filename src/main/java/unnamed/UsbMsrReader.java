/*
 * USB HID card reader that hands swipes to listeners. start builds a UsbReaderThread on the given
 * device, and that thread calls notifyTracks for each valid report. Listener changes and
 * deliveries share this object's lock. stop asks the thread to stop and waits for it to end.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import pl.com.galnolix.usb.HidDevice;

class UsbMsrReader implements MsrReader {
	final Logger2 logger;

	private final HidDevice usbPort;
	private ArrayList listeners = new ArrayList();
	private UsbReaderThread readerThread = null;

	UsbMsrReader(HidDevice usbPort, SectionParams params, Logger2 parentLogger) {
		this.usbPort = usbPort;
		this.logger = LoggerFactory.createChildLogger("MSR", parentLogger);
	}

	@Override
	public void start() {
		this.readerThread = new UsbReaderThread(this, this.usbPort);
	}

	@Override
	public void stop() {
		try {
			if (this.readerThread != null) {
				this.readerThread.requestStop();
				// join returns only after the thread finishes its current read or pause; the pause
				// after an open failure lasts 3 seconds.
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
	 * Only track lengths reach monitoring, with 0 for null, and the summary is XORed with key 51
	 * and encoded by StringUtils. Track 4 from the USB thread is always "", so it is reported as 0
	 * chars.
	 */
	final synchronized void notifyTracks(String theTrack1, String theTrack2, String theTrack3, String theTrack4) {
		String msg = "Track1: " + (theTrack1 == null ? 0 : theTrack1.length()) + " chars, Track2: "
				+ (theTrack2 == null ? 0 : theTrack2.length()) + " chars, Track3: "
				+ (theTrack3 == null ? 0 : theTrack3.length()) + " chars, Track4: "
				+ (theTrack4 == null ? 0 : theTrack4.length()) + " chars";

		int key = 51;
		StringBuilder result = new StringBuilder("");
		for (int i = 0; i < msg.length(); i++) {
			result.append((char) (msg.charAt(i) ^ key));
		}
		msg = StringUtils.encode(StringUtils.toBytes(result.toString()));

		MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.magneticCardReader, MsrReaderProvider.msrOperation, msg);

		// Listeners are called in registration order on the USB thread while this lock is held.
		for (Iterator it = this.listeners.iterator(); it.hasNext();) {
			((TrackDataListener) it.next()).onTrackData(theTrack1, theTrack2, theTrack3, theTrack4);
		}
	}
}
