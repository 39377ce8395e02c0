package unnamed;

/**
 * Runnable that passes the text to source.setTitle2, and does so only while an abort is requested.
 */
class ConnectedStringActionB implements Runnable {

	final String text;
	final ProgressDialog2 connection;

	ConnectedStringActionB(ProgressDialog2 connection, String text) {
		this.connection = connection;
		this.text = text;
	}

	@Override
	public void run() {
		if (connection.isAbortRequested()) {
			connection.source.setTitle2(text);
		}
	}
}
