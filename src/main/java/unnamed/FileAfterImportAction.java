package unnamed;

/**
 * What happens to a file once its import is finished.
 */
enum FileAfterImportAction {
	/**
	 * Nic nie rób z plikiem po imporcie.
	 */
	NOTHING,
	/**
	 * Kasuj plik po imporcie.
	 */
	DELETE,
	/**
	 * Archiwizuj plik (umieść go w podkatalogu archiwum).
	 */
	ARCHIVE;
}
