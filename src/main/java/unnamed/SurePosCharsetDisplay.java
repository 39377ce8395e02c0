package unnamed;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;

/**
 * Obsluga display'a IBM SurePos (bez dodatkowego oprogramowania), ze
 * specyficznym znakowaniem i sekwencja inicjalizacyjna.
 */
class SurePosCharsetDisplay implements Display2 {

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

	// zestaw znakow wyswietlacza
	private final Encoding charset;

	// sekwencja nadawana do wyswietlacza przy inicjalizacji
	private final byte[] initSequence;

	// pusty wiersz - wypelniony znakami ' '
	private final String blankLine;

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
	SurePosCharsetDisplay(SectionParams settings, ISerialPort port) {
		this.settings = settings;
		this.port = port;
		this.connectString = this.settings
                .getStringOr(
                        "IBMSurePOS500_ConnectString",
                        "Port:COM5|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8");

		this.rows = this.settings.getIntOr("IBMSurePOS500_Rows", 2);
		this.columns = this.settings.getIntOr("IBMSurePOS500_Columns", 20);

		this.charset = StringUtils.encodingFor(this.settings.getStringOr("Charset", "ASCII"));

		this.initSequence = this.settings.getBytesOr("AlterInitSeq", new byte[] {});

		StringBuilder blankLineBuilder = new StringBuilder();
		for (int i = 0; i < this.columns; i++)
			blankLineBuilder.append(" ");
		this.blankLine = blankLineBuilder.toString();
	}

	@Override
	public void open() throws DisplayException {
		try {
			// otwarcie portu szeregowego
			if (!port.isOpen()) {
				port.openFromConfig(this.connectString);
			}

			if (this.initSequence.length == 0) {
				// domyslna sekwencja inicjalizacji
				port.writeByte((byte) 0x1F, false);
				port.writeBytes(new byte[] { }, true);
				port.writeByte((byte) 0x14, false);
				port.writeByte((byte) 0x11, false);
			} else
				port.writeBytes(this.initSequence, false);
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
		// clear display
		for (int i = 0; i < rows; i++)
			clearLine(i);

		// set cursor at home position
		gotoXY(0, 0);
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
		cursorRow = row;

		byte[] data = new byte[] { 0x10,
                (byte) (cursorColumn + columns * cursorRow) };
		try {
			port.writeBytes(data, false);
		} catch (ESerialPortException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void clearLine(int row) {
		gotoXY(0, row);
		print(blankLine , false);
		gotoXY(0, row);
	}

	@Override
	public void print(String text, boolean vis) {
		String data = StringUtils.convert(text, Encoding.UTF8, this.charset);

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
