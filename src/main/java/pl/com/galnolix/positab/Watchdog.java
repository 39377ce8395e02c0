package pl.com.galnolix.positab;

import java.util.logging.Level;

/**
 * Reads the connected client's requests and hands each to the dispatcher. While no request is
 * being handled it checks that the client is still there and not idle too long; a closed or idle
 * connection restarts the engine, which waits for a new client.
 */
class Watchdog implements Runnable {
	final PosEngine engine;
	private final ServerConnection connection;
	private volatile boolean running = true;

	Watchdog(PosEngine engine, ServerConnection connection) {
		this.engine = engine;
		this.connection = connection;
	}

	public void stop() {
		running = false;
	}

	@Override
	public void run() {
		try {
			while (running) {
				Request request = connection.readRequest();
				if (!running)
					break;
				if (request.getType() != RequestType.EMPTY) {
					engine.protocol.dispatch(request);
				} else if (!engine.protocol.isBusy()) {
					connection.ensureOpen();
					connection.checkTimeout();
				}
			}
		} catch (Throwable exc) {
			if (running) {
				engine.log.log(Level.FINE, "Zerwane połączenie z klientem: " + exc.getMessage());
				running = false;
				engine.restart();
			}
		}
	}
}
