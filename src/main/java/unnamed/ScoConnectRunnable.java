/*
 * Background task that opens a new server connection for the engine and starts a receive thread on
 * it, retrying until one start succeeds. Both the connection and the receive handler are replaced
 * on each attempt, with the old ones closed or stopped first so that only one receive loop reads
 * the engine's connection.
 */
package unnamed;

import java.util.logging.Level;

class ScoConnectRunnable implements Runnable {

    /**
     * Volatile so that a stop from another thread ends the retry loop.
     */
    private volatile boolean running;
    final PosEngine connection;

    public ScoConnectRunnable(PosEngine connection) {
      this.connection = connection;
      running = true;
    }

    public void stop() {
      running = false;
    }

    @Override
    public void run() {
      connection.logger.log(Level.FINE,
	  "Start wątku nawiązania komunikacji z SCO");

      while (running) {
	try {
	  // The previous connection is closed before a new one is opened on the same port.
	  if (connection.serverConnection != null)
	    connection.serverConnection.close();

	  connection.serverConnection = new ServerConnection(
	      connection.logger, connection.port, connection.verbose);

	  // The old receive loop is stopped before a new one is created for the new connection.
	  if (connection.serviceHandler != null)
	    connection.serviceHandler.stop();

	  connection.serviceHandler = new ScoReceiveRunnable(connection,
	      connection.serverConnection);

	  Thread scoReceiveThread = new Thread(connection.serviceHandler,
	      "TPosHTSCEngine - CommunicationRunnable");
	  scoReceiveThread.start();
	  // Stops after one successful start; any failure is logged and retried after a pause.
	  running = false;
	} catch (Throwable ie) {
	  connection.logger.log(Level.FINE,
	      "Nawiązanie komunikacji z SCO nie powiodło się", ie);
	  try {
	    // Waits one second between attempts.
	    Thread.sleep(1000);
	  } catch (InterruptedException e) {
	    // An interrupt during the pause restores the interrupt flag and ends the retries.
	    Thread.currentThread().interrupt();
	    running = false;
	  }
	}
      }
    }
  }
