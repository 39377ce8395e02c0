/*
 * Owns the connection lifecycle and is the single path by which replies leave. The constructor
 * wires a RequestDispatcher back to this engine and then calls start, which runs a
 * ConnectionRunnable on a new thread. This class only ever clears connection and watchdog; it
 * never assigns them. Every lifecycle and send method is synchronized on the engine, so a send
 * cannot interleave with stop or start. Any send failure triggers restart, which tears everything
 * down and launches a fresh runnable.
 */
package pl.com.galnolix.positab;

import java.util.List;
import java.util.logging.Level;

import unnamed.Logger2;

public class PosEngine {
	final Logger2 log;
	final RequestDispatcher protocol;
	ServerConnection connection;
	private ConnectionRunnable connectionRunnable = null;
	Watchdog watchdog = null;
	final int port;
	final boolean traceEnabled;

	PosEngine(Logger2 log, PosService service, int port, boolean traceEnabled) {
		this.log = log;
		// The dispatcher is built before start() so it already exists when the connection thread
		// begins.
		this.protocol = new RequestDispatcher(this.log, service, this);
		this.port = port;
		this.traceEnabled = traceEnabled;
		start();
	}

	public synchronized void start() {
		connectionRunnable = new ConnectionRunnable(this);
		(new Thread(connectionRunnable, "TPosITABEngine - ConnectionRunnable")).start();
	}

	/**
	 * Stops the runnable, the watchdog and the connection in that order, then nulls all three.
	 * Each step is null-guarded, so a repeated stop does nothing. Later sends find no connection
	 * and only log.
	 */
	public synchronized void stop() {
		if (connectionRunnable != null)
			connectionRunnable.stop();
		if (watchdog != null)
			watchdog.stop();
		if (connection != null)
			connection.close();
		watchdog = null;
		connectionRunnable = null;
		connection = null;
	}

	/**
	 * On a write failure the reply is logged, dropped and the engine restarts. With no connection
	 * the reply is only logged.
	 */
	protected synchronized void send(Reply reply) {
		if (connection != null)
			try {
				connection.send(reply);
			} catch (Exception exc) {
				log.log(Level.SEVERE, "Błąd wysyłania pakietu: " + reply.toString(), exc);
				restart();
			}
		else
			log.log(Level.SEVERE, "Błąd wysyłania pakietu (komunikacja wyłączona): " + reply.toString());
	}

	/**
	 * The raw list is cast element by element. Replies written before a failure stay sent and the
	 * rest are dropped. A non-Reply element throws ClassCastException, which is caught and also
	 * restarts.
	 */
	protected synchronized void sendAll(List replies) {
		if (connection != null) {
			try {
				for (Reply reply : (List<Reply>) replies)
					connection.send(reply);
			} catch (Exception exc) {
				log.log(Level.SEVERE, "Błąd wysyłania pakietu: " + replies.toString(), exc);
				restart();
			}
		} else
			log.log(Level.SEVERE, "Błąd wysyłania pakietu (komunikacja wyłączona): " + replies.toString());
	}

	/**
	 * When reached from send, this re-enters the engine monitor the caller already holds, which
	 * Java monitors allow.
	 */
	protected synchronized void restart() {
		stop();
		start();
	}
}
