/*
 * Drives a serial display in which every write goes through sendCommand. After each command,
 * sendCommand reads one reply byte and raises a DisplayException if no reply arrived or the reply
 * is any of the four values 0xA0 to 0xA3. open() opens the port and sets its timeout only if
 * needed, then sends start-up commands and loads the current local date and time into the device.
 * print truncates to the width left after the tracked column and rewrites characters through the
 * charsFrom/charsTo tables. Outside open(), command failures are printed to standard error rather
 * than thrown.
 */
package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;

/**
 * Obsluga (cyfrowo-literowego) display'a IBM SurePOS.
 */
class SurePosClockDisplay implements Display2 {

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

	// wzorce znakow zamienianych przed wyslaniem
	private static final String[] charsFrom = { "" ,  ""
            ,  ""  ,  ""
            ,  ""  ,  ""
            ,  ""  ,  ""
            ,  ""  ,  ""
            ,  ""  ,  ""
            ,  ""  ,  ""
            ,  ""  ,  ""
            ,  ""  ,  ""

	};

	// zamienniki dla wzorcow z charsFrom
	private static final String[] charsTo = { "" ,  ""
            ,  ""  ,  ""
            ,  ""  ,  ""
            ,  ""  ,  ""
            ,  ""  ,  ""
            ,  ""  ,  ""
            ,  ""  ,  ""
            ,  ""  ,  ""
            ,  ""  ,  ""

	};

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
	SurePosClockDisplay(SectionParams settings, ISerialPort port) {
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
				this.port.openFromConfig(this.connectString);
				this.port.setTimeout(5000);
			}

			sendCommand(new byte[] { });
			sendCommand(new byte[] { });
			sendCommand(new byte[] { });
			sendCommand(new byte[] { });
			sendCommand(new byte[] { });
			sendCommand(new byte[] { });

			// ustawienie daty i godziny wyswietlacza
			GregorianCalendar now = new GregorianCalendar();
			int nowYear = now.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, so one is added; January becomes 1.
			int nowMonth = now.get(Calendar.MONTH) + 1;
			int nowDay = now.get(Calendar.DAY_OF_MONTH);

			int nowHour = now.get(Calendar.HOUR_OF_DAY);
			int nowMinute = now.get(Calendar.MINUTE);

			// year % 100 keeps only the last two digits, 0 to 99, so the value fits in one byte.
			byte qb = (byte) ((nowYear % 100) & 0xFF);
			// Each field is sent as a single binary byte after the 0x1f prefix, not as ASCII
			// digits; month 12 goes out as the byte value 12.
			sendCommand(new byte[] { 0x1f, 0x57, qb, (byte) nowMonth,
                    (byte) nowDay, 0 });
			sendCommand(new byte[] { 0x1f, 0x54, (byte) nowHour,
                    (byte) nowMinute, 1 });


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
			sendCommand(new byte[] { });


		} catch (DisplayException ex) {
			ex.printStackTrace();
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
		if (column >= this.columns) {
			column = this.columns - 1;
		}

		if (row >= this.rows) {
			row = this.rows - 1;
		}

		cursorColumn = column;
		cursorRow = row;

		try {
			// Column and row are sent as raw byte values after clamping. For example, gotoXY(30,
			// 5) on the default 20x2 display sends 19 and 1.
			sendCommand(new byte[] { 0x1f, 0x24, (byte) cursorColumn,
                    (byte) cursorRow }); // 1f 24 d
		} catch (DisplayException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void clearLine(int row) {
		try {
			// Unlike gotoXY, this does not clamp the row and leaves the tracked cursor unchanged.
			sendCommand(new byte[] { 0x19, (byte) row });
		} catch (DisplayException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void print(String text , boolean vis) {
		String data = new String(text);

		int charsLeft = columns - cursorColumn;
		if (data.length() > charsLeft) {
			data = data.substring(0, charsLeft);
		}

		cursorColumn += data.length();
		// Translation happens after truncation. A replacement that changes the length can
		// therefore make the sent text longer or shorter than the width that was left.
		String dataOut = translate(data);

		try {
			sendCommand(StringUtils.toBytes(dataOut));
		} catch (DisplayException e) {
			e.printStackTrace();
		}
	}

	// funkcja przekazujaca komende i odbierajaca odpowiedz
	private void sendCommand(byte[] command) throws DisplayException {
		try {
			port.writeBytes(command, true);
			// The reply is read first. A received-byte count of zero then counts as no reply and
			// raises an exception, whatever readByte returned.
			byte response = port.readByte();

			if (port.getBytesReceived() == 0)
				throw new DisplayException("");

			// Any reply outside 0xA0 to 0xA3 is taken as success.
			switch (response) {

			case (byte) 0xA0:
				throw new DisplayException("");
			case (byte) 0xA1:
				throw new DisplayException("");
			case (byte) 0xA2:
				throw new DisplayException("");
			case (byte) 0xA3:
				throw new DisplayException("");


			}
		} catch (ESerialPortException ex) {
			throw new DisplayException(ex.getMessage(), ex);
		}

	}

	// zamiana znakow wedlug tabel charsFrom/charsTo
	private String translate(String value) {

		String output = value;

		for (int i = 0; i < charsFrom.length; i++) {
			// replaceAll treats each charsFrom entry as a regular expression and the matching
			// charsTo entry as its replacement. Pairs are applied in table order, so each later
			// pair works on the output of the earlier ones, and charsTo must be at least as long
			// as charsFrom.
			output = output.replaceAll(charsFrom[i], charsTo[i]);
		}

		return new String(output);
	}
}
