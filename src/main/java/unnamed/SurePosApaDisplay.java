/*
 * Drives a serial-port customer display that uses the same IBMSurePOS500_* settings and software
 * cursor tracking as the other serial displays. open() does its start-up writes and clear() only
 * when the port was closed, so calling it on an open port sends nothing. close() clears the
 * display before closing the port. gotoXY stores logical row 1 as row 3, and clear() and
 * clearLine() both move the cursor before writing their own bytes. Outside open(), port errors go
 * to standard error instead of being thrown.
 */
package unnamed;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;

/**
 * Obsluga display'a IBM SurePos (pod APA).
 */
public class SurePosApaDisplay implements Display2 {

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

	// pusty wiersz - wypelniony znakami ' '
	private String blankLine;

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

	SurePosApaDisplay(SectionParams settings, ISerialPort port) {

		this.settings = settings;
		this.port = port;
		this.connectString = this.settings.getStringOr("IBMSurePOS500_ConnectString",
                "Port:COM4|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8");

		this.rows = this.settings.getIntOr("IBMSurePOS500_Rows", 2);
		this.columns = this.settings.getIntOr("IBMSurePOS500_Columns", 20);
		this.blankLine = new String();

		for (int i = 0; i < this.columns; i++)
			this.blankLine = this.blankLine + " ";

	}

	@Override
	public void open() throws DisplayException {
		try {
			// otwarcie portu szeregowego
			if (!this.port.isOpen()) {

				this.port.openFromConfig(this.connectString);
				this.port.writeBytes(new byte[] {  }, false);
				this.port.writeBytes(new byte[] { }, false);
				this.port.writeBytes(new byte[] { }, false);
				clear();
			}
		} catch (ESerialPortException ex) {
			throw new DisplayException("B\u0142\u0105d otwarcia portu szeregowego", ex);
		}
	}

	@Override
	public void close() {
		// With a null port, neither clear() nor close() runs. Otherwise clear() writes while the
		// port is still open, because close() comes after it.
		if (port != null) {
			// clear display
			clear();
			port.close();
		}
	}

	@Override
	public int getColumns() {
        return this.columns;
	}

	@Override
	public int getRows() {
        return this.rows;
	}

	@Override
	public void gotoXY(int column, int row) {
		if (column >= this.columns)
			column = this.columns - 1;

		if (row >= this.rows)
			row = this.rows - 1;

		this.cursorColumn = column;
		this.cursorRow = row;

		// The remap runs after clamping. With the default 2 rows, row 5 clamps to 1 and is then
		// stored as 3; other rows are kept as given.
		if (this.cursorRow == 1)
			this.cursorRow = 3;

		try {
			byte[] data2 = new byte[] {};
			this.port.writeBytes(data2, false);
		} catch (ESerialPortException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void print(String text , boolean vis) {

		String data = StringUtils.convert(text, Encoding.UTF8, Encoding.ASCII);

		// The text is converted to ASCII before it is cut, so the limit applies to the length of
		// the converted text.
		int charsLeft = this.columns - this.cursorColumn;
		if (data.length() > charsLeft)
			data = data.substring(0, charsLeft);

		this.cursorColumn += data.length();

		byte[] data2 = StringUtils.toBytes(data);

		try {
			this.port.writeBytes(data2, false);
		} catch (ESerialPortException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void clear() {

        // Homing first also resets the tracked column to 0, so the next print gets the full row
        // width.
        this.gotoXY(0, 0);

        // clear screen and go home

		byte[] data2 = new byte[] { };

        try {
            this.port.writeBytes(data2, false);
        } catch (ESerialPortException e) {
            e.printStackTrace();
        } }

	@Override
	public void clearLine(int row) {

        this.gotoXY(0, row);

        byte[] data2 = new byte[] { }; // Clear line

        try {
            this.port.writeBytes(data2, false);
        } catch (ESerialPortException e) {
            e.printStackTrace();
        }

	}

}
