package unnamed;

/**
 * Dane diagnostyczne jednej kasy: jej numer seryjny M/platform, numer ostatniego wysłanego
 * dokumentu i wersja programu.
 */
public class DiagnosticsItem {
	private final String serial;
	private final String lastDocument;
	private final String programVersion;

	public DiagnosticsItem(String serial, String lastDocument, String programVersion) {
		this.serial = serial;
		this.lastDocument = lastDocument;
		this.programVersion = programVersion;
	}

	public String getSerial() {
		return serial;
	}

	public String getLastDocument() {
		return lastDocument;
	}

	public String getProgramVersion() {
		return programVersion;
	}
}
