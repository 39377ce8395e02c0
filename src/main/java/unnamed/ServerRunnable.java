/*
 * Runs the shared Jetty server on its own thread: start, then join to block until it stops,
 * logging any failure as severe instead of rethrowing.
 */
package unnamed;

import java.util.logging.Level;

class ServerRunnable implements Runnable {

    final EngineServer server;

    ServerRunnable(EngineServer engine) {
        super();
        this.server = engine;
    }

    // Iface java.lang.Runnable
    @Override
    public void run() {
        server.logger.log(Level.FINE, "Start serwera");
        try {
            EngineServer.server.start();
            // Wait until the server stops.
            EngineServer.server.join();
        } catch (Exception e) {
            server.logger.log(Level.SEVERE, "Błąd uruchomienia serwera", e);
        }
    }
}
