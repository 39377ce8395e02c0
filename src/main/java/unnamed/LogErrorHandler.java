package unnamed;

import java.util.logging.Level;

/**
 * Handler błędów loggera
 * 
 */
public interface LogErrorHandler {

	/**
	 * Obsługa błędu.
	 * 
	 * @param level
	 * 		poziom
	 * @param message
	 * 		wiadomość
	 * @param cause
	 * 		przyczyna (wyjątek)
	 */
	public void handle(Level level, String message, Throwable cause);
}
