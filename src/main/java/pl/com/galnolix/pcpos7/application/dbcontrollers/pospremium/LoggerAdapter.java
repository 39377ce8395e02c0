package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.logging.Level;

import pl.com.galnolix.pos72db.MessageListener;

import unnamed.Logger2;

/**
 * Adapter do wyświetlania komunikatów controllera bazy danych w postaci logów
 */
public class LoggerAdapter implements MessageListener {

	private Logger2 logger;

	LoggerAdapter(Logger2 logger) {
		super();
		this.logger = logger;
	}

	/* (non-Javadoc)
	 * @see pl.com.galnolix.pos72db.MessageListener#handleInfo(java.lang.String)
	 */
	@Override
	public void handleInfo(String message) {
		// Null messages are dropped. The same applies to errors below.
		if (message != null) {
			logger.log(Level.WARNING, message);
		}
	}

	/* (non-Javadoc)
	 * @see pl.com.galnolix.pos72db.MessageListener#handleError(java.lang.String)
	 */
	@Override
	public void handleError(String message) {
		if (message != null) {
			logger.log(Level.INFO, message);
		}
	}

}
