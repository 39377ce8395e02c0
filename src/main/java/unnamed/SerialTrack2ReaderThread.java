package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.serialport.ESerialPortException;

/**
 * Reads bursts of bytes from the serial port of a track-2 reader (CS Ticket) and hands the track
 * to the reader. The thread starts itself from the constructor.
 */
class SerialTrack2ReaderThread extends Thread {
	private boolean stopRequested = false;
	final SerialTrack2Reader owner;

	SerialTrack2ReaderThread(SerialTrack2Reader owner) {
		super();

		this.owner = owner;
		setName("TMsrCSTicket.TComThread");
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
		// The same default the configuration tab shows for this reader.
		String connectString = this.owner.config.getStringOr("CSTicket_ConnectString",
				"Port:COM1|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8");

		this.owner.logger.log(Level.FINER, "Otwieranie portu szeregowego czytnika kart wg: " + connectString);
		try {
			this.owner.serialPort.openFromConfig(connectString);
		} catch (ESerialPortException e) {
			this.owner.logger.log(Level.SEVERE, "Błąd otwarcia portu szeregowego czytnika kart magnetycznych: "
					+ e.getMessage());
			return;
		}

		// A read that times out ends the burst, so the stop flag is checked regularly.
		this.owner.serialPort.setTimeout(300);

		StringBuilder str = new StringBuilder();
		do
			try {
				int ibyte;
				str.setLength(0);
				do {
					ibyte = this.owner.serialPort.readByte();
					if (this.owner.serialPort.getBytesReceived() > 0)
						str.append((char) ibyte);
				} while (this.owner.serialPort.getBytesReceived() > 0);

				if (str.length() > 0)
					parseTrack(str.toString());
			} catch (ESerialPortException e) {
				this.owner.logger.log(Level.SEVERE, "IOException: " + e.getMessage());
			}
		while (!isStopRequested());

		this.owner.serialPort.close();
	}

	/**
	 * Track 2 comes framed as ";data?" followed by CR/LF; the sentinels are stripped. An "E" read
	 * (error) or an empty track is not reported.
	 */
	private void parseTrack(String burst) {
		// raw card data is not written to the log, only its length
		this.owner.logger.log(Level.FINEST, "Received: " + burst.length() + " chars");

		String track = burst.trim();
		if (track.startsWith(";") || track.startsWith("%")) {
			track = track.substring(1);
		}
		while (track.endsWith("?") || track.endsWith("\r") || track.endsWith("\n")) {
			track = track.substring(0, track.length() - 1);
		}
		if (track.startsWith("E") && track.length() < 4) {
			track = "";
		}
		if (track.length() > 0) {
			this.owner.notifyTrack2(track);
		}
	}
}
