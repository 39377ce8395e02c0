package unnamed;

import java.util.logging.Level;

/**
 * Definicja pól obiektu, zawierającego ustawienia loggera.
 * 
 */
interface LoggerSettings {

	/**
	 * Pobiera nazwę pliku.
	 * 
	 * @return nazwa pliku
	 */
	String getFileName();

	/**
	 * Pobiera katalog plików logów
	 * 
	 * @return dir
	 */
	String getDirectory();

	/**
	 * Pobiera limit wielkości pliku.
	 * 
	 * @return limit
	 */
	int getLimit();

	/**
	 * Pobiera ilość plików logów
	 * 
	 * @return ilość plików
	 */
	int getFileCount();

	/**
	 * Pobiera poziom logowania
	 * 
	 * @return level
	 */
	Level getLevel();

	/**
	 * Sprawdza, czy doklejać do istniejącego pliku
	 * 
	 * @return czy doklejać do istniejącego pliku
	 */
	boolean isAppend();

	/**
	 * Pobiera wzorzec pliku
	 * 
	 * @return wzorzec pliku
	 */
	String getPattern();
}
