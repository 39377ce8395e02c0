/*
 * Writes serialized receipt events as UTF-8 text to a TCP server named in the section params,
 * connecting lazily. Data arrives through handle or sendData, which connects if needed and then
 * writes. A failed connect blocks retries for retryTimeoutMs, while a write error or flushOutput
 * closes the socket so the next send reconnects. Connection state lives in socket, output and
 * lastConnectAttempt.
 */
package pl.com.galnolix.cashierevents;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.logging.Level;

import unnamed.Logger2;
import unnamed.MessageListener2;
import unnamed.SectionParams;

public class TcpIpEventSink extends JsonReceiptEvents implements MessageListener2, CashierEventListener {

	/**
	 * Serves as both the connect timeout and the socket read timeout.
	 */
	private static int connectTimeoutMs = 1000;

	private String host;
	private int port;
	private int retryTimeoutMs;

	private Socket socket = null;
	private OutputStream output = null;
	private long lastConnectAttempt = 0;

	TcpIpEventSink(SectionParams params, String posId, Logger2 logger) {
		super(params, posId, logger);

		host = params.getStringOr("TCPIPHost", "127.0.0.1");
		port = params.getIntOr("TCPIPPort", 1002);
		retryTimeoutMs = params.getIntOr("TCPIPRetryTimeoutMs", 60000);
	}

	/**
	 * Does nothing while a socket is open. After a failed attempt, it waits retryTimeoutMs before
	 * trying again, so events in that window are dropped without being sent.
	 */
	private void connect() {
		if (socket == null) {
			long now = System.currentTimeMillis();

			// With the default 60000 ms, a failure at time 5000 means no new attempt until after
			// 65000. A value of 0 lets the first attempt run at once.
			if (now > lastConnectAttempt + retryTimeoutMs) {
				lastConnectAttempt = now;
				try {
					socket = new Socket();
					socket.connect(new InetSocketAddress(host, port),
							connectTimeoutMs);
					socket.setSoTimeout(connectTimeoutMs);
					output = socket.getOutputStream();
					// Cleared on success so that reconnecting after flushOutput or a write error
					// is not delayed.
					lastConnectAttempt = 0;
				} catch (Exception e) {
					converter.log(Level.SEVERE, "Nie można nawiązać połączenia z serwerem " + host + ":" + port, e);

					if (socket != null) {
						try {
							socket.close();
						} catch (Throwable t) {
						}
						socket = null;
						output = null;
					}
				}
			}
		}
	}

	@Override
	protected void flushOutput() {
		if (socket != null) {
			try {
				if (output != null) {
					try {
						output.close();
					} catch (IOException e) {
						converter.log(Level.SEVERE, "Błąd podczas zamykania strumienia TCP/IP", e);
					}
				}
				try {
					socket.close();
				} catch (IOException e) {
					converter.log(Level.SEVERE, "Błąd podczas zamykania socketu TCP/IP", e);
				}
			} finally {
				// The finally clears both fields even if closing throws, which lets the next
				// sendData reconnect.
				output = null;
				socket = null;
			}
		}
	}

	public boolean sendData(String data) {
		connect();

		// Returns true whether or not the data was actually written.
		if (socket != null && output != null) {
			try {
				byte[] raw = data.getBytes("UTF-8");
				output.write(raw);
			} catch (IOException e) {
				converter.log(Level.SEVERE, "Błąd wysłania danych", e);

				try {
					try {
						output.close();
					} catch (IOException e1) {
						converter.log(Level.SEVERE, "Błąd podczas zamykania strumienia TCP/IP", e);
					}
					try {
						socket.close();
					} catch (IOException e1) {
						converter.log(Level.SEVERE, "Błąd podczas zamykania socketu TCP/IP", e);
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
	public boolean handle(Object obj) {
		// Any non-String object fails here with a ClassCastException.
		String data = (String) obj;
		return sendData(data);
	}
}
