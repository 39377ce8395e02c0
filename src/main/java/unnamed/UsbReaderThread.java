/*
 * Worker thread that reads fixed-size reports from a HID device and turns each valid one into card
 * tracks for its owner. It starts itself in its constructor and runs two nested loops until
 * requestStop sets the flag, which is guarded by this thread's lock. The outer loop opens the
 * device and, after an open or close failure, waits 3 seconds and retries. The inner loop reads
 * and delivers reports. Both loops check the flag.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.usb.HidDevice;
import pl.com.galnolix.usb.HidException;

class UsbReaderThread extends Thread {
	private final HidDevice usbPort;
	private boolean stopRequested = false;
	final UsbMsrReader owner;

	UsbReaderThread(UsbMsrReader owner, HidDevice usbPort) {
		super();

		this.owner = owner;
		this.usbPort = usbPort;
		setName("TMsrReaderElo.TComThread");
		start();
	}

	public synchronized void requestStop() {
		this.stopRequested = true;
	}

	private synchronized boolean isStopRequested() {
		return this.stopRequested;
	}

	@Override
	public void run() {
		do {
			try {
				// The device is opened by this fixed name on every pass of the outer loop.
				String usbReaderName = "USB Swipe Reader";

				this.owner.logger.log(Level.FINER, "Nawiązywanie połączenia z \"" + usbReaderName + "\"");
				this.usbPort.open(usbReaderName);
				this.usbPort.setTimeout(500);

				do {
					try {
						byte[] buffer = this.usbPort.read(338);
						// Short reads are skipped; because this is a do-while, continue still goes
						// through the stop check.
						if (buffer.length != 338)
							continue;
						// Only reports whose byte 7 is 0, 1 or 2 are used; all others are ignored.
						if ((buffer[7] != 0) && (buffer[7] != 1) && (buffer[7] != 2)) {
							continue;
						}
						// Three 110-byte fields start at offsets 8, 118 and 228, so the last one
						// ends exactly at byte 338, the end of the report.
						String theTrack1 = StringUtils.bytesToString(StringUtils.copyRange(buffer, 8, 110));
						String theTrack2 = StringUtils.bytesToString(StringUtils.copyRange(buffer, 118, 110));
						String theTrack3 = StringUtils.bytesToString(StringUtils.copyRange(buffer, 228, 110));
						String theTrack4 = "";

						// Sentinels are removed only from tracks longer than 2 characters: track 1
						// loses one leading '%' and one trailing '?'. Track 3 is passed on as
						// read.
						if (theTrack1.length() > 2) {
							if (theTrack1.startsWith("%")) {
								theTrack1 = theTrack1.substring(1);
							}
							if (theTrack1.endsWith("?")) {
								theTrack1 = theTrack1.substring(0, theTrack1.length() - 1);
							}
						}
						// Track 2 loses one leading ';' and one trailing '?', so ";456=78?"
						// becomes "456=78".
						if (theTrack2.length() > 2) {
							if (theTrack2.startsWith(";")) {
								theTrack2 = theTrack2.substring(1);
							}
							if (theTrack2.endsWith("?")) {
								theTrack2 = theTrack2.substring(0, theTrack2.length() - 1);
							}
						}
						// Tracks are delivered even when all of them are empty.
						this.owner.notifyTracks(theTrack1, theTrack2, theTrack3, theTrack4);
					} catch (HidException e) {
						// A HID error leaves the inner loop, so the device is closed and then
						// reopened on the next outer pass unless stop was requested.
						this.owner.logger.log(Level.SEVERE, e.getMessage());
						pause(500L);
						break;
					} catch (Exception e) {
						// Any other error is logged, and reading resumes after half a second.
						this.owner.logger.log(Level.SEVERE, "Błąd typu Exception: " + e.getMessage());
						pause(500L);
					} catch (Throwable e) {
						this.owner.logger.log(Level.SEVERE, "Błąd typu Throwable w pętli wewnętrznej: " + e.getMessage());
						pause(500L);
					}

				} while (!isStopRequested());

				this.owner.logger.log(Level.FINER, "Zamykanie połączenia z \"" + usbReaderName + "\"");

				this.usbPort.close();
			} catch (HidException ex) {
				this.owner.logger.log(Level.SEVERE, ex.getMessage());
				pause(3000L);
			} catch (Throwable e) {
				this.owner.logger.log(Level.SEVERE, "Błąd typu Throwable w pętli zewnętrznej:" + e.getMessage());
				pause(3000L);
			}

		}

		while (!isStopRequested());
	}

	/**
	 * Sleeps for the given number of milliseconds; an interrupt just cuts the sleep short.
	 */
	private void pause(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException interruptedException) {
		}
	}
}
