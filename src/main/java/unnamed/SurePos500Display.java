/*
 * Drives a serial-port customer display whose port string and size come from the IBMSurePOS500_*
 * settings. open() opens the port and sets its timeout only if the port is closed, but it writes
 * its start-up sequence on every call, with a StringUtils.sleep(3000) pause after the first write.
 * The cursor is tracked in software: gotoXY clamps and stores it, and print advances the column
 * and cuts off text that would run past the last column. Outside open(), port errors are printed
 * to standard error and not rethrown.
 */
package unnamed;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;

/**
 * Obsluga display'a IBM SurePOS 500.
 */
class SurePos500Display implements Display2 {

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
	SurePos500Display(SectionParams settings, ISerialPort port) {
		this.settings = settings;
		this.port = port;
		this.connectString = this.settings
                .getStringOr(
                        "IBMSurePOS500_ConnectString",
                        "Port:COM4|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8");

		// When the settings are absent, the display defaults to 2 rows of 20 columns.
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
			if (!port.isOpen()) {
				port.openFromConfig(connectString);
				port.setTimeout(5000);
			}

			port.writeBytes(new byte[] { }, true);

			StringUtils.sleep(3000);

			port.writeBytes(new byte[] { }, true);
			port.writeBytes(new byte[] { }, true);
			port.writeBytes(new byte[] { }, true);
			port.writeBytes(new byte[] { }, true);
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

		try {
			port.writeBytes(new byte[] { }, true);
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
		// Only values past the end are clamped. For example, column 25 on a 20-column display
		// becomes 19, while negative values pass through unchanged.
		if (column >= this.columns) {
			column = columns - 1;
		}

		if (row >= this.rows) {
			row = rows - 1;
		}

		cursorColumn = column;
		cursorRow = row;

		try {
			port.writeBytes(new byte[] { }, true);
		} catch (ESerialPortException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void clearLine(int row) {

		try {
			gotoXY(0, row);
			port.writeBytes(new byte[] {  }, true);
		} catch (ESerialPortException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void print(String text , boolean vis) {


		String data = text;

		// Truncation uses the tracked column. At column 15 of 20 only 5 characters are kept and
		// the column becomes 20, so further prints send empty data until gotoXY resets the column.
		int charsLeft = columns - cursorColumn;
		if (data.length() > charsLeft)
			data = data.substring(0, charsLeft);

		cursorColumn += data.length();
	
		try {

			 // The text is cut before it is converted, so the limit is applied to the length of
			 // the unconverted text.
			 data = StringUtils.convert(data, Encoding.UTF8, Encoding.ASCII);
			
			port.writeBytes(StringUtils.toBytes(data), true);
		} catch (ESerialPortException e) {
			e.printStackTrace();
		}

	}
}
