package unnamed;

/**
 * State of the station's database as the panels see it: offline when the database the calls go to
 * does not answer, read-only when the station opened it without write access.
 */
public class DatabaseState {

	private final boolean offline;
	private final boolean readOnly;

	public DatabaseState(boolean offline, boolean readOnly) {
		this.offline = offline;
		this.readOnly = readOnly;
	}

	public boolean isOffline() {
		return offline;
	}

	public boolean isReadOnly() {
		return readOnly;
	}
}
