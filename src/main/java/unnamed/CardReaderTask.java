/*
 * Runs on a reader's worker thread in two stages. It retries openSession until that succeeds, then
 * retries readUserCard until a card is read, and then runs the reader's callback once. requestStop
 * clears the running flag, which ends either loop at its next check; the task then exits without
 * running the callback.
 */
package unnamed;

import java.util.logging.Level;

class CardReaderTask implements Runnable {

	/**
	 * volatile so that a stop request made from another thread is seen by the loops.
	 */
	private volatile boolean running;
	final VematCardReader reader;
	
	/**
	 * Constructor.
	 *
	 * @param reader
	 */
	public CardReaderTask( VematCardReader reader) {

		this.reader = reader;
		running = true;
	}
	
	/**
	 * Request stop loop.
	 */
	public void requestStop() {
		
		running = false;
	}
	
	@Override
	public void run() {

		boolean session = false;
		boolean read = false;
		
		reader.log.log(Level.FINE, String.format("-> OpenSession"));
		while(!session && running) {
		
			if( reader.openSession() ) {
				
				session = true;
				reader.log.log(Level.FINE, String.format("<- OpenSession"));
			}
		}
		
		reader.log.log(Level.FINE, String.format("-> OpenReadUserCard"));
		while(!read && running) {
			
			if( reader.readUserCard() ) {
				
				read = true;
				reader.log.log(Level.FINE, String.format("<- OpenReadUserCard"));
				// Runs on this worker thread, at most once per task.
				reader.callback.run();
			}
		}
	}
	
}
