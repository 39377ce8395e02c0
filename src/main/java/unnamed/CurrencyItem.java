package unnamed;

import java.awt.image.BufferedImage;

/**
 * CurrencyItem.java
 * Interfejs elementu z nazwa i obrazem.
 */
public interface CurrencyItem {

	/**
	 * Zwraca identyfikator elementu.
	 * 
	 * @return Wartosc identyfikatora elementu.
	 */
	public Value2 getRecord();

	/**
	 * Zwraca nazwe elementu.
	 * 
	 * @return Nazwa elementu.
	 */
	public String getName();

	/**
	 * Zmienia nazwe elementu.
	 * 
	 * @param value
	 *            Nowa nazwa elementu.
	 */
	public void setName(final String value);

	/**
	 * Pobiera obraz elementu.
	 * 
	 * @return Obraz elementu.
	 */
	public BufferedImage getImage();

	/**
	 * Zmienia obraz elementu.
	 * 
	 * @param image
	 *            Nowy obraz elementu.
	 */
	public void setImage(final BufferedImage image);

	/**
	 * Pobiera flagi ustawione dla elementu.
	 * 
	 * @return Wartosc flag ustawionych dla elementu.
	 */
	public BarcodeFormatDefinition getFlags();

	/**
	 * Tworzy kopie elementu.
	 * 
	 * @param original
	 *            Flaga okreslajaca typ kopii.
	 * @return Kopia elementu.
	 */
	public CurrencyItem copy(final boolean original);

	/**
	 * Returns the rate as a field accessor, not as a number.
	 */
	public FieldAccessor getRate();

	/**
	 * Replaces the rate with the value read from the given accessor.
	 */
	public void setRate(final FieldAccessor record) throws DataException;
}
