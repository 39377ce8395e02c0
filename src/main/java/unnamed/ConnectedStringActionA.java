package unnamed;

/**
 * Runnable that forwards the text to source.setTitle3, but only while an abort is requested on
 * the connection.
 */
class ConnectedStringActionA implements Runnable {

	final String text;
	final EventQueueCallback connection;

	ConnectedStringActionA(EventQueueCallback connection, String text) {
		this.connection = connection;
		this.text = text;
	}

	@Override
	public void run() {
		if (connection.isAbortRequested()) {
			connection.source.setTitle3(text);
		}
	}
}
