/*
 * Drives a serial customer display that uses the shared IBMSurePOS500_* port and size settings.
 * open() opens the port only if needed. On every call it then sends either a built-in start-up
 * sequence or, when the AlterInitSeq setting is non-empty, the bytes from that setting. clear()
 * sends the byte 0x0C; clearLine moves to column 0 of the row and sends 0x18. print converts text
 * with the WINDOWS encoding, cuts it to the columns left after the tracked cursor and advances
 * that cursor. Outside open(), port errors are printed rather than thrown.
 */
package unnamed;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;

/**
 * Obsluga display'a customer display Xelis 7303.
 */
class Xelis7303Display implements Display2 {

	// parametry z pliku konfiguracyjnego
	private final SectionParams settings;

	// obiekt portu szeregowego
	private final ISerialPort port;

	// ciag inizjalizacji portu szeregowego
	private final String connectString;

	// liczba wierszy wyswietlacza
	private final int rows;

	// liczba znakow w wierszu (kolumn)
	private final int columns;

	// sekwencja bajtow do inicjalizacji
	private final byte[] initSequence;

	// obecna pozycja kursora
	private int cursorColumn = 0;

	// obecna pozycja kursora
	private int cursorRow = 0;
	
	

	/**
	 * Konstruktor klasy
	 * 
	 * @param settings
	 *            parametry z sekcji [DISPLAY]
	 * @param port
	 *            obiekt portu szeregowego
	 */
	Xelis7303Display(SectionParams settings, ISerialPort port) {
		this.settings = settings;
		this.port = port;
		this.connectString = this.settings
				.getStringOr(
						"IBMSurePOS500_ConnectString",
                                "Port:COM4|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8");

		this.rows = this.settings.getIntOr("IBMSurePOS500_Rows", 2);
		this.columns = this.settings.getIntOr("IBMSurePOS500_Columns", 20);
		// An absent or empty AlterInitSeq leaves an empty array, which open() takes as a request
		// for the built-in sequence.
		this.initSequence = this.settings.getBytesOr("AlterInitSeq",
				new byte[] {});
	}

	@Override
	public void open() throws DisplayException {
		try {
			// otwarcie portu szeregowego
			if (!port.isOpen()) {
				port.openFromConfig(connectString);
				
			
			}

			if (initSequence.length == 0) {
				// domyslna sekwencja inicjalizacji
				port.writeBytes(new byte[] { }, true);
				port.writeBytes(new byte[] { }, true);
				port.writeBytes(new byte[] { }, true);
				port.writeBytes(new byte[] { }, true);
				port.writeBytes(new byte[] { }, true);
			} else {
				port.writeBytes(initSequence, false);
			}
		} catch (ESerialPortException ex) {
			throw new DisplayException("B\u0142\u0105d otwarcia portu szeregowego", ex);
		}
	}

	@Override
	public void close() {
		if (port != null)
			port.close();
	}

	@Override
	public void clear() {
		// Screen Clear
		try {
			// clear() leaves cursorColumn and cursorRow unchanged, so a print right after it still
			// truncates against the old column until gotoXY(0, 0) resets the cursor.
			port.writeByte((byte) 0x0C, true);
		} catch (ESerialPortException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getColumns() {
		return columns;
	}

	@Override
	public int getRows() {
		return rows;
	}

	@Override
	public void gotoXY(int column, int row) {
		if (column >= columns) {
			column = columns - 1;
		}

		if (row >= rows) {
			row = rows - 1;
		}

		cursorColumn = column;
		// Both values are stored after clamping; for example, gotoXY(40, 9) on the default 20x2
		// display stores 19 and 1.
		cursorRow = row;
		byte[] data = new byte[] { };
		
		
		
		try {
			port.writeBytes(data, false);
		} catch (ESerialPortException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void clearLine(int row) {
		// Clear line
		try {
			gotoXY(0, row);
			port.writeByte((byte) 0x18, true);
		} catch (ESerialPortException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void print(String text , boolean vis) {

		 String data = StringUtils.convert(text, Encoding.UTF8, Encoding.WINDOWS);
		int charsLeft = columns - cursorColumn;
		if (data.length() > charsLeft) {
			data = data.substring(0, charsLeft);
		}

		cursorColumn += data.length();
		byte[] data2 = StringUtils.toBytes(data);
		try {
			port.writeBytes(data2, false);
		} catch (ESerialPortException e) {
			e.printStackTrace();
		}
	}
}
