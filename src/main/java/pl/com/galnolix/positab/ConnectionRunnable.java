package pl.com.galnolix.positab;

import java.util.logging.Level;

import unnamed.StringUtils;

/**
 * Waits for a client on the engine's port; once one connects, starts the watchdog that reads its
 * requests and ends. A failed or timed-out accept is retried after a short pause until stop.
 */
class ConnectionRunnable implements Runnable {
	final PosEngine engine;
	private volatile boolean running = true;

	ConnectionRunnable(PosEngine engine) {
		this.engine = engine;
	}

	public void stop() {
		running = false;
	}

	@Override
	public void run() {
		engine.log.log(Level.FINE, "Start wątku nawiązania połączenia na porcie " + engine.port);
		while (running) {
			try {
				ServerConnection connection = new ServerConnection(engine.log, engine.port, engine.traceEnabled);
				if (!running) {
					connection.close();
					break;
				}
				engine.connection = connection;
				Watchdog watchdog = new Watchdog(engine, connection);
				engine.watchdog = watchdog;
				(new Thread(watchdog, "TPosITABEngine - Watchdog")).start();
				running = false;
			} catch (Throwable exc) {
				// accept timed out or the port is busy; try again
				StringUtils.sleep(500);
			}
		}
	}
}
