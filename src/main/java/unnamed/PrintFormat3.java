package unnamed;

/**
 * Obiekt formatu wydruku.
 * 
 */
public interface PrintFormat3 {
	/**
	 * Pobiera szerokość formatu.
	 * 
	 * @return szerokość
	 */
	public int getWidth();

	/**
	 * Pobiera nazwy kopii do wydrukowania
	 * 
	 * @return nazwy kopii
	 */
	public String[] getCopies();

	/**
	 * Pobiera sekcje formatu i sekcje potomne.
	 * 
	 * @return tablica sekcji
	 */
	public Section[] getSections();

	/**
	 * Sprawdza, czy uslywane ma być dopasowywanie do szerokości strony.
	 */
	public boolean isFitToPageWidth();

	/**
	 * Version 1 for old files; otherwise the value read from the file, or 0 if absent.
	 */
	public int getFormatVersion();
}
