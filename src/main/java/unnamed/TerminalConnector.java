/*
 * Keeps trying to open the owner's port, logging each failure and pausing via
 * StringUtils.sleep(10000), until it succeeds or requestStop is called; on success it starts a
 * TerminalReader thread and ends.
 */
package unnamed;

import java.util.logging.Level;

class TerminalConnector implements Runnable {
	final TerminalConnection4 owner;

	/**
	 * Volatile so that a requestStop call from another thread ends the loop.
	 */
	private volatile boolean stopped;

	TerminalConnector(TerminalConnection4 owner) {
		this.owner=owner;
		this.stopped=false;
	}

	public void run() {
		while(!stopped) {
			try {
				owner.log.log(Level.INFO, "    Próba nawiązania połączenia z terminalem");
				owner.openPort();
				owner.receiver=new TerminalReader(owner);
				(new Thread(owner.receiver)).start();
				this.stopped=true;
			} catch (Throwable t) {
				owner.log.log(Level.WARNING, "    Błąd nawiązania połączenia z terminalem", t);
				StringUtils.sleep(10000);
			}
		}
	}

	public void requestStop() {
		stopped=true;
	}
	
}
