/*
 * Imitates a customer display without any device. Each display command (open, close, clear,
 * gotoXY, clearLine, print) only prints a tagged line describing the call to standard output, and
 * only when the Spoof_LogToConsole setting is true.
 */
package unnamed;

/**
 * Sztuczny wyswietlacz klienta.
 */
class SpoofDisplay implements Display2 {

	// flaga okreslajaca czy maja byc logowane dzialania na wyswietlaczu
	private final boolean logEnabled;

	/**
	 * Konstruktor klasy.
	 * 
	 * @param settings
	 *            parametry
	 */
	SpoofDisplay(SectionParams settings) {
		logEnabled = settings.getBooleanOr("Spoof_LogToConsole", false);
	}

	@Override
	public void clear() {
		logLine("[CUST.DISPLAY] clear()");
	}

	@Override
	public int getColumns() {
		// The size is fixed at 20 columns by 4 rows and does not depend on the settings.
		return 20;
	}

	@Override
	public int getRows() {
		return 4;
	}

	@Override
	public void open() {
		logLine("[CUST.DISPLAY] initialize()");
	}

	@Override
	public void close() {
		logLine("[CUST.DISPLAY] dispose()");
	}

	@Override
	public void gotoXY(int column, int row) {
		logLine(String.format("[CUST.DISPLAY] gotoXY(%d, %d)", column, row));
	}

	@Override
	public void clearLine(int row) {
		logLine(String.format("[CUST.DISPLAY] clearLine(%d)", row));
	}

	@Override
	public void print(String text , boolean vis) {
		// Only the text is logged; the vis flag is ignored.
		logLine(String.format("[CUST.DISPLAY] print(\"%s\")", text));
	}

	// wypisuje linie na konsoli
	private void logLine(String line) {
		if (logEnabled)
			System.out.println(line);
	}

}
