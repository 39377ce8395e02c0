/*
 * Callback that takes a record's kind code, id and name, and may throw PrintException.
 */
package unnamed;

public interface RecordHandler {
	void handleRecord(int kind, String id, String name) throws PrintException;
}
