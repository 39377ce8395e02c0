package unnamed;

/**
 * Runnable that forwards the text to source.endWithError, but only while an abort is requested on
 * the connection.
 */
class ConnectedStringActionA implements Runnable {

	final String text;
	final ProgressDialog2 connection;

	ConnectedStringActionA(ProgressDialog2 connection, String text) {
		this.connection = connection;
		this.text = text;
	}

	@Override
	public void run() {
		if (connection.isAbortRequested()) {
			connection.source.endWithError(text);
		}
	}
}
