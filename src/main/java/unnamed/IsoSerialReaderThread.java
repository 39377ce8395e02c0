/*
 * Worker thread that opens the serial port, gathers each burst of incoming bytes into one string
 * and splits it into up to four card tracks for its owner. Its constructor starts it at once. run
 * reads the connection string from the owner's config, opens the port, then loops until
 * requestStop sets the flag, which is read and written under this thread's lock. Read errors are
 * logged and the loop goes on. The port is closed only after a normal stop, not when opening
 * fails.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.serialport.ESerialPortException;

class IsoSerialReaderThread extends Thread {
	private boolean stopRequested = false;
	final IsoSerialMsrReader owner;

	IsoSerialReaderThread(IsoSerialMsrReader owner) {
		super();

		this.owner = owner;
		setName("TMsrISORS232.TComThread");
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
		String connectString = this.owner.config.getStringOr("ISORS232_ConnectString",
				"Port:COM5|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8");

		this.owner.logger.log(Level.FINER, "Otwieranie portu szeregowego czytnika kart wg: " + connectString);
		try {
			this.owner.serialPort.openFromConfig(connectString);
		} catch (ESerialPortException e) {
			this.owner.logger.log(Level.SEVERE, "Błąd otwarcia portu szeregowego czytnika kart magnetycznych: "
					+ e.getMessage());
			// When opening fails the thread ends here, and no tracks are read until start is
			// called again.
			return;
		}

		this.owner.serialPort.setTimeout(300);

		StringBuilder str = new StringBuilder();

		do
			try {
				int ibyte;
				str.setLength(0);
				// Gathers one burst: a byte is kept only while getBytesReceived() reports more
				// than zero, and the burst ends at the first read for which it reports zero.
				do {
					ibyte = this.owner.serialPort.readByte();
					if (this.owner.serialPort.getBytesReceived() > 0)
						str.append((char) ibyte);
				}

				while (this.owner.serialPort.getBytesReceived() > 0);

				if (str.length() > 0)
					parseTracks(str);
			} catch (ESerialPortException e) {
				// A read error is logged and the loop moves on to the next burst without stopping.
				this.owner.logger.log(Level.SEVERE, "IOException: " + e.getMessage());
			}
		while (!isStopRequested());

		this.owner.serialPort.close();
	}

	/**
	 * Splits the burst on ';' and keeps the first four pieces as tracks 1 to 4. Each piece loses
	 * one leading '%' and any run of trailing '?', CR and LF. Example: the piece "456=78?\r\n"
	 * becomes "456=78", and any pieces after the fourth are dropped.
	 */
	private void parseTracks(StringBuilder str) {
		String theTrack1 = "";
		String theTrack2 = "";
		String theTrack3 = "";
		String theTrack4 = "";

		// raw card data is not written to the log, only its length
		this.owner.logger.log(Level.FINEST, "Received: " + str.length() + " chars");

		String[] parts = StringUtils.split(str.toString(), ";");

		for (int i = 0; (i < parts.length) && (i < 4); i++) {
			String track = parts[i];
			if (track.startsWith("%")) {
				track = track.substring(1);
			}

			while ((track.endsWith("?")) || (track.endsWith("\r")) || (track.endsWith("\n"))) {
				track = track.substring(0, track.length() - 1);
			}
			switch (i) {
			case 0:
				theTrack1 = track;
				break;
			case 1:
				theTrack2 = track;
				break;
			case 2:
				theTrack3 = track;
				break;
			case 3:
				theTrack4 = track;
			}

		}

		// A track that starts with 'E' and is shorter than 4 characters is cleared, so "E1"
		// becomes "" while "E123" is kept.
		if (theTrack1.startsWith("E") && theTrack1.length() < 4) {
			theTrack1 = "";
		}
		if (theTrack2.startsWith("E") && theTrack2.length() < 4) {
			theTrack2 = "";
		}
		if (theTrack3.startsWith("E") && theTrack3.length() < 4) {
			theTrack3 = "";
		}
		if (theTrack4.startsWith("E") && theTrack4.length() < 4) {
			theTrack4 = "";
		}

		// Nothing is delivered when all four tracks end up empty.
		if (theTrack1.length() + theTrack2.length() + theTrack3.length() + theTrack4.length() != 0)
			this.owner.notifyTracks(theTrack1, theTrack2, theTrack3, theTrack4);
	}
}
