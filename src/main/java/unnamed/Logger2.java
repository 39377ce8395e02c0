package unnamed;

import java.util.logging.Level;

/**
 * Logger
 * 
 */
public interface Logger2 {

	/**
	 * Zapisuje informację do logu.
	 * 
	 * @param level
	 * 		poziom
	 * @param message
	 * 		wiadomość
	 */
	void log(Level level, String message);

	/**
	 * Zapisuje informację do logu.
	 * 
	 * @param level
	 * 		poziom
	 * @param message
	 * 		wiadomość
	 * @param channel
	 * 		flaga kanału
	 */
	void log(Level level, String message, boolean channel);

	/**
	 * Zapisuje informację do logu.
	 * 
	 * @param level
	 * 		poziom
	 * @param message
	 * 		wiadomość
	 * @param cause
	 * 		przyczyna (wyjątek)
	 */
	void log(Level level, String message, Throwable cause);

	/**
	 * Zapisuje informację do logu.
	 * 
	 * @param level
	 * 		poziom
	 * @param message
	 * 		wiadomość
	 * @param bytes
	 * 		tablica bajtów do zapisu
	 */
	void log(Level level, String message, byte[] bytes);

	/**
	 * Ustawia handler błędów loggera.
	 * 
	 * @param errorHandler
	 * 		handler błędów
	 */
	void setErrorHandler(LogErrorHandler errorHandler);
}
