package unnamed;

/**
 * Runnable that passes the text to source.setMessage, and does so only while an abort is requested.
 */
class ConnectedStringActionB implements Runnable {

	final String text;
	final EventQueueCallback connection;

	ConnectedStringActionB(EventQueueCallback connection, String text) {
		this.connection = connection;
		this.text = text;
	}

	@Override
	public void run() {
		if (connection.isAbortRequested()) {
			connection.source.setMessage(text);
		}
	}
}
