/*
 * Opens the SCO link in the background: it closes any previous engine.sco, opens a new
 * ScoConnection, stops the old communication runnable, starts a fresh one on its own thread, then
 * exits. If any step throws, it sleeps through StringUtils.sleep(5000) and retries until stopped.
 */
package unnamed;

import java.util.logging.Level;

class ConnectionRunnable implements Runnable {

	final PosVimanaEngine engine;
	private volatile boolean running;
	
	public ConnectionRunnable(PosVimanaEngine engine){
		this.engine = engine;
		this.running = true;
	}
	
	public void stop(){
		running = false;		
	}
	
	@Override
	public void run () {
		engine.logger.log(Level.FINE, "Start wątku nawiązania komunikacji z SCO");	
		
		while (running) {
			try {
				if (engine.sco != null) engine.sco.close();
				engine.sco = new ScoConnection(engine.logger, engine.host, engine.port, engine.connectTimeout);
				
				if (engine.communicationRunnable != null) engine.communicationRunnable.stop();
				engine.communicationRunnable = new CommunicationRunnable(engine, engine.sco);
				(new Thread(engine.communicationRunnable, "TPosVimanaEngine - CommunicationRunnable")).start();
				
				running = false;
			} catch(Throwable e) {				
				StringUtils.sleep(5000);
			}
		}
		
	}	
}
