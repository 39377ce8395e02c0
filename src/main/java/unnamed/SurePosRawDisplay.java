package unnamed;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;

/**
 * Obsluga display'a IBM SurePos (bez dodatkowego oprogramowania).
 */
class SurePosRawDisplay implements Display2 {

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
	SurePosRawDisplay(SectionParams settings, ISerialPort port) {
		this.settings = settings;
		this.port = port;
		this.connectString = this.settings
                .getStringOr(
                        "IBMSurePOS500_ConnectString",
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
			if (!port.isOpen()) {
				port.openFromConfig(connectString);
			}

			// sekwencja inicjalizacji wyswietlacza
			port.writeByte((byte) 0x1F, false);
			port.writeBytes(new byte[] { (byte) 0x00,
                    (byte) 0x01 }, false); // 0x00 0x01
			port.writeBytes(new byte[] { (byte) 0x02,
                    (byte) 0x03 }, false); // 0x02 0x03
			port.writeByte((byte) 0x14, false);
			port.writeByte((byte) 0x11, false);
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
		String data = StringUtils.convert(text, Encoding.UTF8, Encoding.LATINII);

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
