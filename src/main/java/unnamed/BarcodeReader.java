package unnamed;

/**
 * Czytnik kodów kreskowych.
 * 
 */
public interface BarcodeReader extends SoundEventHandler
{
	/**
	 * Otwiera czytnik.
	 * 
	 * @throws ScannerException
	 */
	public void open() throws ScannerException;

	/**
	 * Zamyka czytnik.
	 * 
	 * @throws ScannerException
	 */
	public void close() throws ScannerException;


	/**
	 * Ustawia czas oczekiwania.
	 * 
	 * @param delay Czas w milisekundach
	 */
	public void setTimeout(int delay);

	/**
	 * Wlacza lub wylacza czytnik.
	 * 
	 * @param e true - czytnik wlaczony
	 */
	public void setEnabled(boolean e);

	/**
	 * Dodaje filtr.
	 * 
	 * @param f Obiekt filtra
	 */
	public void addFilter(MatchPredicate f);

	/**
	 * Usuwa filtr.
	 * 
	 * @param f Obiekt filtra.
	 */
	public void removeFilter(MatchPredicate f);

	
	/**
	 * Czysci bufor.
	 */
	public void clearBuffer();
	/**
	 * Reports whether the reader is currently open.
	 */
	public boolean isOpen();
}
