/*
 * Runnable that passes the stored severity and text to the connection source's report, and only
 * while the connection's isAbortRequested returns true.
 */
package unnamed;

class ConnectedRequestAction implements Runnable {

	final MessageSeverity severity;
	final String text;
	final EventQueueCallback connection;

	ConnectedRequestAction(EventQueueCallback connection, MessageSeverity severity, String text) {
		this.connection = connection;
		this.severity = severity;
		this.text = text;
	}

	@Override
	public void run() {
		if (connection.isAbortRequested()) {
			connection.source.report(severity, text);
		}
	}
}
