package unnamed;

import java.util.logging.Level;

/**
 * Fabryka obiektów loggera.
 * 
 */
public class LoggerFactory {

	/**
	 * Tworzy nowy logger plikowy
	 * 
	 * @param fileName
	 * 		nazwa pliku
	 * @param dir
	 * 		katalog z plikami logów
	 * @param limit
	 * 		limit wielkości pliku
	 * @param count
	 * 		ilość plików logów
	 * @param level
	 * 		poziom logowania
	 * @return logger
	 * @throws LogException
	 */
	public static Logger2 createFileLogger(String fileName, String dir, int limit, int count, Level level) throws LogException{
		// Builds the settings from the arguments and wraps them in a FileLogger.
		return new FileLogger(new FileLoggerSettings(fileName, dir, limit, count, level));
	}

	/**
	 * Tworzy nowy logger plikowy
	 * 
	 * @param fileName
	 * 		nazwa pliku
	 * @param dir
	 * 		katalog z plikami logów
	 * @param limit
	 * 		limit wielkości pliku
	 * @param count
	 * 		ilość plików logów
	 * @param level
	 * 		poziom logowania
	 * @param append
	 * 		czy doklejać do istniejącego pliku
	 * @param pattern
	 * 		wzorzec pliku
	 * @return logger
	 * @throws LogException
	 */
	public static Logger2 createFileLogger(String fileName, String dir, int limit, int count, Level level, boolean append, String pattern) throws LogException{
		// Same as the shorter variant, with append mode and a file name pattern added.
		return new FileLogger(new FileLoggerSettings(fileName, dir, limit, count, level, append, pattern));
	}

	/**
	 * Tworzy nowy nullowy logger
	 * 
	 * @return logger
	 */
	public static Logger2 createNullLogger() {
		// Returns a logger for callers that must log but need no output.
		return new NullLogger();
	}

	/**
	 * Tworzy logger potomny przekazujący wpisy do wskazanego loggera.
	 * 
	 * @param prefix
	 * 		prefiks
	 * @param target
	 * 		logger docelowy
	 * @return logger
	 */
	public static Logger2 createChildLogger(String prefix, Logger2 target) {
		// Returns a ChildLogger built from the prefix and the target logger.
		return new ChildLogger(prefix, target);
	}

	/**
	 * Tworzy logger plikowy, który przy włączonym szyfrowaniu zapisuje każdy wiersz jako
	 * LogDecryptor.ENCRYPTED_PREFIX i Base64 z IV oraz szyfrogramu AES/CBC (klucz z hasła, PBKDF2).
	 * 
	 * @param fileName
	 * 		nazwa pliku
	 * @param dir
	 * 		katalog z plikami logów
	 * @param limit
	 * 		limit wielkości pliku
	 * @param count
	 * 		ilość plików logów
	 * @param level
	 * 		poziom logowania
	 * @param encrypted
	 * 		czy szyfrować wiersze
	 * @param password
	 * 		hasło szyfrowania
	 * @return logger
	 * @throws LogException
	 */
	public static Logger2 createEncryptedFileLogger(String fileName, String dir, int limit, int count, Level level, boolean encrypted, String password) throws LogException{
		FileLoggerSettings settings = new FileLoggerSettings(fileName, dir, limit, count, level);
		if (!encrypted)
			return new FileLogger(settings);
		if (password == null || password.length() == 0)
			throw new LogException("Brak hasła szyfrowania logu " + fileName, null);
		LogDecryptor cipher = new LogDecryptor();
		try {
			cipher.setPassword(password);
		} catch (EncryptionException e) {
			throw new LogException(e.getMessage(), e);
		}
		return new FileLogger(settings, cipher);
	}
}
