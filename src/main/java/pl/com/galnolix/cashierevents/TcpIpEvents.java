/*
 * Sends the text lines formatted by TextReceiptEvents to a TCP server given by TCPIPHost and
 * TCPIPPort. printLine enqueues each line. The queue calls handle, which runs sendText: it
 * connects on demand, recodes the text from UTF8 to charset and writes it. A failed write closes
 * the connection so that a later send reconnects. Connection attempts are spaced by retryTimeout,
 * and lines sent while there is no connection are dropped.
 */
package pl.com.galnolix.cashierevents;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.logging.Level;

import unnamed.Encoding;
import unnamed.Logger2;
import unnamed.MessageListener2;
import unnamed.MessageQueue;
import unnamed.SectionParams;
import unnamed.StringUtils;

class TcpIpEvents extends TextReceiptEvents implements MessageListener2, CashierEventListener {
	private final String host;
	private final int port;
	/**
	 * Milliseconds that must pass after the last connection attempt before another is made. The
	 * default is 60000.
	 */
	private final int retryTimeout;
	private Socket socket = null;
	private OutputStream output = null;
	/**
	 * Starts at 0, so the first send always tries to connect at once.
	 */
	private long lastConnectAttempt = 0L;
	private final MessageQueue queue = new MessageQueue(300);

	TcpIpEvents(SectionParams settings, Logger2 parentLogger) {
		super(settings, parentLogger);

		host = settings.getStringOr("TCPIPHost", "127.0.0.1");
		port = settings.getIntOr("TCPIPPort", 1002);
		retryTimeout = settings.getIntOr("TCPIPRetryTimeoutMs", 60000);// czestotliwosc wykonywania proby nawiazania polaczenia

		queue.addListener(this);
	}

	/**
	 * Does nothing while a socket exists. For example, with the default timeout, a failure at time
	 * t means sends before t+60000 skip connecting and drop their text. The connection itself
	 * waits at most 1000 ms, and the socket's read timeout is set to 1000 ms.
	 */
	private void connect() {
		if (socket == null) {
			long now = System.currentTimeMillis();

			if (now > lastConnectAttempt + retryTimeout) {
				lastConnectAttempt = now;

				try {
					socket = new Socket();
					socket.connect(new InetSocketAddress(host, port), 1000);
					socket.setSoTimeout(1000);
					output = socket.getOutputStream();
				} catch (Exception ex) {
					textConverter.log(Level.SEVERE, "Nie można nawiązać połączenia z serwerem " + host + ":" + port, ex);

					// On failure both fields are reset to null, so the next eligible send starts a
					// fresh socket.
					if (socket != null) {
						try {
							socket.close();
						} catch (Throwable e) {
							// ignoruj
						}
						
						socket = null;
						output = null;
					}
				}
			}
		}
	}

	@Override
	public void close() {
		// The queue is shut down before the stream and socket are closed. The finally block nulls
		// both fields even if closing throws.
		queue.shutdown();
		
		if (socket != null) {

			try {

				if (output != null) {

					try {
						output.close();
					} catch (IOException ex) {
						textConverter.log(Level.SEVERE, "Błąd podczas zamykania strumienia TCP/IP", ex);
					}
				}

				try {
					socket.close();
				} catch (IOException ex) {
					textConverter.log(Level.SEVERE, "Błąd podczas zamykania socketu TCP/IP", ex);
				}
				
			} finally {
				output = null;
				socket = null;
			}
		}
	}

	@Override
	protected void printLine(String line) {
		try {
			queue.enqueue(line);
		} catch (Exception ex) {
			textConverter.log(Level.SEVERE, ex.getMessage());
		}
	}

	/**
	 * Always returns true. With no connection, the text is silently skipped.
	 */
	public boolean sendText(String text) {
		connect();

		if (socket != null && output != null) {
			final byte[] b = StringUtils.toBytes(StringUtils.recode(text, Encoding.UTF8, charset));

			try {
				output.write(b);
			} catch (IOException e) {
				// After a failed write, the stream and socket are closed and nulled. The next
				// connect then tries again if retryTimeout has passed since the last attempt; a
				// connection that lasted longer than that reconnects on the very next send.
				textConverter.log(Level.SEVERE, "Błąd wysłania danych", e);

				try {
					try {
						output.close();
					} catch (IOException e1) {
						textConverter.log(Level.SEVERE, "Błąd podczas zamykania strumienia TCP/IP", e);
					}
					
					try {
						socket.close();
					} catch (IOException e1) {
						textConverter.log(Level.SEVERE, "Błąd podczas zamykania socketu TCP/IP", e);
					}
				} finally {
					output = null;
					socket = null;
				}
			}
		}

		return true;
	}

	@Override
	public boolean handle(Object o) {
		return sendText((String) o);
	}

}
