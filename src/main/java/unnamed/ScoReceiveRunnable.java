/*
 * Receive loop for one server connection of the engine. It waits for data, reads a message and
 * passes each non-empty one to the engine's interaction handler, marking activity before each one.
 * Any failure is logged, followed by a two-second pause and an engine restart; the loop keeps
 * going until stop is called.
 */
package unnamed;

import java.util.logging.Level;

class ScoReceiveRunnable implements Runnable {
    
    /**
     * Volatile so a stop from another thread is seen by the loop.
     */
    private volatile boolean running;
    private ServerConnection reader;
    final PosEngine connection;
    
    public ScoReceiveRunnable(PosEngine connection, ServerConnection reader) {
	this.connection = connection;
	running = true;	  
	this.reader = reader;
    }

    public void stop() {
	running = false;	  
    }

    @Override
    public void run() {
	connection.logger.log(Level.FINE,
		"Start wątku komunikacji z SCO");
	ProtocolMessage data = null;
	
	// Activity is marked once at start so the engine counts the new connection as active before
	// any message arrives.
	connection.markActivity();
	
	while (running) {
	    try {
		connection.waitForData();
		data = this.reader.receive();
		// EMPTY messages neither mark activity nor reach the handler.
		if (data.getType() != Command.EMPTY)
		{
		  connection.markActivity();
		  connection.interaction.handleAsync(data);
		}
	    } catch (Throwable ie) {
		connection.logger.log(Level.FINE,
			"Przerwano komunikację z SCO: " + ie.getMessage());
		// The pause before restarting keeps a failing connection from being restarted in a tight
		// loop.
		StringUtils.sleep(2000); 
		connection.restart();
	    }
	}
    }
  }
