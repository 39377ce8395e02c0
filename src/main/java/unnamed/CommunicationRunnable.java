/*
 * Receive loop for one ScoConnection: it polls sco.receive, passes recognised messages to the
 * engine's protocol handler, then checks the connection and the engine timeout; any Throwable is
 * logged and calls engine.reconnect.
 */
package unnamed;

import java.util.logging.Level;

class CommunicationRunnable implements Runnable {

	final PosVimanaEngine engine;
	private ScoConnection sco;
	private volatile boolean running;
	
	public CommunicationRunnable(PosVimanaEngine engine, ScoConnection sco){
		this.engine = engine;
		this.running = true;
		this.sco = sco;
	}
	
	public void stop(){
		running = false;		
	}
	
	@Override
	public void run () {
		
		engine.logger.log(Level.FINE, "Start wątku komunikacji z SCO");	
		engine.lastMessageTime = System.currentTimeMillis();
		
		while (running) {
			try {
				PosMessage message = sco.receive();		
				
				if (message.getType() != MessageType.Unknown) {
					// Only recognised messages refresh lastMessageTime, so a run of Unknown
					// results counts toward checkTimeout.
					engine.lastMessageTime = System.currentTimeMillis();
					engine.protocolHandler.handleMessage(message);					
				}

				sco.checkConnected();
				engine.checkTimeout();
				
				StringUtils.sleep(5);
			} catch(Throwable e) {				
				engine.logger.log(Level.FINE, "Przerwano komunikację z SCO: " + e.getMessage());	
				engine.reconnect();
			}
		}
		
	}	
}
